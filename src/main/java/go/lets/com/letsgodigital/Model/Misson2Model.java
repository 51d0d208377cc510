package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

/**
 * Mission 2 state: the picked photo's local path and the server URL it is uploaded to.
 */
public class Misson2Model  implements Serializable{
    private static final long serialVersionUID = 2232899L;

    private int mission_id = 2;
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
