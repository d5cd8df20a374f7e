package com.renvivel.viewgroup.convenientbanner.holder;

/** Makes the {@link BannerHolder} of the page at position (null: the page stays empty). */
public interface BannerHolderCreator {

    Object createHolder(int position);
}
