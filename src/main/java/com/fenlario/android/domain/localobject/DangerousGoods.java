/*
 * Holds one dangerous-goods entry for a chemical: an id, a name, an image path and a yes/no
 * marker, all kept as strings. It is a mutable bean. equals and hashCode both read all four
 * fields, so two entries match only when each pair of strings is equal or both are null.
 * SaveInfoBean's list comparison relies on this.
 */
package com.fenlario.android.domain.localobject;

/**
 * <p>
 * Application name: 化学品
 * </p>
 * <p>
 * Program name: DangerousGoods
 * </p>
 * <p>
 * Function description:化学品危险货物,选择填写
 * </p>
 * 
 */
public class DangerousGoods {
    /**
     * 货物ID
     */
    private String safeId;
    /**
     * 货物名称
     */
    private String safeName;
    /**
     * 货物图片对应路径
     */
    private String safeUrl;
    /**
     * 1.是,2.否 不选择注明1
     */
    private String safeSx;

    public String getSafeId() {
        return safeId;
    }

    public void setSafeId(String safeId) {
        this.safeId = safeId;
    }

    public String getSafeName() {
        return safeName;
    }

    public void setSafeName(String safeName) {
        this.safeName = safeName;
    }

    public String getSafeUrl() {
        return safeUrl;
    }

    public void setSafeUrl(String safeUrl) {
        this.safeUrl = safeUrl;
    }

    public String getSafeSx() {
        return safeSx;
    }

    /**
     * Any string is stored; the 1/2 coding described on the field is not checked here.
     */
    public void setSafeSx(String safeSx) {
        this.safeSx = safeSx;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The running value starts at 1; with all four fields null it becomes 31, 961, 29791, then
        // 923521, which is the hash of an empty entry.
        int result = 1;
        result = prime * result + ((safeId == null) ? 0 : safeId.hashCode());
        result = prime * result + ((safeName == null) ? 0 : safeName.hashCode());
        result = prime * result + ((safeSx == null) ? 0 : safeSx.hashCode());
        result = prime * result + ((safeUrl == null) ? 0 : safeUrl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The getClass check keeps subclass instances unequal to a plain DangerousGoods.
        if (getClass() != obj.getClass()) return false;
        DangerousGoods other = (DangerousGoods) obj;
        if (safeId == null) {
            if (other.safeId != null) return false;
        } else if (!safeId.equals(other.safeId)) return false;
        if (safeName == null) {
            if (other.safeName != null) return false;
        } else if (!safeName.equals(other.safeName)) return false;
        if (safeSx == null) {
            if (other.safeSx != null) return false;
        } else if (!safeSx.equals(other.safeSx)) return false;
        if (safeUrl == null) {
            if (other.safeUrl != null) return false;
        } else if (!safeUrl.equals(other.safeUrl)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order; hashCode and equals use a different,
        // alphabetical order, which does not change their results.
        return "DangerousGoods [safeId=" + safeId + ", safeName=" + safeName + ", safeUrl=" + safeUrl + ", safeSx="
                + safeSx + "]";
    }

}
