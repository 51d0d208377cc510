/*
 * Fetches JSON either from a cache file or over HTTP through GetHttp, and returns it parsed as a
 * JSONArray or JSONObject, chosen by whether the text starts with "[" or "{". Callers set up an
 * instance through a constructor and setters (context, url, file name, POST pairs, compression),
 * then call GoGetJson. Cache files sit in the app files directory as the file name plus ".kenz".
 * writeFile stores fresh network results there on a background thread, and readFileCached, used by
 * setCacheAndLoadURL and GetCacheFile, reads them back.
 */
package go.lets.com.letsgodigital.ImageFunc;

import android.content.Context;

import go.lets.com.letsgodigital.Func;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJson {
	private Context ct;
	private String namaFile="";
	private boolean CacheAndLoadInternet = false;
	private String Result = "";
	private HttpClient httpclient;
	private GetHttp httpRequest;
	private boolean getFromInternet=false;
	private String username="";
	private boolean POST=false;
	private String password="";
	private boolean compress=false;
	
	/**
	 * Parallel lists filled together by addPostVarVal, so index i of POSTvar names the value at
	 * index i of POSTval.
	 */
	private ArrayList<String> POSTval = new ArrayList<>();
	private ArrayList<String> POSTvar = new ArrayList<>();
	private String url="";
	private String raw="";
	
	/**
	 * Turns on cache-first mode. ct and httpRequest stay null, so setAct and setUrl must be
	 * called before GoGetJson.
	 */
	public GetJson() {
		CacheAndLoadInternet = true;
	}

	/**
	 * jsResult is ignored. httpRequest stays null until setUrl is called.
	 */
	public GetJson(String jsResult) {
		CacheAndLoadInternet = false;
	}

	public GetJson(String url, Context act, boolean POST, String username, String password) {
		this.POST = POST;
		this.username = username;
		this.password = password;
		this.url=url;
		httpRequest = new GetHttp(url, POST, username, password);
		ct = act;
	}
	
	/**
	 * Only stores the flag; GetHttp receives it when the constructor or setUrl builds the request,
	 * so call this before setUrl.
	 */
	public void setPOST(boolean pOST) {
		POST = pOST;
		
	}

	public void setUrl(String url) {
		this.url=url;
		httpRequest = new GetHttp(url, POST, username, password);
	}
	

	public void setNamaFile(String namaFile) {
		this.namaFile=namaFile;
	
	}
	
	public void setAct(Context c) {
		ct=c;
	}
	
	
	/**
	 * Delegates to the request built by setUrl or the full constructor; before either, httpRequest
	 * is null.
	 */
	public HttpClient gethttpclient() {
		return httpRequest.gethttpclient();
		
	}

	public void addPostVarVal(String variable, String value) {
		POSTval.add(value);
		POSTvar.add(variable);
	}

	
	public Object GoGetJson() {
		Object jsObj = null;
		// Returns null before touching cache or network whenever Func reports no network, even in
		// cache-first mode.
		if(!Func.isNetworkAvailable(ct)){
			return jsObj;
		}
		String resultHTTP = "";
		
		// Pairs are passed on only when at least one was added, leaving a plain GET's request
		// unchanged.
		if(POSTvar.size()>0){
			httpRequest.setPostVal(POSTval);
			httpRequest.setPOSTvar(POSTvar);
		}
		
		try {
			
			if(CacheAndLoadInternet && namaFile!=""){
				resultHTTP = readFileCached();
				// cached content is returned directly; a parse failure yields null
				if(resultHTTP.startsWith("["))
					return new JSONArray(resultHTTP);
				return new JSONObject(resultHTTP);
			}else{
				if(isCompress()){
					// The fixed parameter is appended with "&", so url should already carry a
					// query; the contains check keeps repeated calls from adding it twice.
					if(!url.contains("&compress=198ldsfuia3942309kkjdsfaiiuslie")){
						url=url+"&compress=198ldsfuia3942309kkjdsfaiiuslie";
					}
					httpRequest.setReturnCompressed(isCompress());
				}
				
				httpRequest.setURL(url);
				
				resultHTTP = httpRequest.goGet();
				setGetFromInternet(true);
			}
			
			JSONArray jsArray=null;
			JSONObject jsObjek  = null;
			
			if(resultHTTP == null || resultHTTP.trim().equals("")){
				if(Func.isNetworkAvailable(ct) && !getFromInternet){
					
					if(isCompress()){
						url=url+"&compress=198ldsfuia3942309kkjdsfaiiuslie";
						httpRequest.setReturnCompressed(isCompress());
					}
					httpRequest.setURL(url);
					resultHTTP = httpRequest.goGet();
					
					setGetFromInternet(true);
					if(Result.equals(resultHTTP)){
						setGetFromInternet(false);
					}
					
					try {
						httpclient = httpRequest.gethttpclient();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			
			}
		
		
			
			// Only network results are cached, only with a file name set, and only when the text
			// looks like JSON; the write runs on its own thread so the caller does not wait for
			// disk.
			if(isGetFromInternet()){
				
				if(namaFile!=""){
					if(resultHTTP.startsWith("[") ||resultHTTP.startsWith("{")){
						final String resultSave = resultHTTP;
						new Thread(){
							public void run(){
								writeFile(namaFile,resultSave);
							};
						}.start();
					}
				}
			}
		
			
			setRaw(resultHTTP);
			
			// Text starting with neither character, such as an HTML error page, leaves both null,
			// so null is returned.
			if(resultHTTP.startsWith("["))
				jsArray = new JSONArray(resultHTTP);
			if(resultHTTP.startsWith("{"))
				jsObjek = new JSONObject(resultHTTP);

			if(jsArray!=null){
				jsObj = jsArray;
			}
			if(jsObjek!=null)
				jsObj = jsObjek;
			
		} catch (Exception e) {
			// A null or unparsable response ends here and also yields null.
			e.printStackTrace();
			return jsObj;
		}

		return jsObj;
	}
	
	private boolean writeFile(String NamaFile, String Content){
		
		boolean Berhasil = false;
		// Empty text, or fewer than four characters after trimming, is never written, so a stub
		// reply leaves the existing cache in place.
		if(Content.trim().equals("")) return Berhasil;
		if(Content.trim().length()<4) return Berhasil;
		
		FileOutputStream fout = null;
		try{
		    File file = new File(ct.getFilesDir(), NamaFile+".kenz");   
		    // Opened without append, so each save replaces the whole file; getBytes uses the
		    // platform charset, which on Android is UTF-8, matching how readFileCached decodes.
		    fout = new FileOutputStream(file);
			fout.write(Content.getBytes());
			fout.close();
		    Berhasil = true;
		}
		catch(Exception e){
			 try{
				 fout.close(); 
			 }catch(Exception e_){}
			e.printStackTrace();
		}
		
		return Berhasil;
		
	}
	
	/**
	 * Returns "" when there is no file name, no file, or an error; else the cached text, which the
	 * callers parse.
	 */
	public String readFileCached(){
		
		BufferedInputStream reader=null;
		
		if(namaFile.equals("")) return "";
		
		byte[] Content ;
		try {
			File file = new File(ct.getFilesDir(), namaFile+".kenz");	
			
			if(!file.exists()) return "";
			
		    reader = new BufferedInputStream(
               new FileInputStream(file));
        	
            // The buffer is sized to the file length, so a cached file is read whole into memory.
            int iByteSize = (int) file.length();
            
            Content = new byte[iByteSize];

            while (reader.read(Content) != -1) {
            }
            reader.close();
            
            
            return new String(Content, "UTF-8");
            
            
		} catch (Exception e) {
			 try{
				 reader.close(); 
			 }catch(Exception e_){}
			 e.printStackTrace();
			 return "";
		}
	}
	
	public boolean isGetFromInternet() {
		return getFromInternet;
	}

	public void setGetFromInternet(boolean getFromInternet) {
		this.getFromInternet = getFromInternet;
	}
	
	/**
	 * Sets the mode and, when it is true and a file name is set, returns the cached JSON parsed by
	 * its first character; false, no cache text or a parse error gives null.
	 */
	public Object setCacheAndLoadURL(boolean val) {
		CacheAndLoadInternet = val;
		String r = null;
		Object result = null;
		
		if(val){
			
			if(CacheAndLoadInternet && namaFile != ""){
				r = readFileCached();
			}
			
			if(r!=null){
			try {
				if(r.startsWith("["))
	            	result = new JSONArray(r);
				else if(r.startsWith("{"))
	            	result = new JSONObject(r);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			
			return result;
			
		}
		
		return result;
	}
	
	public Object GetCacheFile() {
		Object ret=null;
		
		String StrFile = readFileCached();
		
		if(StrFile.trim() == "") return ret;
		
		try {
			// Anything not starting with "[" is tried as an object; a parse failure is caught and
			// leaves null.
			if(StrFile.startsWith("["))
				ret =new JSONArray(StrFile);
			else
				ret =new JSONObject(StrFile);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
			
	}

	public boolean isCompress() {
		return compress;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public String getRaw() {
		return raw;
	}

	public void setRaw(String raw) {
		this.raw = raw;
	}
}
