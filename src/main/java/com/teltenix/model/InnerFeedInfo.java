/*
 * Holds one record's values as plain mutable properties: boxed Integer numbers, Strings, three
 * primitive ints, a nested LandPage and a local boolean flag, each private and reached only
 * through its own getter and setter with no checks, defaults or conversions. Setters store
 * whatever reference they are given, null included, and getters hand back that same reference. The
 * class is marked JsonBean and Serializable and declares no constructor, so a new instance has
 * every reference field null, the three int fields 0 and the flag false.
 */
package com.teltenix.model;

import com.renvivel.netlib.json.JsonBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's members; adding, removing
 * or retyping a field or method changes it, and instances serialized before such a change then
 * fail to deserialize with InvalidClassException.
 */
public class InnerFeedInfo implements JsonBean, Serializable {

     /**
      * Integer rather than int, like the other boxed numeric fields here, so an unset value stays
      * null and is distinct from 0; unboxing a null getter result into an int throws
      * NullPointerException.
      */
     private Integer partId;

     private Integer clipId;

     private String partName;

     private String adaptor;

     private String director;

     private String leader;

     private String story;

     private String kind;

     private String language;

     private String caption;

     /**
      * Kept as a nullable Integer, not a boolean; nothing in this class gives any value a meaning
      * or limits its range.
      */
     private Integer isIntact;

     private Integer duration;

     private Integer serialno;

     private String awards;

     private String keyWord;

     private Integer drmFlag;

     private Integer assetSource;

     private String formatIds;

     private String areaChar;

     private String videoIdentity;

     private Integer ottstatus;

     private Integer mppstatus;

     private Integer playPriority;

     private Integer plId;

     private String presenter;

     private String guest;

     private Integer isDelete;

     private Integer newPartId;

     /**
      * The four image URL slots are independent fields; nothing here orders them, checks their
      * format or falls back from one to another.
      */
     private String imgurl1;

     private String imgurl2;

     private String imgurl3;

     private String imgurl4;

     private Integer guideflag;

     private Integer ottDrmFlag;

     private String previewInfo;

     /**
      * The three time fields are raw Strings; no parsing or format check happens here, so
      * comparing them as times is left to callers.
      */
     private String updateTime;

     private String createTime;

     private String releaseTime;

     private String coverUrl;

     private String id;

     /**
      * Unlike the boxed fields above, vtype, source and type are primitive ints, so a value that
      * was never set reads as 0 and cannot be told apart from an explicit 0.
      */
     private int vtype;

     private int source;

     private int type;

     private String title;

     private String damangId;

     private String recLob;

     /**
      * Not transient, so default serialization writes it as well; when it is non-null its runtime
      * class must be serializable or ObjectOutputStream.writeObject throws
      * NotSerializableException.
      */
     private LandPage landpage;

     public Integer getPartId() {
          return partId;
     }

     public void setPartId(Integer partId) {
          this.partId = partId;
     }

     public Integer getClipId() {
          return clipId;
     }

     public void setClipId(Integer clipId) {
          this.clipId = clipId;
     }

     public String getPartName() {
          return partName;
     }

     public void setPartName(String partName) {
          this.partName = partName;
     }

     public String getAdaptor() {
          return adaptor;
     }

     public void setAdaptor(String adaptor) {
          this.adaptor = adaptor;
     }

     public String getDirector() {
          return director;
     }

     public void setDirector(String director) {
          this.director = director;
     }

     public String getLeader() {
          return leader;
     }

     public void setLeader(String leader) {
          this.leader = leader;
     }

     public String getStory() {
          return story;
     }

     public void setStory(String story) {
          this.story = story;
     }

     public String getKind() {
          return kind;
     }

     public void setKind(String kind) {
          this.kind = kind;
     }

     public String getLanguage() {
          return language;
     }

     public void setLanguage(String language) {
          this.language = language;
     }

     public String getCaption() {
          return caption;
     }

     public void setCaption(String caption) {
          this.caption = caption;
     }

     public Integer getIsIntact() {
          return isIntact;
     }

     public void setIsIntact(Integer isIntact) {
          this.isIntact = isIntact;
     }

     public Integer getDuration() {
          return duration;
     }

     public void setDuration(Integer duration) {
          this.duration = duration;
     }

     public Integer getSerialno() {
          return serialno;
     }

     public void setSerialno(Integer serialno) {
          this.serialno = serialno;
     }

     public String getAwards() {
          return awards;
     }

     public void setAwards(String awards) {
          this.awards = awards;
     }

     public String getKeyWord() {
          return keyWord;
     }

     public void setKeyWord(String keyWord) {
          this.keyWord = keyWord;
     }

     public Integer getDrmFlag() {
          return drmFlag;
     }

     public void setDrmFlag(Integer drmFlag) {
          this.drmFlag = drmFlag;
     }

     public Integer getAssetSource() {
          return assetSource;
     }

     public void setAssetSource(Integer assetSource) {
          this.assetSource = assetSource;
     }

     public String getFormatIds() {
          return formatIds;
     }

     public void setFormatIds(String formatIds) {
          this.formatIds = formatIds;
     }

     public String getAreaChar() {
          return areaChar;
     }

     public void setAreaChar(String areaChar) {
          this.areaChar = areaChar;
     }

     public String getVideoIdentity() {
          return videoIdentity;
     }

     public void setVideoIdentity(String videoIdentity) {
          this.videoIdentity = videoIdentity;
     }

     public Integer getOttstatus() {
          return ottstatus;
     }

     public void setOttstatus(Integer ottstatus) {
          this.ottstatus = ottstatus;
     }

     public Integer getMppstatus() {
          return mppstatus;
     }

     public void setMppstatus(Integer mppstatus) {
          this.mppstatus = mppstatus;
     }

     public Integer getPlayPriority() {
          return playPriority;
     }

     public void setPlayPriority(Integer playPriority) {
          this.playPriority = playPriority;
     }

     public Integer getPlId() {
          return plId;
     }

     public void setPlId(Integer plId) {
          this.plId = plId;
     }

     public String getPresenter() {
          return presenter;
     }

     public void setPresenter(String presenter) {
          this.presenter = presenter;
     }

     public String getGuest() {
          return guest;
     }

     public void setGuest(String guest) {
          this.guest = guest;
     }

     public Integer getIsDelete() {
          return isDelete;
     }

     public void setIsDelete(Integer isDelete) {
          this.isDelete = isDelete;
     }

     public Integer getNewPartId() {
          return newPartId;
     }

     public void setNewPartId(Integer newPartId) {
          this.newPartId = newPartId;
     }

     public String getImgurl1() {
          return imgurl1;
     }

     public void setImgurl1(String imgurl1) {
          this.imgurl1 = imgurl1;
     }

     public String getImgurl2() {
          return imgurl2;
     }

     public void setImgurl2(String imgurl2) {
          this.imgurl2 = imgurl2;
     }

     public String getImgurl3() {
          return imgurl3;
     }

     public void setImgurl3(String imgurl3) {
          this.imgurl3 = imgurl3;
     }

     public String getImgurl4() {
          return imgurl4;
     }

     public void setImgurl4(String imgurl4) {
          this.imgurl4 = imgurl4;
     }

     public Integer getGuideflag() {
          return guideflag;
     }

     public void setGuideflag(Integer guideflag) {
          this.guideflag = guideflag;
     }

     public Integer getOttDrmFlag() {
          return ottDrmFlag;
     }

     public void setOttDrmFlag(Integer ottDrmFlag) {
          this.ottDrmFlag = ottDrmFlag;
     }

     public String getPreviewInfo() {
          return previewInfo;
     }

     public void setPreviewInfo(String previewInfo) {
          this.previewInfo = previewInfo;
     }

     public String getUpdateTime() {
          return updateTime;
     }

     public void setUpdateTime(String updateTime) {
          this.updateTime = updateTime;
     }

     public String getCreateTime() {
          return createTime;
     }

     public void setCreateTime(String createTime) {
          this.createTime = createTime;
     }

     public String getReleaseTime() {
          return releaseTime;
     }

     public void setReleaseTime(String releaseTime) {
          this.releaseTime = releaseTime;
     }

     public String getCoverUrl() {
          return coverUrl;
     }

     public void setCoverUrl(String coverUrl) {
          this.coverUrl = coverUrl;
     }

     public String getId() {
          return id;
     }

     public void setId(String id) {
          this.id = id;
     }

     public String getDamangId() {
          return damangId;
     }

     public void setDamangId(String damangId) {
          this.damangId = damangId;
     }

     public String getRecLob() {
          return recLob;
     }

     public void setRecLob(String recLob) {
          this.recLob = recLob;
     }

     /**
      * Returns the stored LandPage itself, not a copy, so changes made through the returned object
      * show up in this one.
      */
     public LandPage getLandpage() {
          return landpage;
     }

     public void setLandpage(LandPage landpage) {
          this.landpage = landpage;
     }
     /**
      * Starts false and changes only through setHasExposed; being non-transient, a flag set to
      * true also travels with a serialized copy.
      */
     private boolean hasExposed = false;

     public boolean isHasExposed() {
          return hasExposed;
     }

     public void setHasExposed(boolean hasExposed) {
          this.hasExposed = hasExposed;
     }

     public String getTitle() {
          return title;
     }

     public void setTitle(String title) {
          this.title = title;
     }

     public int getVtype() {
          return vtype;
     }

     public void setVtype(int vtype) {
          this.vtype = vtype;
     }

     public int getSource() {
          return source;
     }

     public void setSource(int source) {
          this.source = source;
     }

     public int getType() {
          return type;
     }

     public void setType(int type) {
          this.type = type;
     }
}
