/*
 * Holds a named group of ad items with an enabled flag, a page URL, a key and a tag. Each item
 * takes the group's tag at the moment it is added, so setAdTag must come before addItem for the
 * items to carry it; later tag changes do not reach items already added.
 */
package com.teltenix.model;

import java.util.ArrayList;
import java.util.List;

public class AdGroup {
	private String groupName;
	private boolean enabled = false;
	private String pageUrl;
	private String groupKey;
	private String adTag;

	private List<AdItem2> items = new ArrayList<>();

	public void addItem(AdItem2 item) {
		if (item != null) {
			item.setAdTag(adTag);
		}

		// A null item skips the tag step but is still appended, so code reading getItems may meet
		// null entries.
		items.add(item);
	}

	public List<AdItem2> getItems() {
		return items;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getAdTag() {
		return adTag;
	}

	public void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
}
