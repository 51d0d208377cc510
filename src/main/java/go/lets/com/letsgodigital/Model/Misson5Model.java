/*
 * Serializable record for mission 5 with an id preset to 5 and eight independent flags, each
 * starting false and exposed by a plain getter and setter. The fields are declared after the
 * accessors, which Java allows, and their initializers still run when an instance is built, before
 * any accessor can be called.
 */
package go.lets.com.letsgodigital.Model;

import java.io.Serializable;

public class Misson5Model implements Serializable{
    /**
     * Must stay unchanged for earlier serialized instances to deserialize, because Java rejects a
     * stream whose stored value differs.
     */
    private static final long serialVersionUID = 3532899L;

	/**
	 * The bean property name here is missionId, while the backing field is mission_id.
	 */
	public int getMissionId() {
		return mission_id;
	}
	public void setMissionId(int missionId) {
		this.mission_id = missionId;
	}
	public boolean isKedisiplinan() {
		return kedisiplinan;
	}
	public void setKedisiplinan(boolean kedisiplinan) {
		this.kedisiplinan = kedisiplinan;
	}
	public boolean isKerjasama() {
		return kerjasama;
	}
	public void setKerjasama(boolean kerjasama) {
		this.kerjasama = kerjasama;
	}
	public boolean isImprovement() {
		return improvement;
	}
	public void setImprovement(boolean improvement) {
		this.improvement = improvement;
	}
	public boolean isBekerja_sesuai_prosedur() {
		return bekerja_sesuai_prosedur;
	}
	public void setBekerja_sesuai_prosedur(boolean bekerja_sesuai_prosedur) {
		this.bekerja_sesuai_prosedur = bekerja_sesuai_prosedur;
	}
	public boolean isBekerja_secara_efektif() {
		return bekerja_secara_efektif;
	}
	public void setBekerja_secara_efektif(boolean bekerja_secara_efektif) {
		this.bekerja_secara_efektif = bekerja_secara_efektif;
	}
	public boolean isSelf_development() {
		return self_development;
	}
	public void setSelf_development(boolean self_development) {
		this.self_development = self_development;
	}
	public boolean isBekerja_sesuai_deadline() {
		return bekerja_sesuai_deadline;
	}
	public void setBekerja_sesuai_deadline(boolean bekerja_sesuai_deadline) {
		this.bekerja_sesuai_deadline = bekerja_sesuai_deadline;
	}
	public boolean isLebih_rajin() {
		return lebih_rajin;
	}
	public void setLebih_rajin(boolean lebih_rajin) {
		this.lebih_rajin = lebih_rajin;
	}
	/**
	 * These initial values apply on each construction, while deserialization instead restores the
	 * saved values.
	 */
	private int mission_id = 5;
	private boolean kedisiplinan = false;
	private boolean kerjasama = false;
	private boolean improvement = false;
	private boolean bekerja_sesuai_prosedur = false;
	private boolean bekerja_secara_efektif = false;
	private boolean self_development = false;
	private boolean bekerja_sesuai_deadline = false;
	private boolean lebih_rajin = false;
	
	
}
