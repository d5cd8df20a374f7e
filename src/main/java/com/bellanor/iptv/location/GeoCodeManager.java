/*
 * Reverse-geocodes a Location into an address string by driving the Baidu map search classes
 * entirely through reflection, loading each one from the application's dex class loader.
 * getGeoCode builds a GeoCoder, attaches a dynamic-proxy listener backed by GeoListenerImpl, wraps
 * the coordinates in LatLng and ReverseGeoCodeOption objects and starts the query. The answer
 * comes back later through the proxy's invoke. Both the request and the callback use the one
 * stored ReverseGeoCodeListener, so a newer call sends the answer of an older pending query to the
 * newer listener.
 */
package com.bellanor.iptv.location;

import android.location.Location;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GeoCodeManager {
    /**
     * Created on the first getInstance call and reused by every later one.
     */
    private static GeoCodeManager mGeoCodeManager=null;
    /**
     * Shared by getGeoCode and the proxy callback, and read when the result arrives rather than
     * when the request is made.
     */
    private ReverseGeoCodeListener mReverseGeoCodeListener;

    public static GeoCodeManager getInstance(){
        if (null==mGeoCodeManager){
            mGeoCodeManager = new GeoCodeManager();
        }
        return mGeoCodeManager;
    }

    /**
     * Starts an asynchronous reverse geocode of the location's latitude and longitude; the outcome
     * arrives later on the listener. Each call replaces the stored listener, so only the latest
     * caller is told. A reflection failure here is printed and reported to the listener as a failure.
     */
    public void getGeoCode(Location location,ReverseGeoCodeListener listener){
        mReverseGeoCodeListener = listener;
        try {
            // Every Baidu class is looked up by name through the app's dex class loader, so none
            // of them is referenced at compile time here.
            Class<?> mGeoCodeClass = ReflectDelegation.loadClass(
                    WiseTVClientApp.getInstance().mDexClassLoader,
                    "com.baidu.mapapi.search.geocode.GeoCoder");
            Method newInstance = ReflectDelegation.getMethod("newInstance",mGeoCodeClass,new Class[0]);
            Object mGeoCoder = ReflectDelegation.callStaticMethod(newInstance,new Object[0]);

            Class<?> mOnGetGeoListenerClass = ReflectDelegation.loadClass(
                    WiseTVClientApp.getInstance().mDexClassLoader,
                    "com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener");

            // A dynamic proxy that implements OnGetGeoCoderResultListener; every method call on it
            // is routed to GeoListenerImpl.invoke.
            Object mListenerByeProxy = ReflectDelegation.getInvocationListener(
                    WiseTVClientApp.getInstance().mDexClassLoader,
                    new Class[]{mOnGetGeoListenerClass},new GeoListenerImpl());

             //获取setOnGetGeoCodeResultListener()方法对象，用来设置GeoCode监听
            Method mSetListener = ReflectDelegation.getMethod(
                    "setOnGetGeoCodeResultListener",mGeoCodeClass,new Class[]{mOnGetGeoListenerClass});
            mSetListener.setAccessible(true);
            // The proxy must be attached before reverseGeoCode is called below, otherwise the
            // result would have no listener to reach.
            ReflectDelegation.callObjectMethod(mSetListener,mGeoCoder,new Object[]{mListenerByeProxy});

            Class<?> mLatLngClass = ReflectDelegation.loadClass(
                    WiseTVClientApp.getInstance().mDexClassLoader,"com.baidu.mapapi.model.LatLng");

            //createObjectByConstructor
            Object mLatLng = ReflectDelegation.getObjectByConstructor(mLatLngClass,
                    new Class<?>[] {Double.TYPE,Double.TYPE},
                    new Object[] {location.getLatitude(),location.getLongitude()});

            Class<?> ReverseOptionClass = ReflectDelegation.loadClass(
                    WiseTVClientApp.getInstance().mDexClassLoader,
                    "com.baidu.mapapi.search.geocode.ReverseGeoCodeOption");

            Method mLocation = ReflectDelegation.getMethod("location",ReverseOptionClass,new Class[]{mLatLngClass});

            // The option object is created with its no-argument constructor, and its coordinates
            // are filled in afterwards through location().
            Object mReverseOption = ReflectDelegation.getObjectByConstructor(ReverseOptionClass,new Class<?>[] {},new Object[] {});

           // 调用location()设置对象的location
            ReflectDelegation.callObjectMethod(mLocation,mReverseOption,new Object[]{mLatLng});
            Method mReverseGeoCode = ReflectDelegation.getMethod("reverseGeoCode",
                    mGeoCodeClass,new Class[]{ReverseOptionClass});

            // Starts the query; nothing is returned here, and the address is delivered later to
            // the proxy.
            ReflectDelegation.callObjectMethod(mReverseGeoCode,mGeoCoder,new Object[]{mReverseOption});
        } catch (Exception e) {
            e.printStackTrace();
            if (null!=mReverseGeoCodeListener){
                mReverseGeoCodeListener.onGetGeoCodeFailed();
            }
        }
    }

    /**
     * Handles every call made on the proxy, but only onGetReverseGeoCodeResult is acted on; other
     * listener methods fall through and return null.
     */
    class GeoListenerImpl implements InvocationHandler {

        @Override
        public Object invoke(Object proxy,Method method,Object[] args) {
            W4Log.e("reflect","before args : "+args);
            try {
                if(method.getName().trim().equals("onGetReverseGeoCodeResult")){
                    W4Log.e("reflect","GOT REVERSE GEOCODE RESULTS!!!");
                    if(args.length > 0){

                        Object result = args[0];
                        //com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
                        Class<?> mReverseGeoCodeResultClass = ReflectDelegation.loadClass(
                                WiseTVClientApp.getInstance().mDexClassLoader,
                                "com.baidu.mapapi.search.geocode.ReverseGeoCodeResult");
                        // Reads the result's error field by reflection before deciding between
                        // success and failure.
                        Field mErrorField = ReflectDelegation.getObjectField("error",mReverseGeoCodeResultClass);
                        Object err = ReflectDelegation.getObjectAttribute(mErrorField,result);

                        W4Log.e("reflect","err : "+err);
                        if( result == null || err.toString() != "NO_ERROR"){
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.no_result));
                            
                            mReverseGeoCodeListener.onGetGeoCodeFailed();
                            return null;
                        }

                        // On success, the value returned by getAddress() is converted with
                        // toString() and passed to onGetGeoCodeSuccess as the address.
                        Method mGetAddressSNNamesMethod = ReflectDelegation.getMethod("getAddress",mReverseGeoCodeResultClass,new Class[0]);
                        Object results= ReflectDelegation.callObjectMethod(mGetAddressSNNamesMethod,result,new Object[0]);
                        W4Log.e("reflect","results : "+results);

                        Method mgetLocationMethod = ReflectDelegation.getMethod("getLocation",mReverseGeoCodeResultClass,new Class[0]);
                        Object locResults= ReflectDelegation.callObjectMethod(mgetLocationMethod,result,new Object[0]);
                        W4Log.e("reflect","locResults : "+results);

                        String address = results.toString();
                        if (null!=mReverseGeoCodeListener){
                            mReverseGeoCodeListener.onGetGeoCodeSuccess(address);
                        }

                        W4Log.e("reflect","after Method : "+method+" called");
                    }else {
                        // A result callback that arrives with no arguments is reported as a
                        // failure.
                        mReverseGeoCodeListener.onGetGeoCodeFailed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection error while reading the result is reported as a failure; invoke
                // returns null on every path, which matches the listener's void methods.
                mReverseGeoCodeListener.onGetGeoCodeFailed();
            }
            return null;
        }
    }
    /**
     * Callback contract for getGeoCode; onGetGeoCodeSuccess receives the string form of the
     * result's getAddress(), whatever its parameter is called.
     */
    public interface ReverseGeoCodeListener{
        void onGetGeoCodeSuccess(String cityName);
        void onGetGeoCodeFailed();
    }
}
