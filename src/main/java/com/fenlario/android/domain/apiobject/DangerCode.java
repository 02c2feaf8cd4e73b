/*
 * Holds one danger code entry as four strings with value equality. hashCode and equals both read
 * cname, ddesc_id, description and edescription in the same order, so two entries with equal text
 * are equal and hash alike.
 */
package com.fenlario.android.domain.apiobject;

/**
 * One entry of the danger code list; every field takes part in equals and hashCode.
 */
public class DangerCode {

	private String ddesc_id;
	private String cname;
	private String description;
	private String edescription;

	public String getDdesc_id() {
		return ddesc_id;
	}

	public void setDdesc_id(String ddesc_id) {
		this.ddesc_id = ddesc_id;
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

	public String getEdescription() {
		return edescription;
	}

	public void setEdescription(String edescription) {
		this.edescription = edescription;
	}

	@Override
	public int hashCode() {
		// With every field null, the hash folds 31 times the running result four times: 31, 961,
		// 29791, 923521.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cname == null) ? 0 : cname.hashCode());
		result = prime * result + ((ddesc_id == null) ? 0 : ddesc_id.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((edescription == null) ? 0 : edescription.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// DangerCode.
		if (getClass() != obj.getClass()) return false;
		DangerCode other = (DangerCode) obj;
		// A null field matches only a null field; otherwise String.equals decides, and the first
		// mismatch returns false.
		if (cname == null) {
			if (other.cname != null) return false;
		} else if (!cname.equals(other.cname)) return false;
		if (ddesc_id == null) {
			if (other.ddesc_id != null) return false;
		} else if (!ddesc_id.equals(other.ddesc_id)) return false;
		if (description == null) {
			if (other.description != null) return false;
		} else if (!description.equals(other.description)) return false;
		if (edescription == null) {
			if (other.edescription != null) return false;
		} else if (!edescription.equals(other.edescription)) return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints every field, with null ones shown as "null".
		return "DangerCode [ddesc_id=" + ddesc_id + ", cname=" + cname + ", description=" + description + ", edescription=" + edescription + "]";
	}
}
