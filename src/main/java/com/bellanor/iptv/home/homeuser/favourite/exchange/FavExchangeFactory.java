/*
 * Lazily creates one shared factory, which pairs each FavoriteType with its map builder and
 * transport.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.bellanor.iptv.home.homeuser.favourite.bean.FavoriteType;

public class FavExchangeFactory {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FavExchangeFactory mFavExchangeFactory;

    public static FavExchangeFactory getInstance() {
        if (mFavExchangeFactory == null) {
            synchronized (FavExchangeFactory.class) {
                if (mFavExchangeFactory == null) {
                    mFavExchangeFactory = new FavExchangeFactory();
                }
            }
        }
        return mFavExchangeFactory;
    }

    /**
     * Each call builds a new node and a new transport. A type not matched by any case returns
     * null, and a null type throws.
     */
    public AbstractFav getFavImpl(FavoriteType type) {
        AbstractFav impl = null;
        switch (type) {
            case VOD:
                impl = new FavVodNode(new FavNodeImpl());
                break;
            case SERIAL:
                impl = new FavSerialNode(new FavNodeImpl());
                break;
            case BUS:
                impl = new FavBusNode(new FavBusImpl());
                break;
            case ALL:
                impl = new FavAllNode(new FavNodeImpl());
                break;
        }
        return impl;
    }
}
