/*
 * Builds a search result from a map of fields and copies the same values into the MediaInfoBase
 * parent. Each field is read in its own try block, so a missing or wrongly typed field leaves only
 * that field unset. Poster URLs are chosen by picture type. If the type 1 poster is missing it
 * falls back to type 0, then type 2. The getters for images 01, 02 and 04 also set the parent's
 * poster image when they return a value, so the parent poster is the last image read through them.
 */
package com.bellanor.iptv.home.homefind.epg.bean;

import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果bean
 *
 */
public class EPGSearchResultInfoBean extends MediaInfoBase implements Serializable{
	private static final long serialVersionUID = 6506391889249979418L;
	private String contentId;
	private String contentName;
	private String contentUrl;
	private String imageUrl01;
	private String imageUrl02;
	private String imageUrl03;
	private String imageUrl04;
	private boolean favorites;
	private String parentTitle;
	
	
	public EPGSearchResultInfoBean() {
		
	}
	
	public EPGSearchResultInfoBean(Map<String,Object> map){
		try {
			// A seriesFlag of "0" gives "vod", any other number gives "serial"; a missing or
			// non-numeric flag throws inside the try and leaves the inherited mediaType unchanged.
			mediaType=Integer.parseInt((String)map.get("seriesFlag"))==0?"vod":"serial";
			super.setMediaType(mediaType);
		} catch (Exception e) {
		}
		try {
			contentId=(String)map.get("id");
			super.setId(contentId);
		} catch (Exception e) {
		}
		try {
			contentName=(String)map.get("vodName");
			super.setMediaName(contentName);
		} catch (Exception e) {
		}
	    try {
			// Kept only in this class; unlike setContentUrl, nothing here copies it into the
			// parent.
			contentUrl="STB_mobile_iptv/detailPage"+(String)map.get("url")+".html";
		} catch (Exception e) {
		}
	    // Types 0 to 3 fill imageUrl01 to imageUrl04, and other types are ignored. A later picture
	    // of the same type overwrites an earlier one, and a picture without a numeric type ends
	    // the loop, keeping the URLs already set.
	    try {
			List<Map<String,String>> pics=(List<Map<String,String>>)map.get("pics");
			for(int i=0;i<pics.size();i++ ){
		 		Map<String,String> pic=pics.get(i);
		 		String url=pic.get("url");
		 		int type=Integer.parseInt(pic.get("type").trim());
		 		switch (type) {
					case 0://新web竖版海报
						imageUrl01=EPGRequestUtil.getVodChannelDetailPosterUrl(url);
						break;
					case 1://旧web竖版海报图
						imageUrl02=EPGRequestUtil.getVodChannelDetailPosterUrl(url);
						break;
					case 2://竖版特异海报图
						imageUrl03=EPGRequestUtil.getVodChannelDetailPosterUrl(url);
						break;
					case 3://横版海报图
						imageUrl04=EPGRequestUtil.getVodChannelDetailPosterUrl(url);
						break;
				}
			}
		} catch (Exception e) {
		}
	    // Example: with only types 0 and 3 present, imageUrl02 takes the type 0 URL; with only
	    // type 2 present it takes the type 2 URL.
	    if(imageUrl02==null){
	    	if(imageUrl01!=null){
		    	imageUrl02=imageUrl01;
	    	}else if(imageUrl03!=null){
		    	imageUrl02=imageUrl03;
	    	}
	    }
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favoriteText) {
		super.setFavorites(favoriteText);
		this.favorites = favoriteText;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		super.setId(contentId);
		this.contentId = contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		super.setMediaName(contentName);
		this.contentName = contentName;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		super.setMediaUrl(contentUrl);
		this.contentUrl = contentUrl;
	}

	/**
	 * Calling this getter changes state: a non-null URL becomes the parent's poster image.
	 */
	public String getImageUrl01() {
		if(imageUrl01!=null){
			super.setPosterImage(imageUrl01);
		}
		return imageUrl01;
	}

	public void setImageUrl01(String imageUrl01) {
		this.imageUrl01 = imageUrl01;
	}

	public String getImageUrl02() {
		if(imageUrl02!=null){
			super.setPosterImage(imageUrl02);
		}
		return imageUrl02;
	}

	public void setImageUrl02(String imageUrl02) {
		this.imageUrl02 = imageUrl02;
	}

	public String getImageUrl03() {
		return imageUrl03;
	}

	public void setImageUrl03(String imageUrl03) {
		this.imageUrl03 = imageUrl03;
	}

	/**
	 * Example: with no type 3 picture, the first call stores imageUrl02 in imageUrl04 without
	 * setting the parent poster; later calls then find it non-null and set the poster from it.
	 */
	public String getImageUrl04() {
		if(imageUrl04!=null){
			super.setPosterImage(imageUrl04);
		}else {
			imageUrl04=imageUrl02;
		}
		return imageUrl04;
	}

	public void setImageUrl04(String imageUrl04) {
		this.imageUrl04 = imageUrl04;
	}

	/**
	 * Kept in both this class and the parent because the setter writes to both.
	 */
	@Override
	public String getParentTitle() {
		return parentTitle;
	}

	@Override
	public void setParentTitle(String parentTitle) {
		super.setParentTitle(parentTitle);
		this.parentTitle = parentTitle;
	}



}
