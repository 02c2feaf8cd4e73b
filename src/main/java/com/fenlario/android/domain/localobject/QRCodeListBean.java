/*
 * Holds one scanned QR code record: twelve strings and the boolean deleteState, with value
 * equality over all thirteen. Because id and deleteState take part, two records with the same
 * scanned content still differ if their ids differ or only one has deleteState set. Calling
 * setDeleteState or any other setter on a bean held in a HashSet, or used as a HashMap key,
 * changes its hash, after which that collection can no longer find it.
 */
package com.fenlario.android.domain.localobject;

/**
 * 二维码信息: one scanned QR code record. Equality covers every field, deleteState included.
 */
public class QRCodeListBean {

    /**
     * Kept apart from pid; equals compares both, so a matching pid alone does not make two records
     * equal.
     */
    private String id;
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
    /**
     * Defaults to false. Besides its getter, only equals, hashCode and toString read it here.
     */
    private boolean deleteState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public boolean isDeleteState() {
        return deleteState;
    }

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }

    @Override
    public int hashCode() {
        // Fields are folded in alphabetical order, not declaration order. With every string null
        // and deleteState false, the five steps before deleteState give 28629151, and 31 ×
        // 28629151 + 1237 gives 887504918. The next step exceeds the int range and wraps, which is
        // harmless for a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((batch == null) ? 0 : batch.hashCode());
        result = prime * result + ((brand == null) ? 0 : brand.hashCode());
        result = prime * result + ((bz == null) ? 0 : bz.hashCode());
        result = prime * result + ((cas == null) ? 0 : cas.hashCode());
        result = prime * result + ((cname == null) ? 0 : cname.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (deleteState ? 1231 : 1237);
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
        result = prime * result + ((pid == null) ? 0 : pid.hashCode());
        result = prime * result + ((standard == null) ? 0 : standard.hashCode());
        result = prime * result + ((supplier == null) ? 0 : supplier.hashCode());
        result = prime * result + ((tel == null) ? 0 : tel.hashCode());
        result = prime * result + ((trad == null) ? 0 : trad.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        QRCodeListBean other = (QRCodeListBean) obj;
        // Thirteen checks run in the same alphabetical order as in hashCode, and the first
        // mismatch returns false.
        if (batch == null) {
            if (other.batch != null) return false;
        } else if (!batch.equals(other.batch)) return false;
        if (brand == null) {
            if (other.brand != null) return false;
        } else if (!brand.equals(other.brand)) return false;
        if (bz == null) {
            if (other.bz != null) return false;
        } else if (!bz.equals(other.bz)) return false;
        if (cas == null) {
            if (other.cas != null) return false;
        } else if (!cas.equals(other.cas)) return false;
        if (cname == null) {
            if (other.cname != null) return false;
        } else if (!cname.equals(other.cname)) return false;
        // The primitive is compared directly, so two beans that differ only in deleteState are
        // unequal.
        if (deleteState != other.deleteState) return false;
        if (id == null) {
            if (other.id != null) return false;
        } else if (!id.equals(other.id)) return false;
        if (mobile == null) {
            if (other.mobile != null) return false;
        } else if (!mobile.equals(other.mobile)) return false;
        if (pid == null) {
            if (other.pid != null) return false;
        } else if (!pid.equals(other.pid)) return false;
        if (standard == null) {
            if (other.standard != null) return false;
        } else if (!standard.equals(other.standard)) return false;
        if (supplier == null) {
            if (other.supplier != null) return false;
        } else if (!supplier.equals(other.supplier)) return false;
        if (tel == null) {
            if (other.tel != null) return false;
        } else if (!tel.equals(other.tel)) return false;
        if (trad == null) {
            if (other.trad != null) return false;
        } else if (!trad.equals(other.trad)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, tel and mobile included.
        return "QRCodeListBean [id=" + id + ", pid=" + pid + ", cname=" + cname + ", cas=" + cas + ", trad=" + trad + ", brand=" + brand + ", batch=" + batch + ", bz=" + bz + ", standard=" + standard + ", supplier=" + supplier + ", tel=" + tel + ", mobile=" + mobile + ", deleteState=" + deleteState + "]";
    }
}
