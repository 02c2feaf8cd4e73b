/*
 * Holds one safety code entry as three strings, with value equality over sdesc_id, cname and
 * description.
 */
package com.fenlario.android.domain.apiobject;

/**
 * One entry of the safety code list; every field takes part in equals and hashCode.
 */
public class SafeCode {

	private String sdesc_id;
	private String cname;
	private String description;

	public String getSdesc_id() {
		return sdesc_id;
	}

	public void setSdesc_id(String sdesc_id) {
		this.sdesc_id = sdesc_id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash folds cname, description and then sdesc_id, an order that differs from the
		// declarations. equals checks the same three fields, which is what keeps equal objects
		// hashing alike. With all three null the result is 29791.
		result = prime * result + ((cname == null) ? 0 : cname.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((sdesc_id == null) ? 0 : sdesc_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		// Because of the getClass comparison, a subclass instance never equals a SafeCode, and
		// neither does null.
		SafeCode other = (SafeCode) obj;
		if (cname == null) {
			if (other.cname != null) return false;
		} else if (!cname.equals(other.cname)) return false;
		if (description == null) {
			if (other.description != null) return false;
		} else if (!description.equals(other.description)) return false;
		if (sdesc_id == null) {
			if (other.sdesc_id != null) return false;
		} else if (!sdesc_id.equals(other.sdesc_id)) return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists sdesc_id first, unlike the order used by the hash.
		return "SafeCode [sdesc_id=" + sdesc_id + ", cname=" + cname + ", description=" + description + "]";
	}
}
