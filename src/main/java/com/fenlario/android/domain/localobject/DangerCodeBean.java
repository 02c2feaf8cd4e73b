/*
 * Holds one danger code as four strings and compares by value: equals and hashCode use every
 * field, so equal text means equal beans. It has the same fields as DangerCode under camel-case
 * names (ddescId, eDescription).
 */
package com.fenlario.android.domain.localobject;

/**
 * 危险说明代码: one danger code with its Chinese and English description.
 */
public class DangerCodeBean {

    private String ddescId;
    private String cname;
    private String description;
    private String eDescription;

    public String getDdescId() {
        return ddescId;
    }

    public void setDdescId(String ddescId) {
        this.ddescId = ddescId;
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

    public String geteDescription() {
        return eDescription;
    }

    public void seteDescription(String eDescription) {
        this.eDescription = eDescription;
    }

    @Override
    public int hashCode() {
        // Folds cname, ddescId, description and eDescription in that order. Four nulls give
        // 923521, and a null in any one position adds 0 at that step only.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cname == null) ? 0 : cname.hashCode());
        result = prime * result + ((ddescId == null) ? 0 : ddescId.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((eDescription == null) ? 0 : eDescription.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Uses a getClass check rather than instanceof, so a DangerCode holding the same strings
        // is never equal to a DangerCodeBean.
        if (getClass() != obj.getClass()) return false;
        DangerCodeBean other = (DangerCodeBean) obj;
        // Each pair of fields must be both null or String-equal; the first mismatch returns false
        // without checking the rest.
        if (cname == null) {
            if (other.cname != null) return false;
        } else if (!cname.equals(other.cname)) return false;
        if (ddescId == null) {
            if (other.ddescId != null) return false;
        } else if (!ddescId.equals(other.ddescId)) return false;
        if (description == null) {
            if (other.description != null) return false;
        } else if (!description.equals(other.description)) return false;
        if (eDescription == null) {
            if (other.eDescription != null) return false;
        } else if (!eDescription.equals(other.eDescription)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "DangerCodeBean [ddescId=" + ddescId + ", cname=" + cname + ", description=" + description + ", eDescription=" + eDescription + "]";
    }
}
