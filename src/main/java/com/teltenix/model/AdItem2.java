/*
 * Describes one ad entry with a title, weight, tag, tracking and image URLs, and excluded and
 * chosen flags; the chained setters return the item. allocateShares works on a whole list in
 * place, overwriting each weight with its share, so the original weights are gone after it runs.
 */
package com.teltenix.model;

import java.util.List;

public class AdItem2 {
	private String title;
	private int weight = 1;
	private boolean excluded = false;
	private boolean chosen = false;
	private String adTag;
	private String trackUrl;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public AdItem2 setTitle(String title) {
		this.title = title;
		return this;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	public boolean isChosen() {
		return chosen;
	}

	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}

	public String getAdTag() {
		return adTag;
	}

	public void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public AdItem2 setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
		return this;
	}

	public int getWeight() {
		return weight;
	}

	public AdItem2 setWeight(int weight) {
		this.weight = weight;
		return this;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public AdItem2 setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	/**
	 * Converts the weights into percentage shares (summing to 100) and marks
	 * the item with the largest share as chosen.
	 */
	public static void allocateShares(List<AdItem2> items) {

		int potIndexWinner = 0;

		int totalWeight = 0;
		for (int i = 0; i < items.size(); i++) {
			// Clearing both flags first means only the winner of this call ends up chosen.
			items.get(i).setExcluded(false);
			items.get(i).setChosen(false);
			totalWeight += items.get(i).getWeight();
		}

		int shareMax = 0;
		int sumCalculated = 0;
		for (int i = 0; i < items.size(); i++) {
			int weight = items.get(i).getWeight();
			if (i == items.size() - 1) {
				items.get(i).setWeight(100 - sumCalculated);
			} else {
				// Shares truncate; weights 1, 1, 1 give 33 and 33, leaving 34 for the last item.
				int share = (int) (weight * 100.0f / totalWeight);
				items.get(i).setWeight(share);
				sumCalculated += share;
			}
		}

		for (int i = 0; i < items.size(); i++) {
			// Using >= lets a later item win a tie, so 33, 33, 34 picks index 2 and 50, 50 picks
			// index 1.
			if (items.get(i).getWeight() >= shareMax) {
				shareMax = items.get(i).getWeight();
				potIndexWinner = i;
			}
		}

		// The list must not be empty; an empty one makes this get throw.
		items.get(potIndexWinner).setChosen(true);
	}
}
