/*
 * Carries one QR code record as eleven plain string fields with getters and setters and nothing
 * else. It has no equals, hashCode or toString of its own, so two instances compare by identity.
 * Its fields are the same as QRCodeListBean's apart from id and deleteState.
 */
package com.fenlario.android.domain.apiobject;

/**
 * One QR code record as the webservice sends it.
 */
public class QRCodeListData {

	/**
	 * Every field stays null until its setter runs, and nothing here checks or trims the values.
	 */
	private String pid;
	private String cname;
	private String cas;
	private String trad;
	private String brand;
	private String batch;
	private String bz;
	private String standard;
	private String supplier;
	private String tel;
	private String mobile;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	public String getTrad() {
		return trad;
	}

	public void setTrad(String trad) {
		this.trad = trad;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
