/*
 * Routes taps on home-page content items and fetches home module, poster, fee and payment data
 * from the backend, handing each result to a caller-supplied callback. A tap goes through
 * TurnNextView, which opens a web address through the main activity, shows a category sub-page
 * through showCategorySubPageFragment, or passes the item to the playback and authorization
 * helper. Each fetch builds a POST WTStringRequest with form params and auth info and adds it to
 * the app's shared request queue. Its listeners parse the body into the bean types, with fastjson
 * in most cases and org.json plus Gson for the bind-group call, before calling back. The order
 * call instead posts a JSON body through httpJsonPost, which sets JSON and device headers and
 * turns off retries. All members are static and keep no state besides the mall template constant;
 * login is judged from the stored token.
 */
package com.bellanor.iptv.home.homeModule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.downloadmedia.data.ContentGetPayData;
import com.bellanor.iptv.downloadmedia.data.ContentPayGift;
import com.bellanor.iptv.downloadmedia.data.ContentPayIds;
import com.bellanor.iptv.downloadmedia.data.ContentPayList;
import com.bellanor.iptv.downloadmedia.data.IsPayFee;
import com.bellanor.iptv.home.homeModule.bean.CommonDataBean;
import com.bellanor.iptv.home.homeModule.bean.CommonPoster;
import com.bellanor.iptv.home.homeModule.bean.CommonSimpleData;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.bean.IPTVModuleFee;
import com.bellanor.iptv.home.homeModule.bean.ModuleBean;
import com.bellanor.iptv.home.homeModule.face.IContentNeedPay;
import com.bellanor.iptv.home.homeModule.face.IContentPayIds;
import com.bellanor.iptv.home.homeModule.face.IGetModule;
import com.bellanor.iptv.home.homeModule.face.IGetPayGift;
import com.bellanor.iptv.home.homeModule.face.IGetPayList;
import com.bellanor.iptv.home.homeModule.face.IGetSimpleModule;
import com.bellanor.iptv.home.homeModule.face.IGetToPayData;
import com.bellanor.iptv.home.homeModule.face.IJsonCallBack;
import com.bellanor.iptv.home.homeModule.face.IModuleList;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGBindGroup;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategorySubPageFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.AkSkUtils;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能模块，点击对应跳转
 */
public class ModuleItemHelp {
    //商城链接模板，需要替换成用户参数
    private final static String mallUrlTemplate = "https://store.example/h5/?from=app&openId={openId}&phone={phone}";

    /**
     * 主要的内容子项数据点击
     *
     * @param it       子数据模型
     */
    public static void TurnNextView(CategoryBaseMainFragment fragment, final IPTVModule.ContentChild it) {
        // Analytics is logged before any branching, so every tap counts, including one that ends
        // at the login dialog.
        WiseTv4AnalyticsUtils.getInstance().posterClickEvent(it.getContentName());
        // mediaType is compared by calling equals on it, so it must not be null. "web" items carry
        // an address in contentUrl, "category" items open a sub-page, and every other type goes to
        // the playback helper.
        if (it.getMediaType().equals("web")) {
            String url = it.getContentUrl();
            // Only an exact match with the template text, placeholders included, counts as a mall
            // link; an address that already has values filled in skips the login check.
            if (mallUrlTemplate.equals(url)) {
                //如果是商城链接，需要登录
                UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
                // Both a non-empty access token and a stored user record are required. If either
                // is missing, the login dialog is shown and nothing opens, so the user has to tap
                // again after logging in.
                if (!isLogin() || userInfo == null) {
                    WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                    return;
                } else {
                    // The stored user's id becomes openId and the user name, which is the account,
                    // becomes phone.
                    String openId = userInfo.getId();
                    String phone = userInfo.getUserName();//账号
                    // The address is rebuilt from the same base with the two values appended as
                    // they are, and url now holds this filled address for the parsing below.
                    url = "https://store.example/h5/?from=app&openId=" + openId + "&phone=" + phone;
                }
            }
            // Every web address is parsed, mall links included, because a query parameter named
            // type decides whether the link stays inside the category pages.
            Uri uri = Uri.parse(url);
            // getQueryParameter returns null when the address has no type parameter, which sends
            // it to the generic handler below.
            String type = uri.getQueryParameter("type");
            if (type != null) {
                // Example: an address ending in
                // ?type=category&categoryId=12&categoryName=Movies&categoryType=2 opens the
                // sub-page with id "12", name "Movies" and type "2". A missing parameter is passed
                // on as null.
                if (type.equals("category")) {
                    String categoryId = uri.getQueryParameter("categoryId");
                    String categoryName = uri.getQueryParameter("categoryName");
                    String categoryType = uri.getQueryParameter("categoryType");
                    showCategorySubPageFragment(fragment, categoryId, categoryName, categoryType);
                } else {
                    // Any other type value lets the main activity interpret the whole address,
                    // with the item name passed along.
                    WiseTVClientApp.getInstance().getMainActivity().handleURIContent(uri, it.getContentName());
                }
            } else {
                // With no type parameter at all, the same generic handler is used. A filled mall
                // address has no type parameter, so it always ends here.
                WiseTVClientApp.getInstance().getMainActivity().handleURIContent(uri, it.getContentName());
            }
        } else if (it.getMediaType().equals("category")) {
            // Category items use their content id and name directly and always open with category
            // type "3". Web links, by contrast, carry their own type in the address.
            showCategorySubPageFragment(fragment, it.getContentId(), it.getContentName(), "3");
        } else {
            // Everything else is treated as playable content. Only the media type, the content id
            // and the item's auth flag are passed, with the auth flag given twice and the other
            // arguments null or false.
            AuthenticationAndPlayUntil.handleOnVodItemClick(
                    it.isAuth(),
                    null,
                    null,
                    it.getMediaType(),
                    null,
                    it.getContentId(), false,
                    null,
                    it.isAuth());
        }
    }

    /**
     * Login is judged only by whether the stored access token is non-empty; the token is not
     * checked against the server here.
     */
    private static boolean isLogin() {
        //判断是否登录
        return !TextUtils.isEmpty(TokenUtil.getToken().getAccess_token());
    }

    /**
     * 分页界面
     */
    public static void showCategorySubPageFragment(CategoryBaseMainFragment fragment, String categoryId, String categoryName, String categoryType) {
        // A fresh sub-category bean carries only id, name and type, and the sub-page fragment is
        // built from that bean alone.
        SubCategoryBean.DataBean.SubCategorysBean subCategoryBean = new SubCategoryBean.DataBean.SubCategorysBean();
        subCategoryBean.setCategoryId(categoryId);
        subCategoryBean.setCategoryName(categoryName);
        subCategoryBean.setCategoryType(categoryType);
        CategorySubPageFragment fragment1 = CategorySubPageFragment.newInstance(subCategoryBean);
        // The parent title bar is hidden before the sub-page is swapped in through the fragment's
        // cache-aware switch.
        fragment.showHomeParentTitleView(false);
        fragment.changeFragmentByCache(fragment1, false);
        //增加统计
        WiseTv4AnalyticsUtils.getInstance().vodClickEvent(subCategoryBean.getCategoryName());
        WiseTv4AnalyticsUtils.getInstance().vodMoreClickEvent(subCategoryBean.getCategoryName());
    }


    /**
     * 分页界面 - 专题
     */
    public static void showSpecialSubPageFragment(Context context, String categoryId, String categoryName, String categoryType) {
        // Special-topic pages open as their own activity from the given context rather than inside
        // the home fragment, with the same three category values.
        SpecialTurnListActivity.startAt(context, categoryId, categoryName, categoryType);
    }

    /**
     * 获取缓存的模块数据
     *
     * @return 缓存中内容不为空的模块数据
     */

    public static List<ModuleBean> getCacheData(String channelKey) {
        //获取缓存
        String moduleData = URLContentCacheUtil.getInstance().get("CACHE_MODULE_RECOMMEND_KEY_" + channelKey);
        // The cache key is the fixed prefix plus the channel key, so each channel has its own
        // stored copy. The cached text is parsed with the same type as the live response in
        // getModuleData.
        List<ModuleBean> listBean;
        try {
            // Starting from an empty list means a cache miss or a body without data still returns
            // an empty list, never null.
            listBean = new ArrayList<>();
            //首先解析数据成字段
            CommonDataBean<IPTVModule> allModuleData = JSON.parseObject(
                    moduleData,
                    new TypeReference<CommonDataBean<IPTVModule>>(IPTVModule.class) {
                    });
            // Both the wrapper and its data list are checked, since an absent or unreadable body
            // leaves nothing to iterate.
            if (allModuleData != null && (allModuleData.getData() != null)) {
                List<IPTVModule> allModuleContentList = allModuleData.getData();
                // Modules keep their server order, and each one whose contents list is null or
                // empty is dropped. Example: a cached body with 5 modules, 2 of them without
                // contents, yields 3 ModuleBeans.
                for (IPTVModule module : allModuleContentList) {
                    //添加内容子项目不能为空的情况
                    if (!(module.getContents() == null || module.getContents().isEmpty())) {
                        //构造数据
                        ModuleBean moduleBean = new ModuleBean(module);
                        listBean.add(moduleBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards partial results and returns a new empty list, so callers only
            // need to check for emptiness.
            listBean = new ArrayList<>();
        }
        return listBean;
    }

    /**
     * 获取模块聚合数据
     */
    public static void getModuleData(String guidanceId, final int index, final IGetModule getModuleData) {
        HashMap<String, String> params = new HashMap<>();
        // Posts the guidance id to the module-by-channel endpoint. The listener turns the body
        // into ModuleBeans with the same non-empty-contents filter as getCacheData.
        String url = NodeJSUrlApi.URL_MODULE_BY_CHANNEL_ID();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                response -> {
                    try {
                        List<ModuleBean> listBean = new ArrayList<>();
                        //首先解析数据成字段
                        CommonDataBean<IPTVModule> allModuleData = JSON.parseObject(
                                response,
                                new TypeReference<CommonDataBean<IPTVModule>>(IPTVModule.class) {
                                });
                        if ((allModuleData != null) && (allModuleData.getData() != null)) {
                            List<IPTVModule> allModuleContentList = allModuleData.getData();
                            for (IPTVModule moudle : allModuleContentList) {
                                //添加内容子项目
                                if (!(moudle.getContents() == null || moudle.getContents().isEmpty())) {
                                    //构造数据
                                    ModuleBean moduleBean = new ModuleBean(moudle);
                                    listBean.add(moduleBean);
                                }
                            }
                        }
                        // The raw response text is passed along with the filtered list, so the
                        // caller receives the unparsed body as well.
                        getModuleData.moduleList(listBean, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the callback still fires, once, with an empty list
                        // and the raw response, so the caller is not left waiting.
                        getModuleData.moduleList(new ArrayList<>(), response);
                    }
                },
                error -> {
                    // A network error also calls back once, with an empty list and an empty string
                    // in place of the body. Each outcome of the request therefore reaches
                    // moduleList.
                    getModuleData.moduleList(new ArrayList<>(), "");
                });
        // Concatenating with "" turns a null guidance id into the text "null" rather than leaving
        // the parameter out.
        params.put("guidanceId", "" + guidanceId);//----是--资源guidanceId
        // Params and auth info are set before the request is added to the queue, because the queue
        // may start sending it as soon as it is added.
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        // The request goes onto the app-wide queue and this method returns at once; results arrive
        // only through the callback.
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取模块聚合数据（Mongo接口），结果只解析不回调
     */
    public static void getModuleMongoData(String guidanceId, final int index) {
        HashMap<String, String> params = new HashMap<>();
        // Same request shape as getModuleData, but sent to the Mongo module endpoint.
        String url = NodeJSUrlApi.URL_MODULE_BY_MONGO();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                response -> {
                    try {
                        List<ModuleBean> listBean = new ArrayList<>();
                        //首先解析数据成字段
                        CommonDataBean<IPTVModule> allModuleData = JSON.parseObject(
                                response,
                                new TypeReference<CommonDataBean<IPTVModule>>(IPTVModule.class) {
                                });
                        if ((allModuleData != null) && (allModuleData.getData() != null)) {
                            List<IPTVModule> allModuleContentList = allModuleData.getData();
                            // Parses and filters modules with the same non-empty-contents rule as
                            // getModuleData.
                            for (IPTVModule moudle : allModuleContentList) {
                                //添加内容子项目
                                if (!(moudle.getContents() == null || moudle.getContents().isEmpty())) {
                                    //构造数据
                                    ModuleBean moduleBean = new ModuleBean(moudle);
                                    listBean.add(moduleBean);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                });
        params.put("guidanceId", "" + guidanceId);//----是--资源guidanceId
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取绑定模块数据
     */
    public static void requestBindGroup(IBindChannelsCallback listener) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_MODULE_BIND_GROUP(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body is first read with org.json only to check the numeric code
                            // field. A missing or non-numeric code throws and is reported as an
                            // error.
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only code 200 counts as success; any other code calls
                            // onBindChannelsError without parsing the rest of the body.
                            if (code == 200) {
                                // Gson parses the whole body into the typed wrapper here, unlike
                                // the fastjson parsing used elsewhere in this class, and the raw
                                // text is handed over too.
                                Gson gson = new Gson();
                                CommonDataBean<EPGBindGroup> dataBean = gson.fromJson(response, new TypeToken<CommonDataBean<EPGBindGroup>>() {
                                }.getType());

                                // The listener may be null, in which case the result is dropped;
                                // every branch checks for null before calling it.
                                if (listener != null) {
                                    listener.onBindChannelsSuccess(dataBean, response);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onBindChannelsError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // An exception from either parser goes to the same error callback as a
                            // non-200 code or a network failure.
                            if (listener != null) {
                                listener.onBindChannelsError();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onBindChannelsError();
                }
            }
        }, false);

        // An empty param map is still set, so the request carries only the auth info added next.
        HashMap<String, String> params = new HashMap<>();
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Receives the outcome of requestBindGroup. Success carries the Gson-parsed wrapper and the
     * raw body. Error carries no detail, so a non-200 code, a parse failure and a network failure
     * look the same to the listener.
     */
    public interface IBindChannelsCallback {
        void onBindChannelsSuccess(CommonDataBean<EPGBindGroup> dataBean, String response);

        void onBindChannelsError();
    }

    /**
     * 获取模块付费数据
     */
    public static void getModuleFee(String guidanceId, final IGetSimpleModule getModuleData) {
        HashMap<String, String> params = new HashMap<>();
        // Posts the guidance id to the category fee list endpoint and expects a data list of fee
        // entries.
        String url = NodeJSUrlApi.URL_CATEGORY_FEE_LIST();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            CommonDataBean<IPTVModuleFee.ContentChildFee> allModuleData = JSON.parseObject(
                                    data,
                                    new TypeReference<CommonDataBean<IPTVModuleFee.ContentChildFee>>(IPTVModuleFee.ContentChildFee.class) {
                                    });
                            // The parsed data list is handed over as is. A missing wrapper or data
                            // list becomes an empty list, so the callback never receives null.
                            if ((allModuleData != null) && (allModuleData.getData() != null)) {
                                List<IPTVModuleFee.ContentChildFee> allModuleContentList = allModuleData.getData();
                                getModuleData.moduleList(allModuleContentList);
                            } else {
                                getModuleData.moduleList(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures here, and network errors below, also yield an empty
                            // list, so the caller cannot tell "no fee entries" from a failed
                            // request.
                            getModuleData.moduleList(new ArrayList<>());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getModuleData.moduleList(new ArrayList<>());
                    }
                });
        params.put("guidanceId", "" + guidanceId);//----是--资源guidanceId
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 模块换一换
     * 根据guidanceId获取对应的内容子项
     */
    public static void changeModuleData(String guidanceId/*资源guidanceId*/, final IModuleList getModuleData) {
        HashMap<String, String> params = new HashMap<>();
        // Asks the change endpoint for a new set of content items for one module, keyed by its
        // guidance id.
        String url = NodeJSUrlApi.URL_MODULE_CHANGE();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                data -> {
                    try {
                        CommonDataBean<IPTVModule.ContentChild> allModuleData = JSON.parseObject(
                                data,
                                new TypeReference<CommonDataBean<IPTVModule.ContentChild>>(IPTVModule.ContentChild.class) {
                                });
                        if ((allModuleData != null) && (allModuleData.getData() != null)) {
                            List<IPTVModule.ContentChild> allModuleContentList = allModuleData.getData();
                            // The item list goes straight to childResult. A missing wrapper or
                            // data list gives an empty list instead.
                            getModuleData.childResult(allModuleContentList);
                        } else {
                            getModuleData.childResult(new ArrayList<>());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures, and the network error handler below, also produce an
                        // empty list, so an empty result is the only failure signal this method
                        // gives.
                        getModuleData.childResult(new ArrayList<>());
                    }
                },
                error -> getModuleData.childResult(new ArrayList<>()));
        params.put("guidanceId", "" + guidanceId);//----是--资源guidanceId
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取轮播图数据：绑定轮播或付费轮播
     */
    public static void modulePoster(boolean forBind, IModuleList ib) {
        HashMap<String, String> params = new HashMap<>();
        // forBind picks the bind poster endpoint, otherwise the pay poster endpoint; both
        // responses are parsed the same way.
        String url = forBind ? NodeJSUrlApi.URL_BIND_POSTER() : NodeJSUrlApi.URL_PAY_POSTER();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            // Posters are read from the wrapper's contents field through
                            // CommonPoster, not from a data field as in the other calls.
                            CommonPoster<IPTVModule.ContentChild> allModuleData = JSON.parseObject(
                                    data,
                                    new TypeReference<CommonPoster<IPTVModule.ContentChild>>(IPTVModule.ContentChild.class) {
                                    });
                            if ((allModuleData != null) && (allModuleData.getContents() != null)) {
                                List<IPTVModule.ContentChild> list = allModuleData.getContents();
                                ib.childResult(list);
                            } else {
                                // changeModuleData shares the IModuleList callback but reports
                                // failures as an empty list. Here, missing data, parse failures
                                // and network errors are all reported as null, so the callback
                                // must handle a null list.
                                ib.childResult(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ib.childResult(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ib.childResult(null);
                    }
                });
        // The current access token is sent as a param, and the request goes out whether or not
        // isLogin would return true.
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }


    /**
     * 获取已付费的ids
     * 用guidanceId来获取
     */
    public static void getPayedIds(String guidanceId, final IContentPayIds payInfo) {
        HashMap<String, String> params = new HashMap<>();
        // Posts the guidance id and access token to the content pay list endpoint and expects a
        // single object holding a content id array.
        String url = NodeJSUrlApi.URL_CONTENT_PAY_LIST();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            CommonSimpleData<ContentPayIds> allModuleData = JSON.parseObject(
                                    data,
                                    new TypeReference<CommonSimpleData<ContentPayIds>>(ContentPayIds.class) {
                                    });
                            if ((allModuleData != null) && (allModuleData.getData() != null)) {
                                ContentPayIds datas = allModuleData.getData();
                                // The id array becomes one string through Arrays.toString.
                                // Example: ids "a" and "b" give "[a, b]", an empty array gives
                                // "[]", and a null array gives "null". Callers have to search or
                                // parse this text.
                                payInfo.success(Arrays.toString(datas.getContentIdList()));
                            } else {
                                // A missing wrapper or data object is reported as success with an
                                // empty string, which differs from the "[]" of an empty array.
                                payInfo.success("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures and network errors call fail instead, so here a
                            // failure can be told apart from having no data.
                            payInfo.fail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        payInfo.fail();
                    }
                });
        params.put("guidanceId", "" + guidanceId);//----是--资源guidanceId
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }


    /**
     * 获取是否需要付费
     * 用guidanceId来获取
     */
    public static void isNeedPay(String guidanceId, final IContentNeedPay payInfo) {
        HashMap<String, String> params = new HashMap<>();
        // Posts the guidance id to the category fee flag endpoint and expects a single IsPayFee
        // object.
        String url = NodeJSUrlApi.URL_CATEGORY_IS_FEE();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            CommonSimpleData<IsPayFee> allModuleData = JSON.parseObject(
                                    data,
                                    new TypeReference<CommonSimpleData<IsPayFee>>(IsPayFee.class) {
                                    });
                            if ((allModuleData != null) && (allModuleData.getData() != null)) {
                                IsPayFee datas = allModuleData.getData();
                                // The value passed to success is the data's isFree flag as
                                // returned. When the wrapper or data is missing, success(false) is
                                // sent rather than fail.
                                payInfo.success(datas.isFree());
                            } else {
                                payInfo.success(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // fail is used only for parse exceptions here and network errors
                            // below.
                            payInfo.fail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        payInfo.fail();
                    }
                });
        params.put("guidanceId", "" + guidanceId);//----是--资源guidanceId
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }


    /**
     * 获取付费数据
     */
    public static void getPayListData(String pageNo, String pageNum, final IGetPayList getPayList) {
        String url = NodeJSUrlApi.URL_PAY_List();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            CommonSimpleData<ContentPayList> allModuleData = JSON.parseObject(
                                    data,
                                    new TypeReference<CommonSimpleData<ContentPayList>>(ContentPayList.class) {
                                    });
                            if ((allModuleData != null) && (allModuleData.getData() != null)) {
                                // The parsed page object is passed on unchanged.
                                ContentPayList datas = allModuleData.getData();
                                getPayList.getPayList(datas);
                            } else {
                                // A missing wrapper or data object yields a new empty
                                // ContentPayList through the success path rather than fail.
                                getPayList.getPayList(new ContentPayList());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only a parse exception or a network error reaches fail.
                            getPayList.fail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getPayList.fail();
                    }
                });
        HashMap<String, String> params = new HashMap<>();
        // pageNo is sent as "page" and pageNum as "count". Both go through string concatenation,
        // so a null argument is sent as "null".
        params.put("page", "" + pageNo);//----是--页数
        params.put("count", "" + pageNum);
        // The access token is read when the request is built, not when it is sent.
        params.put("accessToken", TokenUtil.getToken().getAccess_token());//----是--token
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }


    /**
     * 支付查询
     */
    public static void getPayQuery(String orderNo, final IGetPayGift getPay) {
        String url = NodeJSUrlApi.URL_PAY_QUERY();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            CommonDataBean<ContentPayGift> allModuleData = JSON.parseObject(
                                    data,
                                    new TypeReference<CommonDataBean<ContentPayGift>>(ContentPayGift.class) {
                                    });
                            if ((allModuleData != null) && (allModuleData.getData() != null)) {
                                List<ContentPayGift> listData = allModuleData.getData();
                                // Only the first element of the data list is passed on. An empty
                                // list throws in get(0), and the catch turns that into fail().
                                ContentPayGift datas = listData.get(0);
                                getPay.getPayList(datas);
                            } else {
                                // A missing wrapper or list gives a new empty ContentPayGift
                                // through the success path.
                                getPay.getPayList(new ContentPayGift());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getPay.fail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getPay.fail();
                    }
                });
        HashMap<String, String> params = new HashMap<>();
        // The order number and current token are the only params; the order number is put in
        // without conversion.
        params.put("orderNo", orderNo);//----是--订单号
        params.put("accessToken", TokenUtil.getToken().getAccess_token());//----是--token
        wtStringRequest.setParams(params);
        //设置AuthInfo
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }


    /**
     * 下单并获取支付数据
     */
    public static void toGoGetPay(JSONObject jsonObject, boolean useWX, final IGetToPayData iGetToPayData) {
        // The prepared JSON object is posted unchanged as the body of the order request, through
        // the JSON overload of httpJsonPost rather than a form request.
        httpJsonPost(jsonObject, NodeJSUrlApi.URL_ORDER_PAY(), new IJsonCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // The JSONObject from Volley is turned back into text so fastjson can map it
                    // onto the typed wrapper.
                    CommonSimpleData<ContentGetPayData> allModuleData = JSON.parseObject(
                            jsonObject.toString(),
                            new TypeReference<CommonSimpleData<ContentGetPayData>>(ContentGetPayData.class) {
                            });
                    if ((allModuleData != null) && (allModuleData.getData() != null)) {
                        ContentGetPayData get = allModuleData.getData();
                        // useWX is never sent to the server; it is handed back with the parsed pay
                        // data, so the callback receives the caller's choice unchanged.
                        iGetToPayData.getPay(get, useWX);
                    } else {
                        // When data is missing, the server's msg text is passed to fail.
                        iGetToPayData.fail(allModuleData.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse exceptions and network failures share one fixed message telling the
                    // user the request failed and to try again later.
                    iGetToPayData.fail("请求失败,请稍后重试");
                }
            }

            @Override
            public void fail() {
                iGetToPayData.fail("请求失败,请稍后重试");
            }
        });

    }

    private static void httpJsonPost(HashMap<String, String> map, String url, final IJsonCallBack iJsonCallBack) {
        // Builds the JSON body from a string map, so every value goes out as a JSON string; the
        // rest matches the JSON-object overload below.
        JSONObject jsonObject = new JSONObject(map);
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        iJsonCallBack.success(jsonObject);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                iJsonCallBack.fail();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
// Parametros del header
                Map<String, String> headers = new HashMap<String, String>();
                // Headers are JSON accept and content type, the ak and sk values from AkSkUtils,
                // and the device id from GetUDIDUtils under the imei key. Because getHeaders is
                // overridden, these are the request's full header set.
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("ak", AkSkUtils.getAk());
                headers.put("sk", AkSkUtils.getSk());
                headers.put("imei", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
                return headers;
            }
        };
        // DefaultRetryPolicy(20000, 0, 1.0f) gives a 20-second timeout and zero retries, so a slow
        // or failed call reaches fail once and is never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * This overload is the one toGoGetPay uses. It posts the caller's object unchanged, with the
     * same headers and retry rule as the map version.
     */
    private static void httpJsonPost(JSONObject jsonObject, String url, final IJsonCallBack iJsonCallBack) {
        JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        iJsonCallBack.success(jsonObject);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                iJsonCallBack.fail();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Parametros del header
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("ak", AkSkUtils.getAk());
                headers.put("sk", AkSkUtils.getSk());
                headers.put("imei", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
                return headers;
            }
        };
        // Retries stay off here too, so an order request that times out is not placed a second
        // time by the queue.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }
}
