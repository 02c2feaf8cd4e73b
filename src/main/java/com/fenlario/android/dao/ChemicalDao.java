package com.fenlario.android.dao;

import com.fenlario.android.domain.localobject.ChemicalBean;

import java.util.List;

/**
 * 本地保存化工品dao
 * 
 */
public interface ChemicalDao {

	/*
	 * 增加化工品
	 */
	public void addChemicalBean(ChemicalBean chemicalBean, String userName);

	/*
	 * 删除化工品
	 */
	public void deleteChemicalBean(ChemicalBean chemicalBean, String userName);

	/*
	 * 删除化工品
	 */
	public void deleteChemicalBean(List<String> tradList, String userName);

	/*
	 * 获取所有的化工品list
	 */
	public List<ChemicalBean> getAllChemicalList(String userName);

	/**
	 * 删除所有常用化工品
	 * 
	 * @param userName
	 */
	public void deleteAllFavoriteChemical(String userName);
	
	/**
	 * 判断化工品是否在本地数据库
	 * @param chemicalBean
	 * @param userName
	 * @return
	 */
	public boolean isChemicalInDatabase(ChemicalBean chemicalBean, String userName);
	
	
	/**
	 * 获取常用化工品的数量
	 * @param userName
	 * @return
	 */
	
	public int getChemicalCount(String userName);
	
	
	/**
	 * 添加常用化工品
	 * @param maxSize 最大数量
	 * @param chemicalBean
	 * @param userName
	 */
	public void addFavoriteChemical(int maxSize,ChemicalBean chemicalBean, String userName);
}
