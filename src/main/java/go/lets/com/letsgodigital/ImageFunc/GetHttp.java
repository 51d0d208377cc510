package go.lets.com.letsgodigital.ImageFunc;

import android.util.Base64;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP request: a GET, or a POST of the form fields set with setPOSTvar and setPostVal.
 * goGet returns the reply body as text, or "" when the request fails.
 */
public class GetHttp {
	private String url;
	private boolean POST;
	private String username;
	private String password;
	private boolean returnCompressed=false;
	private ArrayList<String> POSTval = new ArrayList<>();
	private ArrayList<String> POSTvar = new ArrayList<>();
	private HttpClient httpclient = new DefaultHttpClient();

	public GetHttp(String url, boolean POST, String username, String password) {
		this.url = url;
		this.POST = POST;
		this.username = username;
		this.password = password;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setPostVal(ArrayList<String> POSTval) {
		this.POSTval = POSTval;
	}

	public void setPOSTvar(ArrayList<String> POSTvar) {
		this.POSTvar = POSTvar;
	}

	/**
	 * The reply body is then read as gzip.
	 */
	public void setReturnCompressed(boolean returnCompressed) {
		this.returnCompressed = returnCompressed;
	}

	public HttpClient gethttpclient() {
		return httpclient;
	}

	public String goGet() {
		try {
			HttpRequestBase request;
			if (POST) {
				HttpPost post = new HttpPost(url);
				ArrayList<NameValuePair> fields = new ArrayList<>();
				for (int i = 0; i < POSTvar.size(); i++) {
					fields.add(new BasicNameValuePair(POSTvar.get(i), POSTval.get(i)));
				}
				post.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
				request = post;
			} else {
				request = new HttpGet(url);
			}
			if (username != null && !username.equals("")) {
				request.addHeader("Authorization", "Basic " + Base64.encodeToString(
						(username + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
			}
			HttpEntity entity = httpclient.execute(request).getEntity();
			if (returnCompressed)
				entity = new GzipDecompressingEntity(entity);
			return EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
