/*
 * Holds the local image paths for one chemical's album: a list of molecular-structure picture
 * paths and a list of CharacterizationMap entries. It is a plain mutable bean. Its equals,
 * hashCode and toString all read both lists, so two albums match only when both lists are equal
 * element by element and in the same order.
 */
package com.fenlario.android.domain.localobject;

import java.util.List;

/**
 * <p>
 * Application name: 化学品
 * </p>
 * <p>
 * Program name: AlbumsBean
 * </p>
 * <p>
 * Function description:图册表,图片保存本地url
 * </p>
 * 
 */
public class AlbumsBean {
    /**
     * 分子结构上传图片路径,可多张
     */
    List<String> structureIconList;
    /**
     * 表征图谱上传图片路径
     */
    List<CharacterizationMap> characterizationMapList;

    public List<String> getStructureIconList() {
        return structureIconList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change
     * this bean's equals and hashCode results.
     */
    public void setStructureIconList(List<String> structureIconList) {
        this.structureIconList = structureIconList;
    }

    public List<CharacterizationMap> getCharacterizationMapList() {
        return characterizationMapList;
    }

    public void setCharacterizationMapList(List<CharacterizationMap> characterizationMapList) {
        this.characterizationMapList = characterizationMapList;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // With both lists null the running value goes 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
        int result = 1;
        result = prime * result + ((characterizationMapList == null) ? 0 : characterizationMapList.hashCode());
        result = prime * result + ((structureIconList == null) ? 0 : structureIconList.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain AlbumsBean.
        if (getClass() != obj.getClass()) return false;
        AlbumsBean other = (AlbumsBean) obj;
        if (characterizationMapList == null) {
            if (other.characterizationMapList != null) return false;
        } else if (!characterizationMapList.equals(other.characterizationMapList)) return false;
        if (structureIconList == null) {
            if (other.structureIconList != null) return false;
        } else if (!structureIconList.equals(other.structureIconList)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "AlbumsBean [structureIconList=" + structureIconList + ", characterizationMapList="
                + characterizationMapList + "]";
    }


}
