/*
 * Serializable record for mission 6 that pairs an id preset to 6 with two image strings and three
 * flags starting false.
 */
package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

public class Misson6Model  implements Serializable{
    private static final long serialVersionUID = 6632899L;

    private int mission_id = 6;
    /**
     * Both image strings start empty rather than null, so callers that read them before any setter
     * get an empty string, though a setter can still store null.
     */
    private String imageLocal = "";
    private String imageUrl = "";
	private boolean can_do = false;
	private boolean teamwork = false;
	private boolean caring_responsibility = false;

	public int getMission_id() {
		return mission_id;
	}


	public void setMission_id(int mission_id) {
		this.mission_id = mission_id;
	}


	public String getImageLocal() {
		return imageLocal;
	}


	public void setImageLocal(String imageLocal) {
		this.imageLocal = imageLocal;
	}


	/**
	 * getImage and setImage read and write imageUrl, so the bean property is named image rather
	 * than imageUrl.
	 */
	public String getImage() {
		return imageUrl;
	}


	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public boolean isCan_do() {
		return can_do;
	}


	public void setCan_do(boolean can_do) {
		this.can_do = can_do;
	}


	public boolean isTeamwork() {
		return teamwork;
	}


	public void setTeamwork(boolean teamwork) {
		this.teamwork = teamwork;
	}


	public boolean isCaring_responsibility() {
		return caring_responsibility;
	}


	public void setCaring_responsibility(boolean caring_responsibility) {
		this.caring_responsibility = caring_responsibility;
	}


}
