/*
 * Holds four strings for one entry of SafeInfo's dangerpic list, with getters and setters, value
 * equality over all four fields, and a matching hash and string form.
 */
package com.fenlario.android.domain.apiobject;

public class Dangerpic {
    private String safe_id;//危险性标志序号
    private String safename;//危险性标志名称
    private String safeurl;//危险性图标
    private String safesx;
    
	public String getSafe_id() {
		return safe_id;
	}
	public void setSafe_id(String safe_id) {
		this.safe_id = safe_id;
	}
	public String getSafename() {
		return safename;
	}
	public void setSafename(String safename) {
		this.safename = safename;
	}
	public String getSafeurl() {
		return safeurl;
	}
	public void setSafeurl(String safeurl) {
		this.safeurl = safeurl;
	}
	
	public String getSafesx() {
		return safesx;
	}
	public void setSafesx(String safesx) {
		this.safesx = safesx;
	}
	/**
	 * Folds fields as safe_id, safename, safesx, safeurl, which differs from their declaration
	 * order. With all four null the hash is 31^4 = 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((safe_id == null) ? 0 : safe_id.hashCode());
		result = prime * result + ((safename == null) ? 0 : safename.hashCode());
		result = prime * result + ((safesx == null) ? 0 : safesx.hashCode());
		result = prime * result + ((safeurl == null) ? 0 : safeurl.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The null rule here matches the hash, so Dangerpic objects that compare equal also hash
		// alike, which SafeInfo's list equality and hashing depend on.
		Dangerpic other = (Dangerpic) obj;
		if (safe_id == null) {
			if (other.safe_id != null)
				return false;
		} else if (!safe_id.equals(other.safe_id))
			return false;
		if (safename == null) {
			if (other.safename != null)
				return false;
		} else if (!safename.equals(other.safename))
			return false;
		if (safesx == null) {
			if (other.safesx != null)
				return false;
		} else if (!safesx.equals(other.safesx))
			return false;
		if (safeurl == null) {
			if (other.safeurl != null)
				return false;
		} else if (!safeurl.equals(other.safeurl))
			return false;
		return true;
	}
	/**
	 * Prints fields in declaration order, with null fields shown as the word null.
	 */
	@Override
	public String toString() {
		return "Dangerpic [safe_id=" + safe_id + ", safename=" + safename + ", safeurl=" + safeurl + ", safesx=" + safesx + "]";
	}
	
	

}
