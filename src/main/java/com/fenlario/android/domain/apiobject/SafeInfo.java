/*
 * Groups the three lists that ChemicalData keeps under safeinfo, with getters, setters, equality,
 * hashing and a string view. Each list may be null and is treated as a whole through the standard
 * List methods.
 */
package com.fenlario.android.domain.apiobject;

import java.util.List;

public class SafeInfo {
    private List<Dangerpic> dangerpic; //危险性标记信息
    private List<SafeCode> safecode; //安全说明代码
    private List<DangerCode> dangercode;//危险说明代码
    
    
	/**
	 * Each getter returns the stored list itself, so a caller adding entries changes this object
	 * and its hash.
	 */
	public List<Dangerpic> getDangerpic() {
		return dangerpic;
	}
	public void setDangerpic(List<Dangerpic> dangerpic) {
		this.dangerpic = dangerpic;
	}
	public List<SafeCode> getSafecode() {
		return safecode;
	}
	public void setSafecode(List<SafeCode> safecode) {
		this.safecode = safecode;
	}
	public List<DangerCode> getDangercode() {
		return dangercode;
	}
	public void setDangercode(List<DangerCode> dangercode) {
		this.dangercode = dangercode;
	}
	/**
	 * All three null gives 31^3 = 29791. All three empty gives 30784, since an empty List hashes
	 * as 1, so null and empty lists are unequal and hash differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dangercode == null) ? 0 : dangercode.hashCode());
		result = prime * result + ((dangerpic == null) ? 0 : dangerpic.hashCode());
		result = prime * result + ((safecode == null) ? 0 : safecode.hashCode());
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
		// List.equals compares sizes and then elements pairwise in order, so the same Dangerpic
		// entries in another order make two SafeInfo objects unequal.
		SafeInfo other = (SafeInfo) obj;
		if (dangercode == null) {
			if (other.dangercode != null)
				return false;
		} else if (!dangercode.equals(other.dangercode))
			return false;
		if (dangerpic == null) {
			if (other.dangerpic != null)
				return false;
		} else if (!dangerpic.equals(other.dangerpic))
			return false;
		if (safecode == null) {
			if (other.safecode != null)
				return false;
		} else if (!safecode.equals(other.safecode))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "SafeInfo [dangerpic=" + dangerpic + ", safecode=" + safecode + ", dangercode=" + dangercode + "]";
	}
    

}
