/*
 * Groups a chemical's safety detail lists: dangerous-goods entries, safe codes and danger codes,
 * each a List held by reference. ChemicalBean embeds one of these, and its equals and hashCode
 * reach into these lists through the methods here. List equality is ordered and element-wise, so
 * the same entries in a different order make two beans unequal.
 */
package com.fenlario.android.domain.localobject;

import java.util.List;

/**
 * <p>
 * Application name: 化学品
 * </p>
 * <p>
 * Program name: SaveInfoBean
 * </p>
 * <p>
 * Function description:保存移动端的化学品详细信息
 * </p>
 * 
 */
public class SaveInfoBean {
    /**
     * 危险货物列表,选择填写
     */
    private List<DangerousGoods> dangerousGoods;
    /**
     * 安全编码
     */
    private List<SafeCodeBean> safeCodeBean;
    /**
     * 危险安防知识
     */
    private List<DangerCodeBean> dangerCodeBean;

    public List<DangerousGoods> getDangerousGoods() {
        return dangerousGoods;
    }

    /**
     * Stores the caller's list itself; adding or removing entries later changes this bean's hash,
     * and so that of any ChemicalBean holding it.
     */
    public void setDangerousGoods(List<DangerousGoods> dangerousGoods) {
        this.dangerousGoods = dangerousGoods;
    }

    public List<SafeCodeBean> getSafeCodeBean() {
        return safeCodeBean;
    }

    public void setSafeCodeBean(List<SafeCodeBean> safeCodeBean) {
        this.safeCodeBean = safeCodeBean;
    }

    public List<DangerCodeBean> getDangerCodeBean() {
        return dangerCodeBean;
    }

    public void setDangerCodeBean(List<DangerCodeBean> dangerCodeBean) {
        this.dangerCodeBean = dangerCodeBean;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With all three lists null the result runs 31, 961, 29791; an empty list hashes to 1
        // under the List contract, so this first step gives 31 * 1 + 1 = 32 instead of 31.
        result = prime * result + ((dangerCodeBean == null) ? 0 : dangerCodeBean.hashCode());
        result = prime * result + ((dangerousGoods == null) ? 0 : dangerousGoods.hashCode());
        result = prime * result + ((safeCodeBean == null) ? 0 : safeCodeBean.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        SaveInfoBean other = (SaveInfoBean) obj;
        // A null list never equals an empty one, since only the null branch accepts a null on the
        // other side.
        if (dangerCodeBean == null) {
            if (other.dangerCodeBean != null) return false;
        } else if (!dangerCodeBean.equals(other.dangerCodeBean)) return false;
        if (dangerousGoods == null) {
            if (other.dangerousGoods != null) return false;
        } else if (!dangerousGoods.equals(other.dangerousGoods)) return false;
        if (safeCodeBean == null) {
            if (other.safeCodeBean != null) return false;
        } else if (!safeCodeBean.equals(other.safeCodeBean)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "SaveInfoBean [dangerousGoods=" + dangerousGoods + ", safeCodeBean=" + safeCodeBean + ", dangerCodebean="
                + dangerCodeBean + "]";
    }

}
