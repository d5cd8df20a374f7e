/*
 * Turns a favourite entity into a flat string parameter map and hands it to a FavExchange, which
 * sends the request and reports back through a FavCallback. Each public operation checks access
 * first: add and delete require the login permission, while the two queries require a usable
 * access token. A subclass supplies the four map builders for one favourite kind. It uses T for
 * add and the per-user query, and E for delete and query-all. The parameter keys shared by every
 * kind are defined here.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavoriteType;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.HashMap;

/**
 *
 * 利用Java范型，统一处理添加收藏，删除收藏，按用户查询收藏，查询全部收藏
 *
 * T: AddFav时使用的实体类, E: 删除收藏和查询全部收藏时使用的实体类
 *
 * #1.添加收藏
 * getAddFavHashMap(mode)
 * 子类重载方法，传入要被转换的实体类，输出HashMap<String, String>,用户添加收藏
 *
 * #2.删除收藏
 * getDeleteFavHashMap(mode)
 * 子类重载方法，传入要被转换的实体类，输出HashMap<String, String>,用户删除收藏
 *
 * #3.按用户查询收藏
 * getQueryByUserFavHashMap(mode)
 * 子类重载方法，传入要被转换的实体类，输出HashMap<String, String>,用户查询收藏
 *
 * #4.查询全部收藏
 * getQueryAllFavHashMap(mode)
 * 子类重载方法，传入要被转换的实体类，输出HashMap<String, String>,用户查询所有的收藏
 */

public abstract class AbstractFav<T, E> {

    /**
     * Biz type codes read from FavoriteType once, when the class loads; subclasses put them into
     * the bizType or bizTypes parameters.
     */
    public static final int VODTYPE   = FavoriteType.VOD.getBizType();
    public static final int SERIALTYPE  = FavoriteType.SERIAL.getBizType();
    public static final int BUSTYPE   = FavoriteType.BUS.getBizType();

    /**
     * Default page size for paged query-all requests.
     */
    protected static final int   QUERYCOUNT       = 20;

    /**
     * Request parameter keys common to every favourite kind.
     */
    protected static final String ACCESSTOKEN      = "accessToken";
    protected static final String PAGE             = "page";
    protected static final String COUNT            = "count";
    protected static final String CREATEDAT        = "createdAt";


    /**
     * Keys for the fields of a bus favourite that are serialized into the content parameter.
     */
    protected static final String ENDSTATION       = "endStation";
    protected static final String CURSTATION       = "curStation";
    protected static final String UPFIRSTTIME      = "upFirstTime";
    protected static final String UPLASTTIME       = "upLastTime";
    protected static final String DOWNFIRSTTIME    = "downFirstTime";
    protected static final String DOWNLASTTIME     = "downLastTime";
    protected static final String UPTOTALCOUNT     = "upTotalCount";
    protected static final String DOWNTOTALCOUNT   = "downTotalCount";
    protected static final String ORGSTATION       = "orgStation";
    protected static final String ISBUSFAVOR       = "isBusFavor";
    protected static final String DIRECTION        = "direction";
    protected static final String BUSFAVORTYPE     = "busFavorType";
    protected static final String ISSINGLE         = "isSingle";


    /**
     * Keys used by delete requests, whose delArray parameter holds a JSON array of objects, each
     * with a favoriteId and a bizType.
     */
    protected static final String DELARRAY         = "delArray";
    protected static final String FAVORITEID       = "favoriteId";
    protected static final String BUSID            = "busId";
    protected static final String BIZTYPE          = "bizType";
    protected static final String BIZTYPES         = "bizTypes";

    protected static final String CONTENT          = "content";
    protected static final String FAVORTIME        = "favorTime";
    protected static final String NAME             = "name";
    protected static final String LINEID           = "lineId";
    protected static final String CURSTATIONNO     = "curStationNo";

    /**
     * Keys describing a video or series favourite.
     */
    protected static final String CONTENTID        = "contentId";
    protected static final String SERIALID         = "serialId";
    protected static final String CONTENTNAME      = "contentName";
    protected static final String CONTENTURL       = "contentUrl";
    protected static final String TOPICSUPPORT     = "topicSupport";
    protected static final String TOPICID          = "topicId";
    protected static final String CONTENTPOSTER    = "contentPoster";


    /**
     * Transport that performs the HTTP call; it is set once in the constructor and shared by all
     * four operations.
     */
    private FavExchange mFavExchange;

    public AbstractFav(FavExchange favExchange) {
        this.mFavExchange = favExchange;
    }

    /**
     * Returns null when the stored token has no access_token, or when TokenUtil.checkTokenTime
     * reports true for it; otherwise it returns the access_token string. The map builders put this
     * value under accessToken, so that entry can be null.
     */
    protected String getToken() {
        if ((TokenUtil.getToken().getAccess_token() == null) || (TokenUtil.checkTokenTime(TokenUtil.getToken()))) {
            return null;
        }
        W4Log.d("AbstractFav", "access token is available");
        return TokenUtil.getToken().getAccess_token();
    }

    /**
     * Asks UserPermissionManager for the login permission, passing the app's main activity.
     */
    private boolean isLogin() {
        boolean ret = UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, -1);
        return ret;
    }

    /**
     * 添加收藏
     * @param mode                  收藏的实体类，非空，必传
     * @param favCallback           用户添加的收藏的回调方法，非空，必传
     */
    public void add(T mode, FavCallback favCallback) {
        // Without login the call returns before building the map, and favCallback is never
        // invoked.
        if (!isLogin()) {
            return;
        }
        // The analytics event is recorded before the request is sent, so it counts attempts rather
        // than successful adds.
        WiseTv4AnalyticsUtils.getInstance().favEvent();
        HashMap<String, String> addFavHashMap = getAddFavHashMap(mode);
        mFavExchange.add(addFavHashMap, favCallback);
    }

    /**
     * 删除收藏
     * @param mode                       要删除的收藏的实体类，非空，必传
     * @param favCallback                用户删除的收藏的回调方法，非空，必传
     */
    public void delete(E mode, FavCallback favCallback) {
        if (!isLogin()) {
            return;
        }
        // Delete sends whatever map the subclass builds; no analytics event is recorded on this
        // path.
        HashMap<String, String> favoriteByIdHashMap = getDeleteFavHashMap(mode);
        mFavExchange.delete(favoriteByIdHashMap, favCallback);
    }

    /**
     * 按用户查询收藏
     * @param mode                  要查询的实体类，非空，必传
     * @param favCallback           按用户查询收藏的回调方法，非空，必传
     */
    public void queryByUser(T mode, FavCallback favCallback) {
        // Unlike add and delete, the queries check only the token, and they report failure through
        // the callback with false and null.
        if (getToken() == null) {
            favCallback.onResponse(false, null);
            return;
        }
        HashMap<String, String> favoriteByUserHashMap = getQueryByUserFavHashMap(mode);

        mFavExchange.queryByUser(favoriteByUserHashMap, favCallback);
    }

    /**
     * 查询全部收藏
     * @param mode                  全部收藏的实体类，非空，必传
     * @param favCallback           查询全部收藏的回调方法，非空，必传
     */
    public void queryAll(E mode, FavCallback favCallback) {
        // Same token gate as queryByUser; without a token the subclass map builder is never
        // called.
        if (getToken() == null) {
            favCallback.onResponse(false, null);
            return;
        }
        HashMap<String, String> allFavoriteHashMap = getQueryAllFavHashMap(mode);
        mFavExchange.queryAll(allFavoriteHashMap, favCallback);
    }

    /**
     * Package-private hooks, so subclasses must sit in this package; each one builds the parameter
     * map its operation sends.
     */
    abstract HashMap<String, String> getAddFavHashMap(T mode);

    abstract HashMap<String, String> getDeleteFavHashMap(E mode);

    abstract HashMap<String, String> getQueryByUserFavHashMap(T mode);

    abstract HashMap<String, String> getQueryAllFavHashMap(E mode);

}
