/*
 * Holds one characterization picture as id, name and url, compared by value: equals and hashCode
 * both use all three fields. It has the same shape as CharacterizationMap, but the two classes
 * never equal each other because equals checks getClass.
 */
package com.fenlario.android.domain.apiobject;

/**
 * One characterization picture of a chemical: its id, name and image address.
 */
public class FormatIcon {

	private String id;
	private String name;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int hashCode() {
		// With all three fields null the steps give 31, 961 and 29791; a null field adds 0 at its
		// step.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		FormatIcon other = (FormatIcon) obj;
		if (id == null) {
			if (other.id != null) return false;
		} else if (!id.equals(other.id)) return false;
		if (name == null) {
			if (other.name != null) return false;
		} else if (!name.equals(other.name)) return false;
		if (url == null) {
			if (other.url != null) return false;
		} else if (!url.equals(other.url)) return false;
		return true;
	}

	@Override
	public String toString() {
		return "FormatIcon [id=" + id + ", name=" + name + ", url=" + url + "]";
	}
}
