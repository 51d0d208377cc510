/*
 * Serializable record for mission 7 holding an id preset to 7 and three flags, with senang
 * starting true and the other two false.
 */
package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

public class Misson7Model  implements Serializable{
    private static final long serialVersionUID = 6632899L;

    private int mission_id = 7;
    /**
     * Each setter changes only its own flag, so more than one flag, or none, can be true at once.
     */
    private boolean senang = true;
	private boolean biasa = false;
	private boolean sedih = false;


	public int getMission_id() {
		return mission_id;
	}


	public void setMission_id(int mission_id) {
		this.mission_id = mission_id;
	}


	public boolean isSenang() {
		return senang;
	}


	public void setSenang(boolean senang) {
		this.senang = senang;
	}


	public boolean isBiasa() {
		return biasa;
	}


	public void setBiasa(boolean biasa) {
		this.biasa = biasa;
	}


	public boolean isSedih() {
		return sedih;
	}


	public void setSedih(boolean sedih) {
		this.sedih = sedih;
	}
}
