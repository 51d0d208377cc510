package go.lets.com.letsgodigital.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the event rundown.
 */
public class RunModel implements Serializable{
    private static final long serialVersionUID = 2232899L;

	private int id;
	private String No;
	private String Time;
	private String Duration;
	private ArrayList<String> Activities = new ArrayList<>();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNo() {
		return No;
	}
	public void setNo(String no) {
		No = no;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public ArrayList<String> getActivities() {
		return Activities;
	}
	public void setActivities(ArrayList<String> activities) {
		Activities = activities;
	}
}
