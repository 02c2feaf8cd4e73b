/*
 * Carries one record of twenty-five string fields plus a nested Albums and a nested SafeInfo, all
 * set and read through paired setters and getters with no validation. Equality, hashing and
 * toString each cover all twenty-seven fields. For the two nested fields they hand off to Albums
 * and SafeInfo, which in turn compare and hash their lists element by element. Any field may be
 * null: equals treats two nulls as a match and hashCode counts null as 0. hashCode must use no
 * field that equals ignores, or equal records could hash differently.
 */
package com.fenlario.android.domain.apiobject;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance has every field null until
 * setters fill them, and every method below accepts that state.
 */
public class ChemicalData {

	private String info_id;
	private String trad;
	private String cas;
	private String mdl;
	private String einecs;
	private String rtecs;
	private String brn;
	private String pubchem;
	private String cname;
	private String ename;
	private String othername;
	private String othername2;
	private String formula;
	/**
	 * weight is kept as text like every other field, so nothing here parses it or checks a range,
	 * and any text or null is accepted.
	 */
	private String weight;
	private String document;
	private String yunshuid;
	private String wuxing;
	private String dulixue;
    private String shengtaixue;
	private String fenzijiegou;
	private String jisuanhuaxue;
	private String xingzhiyuwendingxing;
    private String chucunfangfa;
	private String hechengfangfa;
    private String yongtu;
    /**
     * The nested Albums and SafeInfo are held by reference, so changes made through their own
     * setters show up in this record's equals, hashCode and toString.
     */
    private Albums albums;
    private SafeInfo safeinfo;
    
    
	/**
	 * info_id is compared like any other field, so two records with the same info_id but one
	 * differing field are unequal.
	 */
	public String getInfo_id() {
		return info_id;
	}
	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}
	public String getTrad() {
		return trad;
	}
	public void setTrad(String trad) {
		this.trad = trad;
	}
	public String getCas() {
		return cas;
	}
	public void setCas(String cas) {
		this.cas = cas;
	}
	public String getMdl() {
		return mdl;
	}
	public void setMdl(String mdl) {
		this.mdl = mdl;
	}

	public String getEinecs() {
		return einecs;
	}
	public void setEinecs(String einecs) {
		this.einecs = einecs;
	}
	public String getRtecs() {
		return rtecs;
	}
	public void setRtecs(String rtecs) {
		this.rtecs = rtecs;
	}
	public String getBrn() {
		return brn;
	}
	public void setBrn(String brn) {
		this.brn = brn;
	}
	public String getPubchem() {
		return pubchem;
	}
	public void setPubchem(String pubchem) {
		this.pubchem = pubchem;
	}

	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getOthername() {
		return othername;
	}
	public void setOthername(String othername) {
		this.othername = othername;
	}
	public String getOthername2() {
		return othername2;
	}
	public void setOthername2(String othername2) {
		this.othername2 = othername2;
	}
	public String getFormula() {
		return formula;
	}
	public void setFormula(String formula) {
		this.formula = formula;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	

	public String getDocument() {
		return document;
	}
	public void setDocument(String document) {
		this.document = document;
	}
	

	public String getYunshuid() {
		return yunshuid;
	}
	public void setYunshuid(String yunshuid) {
		this.yunshuid = yunshuid;
	}
	public String getWuxing() {
		return wuxing;
	}
	public void setWuxing(String wuxing) {
		this.wuxing = wuxing;
	}
	public String getDulixue() {
		return dulixue;
	}
	public void setDulixue(String dulixue) {
		this.dulixue = dulixue;
	}
	
	public String getShengtaixue() {
		return shengtaixue;
	}
	public void setShengtaixue(String shengtaixue) {
		this.shengtaixue = shengtaixue;
	}
	public String getFenzijiegou() {
		return fenzijiegou;
	}
	public void setFenzijiegou(String fenzijiegou) {
		this.fenzijiegou = fenzijiegou;
	}
	public String getJisuanhuaxue() {
		return jisuanhuaxue;
	}
	public void setJisuanhuaxue(String jisuanhuaxue) {
		this.jisuanhuaxue = jisuanhuaxue;
	}
	public String getXingzhiyuwendingxing() {
		return xingzhiyuwendingxing;
	}
	public void setXingzhiyuwendingxing(String xingzhiyuwendingxing) {
		this.xingzhiyuwendingxing = xingzhiyuwendingxing;
	}
	public String getChucunfangfa() {
		return chucunfangfa;
	}
	public void setChucunfangfa(String chucunfangfa) {
		this.chucunfangfa = chucunfangfa;
	}
	public String getHechengfangfa() {
		return hechengfangfa;
	}
	public void setHechengfangfa(String hechengfangfa) {
		this.hechengfangfa = hechengfangfa;
	}
	public String getYongtu() {
		return yongtu;
	}
	public void setYongtu(String yongtu) {
		this.yongtu = yongtu;
	}
	/**
	 * Returns the stored Albums itself, so a caller editing it also changes this record and its
	 * hash.
	 */
	public Albums getAlbums() {
		return albums;
	}
	/**
	 * Keeps the passed reference without copying or checking it. Null is allowed and is handled by
	 * equals, hashCode and toString.
	 */
	public void setAlbums(Albums albums) {
		this.albums = albums;
	}
	
	public SafeInfo getSafeinfo() {
		return safeinfo;
	}
	public void setSafeinfo(SafeInfo safeinfo) {
		this.safeinfo = safeinfo;
	}
	/**
	 * Starts at 1 and folds the fields in alphabetical order as result = 31*result + fieldHash,
	 * with null counting 0. Each field's weight depends on its place: albums, folded first, ends
	 * up multiplied by 31^26, and yunshuid, folded last, by 1, so swapping the values of two
	 * fields usually changes the hash. The products overflow int early and wrap as Java defines,
	 * so the result stays deterministic.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Calls Albums.hashCode, which hashes both of its lists, so the cost grows with the size
		// of those lists.
		result = prime * result + ((albums == null) ? 0 : albums.hashCode());
		result = prime * result + ((brn == null) ? 0 : brn.hashCode());
		result = prime * result + ((cas == null) ? 0 : cas.hashCode());
		result = prime * result + ((chucunfangfa == null) ? 0 : chucunfangfa.hashCode());
		result = prime * result + ((cname == null) ? 0 : cname.hashCode());
		result = prime * result + ((document == null) ? 0 : document.hashCode());
		result = prime * result + ((dulixue == null) ? 0 : dulixue.hashCode());
		result = prime * result + ((einecs == null) ? 0 : einecs.hashCode());
		result = prime * result + ((ename == null) ? 0 : ename.hashCode());
		result = prime * result + ((fenzijiegou == null) ? 0 : fenzijiegou.hashCode());
		result = prime * result + ((formula == null) ? 0 : formula.hashCode());
		result = prime * result + ((hechengfangfa == null) ? 0 : hechengfangfa.hashCode());
		result = prime * result + ((info_id == null) ? 0 : info_id.hashCode());
		result = prime * result + ((jisuanhuaxue == null) ? 0 : jisuanhuaxue.hashCode());
		result = prime * result + ((mdl == null) ? 0 : mdl.hashCode());
		result = prime * result + ((othername == null) ? 0 : othername.hashCode());
		result = prime * result + ((othername2 == null) ? 0 : othername2.hashCode());
		result = prime * result + ((pubchem == null) ? 0 : pubchem.hashCode());
		result = prime * result + ((rtecs == null) ? 0 : rtecs.hashCode());
		// Goes through SafeInfo.hashCode down to each Dangerpic hash, so mutating any nested entry
		// after this record is placed in a hash-based collection changes its hash there.
		result = prime * result + ((safeinfo == null) ? 0 : safeinfo.hashCode());
		result = prime * result + ((shengtaixue == null) ? 0 : shengtaixue.hashCode());
		result = prime * result + ((trad == null) ? 0 : trad.hashCode());
		result = prime * result + ((weight == null) ? 0 : weight.hashCode());
		result = prime * result + ((wuxing == null) ? 0 : wuxing.hashCode());
		result = prime * result + ((xingzhiyuwendingxing == null) ? 0 : xingzhiyuwendingxing.hashCode());
		result = prime * result + ((yongtu == null) ? 0 : yongtu.hashCode());
		result = prime * result + ((yunshuid == null) ? 0 : yunshuid.hashCode());
		return result;
	}
	/**
	 * Returns true for the same reference, and false for null or for any object whose runtime
	 * class differs, so a subclass instance with identical fields is unequal. It then compares
	 * fields in alphabetical order and stops at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// This cast cannot fail because the getClass check above already required the same class.
		// The private fields of other are readable here because they belong to this class.
		ChemicalData other = (ChemicalData) obj;
		// Each block follows one rule: both null is a match, exactly one null fails, and otherwise
		// the field's own equals decides. For example, albums null here but set on other returns
		// false even if all other fields match.
		if (albums == null) {
			if (other.albums != null)
				return false;
		} else if (!albums.equals(other.albums))
			return false;
		if (brn == null) {
			if (other.brn != null)
				return false;
		} else if (!brn.equals(other.brn))
			return false;
		if (cas == null) {
			if (other.cas != null)
				return false;
		} else if (!cas.equals(other.cas))
			return false;
		if (chucunfangfa == null) {
			if (other.chucunfangfa != null)
				return false;
		} else if (!chucunfangfa.equals(other.chucunfangfa))
			return false;
		if (cname == null) {
			if (other.cname != null)
				return false;
		} else if (!cname.equals(other.cname))
			return false;
		if (document == null) {
			if (other.document != null)
				return false;
		} else if (!document.equals(other.document))
			return false;
		if (dulixue == null) {
			if (other.dulixue != null)
				return false;
		} else if (!dulixue.equals(other.dulixue))
			return false;
		if (einecs == null) {
			if (other.einecs != null)
				return false;
		} else if (!einecs.equals(other.einecs))
			return false;
		if (ename == null) {
			if (other.ename != null)
				return false;
		} else if (!ename.equals(other.ename))
			return false;
		if (fenzijiegou == null) {
			if (other.fenzijiegou != null)
				return false;
		} else if (!fenzijiegou.equals(other.fenzijiegou))
			return false;
		if (formula == null) {
			if (other.formula != null)
				return false;
		} else if (!formula.equals(other.formula))
			return false;
		if (hechengfangfa == null) {
			if (other.hechengfangfa != null)
				return false;
		} else if (!hechengfangfa.equals(other.hechengfangfa))
			return false;
		if (info_id == null) {
			if (other.info_id != null)
				return false;
		} else if (!info_id.equals(other.info_id))
			return false;
		if (jisuanhuaxue == null) {
			if (other.jisuanhuaxue != null)
				return false;
		} else if (!jisuanhuaxue.equals(other.jisuanhuaxue))
			return false;
		if (mdl == null) {
			if (other.mdl != null)
				return false;
		} else if (!mdl.equals(other.mdl))
			return false;
		if (othername == null) {
			if (other.othername != null)
				return false;
		} else if (!othername.equals(other.othername))
			return false;
		if (othername2 == null) {
			if (other.othername2 != null)
				return false;
		} else if (!othername2.equals(other.othername2))
			return false;
		if (pubchem == null) {
			if (other.pubchem != null)
				return false;
		} else if (!pubchem.equals(other.pubchem))
			return false;
		if (rtecs == null) {
			if (other.rtecs != null)
				return false;
		} else if (!rtecs.equals(other.rtecs))
			return false;
		// This comparison runs through SafeInfo.equals to List.equals, so the same danger entries
		// held in a different list order make two records unequal.
		if (safeinfo == null) {
			if (other.safeinfo != null)
				return false;
		} else if (!safeinfo.equals(other.safeinfo))
			return false;
		if (shengtaixue == null) {
			if (other.shengtaixue != null)
				return false;
		} else if (!shengtaixue.equals(other.shengtaixue))
			return false;
		if (trad == null) {
			if (other.trad != null)
				return false;
		} else if (!trad.equals(other.trad))
			return false;
		if (weight == null) {
			if (other.weight != null)
				return false;
		} else if (!weight.equals(other.weight))
			return false;
		if (wuxing == null) {
			if (other.wuxing != null)
				return false;
		} else if (!wuxing.equals(other.wuxing))
			return false;
		if (xingzhiyuwendingxing == null) {
			if (other.xingzhiyuwendingxing != null)
				return false;
		} else if (!xingzhiyuwendingxing.equals(other.xingzhiyuwendingxing))
			return false;
		if (yongtu == null) {
			if (other.yongtu != null)
				return false;
		} else if (!yongtu.equals(other.yongtu))
			return false;
		if (yunshuid == null) {
			if (other.yunshuid != null)
				return false;
		} else if (!yunshuid.equals(other.yunshuid))
			return false;
		// Reached only after all twenty-seven fields have matched.
		return true;
	}
	/**
	 * Prints fields in declaration order, not the alphabetical order used by equals and hashCode.
	 * Null fields appear as the word null and nested objects through their own toString, so a
	 * record with long lists yields a long string.
	 */
	@Override
	public String toString() {
		return "ChemicalData [info_id=" + info_id + ", trad=" + trad + ", cas=" + cas + ", mdl=" + mdl + ", einecs=" + einecs
				+ ", rtecs=" + rtecs + ", brn=" + brn + ", pubchem=" + pubchem + ", cname=" + cname + ", ename=" + ename
				+ ", othername=" + othername + ", othername2=" + othername2 + ", formula=" + formula + ", weight=" + weight
				+ ", document=" + document + ", yunshuid=" + yunshuid + ", wuxing=" + wuxing + ", dulixue=" + dulixue
				+ ", shengtaixue=" + shengtaixue + ", fenzijiegou=" + fenzijiegou + ", jisuanhuaxue=" + jisuanhuaxue
				+ ", xingzhiyuwendingxing=" + xingzhiyuwendingxing + ", chucunfangfa=" + chucunfangfa + ", hechengfangfa="
				+ hechengfangfa + ", yongtu=" + yongtu + ", albums=" + albums + ", safeinfo=" + safeinfo + "]";
	}

	
}
