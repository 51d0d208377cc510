package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

/**
 * The registered participant, kept as "user" and handed between the screens.
 */
public class UserModel implements Serializable{
    private static final long serialVersionUID = 1132899L;

	private int id = 0;
	private String name = "";
	private String nope = "";
	private String email = "";
	private String NIK = "";
	private String username = "";
	private String cabang = "";
	private String group = "";
	private String gender = "";
	private String score = "0";
	private String image = "";

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNope() {
		return nope;
	}
	public void setNope(String nope) {
		this.nope = nope;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNIK() {
		return NIK;
	}
	public void setNIK(String NIK) {
		this.NIK = NIK;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCabang() {
		return cabang;
	}
	public void setCabang(String cabang) {
		this.cabang = cabang;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getImage() {
		return image;
	}
}
