/*
 * Carries one scheduled-program row between the schedule table and the UI, and across Android
 * component boundaries as a Parcelable. OnlineScheduleTableUtils fills the stored columns from a
 * cursor, while the int flags, percent and isInvalidprogram are left for screen code to set.
 * writeToParcel and CREATOR must agree on field order: four ints, then eight strings, read back in
 * the same sequence.
 */
package com.bellanor.iptv.home.homeuser.schedule.database;

import android.os.Parcel;
import android.os.Parcelable;

public class DBResultProgramBean implements Parcelable {
	
 
	
	public String channelId;     //播放频道id
	
	public String programId;   //节目ID
		
	public String programName;   //节目名称
	
	public String programScheduleDate;  //节目预约时间
	
	private String programScheduleType;    //预约节目类型   0视频 1广播
	
	/**
	 * This flag and the next three are plain ints and travel through the parcel as ints; nothing
	 * in this class limits their values.
	 */
	private int isFirst;    //节目组的父条
	
	private int isChildFirst;   //子条
	
	private int isShowChecked;    //多选状态下显示单选框
	
	private int isChecked;    //单选框是否选中
	
	public String percent;//播放进度
	
	private String disId;
	
	/**
	 * Not part of the parcel: a bean rebuilt by CREATOR always has this false, whatever the
	 * sending copy held.
	 */
	private boolean isInvalidprogram;
	
	private String channelType;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the parcel format. Any field added, removed or moved must change
		// createFromParcel the same way, or every later read lands on the wrong value.
		dest.writeInt(isFirst);
		dest.writeInt(isChildFirst);
		dest.writeInt(isShowChecked);
		dest.writeInt(isChecked);
		dest.writeString(percent);
		dest.writeString(channelId);
		dest.writeString(programId);
		dest.writeString(programName);
		dest.writeString(programScheduleDate);
		dest.writeString(programScheduleType);
		dest.writeString(disId);
		dest.writeString(channelType);
	}
	
	/**
	 * Android finds this static field by name when unparcelling, so it must stay public static
	 * final and be named CREATOR.
	 */
	public static final Parcelable.Creator<DBResultProgramBean> CREATOR   = new Creator<DBResultProgramBean>() {  
		@Override  
		public DBResultProgramBean createFromParcel(Parcel source) {
			// Built with the implicit no-argument constructor, then private fields are assigned
			// directly, which the nested class is allowed to do.
			DBResultProgramBean dbResultProgramBean = new DBResultProgramBean();
			dbResultProgramBean.isFirst = source.readInt();
			dbResultProgramBean.isChildFirst = source.readInt();
			dbResultProgramBean.isShowChecked = source.readInt();
			dbResultProgramBean.isChecked = source.readInt();
			// Strings may be null: writeString and readString keep null distinct from an empty
			// string.
			dbResultProgramBean.percent = source.readString();
			dbResultProgramBean.channelId = source.readString();
			dbResultProgramBean.programId = source.readString();
			dbResultProgramBean.programName = source.readString();
			dbResultProgramBean.programScheduleDate = source.readString();
			dbResultProgramBean.programScheduleType = source.readString();
			dbResultProgramBean.disId = source.readString();
			dbResultProgramBean.channelType = source.readString();
			
			return dbResultProgramBean;
		}  
		@Override  
		public DBResultProgramBean[] newArray(int size) {  
			// Returns an array of nulls of the requested size, for the framework to fill.
			return new DBResultProgramBean[size];  
		}  
	};

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getProgramScheduleDate() {
		return programScheduleDate;
	}

	public void setProgramScheduleDate(String programScheduleDate) {
		this.programScheduleDate = programScheduleDate;
	}

	public String getProgramScheduleType() {
		return programScheduleType;
	}

	public void setProgramScheduleType(String programScheduleType) {
		this.programScheduleType = programScheduleType;
	}

	public int getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}

	public int getIsChildFirst() {
		return isChildFirst;
	}

	public void setIsChildFirst(int isChildFirst) {
		this.isChildFirst = isChildFirst;
	}

	public int getIsShowChecked() {
		return isShowChecked;
	}

	public void setIsShowChecked(int isShowChecked) {
		this.isShowChecked = isShowChecked;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public String getDisId() {
		return disId;
	}

	public void setDisId(String disId) {
		this.disId = disId;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors, which matches writeToParcel writing
		// only ints and strings.
		return 0;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public boolean isInvalidprogram() {
		return isInvalidprogram;
	}

	public void setInvalidprogram(boolean isInvalidprogram) {
		this.isInvalidprogram = isInvalidprogram;
	}
	
}
