/*
 * Loads a bitmap from a url on a new thread, shows it in an ImageView and keeps copies. execute
 * starts the thread; downloadImage connects, follows redirects by hand and passes a 200 response
 * to renderIt, which decodes, optionally scales to Width and rounds or squares the image. The
 * result is posted to the view through view.post or a supplied Handler, then written to the
 * external cache and, when memCached holds, stored in App's memory cache. The onImageLoaded
 * callback, when set, hears of success or failure from the download thread, not the UI thread.
 */
package go.lets.com.letsgodigital.ImageFunc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import go.lets.com.letsgodigital.App;
import go.lets.com.letsgodigital.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetBitmap {

	/** The member variable ImageView. (View that will load the Image **/
	private ImageView imageView= null;

	/** The member variable URL. **/
	private String url;
	
	private String filename;
	/**
	 * Appended straight to the external cache path, so a custom folder should begin with "/"; the
	 * saved name comes from filename through Func.clearUrlStr.
	 */
	private String Folder = "/images";
	private boolean memCached=true;
	
	public interface onImageLoaded {
		public void loaded(ImageView View, boolean success, Bitmap Img);
	}

	private onImageLoaded ImageLoaded;
	
	/**
	 * Width above 0 scales the decoded image; Radius above 0 or square rounds it, and Radius also
	 * picks PNG over JPEG when saving.
	 */
	private int Radius=0,Width=0;
	private boolean square = false;
	private Handler handler;
	
	
	public InternetBitmap(){
	}
	
	public InternetBitmap(onImageLoaded oi){
		ImageLoaded = oi;
	}
	
	public InternetBitmap(String Url){
		url = Url;
	}
	
	
	public void setFileName(String FileName, String Folder){
		filename = FileName;
		this.Folder = Folder;
	}
	
	
	public void execute(ImageView... imageViews) {
		// Only the first view is used, so at least one must be passed.
		imageView = imageViews[0];
		new Thread(){
			public void run(){
							
				final Bitmap r = downloadImage(url);
				if (imageView != null && r != null ) {
					
					if(handler==null)
						imageView.post(new Runnable() {
							public void run() {
								setIt(r);
							}
						});
					else
						handler.post(new Runnable() {
							public void run() {
								setIt(r);
							}
						});
					
					
					saveImage(r);
					
					// The bitmap is cached under the view's tag only when that tag, minus
					// "_Checked", still names this url; the tag must be a String.
					if( memCached && imageView!=null){
						if(imageView.getTag()!=null && 
							((String)imageView.getTag()).replace("_Checked","").equals(url))
							App.addBitmapToMemoryCache(((String)imageView.getTag()).replace("_Checked",""), r);
					}
					
				}	
				
			}
		}.start();
		
	}

	/**
	 * A view whose tag has since changed to another url is left alone, so it never gets a stale
	 * image; a view with no tag always takes the bitmap.
	 */
	protected void setIt(Bitmap result) {
		if (imageView != null && result != null) {
			if(imageView.getTag()!=null && 
					((String)imageView.getTag()).replace("_Checked","").equals(url)){
				imageView.setImageBitmap(result);
			}
			
			if(imageView.getTag()==null)
				imageView.setImageBitmap(result);
			
		}
	}
	
	
	private Bitmap downloadImage(String urldisplay) {
		// Sets the agent for the whole process; each request below still sends its own User-Agent
		// header.
		System.setProperty("http.agent", "plusIt");
		

		try {
			 URL url = new URL(urldisplay);
			 
			 HttpURLConnection   httpCon              = (HttpURLConnection   )url.openConnection();
	         httpCon.addRequestProperty("User-Agent", "RiaAndro");
	         httpCon.addRequestProperty("Accept",     "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
	         httpCon.setDoInput(true);
	         HttpURLConnection.setFollowRedirects(true);
	         httpCon.setInstanceFollowRedirects(true);
	         
	         httpCon.connect();

	         // Each 301, 302 or 303 still reported opens a new connection to the Location url
	         // carrying the Set-Cookie value; getResponseCode connects that new one implicitly.
	         while(httpCon.getResponseCode() ==   HttpURLConnection.HTTP_MOVED_TEMP || 
	        		 httpCon.getResponseCode() ==   HttpURLConnection.HTTP_MOVED_PERM ||
	        		 httpCon.getResponseCode() ==   HttpURLConnection.HTTP_SEE_OTHER) {
	        	 
	            String newUrl = httpCon.getHeaderField("Location");
	           
	            String cookies = httpCon.getHeaderField("Set-Cookie");
	            httpCon = (HttpURLConnection)new URL(newUrl).openConnection();
	            httpCon.setRequestProperty("Cookie", cookies);
	            httpCon.addRequestProperty("Accept",     "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
	            httpCon.addRequestProperty("User-Agent", "RiaAndro");
	            
	            System.out.println("Redirect to URL : " + newUrl);

	         }
	         
	         // Any other final code reports failure through the callback and returns null; an
	         // exception returns null without calling it.
	         if(httpCon.getResponseCode() ==   HttpURLConnection.HTTP_OK)
	        	 return renderIt(httpCon);
	         else
	        	 if(ImageLoaded!=null)
	        		 ImageLoaded.loaded(imageView, false, null);
	         
		} catch (Exception e) {
			return null;
		}
		
		return null;

	}

	private Bitmap renderIt(HttpURLConnection httpCon) throws Exception{
		 
		 BitmapFactory.Options opts  = new BitmapFactory.Options();
         opts.inPreferQualityOverSpeed = false;
         opts.inPreferredConfig        = Bitmap.Config.ARGB_8888;
         opts.inDither                 = false;
         
         
         InputStream c = httpCon.getInputStream();
         Bitmap Inp = null;
         
         // When the response carries this header, decoding is skipped and the callback still gets
         // success with a null bitmap.
         if(!httpCon.getHeaderFields().containsKey("Hartajicompresed"))
        	 Inp=BitmapFactory.decodeStream(c, null, opts);
         
         c.close();         
		
        if(Inp!=null){
        	
        	// Scaling comes before rounding, so the corner radius applies to the scaled size.
        	if(Width>0){
        		Inp = Func.scaleBMP(Inp, Width);
        		Log.i("ScaledImage", "scaled to"+Inp.getWidth());
        	}
        	
        	if(Radius>0||square){
        		Inp = Func.getRoundedCornerBitmap(Inp, Radius, square);
        	}
        }
        
        if(ImageLoaded!=null)
   		 ImageLoaded.loaded(imageView, true, Inp);
        
        return Inp;
	}

	
	protected void saveImage(Bitmap bmp){
		
        File dirf = 
         new File(imageView.getContext().getExternalCacheDir().getAbsolutePath()+Folder);
        
        if(!dirf.exists())
        	dirf.mkdirs();
        
        File file = new File(dirf,Func.clearUrlStr(filename,true));
        
        FileOutputStream out = null;
        try {
                out = new FileOutputStream(file, false);
                // Rounded images go to PNG, which keeps the transparent corners that JPEG cannot
                // hold; the file is overwritten, and deleted if writing fails.
                if (!(Radius>0))
                        bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
                else
                        bmp.compress(Bitmap.CompressFormat.PNG, 95, out);
        } catch (Exception e) {
                file.delete();
        } finally {
                try {
                		if(out!=null)
                			out.close();
                } catch (Exception e) {
                      e.printStackTrace();
                }
        }
}
	
	
	
	public void setMemCached(boolean memCached) {
		this.memCached = memCached;
	}

	public void setRadiusCorner(int radiusCorner) {
		Radius = radiusCorner;
	}

	public boolean isSquare() {
		return square;
	}

	public void setSquare(boolean square) {
		this.square = square;
	}

	public void setWidth(int width) {
		Width = width;
	}
	
	public void setHandler(Handler h){
		handler=h;
	}
	
	public void setonImageLoaded(onImageLoaded o){
		ImageLoaded = o;
	}
}
