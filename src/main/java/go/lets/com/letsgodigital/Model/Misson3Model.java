/*
 * Holds one serializable record for mission 3: an id preset to 3 and seven yes/no flags, each
 * starting false and read or written only through its own getter and setter. Nothing ties the
 * flags together, so any combination can be set.
 */
package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

public class Misson3Model implements Serializable{
    /**
     * Java serialization compares this value with the one stored in a serialized instance, so
     * changing it makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = 33332899L;

	/**
	 * Starts at 3, but the setter accepts any int.
	 */
	private int mission_id = 3;
	private boolean integrity = false;
	private boolean can_do_attitude = false;
	private boolean do_it_right = false;
	private boolean teamwork = false;
	private boolean simplicity = false;
	private boolean caring = false;
	private boolean diligent = false;
	public int getMission_id() {
		return mission_id;
	}
	public void setMission_id(int mission_id) {
		this.mission_id = mission_id;
	}
	public boolean isIntegrity() {
		return integrity;
	}
	public void setIntegrity(boolean integrity) {
		this.integrity = integrity;
	}
	public boolean isCan_do_attitude() {
		return can_do_attitude;
	}
	public void setCan_do_attitude(boolean can_do_attitude) {
		this.can_do_attitude = can_do_attitude;
	}
	public boolean isDo_it_right() {
		return do_it_right;
	}
	public void setDo_it_right(boolean do_it_right) {
		this.do_it_right = do_it_right;
	}
	public boolean isTeamwork() {
		return teamwork;
	}
	public void setTeamwork(boolean teamwork) {
		this.teamwork = teamwork;
	}
	public boolean isSimplicity() {
		return simplicity;
	}
	public void setSimplicity(boolean simplicity) {
		this.simplicity = simplicity;
	}
	public boolean isCaring() {
		return caring;
	}
	public void setCaring(boolean caring) {
		this.caring = caring;
	}
	public boolean isDiligent() {
		return diligent;
	}
	public void setDiligent(boolean diligent) {
		this.diligent = diligent;
	}
}
