/*
 * Carries one chemical record. It holds identifiers, names, formula, and property and safety texts
 * as plain strings, plus a nested AlbumsBean of image paths, a nested SaveInfoBean of safety
 * lists, and a logical-deletion flag. Values go in and out only through the getters and setters,
 * which store and return references without conversion or checks. equals and hashCode both cover
 * every field, including the nested beans and the flag, so record identity depends on the whole
 * content, not on chemicalId alone. toString prints every field, and the nested beans through
 * their own toString.
 */
package com.fenlario.android.domain.localobject;

/**
 * <p>
 * Application name: 化学品
 * </p>
 * <p>
 * Program name: ChemicalBean
 * </p>
 * <p>
 * Function description:化学品信息
 * </p>
 * 
 */
public class ChemicalBean {
    
    /**
     * 化学品对应的id
     */
    private String chemicalId;
    /**
     * 化学品序列号
     */
    private String chemicalSerialNumber;
    /**
     * cas号
     */
    private String casNumber;
    /**
     * mdl号
     */
    private String mdlNumber;
    /**
     * einecs号
     */
    private String einecsNumber;
    /**
     * rtecs号
     */
    private String rtecsNumber;
    /**
     * brn号
     */
    private String brnNumber;
    /**
     * pubchem号
     */
    private String pubchemNumber;
    
    /**
     * Leaves every reference field null and deleteState false, so a fresh bean compares and hashes
     * as an all-empty record until setters fill it.
     */
    public ChemicalBean() {
        super();
    }

    /**
     * 中文名
     */
    private String cname;
    /**
     * 英文名
     */
    private String ename;
    /**
     * 别名
     */
    private String otherName;
    /**
     * Held next to otherName with no extra rules; like every field it takes part in equals,
     * hashCode and toString.
     */
    private String otherName2;
    /**
     * 分子式
     */
    private String formula;
    /**
     * 分子量
     */
    private String molecularWeight;
    /**
     * 文献
     */
    private String document;
    /**
     * 读取危险货物编码数据,保存返回id,编号,使用模糊查询即可
     */
    private String dangerTransportCode;
    /**
     * 理化性质
     */
    private String propertyData;
    /*
     * 毒性
     */
    private String TOXData;
    /**
     * 生态
     */
    private String ecologyData;
    /**
     * 分子结构(名字)
     */
    private String molecularStructure;
    /**
     * 计算化学
     */
    private String computationalChemistry;
    /**
     * 性质与稳定性
     */
    private String propertiesAndStability;
    /**
     * 化学品合成方法
     */
    private String composIteMethod;

    /**
     * Plain text with no further handling in this class; it is still part of equals, hashCode and
     * toString.
     */
    private String storagemeans;

    /**
     * 用途
     */
    private String use;
    /**
     * 图册表
     */
    private AlbumsBean albums;
    /**
     * 其他详细信息表
     */
    private SaveInfoBean saveInfo;
    /**
     * 逻辑删除状态,默认false
     */
    private boolean deleteState;

    /**
     * Because the flag is part of equals, a record marked deleted never equals an otherwise
     * identical live copy.
     */
    public boolean isDeleteState() {
        return deleteState;
    }

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }

    public String getChemicalId() {
        return chemicalId;
    }

    /**
     * The id is stored as given; equals does not key on it alone, so two beans with the same id
     * but any other differing field compare unequal.
     */
    public void setChemicalId(String chemicalId) {
        this.chemicalId = chemicalId;
    }

    public String getChemicalSerialNumber() {
        return chemicalSerialNumber;
    }

    public void setChemicalSerialNumber(String chemicalSerialNumber) {
        this.chemicalSerialNumber = chemicalSerialNumber;
    }

    public String getCasNumber() {
        return casNumber;
    }

    /**
     * CAS, MDL and the other registry numbers are held as raw strings with no format check;
     * comparison is exact and case-sensitive.
     */
    public void setCasNumber(String casNumber) {
        this.casNumber = casNumber;
    }

    public String getMdlNumber() {
        return mdlNumber;
    }

    public void setMdlNumber(String mdlNumber) {
        this.mdlNumber = mdlNumber;
    }

    public String getEinecsNumber() {
        return einecsNumber;
    }

    public void setEinecsNumber(String einecsNumber) {
        this.einecsNumber = einecsNumber;
    }

    public String getRtecsNumber() {
        return rtecsNumber;
    }

    public void setRtecsNumber(String rtecsNumber) {
        this.rtecsNumber = rtecsNumber;
    }

    public String getBrnNumber() {
        return brnNumber;
    }

    public void setBrnNumber(String brnNumber) {
        this.brnNumber = brnNumber;
    }

    public String getPubchemNumber() {
        return pubchemNumber;
    }

    public void setPubchemNumber(String pubchemNumber) {
        this.pubchemNumber = pubchemNumber;
    }

    public String getCname() {
        return cname;
    }

    /**
     * Names are stored raw with no trimming, so a trailing space makes two otherwise equal records
     * differ.
     */
    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherName2() {
        return otherName2;
    }

    public void setOtherName2(String otherName2) {
        this.otherName2 = otherName2;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getMolecularWeight() {
        return molecularWeight;
    }

    /**
     * Molecular weight is text, not a number, so "18.02" and "18.020" are different values to
     * equals and hashCode.
     */
    public void setMolecularWeight(String molecularWeight) {
        this.molecularWeight = molecularWeight;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDangerTransportCode() {
        return dangerTransportCode;
    }

    /**
     * Stores whatever code string the caller passes; no lookup or matching is done in this class.
     */
    public void setDangerTransportCode(String dangerTransportCode) {
        this.dangerTransportCode = dangerTransportCode;
    }

    public String getPropertyData() {
        return propertyData;
    }

    public void setPropertyData(String propertyData) {
        this.propertyData = propertyData;
    }

    public String getTOXData() {
        return TOXData;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment reaches
     * the field without this.
     */
    public void setTOXData(String tOXData) {
        TOXData = tOXData;
    }

    public String getEcologyData() {
        return ecologyData;
    }

    public void setEcologyData(String ecologyData) {
        this.ecologyData = ecologyData;
    }

    public String getMolecularStructure() {
        return molecularStructure;
    }

    public void setMolecularStructure(String molecularStructure) {
        this.molecularStructure = molecularStructure;
    }

    public String getComputationalChemistry() {
        return computationalChemistry;
    }

    public void setComputationalChemistry(String computationalChemistry) {
        this.computationalChemistry = computationalChemistry;
    }

    public String getPropertiesAndStability() {
        return propertiesAndStability;
    }

    public void setPropertiesAndStability(String propertiesAndStability) {
        this.propertiesAndStability = propertiesAndStability;
    }

    public String getStoragemeans() {
        return storagemeans;
    }

    public void setStoragemeans(String storagemeans) {
        this.storagemeans = storagemeans;
    }

    public String getComposIteMethod() {
        return composIteMethod;
    }

    public void setComposIteMethod(String composIteMethod) {
        this.composIteMethod = composIteMethod;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    /**
     * Returns the stored reference, which stays null until setAlbums is called; callers reading
     * the album lists must handle that.
     */
    public AlbumsBean getAlbums() {
        return albums;
    }

    /**
     * Keeps the caller's AlbumsBean reference, so later changes to that album or its lists also
     * change this record's equals and hashCode results.
     */
    public void setAlbums(AlbumsBean albums) {
        this.albums = albums;
    }

    /**
     * Null until setSaveInfo runs; the lists inside may also be null, since SaveInfoBean starts
     * them unset.
     */
    public SaveInfoBean getSaveInfo() {
        return saveInfo;
    }

    /**
     * Same sharing as setAlbums: the stored SaveInfoBean and its lists stay live, and edits made
     * through any holder of them show up here.
     */
    public void setSaveInfo(SaveInfoBean saveInfo) {
        this.saveInfo = saveInfo;
    }


    /**
     * Folds the fields in a fixed order. It starts from 1 and, for each field, multiplies by 31
     * and adds that field's hash, using 0 for null. Int arithmetic wraps on overflow as Java
     * defines, so long texts cannot make this throw. Reordering the lines changes the numbers
     * produced, but equal beans still hash alike because equals reads the same fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields run in ASCII name order, so the upper-case TOXData comes first; with TOXData and
        // albums both null the running value goes 31, then 961.
        result = prime * result + ((TOXData == null) ? 0 : TOXData.hashCode());
        result = prime * result + ((albums == null) ? 0 : albums.hashCode());
        result = prime * result + ((brnNumber == null) ? 0 : brnNumber.hashCode());
        result = prime * result + ((casNumber == null) ? 0 : casNumber.hashCode());
        result = prime * result + ((chemicalId == null) ? 0 : chemicalId.hashCode());
        result = prime * result + ((chemicalSerialNumber == null) ? 0 : chemicalSerialNumber.hashCode());
        result = prime * result + ((cname == null) ? 0 : cname.hashCode());
        result = prime * result + ((composIteMethod == null) ? 0 : composIteMethod.hashCode());
        result = prime * result + ((computationalChemistry == null) ? 0 : computationalChemistry.hashCode());
        result = prime * result + ((dangerTransportCode == null) ? 0 : dangerTransportCode.hashCode());
        // 1231 for true and 1237 for false are the values Boolean.hashCode gives, so flipping the
        // flag alone shifts the hash of an otherwise identical record.
        result = prime * result + (deleteState ? 1231 : 1237);
        result = prime * result + ((document == null) ? 0 : document.hashCode());
        result = prime * result + ((ecologyData == null) ? 0 : ecologyData.hashCode());
        result = prime * result + ((einecsNumber == null) ? 0 : einecsNumber.hashCode());
        result = prime * result + ((ename == null) ? 0 : ename.hashCode());
        result = prime * result + ((formula == null) ? 0 : formula.hashCode());
        result = prime * result + ((mdlNumber == null) ? 0 : mdlNumber.hashCode());
        result = prime * result + ((molecularStructure == null) ? 0 : molecularStructure.hashCode());
        result = prime * result + ((molecularWeight == null) ? 0 : molecularWeight.hashCode());
        result = prime * result + ((otherName == null) ? 0 : otherName.hashCode());
        result = prime * result + ((otherName2 == null) ? 0 : otherName2.hashCode());
        result = prime * result + ((propertiesAndStability == null) ? 0 : propertiesAndStability.hashCode());
        result = prime * result + ((propertyData == null) ? 0 : propertyData.hashCode());
        result = prime * result + ((pubchemNumber == null) ? 0 : pubchemNumber.hashCode());
        result = prime * result + ((rtecsNumber == null) ? 0 : rtecsNumber.hashCode());
        // Delegates to SaveInfoBean.hashCode, which hashes its three lists, so the hash reaches
        // down to the nested list elements.
        result = prime * result + ((saveInfo == null) ? 0 : saveInfo.hashCode());
        result = prime * result + ((storagemeans == null) ? 0 : storagemeans.hashCode());
        result = prime * result + ((use == null) ? 0 : use.hashCode());
        return result;
    }

    /**
     * Checks identity, null and exact class first, then walks the fields in the same order as
     * hashCode and returns false at the first mismatch. Two null fields count as equal; null
     * against a value does not. Because the field set matches hashCode exactly, equal beans always
     * hash alike. Adding a field means adding it to both methods, and to toString.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // A null argument returns false rather than throwing, as the Object.equals contract
        // requires.
        if (obj == null) return false;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain ChemicalBean, which keeps equals symmetric.
        if (getClass() != obj.getClass()) return false;
        ChemicalBean other = (ChemicalBean) obj;
        if (TOXData == null) {
            if (other.TOXData != null) return false;
        } else if (!TOXData.equals(other.TOXData)) return false;
        // The nested comparison calls AlbumsBean.equals, which compares both of its lists in
        // order, element by element.
        if (albums == null) {
            if (other.albums != null) return false;
        } else if (!albums.equals(other.albums)) return false;
        if (brnNumber == null) {
            if (other.brnNumber != null) return false;
        } else if (!brnNumber.equals(other.brnNumber)) return false;
        if (casNumber == null) {
            if (other.casNumber != null) return false;
        } else if (!casNumber.equals(other.casNumber)) return false;
        if (chemicalId == null) {
            if (other.chemicalId != null) return false;
        } else if (!chemicalId.equals(other.chemicalId)) return false;
        if (chemicalSerialNumber == null) {
            if (other.chemicalSerialNumber != null) return false;
        } else if (!chemicalSerialNumber.equals(other.chemicalSerialNumber)) return false;
        if (cname == null) {
            if (other.cname != null) return false;
        } else if (!cname.equals(other.cname)) return false;
        if (composIteMethod == null) {
            if (other.composIteMethod != null) return false;
        } else if (!composIteMethod.equals(other.composIteMethod)) return false;
        if (computationalChemistry == null) {
            if (other.computationalChemistry != null) return false;
        } else if (!computationalChemistry.equals(other.computationalChemistry)) return false;
        if (dangerTransportCode == null) {
            if (other.dangerTransportCode != null) return false;
        } else if (!dangerTransportCode.equals(other.dangerTransportCode)) return false;
        // The primitive flag needs no null guard and is compared directly.
        if (deleteState != other.deleteState) return false;
        if (document == null) {
            if (other.document != null) return false;
        } else if (!document.equals(other.document)) return false;
        if (ecologyData == null) {
            if (other.ecologyData != null) return false;
        } else if (!ecologyData.equals(other.ecologyData)) return false;
        if (einecsNumber == null) {
            if (other.einecsNumber != null) return false;
        } else if (!einecsNumber.equals(other.einecsNumber)) return false;
        if (ename == null) {
            if (other.ename != null) return false;
        } else if (!ename.equals(other.ename)) return false;
        if (formula == null) {
            if (other.formula != null) return false;
        } else if (!formula.equals(other.formula)) return false;
        if (mdlNumber == null) {
            if (other.mdlNumber != null) return false;
        } else if (!mdlNumber.equals(other.mdlNumber)) return false;
        if (molecularStructure == null) {
            if (other.molecularStructure != null) return false;
        } else if (!molecularStructure.equals(other.molecularStructure)) return false;
        if (molecularWeight == null) {
            if (other.molecularWeight != null) return false;
        } else if (!molecularWeight.equals(other.molecularWeight)) return false;
        if (otherName == null) {
            if (other.otherName != null) return false;
        } else if (!otherName.equals(other.otherName)) return false;
        if (otherName2 == null) {
            if (other.otherName2 != null) return false;
        } else if (!otherName2.equals(other.otherName2)) return false;
        if (propertiesAndStability == null) {
            if (other.propertiesAndStability != null) return false;
        } else if (!propertiesAndStability.equals(other.propertiesAndStability)) return false;
        if (propertyData == null) {
            if (other.propertyData != null) return false;
        } else if (!propertyData.equals(other.propertyData)) return false;
        if (pubchemNumber == null) {
            if (other.pubchemNumber != null) return false;
        } else if (!pubchemNumber.equals(other.pubchemNumber)) return false;
        if (rtecsNumber == null) {
            if (other.rtecsNumber != null) return false;
        } else if (!rtecsNumber.equals(other.rtecsNumber)) return false;
        // SaveInfoBean.equals in turn compares its dangerous-goods, safe-code and danger-code
        // lists, so list order there also matters.
        if (saveInfo == null) {
            if (other.saveInfo != null) return false;
        } else if (!saveInfo.equals(other.saveInfo)) return false;
        if (storagemeans == null) {
            if (other.storagemeans != null) return false;
        } else if (!storagemeans.equals(other.storagemeans)) return false;
        if (use == null) {
            if (other.use != null) return false;
        } else if (!use.equals(other.use)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Concatenates every field, ending with albums, saveInfo and deleteState; a null field
        // prints as the word null, and the nested beans print their own bracketed form, so the
        // result grows with the text and list content.
        return "ChemicalBean [chemicalId=" + chemicalId + ", chemicalSerialNumber=" + chemicalSerialNumber
                + ", casNumber=" + casNumber + ", mdlNumber=" + mdlNumber + ", einecsNumber=" + einecsNumber
                + ", rtecsNumber=" + rtecsNumber + ", brnNumber=" + brnNumber + ", pubchemNumber=" + pubchemNumber
                + ", cname=" + cname + ", ename=" + ename + ", otherName=" + otherName + ", otherName2=" + otherName2
                + ", formula=" + formula + ", molecularWeight=" + molecularWeight + ", document=" + document
                + ", dangerTransportCode=" + dangerTransportCode + ", propertyData=" + propertyData + ", TOXData="
                + TOXData + ", ecologyData=" + ecologyData + ", molecularStructure=" + molecularStructure
                + ", computationalChemistry=" + computationalChemistry + ", propertiesAndStability="
                + propertiesAndStability + ", storagemeans=" + storagemeans + ", composIteMethod=" + composIteMethod
                + ", use=" + use + ", albums=" + albums + ", saveInfo=" + saveInfo + ", deleteState=" + deleteState
                + "]";
    }


    
}
