/*
 * Shows an image in an ImageView from a URL, preferring a copy already held in memory or on disk
 * over a download. execute first asks the app memory cache for the view's tag with any "_Checked"
 * suffix removed, then looks for a file under the external cache directory plus the folder, named
 * from the cleaned filename; only on a miss does it hand its settings to InternetBitmap to fetch
 * the image. The view's tag must be a String equal to the display URL for caching and delayed
 * swaps to apply, and a "_Checked" suffix on that tag records that the server update check already
 * ran. The setters are read when execute runs, so they must be called before it.
 */
package go.lets.com.letsgodigital.ImageFunc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import go.lets.com.letsgodigital.App;
import go.lets.com.letsgodigital.Func;

import java.io.File;
import java.io.FileOutputStream;

public class LoadBmp {
    private ImageView bmImage;
    /**
     * Decoded full-width bitmap, filled lazily by getLclBitmap from the disk cache when still
     * null.
     */
    private Bitmap lcl = null;
    Handler h;
    private String filename;
    private int qualitysaveImage=80;
    private Context ctx;
    private boolean memCached=true;
    /**
     * Fade-in start offset in milliseconds; 0 turns the fade off in setImage.
     */
    private int animate=0;
    private float scaleProportionSceen=0;
    private boolean FromInternet;
    /**
     * Target decode width in pixels; 0 means the view's current width is read at decode time in
     * localImage.
     */
    private int width=0;
    private boolean smallImgFirst=false,ForcedAnimate=false;
    /**
     * Kept with a leading slash because it is appended straight onto the cache directory path.
     */
    private String folder="/images";
    private boolean smallImgOnly=false;
    private boolean replaceOriginal=true;
    private boolean localed=false;
    private int radiusCorner=0;
    private boolean square=false;
    public String urldisplay;
    private boolean keepCheckingNew=false;
    private Drawable drawableHolder=null;
    private onLoaded interfaceOnloaded;

    public LoadBmp(ImageView bmImage,Context ctx) {
        this.bmImage = bmImage;
        this.ctx=ctx;
        // width is still 0 during construction, so this constructor always takes the screen width.
        if(width==0) width=Func.getWidthScreen(ctx);
    }

    public LoadBmp(ImageView bmImage, Context ctx, String filename){
        this.bmImage = bmImage;
        this.ctx=ctx;
        this.filename=filename;
        width=Func.getWidthScreen(ctx);
    }
    public LoadBmp(ImageView bmImage, Context ctx, String filename,int w){
        this.bmImage = bmImage;
        this.ctx=ctx;
        this.filename=filename;
        // Unlike the other constructors, the caller's width is used as given, so passing 0 defers
        // to the view width.
        this.width=w;
    }
    public void setWidth(int w) {
        width=w;
    }

    public void SetFolderPat(String folderPat) {
        folder="/"+folderPat;
    }

    public void setHandler(Handler handler) {
        this.h = handler;
    }
    public void setImageView(ImageView bmImage) {
        this.bmImage = bmImage;
    }
    public void setImageView(ImageView bmImage, String filename) {
        this.bmImage = bmImage;
        this.filename=filename;
    }

    public boolean getLocalImage(final String url){
        boolean founded=false;
        // The lookup compares the view's tag with this url, so it is stored first.
        urldisplay=url;
        // localImage(false) decodes at full width, and the result is kept so setImage can show it
        // without decoding again.
        setLclBitmap(localImage(false));
        if(getLclBitmap()!=null) {
            setImage(false);
            founded=true;
        }
        return founded;
    }
    public void execLocal() {
        Bitmap bm=localImage(smallImgFirst);
        if(bm!=null) bmImage.setImageBitmap(bm);
    }
    public  void execute(final String url) {
        // Non-http URLs are ignored entirely: nothing is shown and no callback fires.
        if(url.startsWith("http")){
            urldisplay=url;
            // Without a filename the cache file is named from the URL's last path segment, see
            // getDefaultFileName.
            if(filename==null) filename=getDefaultFileName();
            // The placeholder (null by default, which clears the view) shows until a cached or
            // downloaded bitmap replaces it.
            if(bmImage!=null) bmImage.setImageDrawable(drawableHolder);
            final Bitmap bm=localImage(smallImgFirst);
            if(bm!=null) {
                // When a Handler is set the bitmap is posted to it rather than set on the calling
                // thread.
                if(h!=null) {
                    if(bmImage!=null) {
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                bmImage.setImageBitmap(bm);
                            }
                        });

                    }
                } else {
                    if(bmImage!=null) bmImage.setImageBitmap(bm);
                }
                // The update check runs only after a local hit, since a fresh download has nothing
                // to compare.
                if(keepCheckingNew) checkingUpdate();
                if(interfaceOnloaded!=null) interfaceOnloaded.onLoaded(bm);
            }

            else {
                // Cache miss: every relevant setting is copied onto the downloader, which saves
                // under the same filename and folder that localImage reads.
                InternetBitmap ibmp = new InternetBitmap(url);
                ibmp.setFileName(filename, folder);
                ibmp.setMemCached(memCached);
                ibmp.setSquare(square);
                ibmp.setWidth(width);
                ibmp.setHandler(h);
                if (radiusCorner > 0) ibmp.setRadiusCorner(radiusCorner);
                if(interfaceOnloaded!=null) {
                    // Bridges the downloader's callback to this class's listener, passing only the
                    // bitmap.
                    ibmp.setonImageLoaded(new InternetBitmap.onImageLoaded() {
                        @Override
                        public void loaded(ImageView iv, boolean loaded,Bitmap bmp) {
                            interfaceOnloaded.onLoaded(bmp);
                        }
                    });

                }
                ibmp.execute(bmImage);
            }
        }
    }

    protected void checkingUpdate() {
        if(Func.isNetworkAvailable(ctx)) {
            // URLs containing "https" are never checked for updates.
            if (urldisplay.contains("https")) return;
            if (bmImage.getTag() != null) {
                // A tag already marked "_Checked" means this view was checked before, which stops
                // repeat requests for the same image.
                if (((String) bmImage.getTag()).contains("_Checked")) return;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            File imgFile = new File(ctx.getExternalCacheDir().getAbsolutePath() + folder, Func.clearUrlStr(filename, true));
                            if (imgFile.exists()) {
                                // The file's modification time goes to the server as cekModified;
                                // a reply of 1 or more means the server copy is newer and the
                                // image is downloaded again.
                                long fileModified = imgFile.lastModified();
                                GetHttp http = new GetHttp(getUrldisplay() + "&cekModified=" + fileModified, false, "", "");
                                String reply = http.goGet();
                                if(reply!=null && !reply.trim().equals("")) {
                                    // Newlines are stripped before parsing; a non-numeric reply
                                    // throws and the empty catch below ends the check silently.
                                    int isNeedToReload = Integer.valueOf(reply.replace("\n", ""));
                                    if (isNeedToReload >= 1) {
                                        InternetBitmap ibmp = new InternetBitmap(getUrldisplay());
                                        ibmp.setFileName(filename, folder);
                                        ibmp.setMemCached(memCached);
                                        ibmp.setSquare(square);
                                        ibmp.setWidth(width);
                                        if (radiusCorner > 0) ibmp.setRadiusCorner(radiusCorner);
                                        ibmp.execute(bmImage);
                                        if (bmImage.getTag() != null)
                                            bmImage.setTag(bmImage.getTag() + "_Checked");
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }.start();
            }
        }
    }

    protected void saveImage(String prefix){
        if(filename==null) filename=getDefaultFileName();
        // Directories are created on demand so the first save into a new folder works.
        File dirf=new File(ctx.getExternalCacheDir().getAbsolutePath()+folder);
        if(!dirf.exists()) dirf.mkdirs();
        // The prefix lets scaled variants sit beside the plain file, matching the name built in
        // getLocalImageFile.
        File file=new File(dirf,prefix+Func.clearUrlStr(filename,true));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            getLclBitmap().compress(Bitmap.CompressFormat.JPEG, qualitysaveImage, out);
            localed=true;
        } catch (Exception ex) {
            // A failed compress or open deletes the partial file so localImage will not later find
            // a broken image.
            file.delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public String getDefaultFileName(){
        String[] strspl=getUrldisplay().split("/");
        // Takes the last path segment and strips query characters, e.g. "a/img.php?id=5" becomes
        // "img.phpid5".
        return strspl[strspl.length-1].replace("?","").replace("&","").replace("=","");
    }
    private Bitmap localImage(boolean localThumbnails){
        Bitmap bm;
        if(bmImage!=null) {
            if (bmImage.getTag() != null) {
                // The memory cache key is the tag without "_Checked", so a checked view still hits
                // the cached bitmap.
                bm = App.getBitmapFromMemCache(((String) bmImage.getTag()).replace("_Checked", ""));
                if (bm != null) return bm;
            }
        }
        File imgFile = new File(ctx.getExternalCacheDir().getAbsolutePath()+folder,Func.clearUrlStr(filename,true));
        // A file with "compressed" appended also counts as a hit, but decoding below always reads
        // the plain path.
        if(imgFile.exists() || new File(imgFile.getAbsoluteFile()+"compressed").exists()){
            // Marking the image as local suppresses the fade-in in setImage unless ForcedAnimate
            // is set.
            setFromInternet(false);
            try {
                if(localThumbnails) {
                    bm=Func.getThumbnailBitmap(ctx,imgFile.getAbsolutePath(),0.022F);
                } else {
                    if(width==0) width= bmImage.getWidth();
                    bm=Func.getThumbnailBitmap(ctx, imgFile.getAbsolutePath(), width);
                    // Only full-width decodes are cached, and only while the tag still equals the
                    // display URL, so a recycled view cannot store a bitmap under another view's
                    // key.
                    if(bmImage.getTag()!=null)
                        if(memCached && ((String) bmImage.getTag()).replace("_Checked","").equals(getUrldisplay()))
                            App.addBitmapToMemoryCache(((String) bmImage.getTag()).replace("_Checked",""), bm);
                }
                if(bm!=null) {
                    return bm;
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    public int getQualitysaveImage() {
        return qualitysaveImage;
    }

    public void setQualitysaveImage(int qualitysaveImage) {
        this.qualitysaveImage = qualitysaveImage;
    }
    public File getLocalImageFile() {
        if(filename==null) return null;
        String prefix="";
        // The float plus int sum becomes part of the name, e.g. scale 0.5 and width 720 give the
        // prefix "720.5_".
        if(scaleProportionSceen>0) prefix=(scaleProportionSceen+width)+"_";
        return new File(ctx.getExternalCacheDir().getAbsolutePath()+folder,prefix+Func.clearUrlStr(filename,true));
    }

    public void setImage(boolean loaded) {
        localed=true;
        int delay=0;
        try {
            String tag=null;
            if(bmImage.getTag()!=null) tag=((String)bmImage.getTag()).replace("_Checked","");
            // Delayed swaps and the thumbnail-first path apply only while the view still shows
            // this URL.
            if(tag!=null && tag.equals(getUrldisplay())) {
                if(!isFromInternet() && smallImgFirst){
                    // With smallImgFirst on a local image, the small bitmap shows at once and the
                    // full-width one replaces it 490 ms later.
                    delay=490;
                    bmImage.setImageBitmap(getLclBitmap());
                    if(smallImgOnly) return;
                }
                if(getLclBitmap()==null) return;
                bmImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    // The tag is checked again when the runnable fires because the view may have
                    // been reused for another URL during the delay.
                    if (((String) bmImage.getTag()).replace("_Checked","").equals(getUrldisplay()) && bmImage!=null) {
                        if(smallImgFirst) setLclBitmap(localImage(false));
                        bmImage.setImageBitmap(getLclBitmap());
                    }
                    }
                },delay);
                loaded=true;
            } if(tag==null){
                // Views without a tag get the bitmap directly with no delay.
                bmImage.setImageBitmap(getLclBitmap());
                loaded = true;
            }
        } catch (Exception e) {
            // A non-String tag or other failure falls back to setting the bitmap directly.
            bmImage.setImageBitmap(getLclBitmap());
            loaded = true;
        }
        // Fades only images that came from the network, or any image when ForcedAnimate is set;
        // loaded stays as the caller passed it when the tag names another URL.
        if(animate > 0 && loaded && (isFromInternet() || ForcedAnimate)) fadeIn(true);
    }

    private void fadeIn(boolean onTop) {
        Animation fadeIn = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
        bmImage.setAnimation(fadeIn);
        if(ForcedAnimate || onTop) {
            // Forced animation or an on-top fade runs for 300 ms, otherwise 400 ms; setImage
            // passes true, giving 300 ms.
            fadeIn.setDuration(300);
        } else {
            fadeIn.setDuration(400);
        }
        fadeIn.setStartOffset(animate);
        fadeIn.start();
    }

    public void setForcedAnimate(boolean forcedAnimate) {
        ForcedAnimate = forcedAnimate;
    }
    public void AnimateFadeIn(int animatetime) {
        animate=animatetime;
    }

    public float getScaleProportionSceen() {
        return scaleProportionSceen;
    }

    public void setScaleProportionSceen(float scaleProportionSceen) {
        this.scaleProportionSceen = scaleProportionSceen;
    }

    public boolean isFromInternet() {
        return FromInternet;
    }
    public void setFromInternet(boolean fromInternet) {
        FromInternet = fromInternet;
    }

    public void setSmallImgFirst(boolean smallImgFirst) {
        this.smallImgFirst = smallImgFirst;
    }
    public void setSmallImgOnly(boolean smallImgOnly) {
        this.smallImgOnly = smallImgOnly;
    }

    public Bitmap getLclBitmap() {
        // A null result is not remembered, so each later call tries the disk cache again.
        if(lcl==null) lcl=localImage(false);
        return lcl;
    }

    public void setLclBitmap(Bitmap lcl) {
        this.lcl = lcl;
    }

    public void setCached(boolean memCached) {
        this.memCached = memCached;
    }
    public void setReplaceOriginalBmpWithScaled(boolean replace) {
        replaceOriginal=replace;
    }
    public boolean getLocaled() {
        return localed;
    }
    public void setRadiusCorner(int px) {
        this.radiusCorner = px;
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }
    public String getUrldisplay() {
        // Strips any "_Checked" suffix and stores the cleaned value back, so comparisons with the
        // stripped tag match.
        urldisplay=urldisplay.replace("_Checked","");
        return urldisplay;
    }
    public void setDrawableHolder(Drawable drawable) {
        drawableHolder=drawable;
    }

    /**
     * checked are file is updated by take value from URL
     */
    public void setKeepCheckingNew(boolean keepCheckingNew) {
        // Read only in execute, and only after a local cache hit.
        this.keepCheckingNew = keepCheckingNew;
    }
    public void setImageOnloaded(onLoaded listener) {
        interfaceOnloaded =listener;
    }
    public interface onLoaded{
        public void onLoaded(Bitmap bmp);
    }
}
