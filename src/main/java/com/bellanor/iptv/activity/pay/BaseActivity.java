/*
 * Gives the app's activities a common lifecycle. onCreate registers the activity in ActivityStack,
 * applies system UI styling, inflates contentLayout() and then calls initView, initData and
 * initEvent in that order. onDestroy undoes this setup: it disposes the interval subscription,
 * removes the activity from the stack, unregisters it from EventBus and hides the soft keyboard.
 * Static helpers show or hide the input method for whatever view currently has focus.
 */
package com.bellanor.iptv.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.downloadmedia.help.SkinCompat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity implements SkinCompat.JYSkinDelegate, IBaseActivity {
    private View loadingView;
    private String pageCode = "";

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public interface IGetString {
        void success(String url);

        void fail();
    }


    public interface ICommentListener {
        void commentOK();
    }

    public interface ICollectStatus {
        void collectOk();

        void collectFail();

        void deleteOk();

        void deleteFail();
    }


    /**
     * Calls finish only while the activity is neither finishing nor destroyed, so repeated calls
     * from late callbacks are harmless.
     */
    protected void finishThis() {
        if (!isFinishing()) {
            if (!isDestroyed()) {
                finish();
            }
        }
    }

    protected abstract int contentLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initEvent();

    /**
     * Posts through runOnUiThread so it can be called from background threads, and uses the base
     * context rather than the activity itself.
     */
    public void toast(String msg) {
        runOnUiThread(() -> Toast.makeText(BaseActivity.this.getBaseContext(), msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before the subclass init steps run and removed again in onDestroy, so the stack
        // holds each activity only between these two callbacks.
        ActivityStack.getInstance().push(this);
        SkinCompat.initSystemUiVisibility(this, sbIsLight());
        // The layout is set before initView so subclasses can find their views; initData then runs
        // against initialised views, and initEvent wires listeners last.
        setContentView(contentLayout());
        initView(savedInstanceState);
        initData(savedInstanceState);
        initEvent();
        Window window = getWindow();
        try {
            subscribe = Observable.interval(0, 2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (window != null) {
            window.getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                }
            });
        }
    }



    @Override
    protected void onDestroy() {
        // The null check covers the case where creating the interval in onCreate threw and was
        // caught, leaving the field unset.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        ActivityStack.getInstance().remove(this);
        // Checked first because this class never registers itself, so many activities reach
        // onDestroy without being registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideSoftInput(this);
        super.onDestroy();
    }


    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    private static InputMethodManager getInputMethodManager(Activity activity) {
        return ((InputMethodManager) (activity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE)));
    }

    public static void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            getInputMethodManager(activity).showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            getInputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    private Disposable subscribe;


    int widthPoster = 0;

}
