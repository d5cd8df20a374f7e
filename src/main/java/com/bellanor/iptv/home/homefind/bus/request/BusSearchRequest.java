/*
 * Sends the bus feature's network requests and turns each reply into bean objects for a
 * SearchRequestListener. Every public search method builds a POST WTStringRequest with the held
 * context, fills a form map with its own parameters plus the device id, calls setAuthInfos and
 * adds the request to the application's request queue without waiting for the reply. When a reply
 * arrives, its response listener parses it (org.json for searchRequest, Gson for the others) and
 * shapes it with the private helpers sortData, getCars, mappingBusLineBean or mappingBusLinesBean
 * and their sort methods. Any exception thrown while parsing or mapping, and any Volley error,
 * reaches the listener only as a message through onSearchError.
 */
package com.bellanor.iptv.home.homefind.bus.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.nkzawa.global.GlobalLib;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BaseBusBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusStationBean;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.http.BusUriApi;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusSearchRequest {

    /**
     * Handed to every WTStringRequest built here; set once in the constructor.
     */
    private Context mContext;

    private final static String TAG = "BusSearchRequest";

    /**
     * Sent as the string "20" in the "max" form field of searchRequest; it is not final.
     */
    private static int DEFAULT_MAX_SEARCH_COUNT = 20;

    public BusSearchRequest(Context context){
        mContext = context;
    }

    /**
     * Runs a combined line-or-station search for query. On success the "search_results" array is
     * read element by element into SearchBusAndStationBean objects, converted to BusLineBean or
     * BusStationBean, and passed to onSearchResult with any exact name match moved to the front.
     * The unencoded query is passed back alongside the result.
     */
    public void searchRequest(final String query, final SearchRequestListener listener){
        String url = BusUriApi.getSearchLineOrStationUrl();
        WTStringRequest request = new WTStringRequest(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.d(TAG, "search request : " + response);
                    List<SearchBusAndStationBean> busAndStationBeanList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if "search_results" is missing or not an array, so such
                    // a reply ends in onSearchError rather than in an empty result.
                    JSONArray jsonArray= jsonObject.getJSONArray("search_results");
                    int i=0,len=jsonArray.length();
                    JSONObject obj;
                    SearchBusAndStationBean instance;
                    while(i<len){
                        obj=jsonArray.getJSONObject(i);
                        instance = new SearchBusAndStationBean();
                        // getString and getInt throw when a key is missing or has the wrong type,
                        // so one malformed element fails the whole reply instead of being skipped.
                        instance.setId(obj.getString("id"));
                        instance.setContent(obj.getString("content"));
                        // The numeric type is stored as its decimal string, e.g. 2 becomes "2",
                        // because searchBusAndStationBeanToBaseBusBean compares it with equals
                        // against the type constants.
                        instance.setType(String.valueOf(obj.getInt("type")));
                        instance.setKeyword(obj.getString("keyword"));
                        busAndStationBeanList.add(instance);
                        i++;
                    }
                    List<BaseBusBean> baseBusBeanList = searchBusAndStationBeanToBaseBusBean(busAndStationBeanList);
                    // sortData reorders baseBusBeanList in place, so the listener receives that
                    // same list object.
                    listener.onSearchResult(query, sortData(query,baseBusBeanList));
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSearchError(e.getMessage());
                }
            }
        }, error -> listener.onSearchError(error.getMessage()), false);
        // Starts empty so that, if encoding throws, the request is still sent with an empty query
        // instead of being abandoned.
        String encodeStringData = "";
        try {
            encodeStringData =  GlobalLib.encodeURIString(query);
            W4Log.d(TAG, "search encodeURIString : " + encodeStringData);
        } catch (Exception e) {
            W4Log.i(TAG, "exception: ", e);
        }
        Map<String,String> map = new HashMap<>();
        map.put("query",encodeStringData);
        map.put("max", Integer.toString(DEFAULT_MAX_SEARCH_COUNT));
        map.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
        request.setParams(map);
        request.setAuthInfos();
        // Queued only after setParams and setAuthInfos, so the form map is in place before the
        // queue can run the request.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Moves the first element whose line or station name equals query exactly (case-sensitive) to
     * index 0 and keeps the others in their relative order; it changes and returns the same list.
     * For example, lines named "12", "1", "15" with query "1" become "1", "12", "15". Elements of
     * any other type, null included, match nothing and stay where they are.
     */
    public List<BaseBusBean> sortData(String query,List<BaseBusBean> data){
        int i=0,len=data.size();
        BaseBusBean baseBusBean;
        while(i<len){
            baseBusBean=data.get(i);
            if(baseBusBean instanceof BusLineBean){
                if(((BusLineBean)baseBusBean).getLineName().equals(query)){
                    data.remove(baseBusBean);
                    data.add(0,baseBusBean);
                    // Breaking right after the move stops the loop before it reads indices that
                    // the remove and insert have shifted, and it is why only the first match
                    // moves.
                    break;
                }
            }else if(baseBusBean instanceof BusStationBean){
                if(((BusStationBean)baseBusBean).getStationName().equals(query)){
                    data.remove(baseBusBean);
                    data.add(0,baseBusBean);
                    break;
                }
            }
            i++;
        }
        return data;
    }

    /**
     * Asks for the buses nearest to stationName on lineName in the given direction and passes the
     * parsed list to onGetNearestCar, always with isHasMore false.
     */
    public void searchNearestCar(String lineName, String stationName, String direction ,final SearchRequestListener listener) {
        String url = BusUriApi.getNearestCarUrl();
        WTStringRequest request = new WTStringRequest(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is reformatted by StringUtils.formatOnlineProgramJson and trimmed,
                    // then read as a JSON array of BusInformationBean; text Gson cannot read as
                    // that type makes it throw and ends in onSearchError.
                    String responseStr = StringUtils.formatOnlineProgramJson(response);
                    responseStr = responseStr.trim();
                    Type type = new TypeToken<List<BusInformationBean>>() {}.getType(); //for array
                    List<BusInformationBean> list = new GsonBuilder().create().fromJson(responseStr, type);

                    listener.onGetNearestCar(list, false);

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSearchError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onSearchError(error.getMessage());
            }
        }, false);
        // Both names are UTF-8 URL-encoded; if the first encode throws, both are sent as empty
        // strings, and if only the second throws, only stationName is sent empty.
        String LineName = "";
        String StationName = "";
        try {
            LineName = URLEncoder.encode(lineName, "utf-8");
            StationName = URLEncoder.encode(stationName, "utf-8");
        } catch (Exception e) {
            W4Log.i(TAG, "exception: ", e);
        }
        Map<String, String> map = new HashMap<>();
        map.put("lineName", LineName);
        map.put("stationName", StationName);
        // direction goes into the form as given, without the URL encoding applied to the two
        // names.
        map.put("direction", direction);
        map.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the line's detail by lineId and reports, through onGetNearestCar, the buses in the
     * given direction whose next station number does not exceed stationNo. Only lineId and the
     * device id are sent; stationNo and direction are applied afterwards on the client by getCars,
     * which is why this uses the same URL as searchLineDetail.
     */
    public void searchAllCars(int lineId, String stationNo, String direction, final SearchRequestListener listener){
        String url = BusUriApi.getLineDetailUrl();
        WTStringRequest request = new WTStringRequest(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Keeps only the text from the first '[' to the last ']'. If the response
                    // contains no such array, substring throws and onSearchError is called.
                    String json =  response.substring(response.indexOf('['),response.lastIndexOf(']')+1);
                    Type type = new TypeToken<List<LineDetailBean>>(){}.getType(); //for array
                    List<LineDetailBean> lineDetailList = new GsonBuilder().create().fromJson(json, type);
                    // getCars returns a two-element array with the bus list at index 0 and a
                    // Boolean at index 1; the casts here rely on that layout.
                    Object[] objects = getCars(lineDetailList, stationNo, direction);
                    List<BusInformationBean> informationBeanList = (List<BusInformationBean>) objects[0];
                    Boolean isHasMore =(Boolean) objects[1];
                    listener.onGetNearestCar(informationBeanList, isHasMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSearchError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onSearchError(error.getMessage());
            }
        }, false);
        String linenId = "";
        try {
            // Encoding a decimal int leaves its digits and any minus sign unchanged, e.g. 42 stays
            // "42".
            linenId = URLEncoder.encode(""+lineId, "utf-8");
        } catch (Exception e) {
            W4Log.i(TAG, "exception: ", e);
        }
        Map<String, String> map = new HashMap<>();
        map.put("lineId", linenId);
        map.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }
    /**
     * Fetches the line detail by lineId, merges every returned entry into one BusLineBean through
     * mappingBusLineBean, stamps it with the caller's runway and passes it to onGetBusLineDetail.
     */
    public void searchLineDetail(int lineId, final int runway,final SearchRequestListener listener){
        String url = BusUriApi.getLineDetailUrl();
        WTStringRequest request = new WTStringRequest(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String json =  response.substring(response.indexOf('['),response.lastIndexOf(']')+1);
                    Type type = new TypeToken<List<LineDetailBean>>(){}.getType(); //for array
                    List<LineDetailBean> lineDetailList = new GsonBuilder().create().fromJson(json, type);
                    BusLineBean busLineBean = mappingBusLineBean(lineDetailList);
                    // Set after mapping because mappingBusLineBean never sets a run way; without
                    // this the bean keeps BusLineBean's own default.
                    busLineBean.setRunWay(runway);
                    listener.onGetBusLineDetail(busLineBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSearchError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onSearchError(error.getMessage());
            }
        }, false);
        String linenId = "";
        try {
            linenId = URLEncoder.encode(""+lineId, "utf-8");
        } catch (Exception e) {
            W4Log.i(TAG, "exception: ", e);
        }
        Map<String, String> map = new HashMap<>();
        map.put("lineId", linenId);
        map.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Works like searchLineDetail but is keyed by line name and uses its own URL; no run way is
     * set on the resulting bean.
     */
    public void searchLineDetailByName(String lineName, final SearchRequestListener listener){
        String url = BusUriApi.getLineDetailByLineName();
        WTStringRequest request = new WTStringRequest(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String json =  response.substring(response.indexOf('['),response.lastIndexOf(']')+1);
                    Type type = new TypeToken<List<LineDetailBean>>(){}.getType(); //for array
                    List<LineDetailBean> lineDetailList = new GsonBuilder().create().fromJson(json, type);
                    BusLineBean busLineBean = mappingBusLineBean(lineDetailList);
                    listener.onGetBusLineDetail(busLineBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSearchError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onSearchError(error.getMessage());
            }
        }, false);
        String linenName = "";
        try {
            linenName = URLEncoder.encode(lineName, "utf-8");
        } catch (Exception e) {
            W4Log.i(TAG, "exception: ", e);
        }
        Map<String, String> map = new HashMap<>();
        map.put("lineName", linenName);
        map.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Lists the lines that serve stationName. Each returned entry becomes its own BusLineBean
     * tagged with stationName as the current station, and the list goes to onGetLinesResult sorted
     * by line name.
     */
    public void searchLineInStationByName(final String stationName,final SearchRequestListener listener){
        String url = BusUriApi.getLineSearchInStationByStationName();
        WTStringRequest request = new WTStringRequest(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String json =  response.substring(response.indexOf('['),response.lastIndexOf(']')+1);
                    Type type = new TypeToken<List<LineDetailBean>>(){}.getType(); //for array
                    List<LineDetailBean> lineDetailList = new GsonBuilder().create().fromJson(json, type);
                    // The unencoded stationName is used here; the encoded copy is only sent in the
                    // form.
                    List<BusLineBean> busLineBean = mappingBusLinesBean(lineDetailList,stationName);
                    listener.onGetLinesResult(busLineBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSearchError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onSearchError(error.getMessage());
            }
        }, false);
        String stationNa = "";
        try {
            stationNa = URLEncoder.encode(stationName, "utf-8");
        } catch (Exception e) {
            W4Log.i(TAG, "exception: ", e);
        }
        Map<String, String> map = new HashMap<>();
        map.put("stationName", stationNa);
        map.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * Picks the first entry whose direction equals direction and keeps those of its buses whose
     * next station number is at most stationNo. Example: stationNo "5" and buses with next
     * stations 3, 5 and 7 give a list of two and isHasMore true, because the entry holds more
     * buses than were kept. With no entry in that direction the list is empty and isHasMore is
     * false.
     */
    private Object[] getCars(List<LineDetailBean> lineDetailBeanList,String stationNo, String direction){
        Object[] objects=new Object[2];
        List<BusInformationBean> busInformationBeanList = new ArrayList<>();
        LineDetailBean lineDetailBeen = null;
        int i=0,len=lineDetailBeanList.size();
        while(i<len){
            lineDetailBeen=lineDetailBeanList.get(i);
            if(lineDetailBeen.getDirection().equals(direction)){
                break;
            }
            // Reset on every miss so that, if no direction matches, lineDetailBeen is null after
            // the loop instead of holding the last entry.
            lineDetailBeen = null;
            i++;
        }
        List<BusInformationBean> list = null;
        if(lineDetailBeen != null){
            list = lineDetailBeen.getBus_information();
            i=0;len=list.size();
            BusInformationBean temp;
            while(i<len){
                temp=list.get(i);
                // Both numbers are parsed as ints; a non-numeric value throws
                // NumberFormatException, which reaches onSearchError through the response
                // listener's catch.
                if(Integer.parseInt(temp.getNextStationNo()) <= Integer.parseInt(stationNo)){
                    busInformationBeanList.add(temp);
                }
                i++;
            }
        }
        // isHasMore is true only when the chosen entry holds more buses than passed the filter; a
        // missing entry gives false.
        list  = lineDetailBeen == null ? null : lineDetailBeen.getBus_information();
        Boolean isHasMore = (list == null || list.size() <= busInformationBeanList.size())
                ?new Boolean(false):new Boolean(true);
        objects[0] = busInformationBeanList;
        objects[1] = isHasMore;
        return objects;
    }

    /**
     * Drops the text from the last underscore on, e.g. "Central_2" becomes "Central" and "A_B_C"
     * becomes "A_B". An underscore only at index 0, or none at all, leaves the name unchanged, so
     * "_x" stays "_x".
     */
    private String convertStationName(String name){
        String result = name;
        if (name.lastIndexOf("_") > 0) {
            result = name.substring(0, name.lastIndexOf("_"));
        }

        return result;
    }

    /**
     * Builds one BusLineBean per detail entry for the station view, copying times, counts and the
     * single flag, setting run way 1 for direction "1" and 2 for any other value, and filling
     * end-station names from that entry's own direction only. Entries whose unidirection is "1"
     * are kept once per id; all other entries are kept, so a two-way line can appear once per
     * direction. A null or empty input gives an empty list.
     */
    private List<BusLineBean> mappingBusLinesBean(List<LineDetailBean> list,String currentStationName){

        List<BusLineBean> busLineBeanList = new ArrayList<>();

        Set<String> unidirectionIdSet = new HashSet<>();
        if(list!=null && list.size() >0){
            LineDetailBean lineDetailBean;
            BusLineBean busLineBean;
            for(int i=0;i< list.size();i++){
                lineDetailBean = list.get(i);
                busLineBean = new BusLineBean();
                // parseInt throws on a non-numeric id, failing the whole reply through
                // onSearchError.
                busLineBean.setLineId(Integer.parseInt(lineDetailBean.getId()));
                busLineBean.setLineName(lineDetailBean.getName());
                busLineBean.setUpEndStationTime(lineDetailBean.getUpLastTime());
                busLineBean.setUpFirstStationTime(lineDetailBean.getUpFirstTime());
                busLineBean.setDownEndStationTime(lineDetailBean.getDownLastTime());
                busLineBean.setDownFirstStationTime(lineDetailBean.getDownFirstTime());
                busLineBean.setSingle(getIsSingle(lineDetailBean));
                busLineBean.setUpTotalCount(lineDetailBean.getUpTotalCount());
                busLineBean.setDownTotalCount(lineDetailBean.getDownTotalCount());
                int lineDirection = lineDetailBean.getDirection().equals("1")?1:2;
                busLineBean.setRunWay(lineDirection);
                busLineBean.setCurrentStationName(currentStationName);
                //set first and end station names for the line's direction
                for(StationBean stationBean : lineDetailBean.getStations()){
                    // This if has no braces and governs the whole if/else below, so stations of
                    // the other direction are skipped entirely.
                    if(stationBean.getDirection().equals(lineDetailBean.getDirection()))
                    if (stationBean.getDirection().equals("1")) {
                        // Station number "1" sets the first station name; every other station
                        // overwrites the end name, so the last such station in list order wins,
                        // not necessarily the highest number.
                        if (stationBean.getStationNo().equals("1")) {
                            busLineBean.setUpFirstStationName(convertStationName(stationBean.getName()));
                        } else {
                            busLineBean.setUpEndStationName(convertStationName(stationBean.getName()));
                        }
                    } else {
                        if (stationBean.getStationNo().equals("1")) {
                            busLineBean.setDownFirstStationName(convertStationName(stationBean.getName()));
                        } else {
                            busLineBean.setDownEndStationName(convertStationName(stationBean.getName()));
                        }
                    }
                }
                if (lineDetailBean.getUnidirection().equals("1")) {
                    if (!unidirectionIdSet.contains(lineDetailBean.getId())) {
                        busLineBeanList.add(busLineBean);
                        unidirectionIdSet.add(lineDetailBean.getId());
                    }
                } else {
                    busLineBeanList.add(busLineBean);
                }
            }

        }
        sortLineList(busLineBeanList);
        return busLineBeanList;
    }

    /**
     * Merges all detail entries into a single BusLineBean: id, name, times, counts and the single
     * flag are overwritten per entry, so the last entry's values remain, while stations from every
     * entry accumulate into the up list (direction "1") or the down list (any other direction). A
     * null or empty list returns a bean on which this method has set nothing.
     */
    private BusLineBean mappingBusLineBean(List<LineDetailBean> list){

        BusLineBean busLineBean = new BusLineBean();
        if(list == null || list.size() == 0){
            return busLineBean;
        }

        LineDetailBean lineDetailBean;
        for(int i=0;i< list.size();i++){
            lineDetailBean = list.get(i);
            busLineBean.setLineId(Integer.parseInt(lineDetailBean.getId()));
            busLineBean.setLineName(lineDetailBean.getName());
            busLineBean.setUpEndStationTime(lineDetailBean.getUpLastTime());
            busLineBean.setUpFirstStationTime(lineDetailBean.getUpFirstTime());
            busLineBean.setDownEndStationTime(lineDetailBean.getDownLastTime());
            busLineBean.setDownFirstStationTime(lineDetailBean.getDownFirstTime());
            busLineBean.setSingle(getIsSingle(lineDetailBean));
            busLineBean.setUpTotalCount(lineDetailBean.getUpTotalCount());
            busLineBean.setDownTotalCount(lineDetailBean.getDownTotalCount());
            //set station
            BusStationBean busStationBean;
            for(StationBean stationBean : lineDetailBean.getStations()){
                busStationBean=new BusStationBean();
                busStationBean.setStationId(Integer.parseInt(stationBean.getId()));
                busStationBean.setStationName(stationBean.getName());
                busStationBean.setLatitude(stationBean.getLatitude());
                busStationBean.setLongitude(stationBean.getLongitude());
                busStationBean.setStationNo(stationBean.getStationNo());
                busStationBean.setLineId(stationBean.getLineId());
                busStationBean.setDirection(stationBean.getDirection());
                if(stationBean.getDirection().equals(String.valueOf(1))){
                    busLineBean.addUpStatiion(busStationBean);
                }else{
                    busLineBean.addDownStatiion(busStationBean);
                }
            }
        }
        // Sorted before the names are read so first and end mean lowest and highest station number
        // rather than reply order; unlike mappingBusLinesBean, these names keep any underscore
        // suffix because convertStationName is not applied.
        sortStationList(busLineBean.getUpStationList());
        sortStationList(busLineBean.getDownStationList());
        // Each direction is checked on its own, so a direction with no stations leaves its first
        // and end names unset.
        if (busLineBean.getUpStationList().size() > 0) {
            busLineBean.setUpFirstStationName(busLineBean.getUpStationList().get(0).getStationName());
            busLineBean.setUpEndStationName(busLineBean.getUpStationList().get(busLineBean.getUpStationList().size() - 1).getStationName());
        }
        if (busLineBean.getDownStationList().size() > 0) {
            busLineBean.setDownFirstStationName(busLineBean.getDownStationList().get(0).getStationName());
            busLineBean.setDownEndStationName(busLineBean.getDownStationList().get(busLineBean.getDownStationList().size() - 1).getStationName());
        }
        return busLineBean;

    }
    /**
     * A line counts as single unless unidirection holds a non-empty value other than "1";
     * TextUtils.isEmpty treats null as empty, so null gives true.
     */
    private boolean getIsSingle(LineDetailBean lineDetail) {
        if (TextUtils.isEmpty(lineDetail.getUnidirection()) || lineDetail.getUnidirection().equals("1")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Orders stations by numeric station number so "10" sorts after "9"; a non-numeric number
     * throws NumberFormatException out of Collections.sort and fails the reply.
     */
    private void sortStationList(List<BusStationBean> list){
        Collections.sort(list, new Comparator<BusStationBean>() {
            @Override
            public int compare(BusStationBean lhs, BusStationBean rhs) {
                int leftStationNo=Integer.parseInt(lhs.getStationNo());
                int rightStationNo=Integer.parseInt(rhs.getStationNo());
                if(leftStationNo < rightStationNo){
                    return -1;
                }else if(leftStationNo == rightStationNo){
                    return 0;
                }else{
                    return 1;
                }
            }
        });
    }
    /**
     * Orders lines by String.compareTo on their names, which compares character by character, so
     * "10" sorts before "9" and uppercase letters before lowercase.
     */
    private void sortLineList(List<BusLineBean> list){
        Collections.sort(list, new Comparator<BusLineBean>() {
            @Override
            public int compare(BusLineBean lhs, BusLineBean rhs) {
                int leftStationNo=lhs.getLineName().compareTo(rhs.getLineName());
                if(leftStationNo < 0){
                    return -1;
                }else if(leftStationNo == 0){
                    return 0;
                }else{
                    return 1;
                }
            }
        });
    }

    /**
     * Turns each raw search hit into a BusStationBean holding only the station name, or a
     * BusLineBean holding the parsed id and name, keeping input order.
     */
    private List<BaseBusBean> searchBusAndStationBeanToBaseBusBean(List<SearchBusAndStationBean> searchBusAndStationBeanList){
        int i=0,len=searchBusAndStationBeanList.size();
        List<BaseBusBean> list = new ArrayList<>();
        SearchBusAndStationBean temp;
        BaseBusBean baseBusBean;
        while(i<len){
            temp = searchBusAndStationBeanList.get(i);
            baseBusBean = null;
            // A hit whose type matches neither constant leaves baseBusBean null, and that null is
            // still added, so the result has one element per hit.
            if(temp.getType().equals(SearchBusAndStationBean.STATION_TYPE)){
                baseBusBean = new BusStationBean();
                ((BusStationBean)baseBusBean).setStationName(temp.getContent());
            }else if(temp.getType().equals(SearchBusAndStationBean.LINE_TYPE)){
                // Only line hits parse their id; a non-numeric id throws and fails the search
                // through onSearchError.
                baseBusBean = new BusLineBean();
                ((BusLineBean)baseBusBean).setLineId(Integer.parseInt(temp.getId()));
                ((BusLineBean)baseBusBean).setLineName(temp.getContent());
            }
            list.add(baseBusBean);
            i++;
        }
        return list;
    }
}
