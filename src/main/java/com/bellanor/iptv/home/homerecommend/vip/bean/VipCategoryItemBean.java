/*
 * Serializable data holder for one on-demand category read from JSON. It carries the id, name,
 * picture, type, layout value and active flag, plus the child sub-categories, both as a list and
 * as a raw JSON string; screens check the active flag to decide whether a tapped category opens.
 */
package com.bellanor.iptv.home.homerecommend.vip.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点播各分类Item bean
 * 
 */
public class VipCategoryItemBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable by builds that keep the same field layout.
	 */
	private static final long serialVersionUID = -1611377156733491105L;

	private String categoryId;// 频道ID
	private String categoryName;// 频道名称
	private String categoryPic;// 频道图
	private String categoryType;
	private ArrayList<VipSubCategoryItemBean> subCategorys; // 子分类集合

	/**
	 * Defaults to "1", so a category whose data leaves out the flag counts as usable;
	 * VipHomeFragment opens the sub page only when this equals "1".
	 */
	private String active = "1";// 点播分类是否可用，"1"：可用

	/**
	 * Stored apart from subCategorys; this class never keeps the two in step.
	 */
	private String subListJsonStr; // 保存子分类JsonString数据

	private int showType; // 频道布局类型

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSubListJsonStr() {
		return subListJsonStr;
	}

	public void setSubListJsonStr(String subListJsonStr) {
		this.subListJsonStr = subListJsonStr;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getCategoryPic() {
		return categoryPic;
	}

	public void setCategoryPic(String categoryPic) {
		this.categoryPic = categoryPic;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public ArrayList<VipSubCategoryItemBean> getSubCategorys() {
		return subCategorys;
	}

	public void setSubCategorys(ArrayList<VipSubCategoryItemBean> subCategorys) {
		this.subCategorys = subCategorys;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
}
