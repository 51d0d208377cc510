package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

/**
 * Mission 1 state: the picked photo's local path and the server URL it is uploaded to.
 */
public class Misson1Model  implements Serializable{
    private static final long serialVersionUID = 1132899L;

    private int mission_id = 1;
    private String imageLocal = "";
    private String imageUrl = "";

	public String getImageLocal() {
		return imageLocal;
	}


	public void setImageLocal(String imageLocal) {
		this.imageLocal = imageLocal;
	}


	public String getImage() {
		return imageUrl;
	}


	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
