/*
 * Holds one safety code as three strings, compared by value over sdescId, cname and description.
 * It has the same fields as SafeCode under the camel-case name sdescId, yet the two never compare
 * equal because equals checks getClass.
 */
package com.fenlario.android.domain.localobject;

/**
 * 安全说明代码: one safety code with its description.
 */
public class SafeCodeBean {

    private String sdescId;
    private String cname;
    private String description;

    public String getSdescId() {
        return sdescId;
    }

    public void setSdescId(String sdescId) {
        this.sdescId = sdescId;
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
        // Folds cname, description and then sdescId. With sdescId "a" and the rest null: 31, then
        // 961, then 29791 + 97 = 29888.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cname == null) ? 0 : cname.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((sdescId == null) ? 0 : sdescId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        SafeCodeBean other = (SafeCodeBean) obj;
        // Null-safe per field: both null counts as a match, and one null as a mismatch.
        if (cname == null) {
            if (other.cname != null) return false;
        } else if (!cname.equals(other.cname)) return false;
        if (description == null) {
            if (other.description != null) return false;
        } else if (!description.equals(other.description)) return false;
        if (sdescId == null) {
            if (other.sdescId != null) return false;
        } else if (!sdescId.equals(other.sdescId)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "SafeCodeBean [sdescId=" + sdescId + ", cname=" + cname + ", description=" + description + "]";
    }
}
