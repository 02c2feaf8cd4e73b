/*
 * Holds two lists, format_struct strings and FormatIcon entries, behind getters and setters, with
 * value equality, a matching hash and a string view built from both lists.
 */
package com.fenlario.android.domain.apiobject;

import java.util.List;

/**
 * The fields have no access modifier, so code in the same package can reach them directly, and the
 * getters return the stored list itself rather than a copy.
 */
public class Albums {
    List<String> format_struct;//结构式序号
    List<FormatIcon> format_icon;//结构式图标
    
	public List<String> getFormat_struct() {
		return format_struct;
	}
	public void setFormat_struct(List<String> format_struct) {
		this.format_struct = format_struct;
	}
	public List<FormatIcon> getFormat_icon() {
		return format_icon;
	}
	public void setFormat_icon(List<FormatIcon> format_icon) {
		this.format_icon = format_icon;
	}
	@Override
	public int hashCode() {
		// With list hashes h1 for format_icon and h2 for format_struct, the result is
		// 31*(31+h1)+h2. Two null lists give 961, while two empty lists give 31*32+1 = 993 because
		// an empty List hashes as 1.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((format_icon == null) ? 0 : format_icon.hashCode());
		result = prime * result + ((format_struct == null) ? 0 : format_struct.hashCode());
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
		Albums other = (Albums) obj;
		if (format_icon == null) {
			if (other.format_icon != null)
				return false;
		} else if (!format_icon.equals(other.format_icon))
			return false;
		if (format_struct == null) {
			if (other.format_struct != null)
				return false;
		} else if (!format_struct.equals(other.format_struct))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "Albums [format_struct=" + format_struct + ", format_icon=" + format_icon + "]";
	}
	
}
