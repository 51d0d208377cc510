/*
 * Serializable record for mission 4 holding an id preset to 4 and two independent flags that start
 * false.
 */
package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

public class Misson4Model implements Serializable{
    private static final long serialVersionUID = 3232899L;
    private int mission_id = 4;
    private boolean to_be_the_best = false;
	private boolean to_be_the_most = false;
	/**
	 * The accessors are named getMissionId and setMissionId, so bean tools see a property called
	 * missionId rather than the field name mission_id.
	 */
	public int getMissionId() {
		return mission_id;
	}
	public void setMissionId(int missionId) {
		this.mission_id = missionId;
	}
	public boolean isTo_be_the_best() {
		return to_be_the_best;
	}
	public void setTo_be_the_best(boolean to_be_the_best) {
		this.to_be_the_best = to_be_the_best;
	}
	public boolean isTo_be_the_most() {
		return to_be_the_most;
	}
	public void setTo_be_the_most(boolean to_be_the_most) {
		this.to_be_the_most = to_be_the_most;
	}
}
