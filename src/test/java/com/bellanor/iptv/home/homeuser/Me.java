package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;

import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

import org.robolectric.Robolectric;

import backend.Store;

/** What the personal tab's tests share: logging in, a user's tap, the page on top. */
final class Me {

    private Me() {
    }

    /**
     * The process-wide HomeConfig (the shared player views) outlives a test's app; a real process starts it afresh
     * with the app, so each test's start does too.
     */
    static void freshHomeConfig() {
        try {
            java.lang.reflect.Field f = HomeConfig.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with the SMS code, through LoginActivity's login page (the avatar's screen). */
    static void logIn(HomeActivity home, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_edit_text)).setText(phone);
        login.findViewById(R.id.send_validate).performClick();
        smsArrived(phone);
        ((EditText) login.findViewById(R.id.validate_edit_text)).setText(AppRun.server().store().lastSms(phone).code);
        login.findViewById(R.id.register_text).performClick();
        AppRun.waitFor("the login of " + phone, login::isFinishing);
        assertTrue(home.isLogin());
    }

    /** Waits until the phone got its code and the app holds the request id of that code. */
    static Store.Sms smsArrived(String phone) {
        AppRun.waitFor("an SMS code for " + phone, () -> AppRun.server().store().lastSms(phone) != null
                && AppRun.server().store().lastSms(phone).rId.equals(SMSCodeUtils.getInstance().getRId()));
        return AppRun.server().store().lastSms(phone);
    }

    /** A finger's tap: the Me tab's rows act only on a pressed view. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** Opens the Me tab (logged in) and waits for its page. */
    static View meTab(HomeActivity home) {
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        AppRun.waitFor("the Me tab", () -> home.findViewById(R.id.app_about_layout) != null
                && home.findViewById(R.id.app_about_layout).isShown());
        return home.findViewById(R.id.app_about_layout).getRootView();
    }

    /** The next activity the app started, of that class (earlier starts of others are passed over), set up. */
    static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> type) {
        Intent next;
        do {
            next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
            org.junit.Assert.assertNotNull("no " + type.getSimpleName() + " started", next);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The text of a view of the activity. */
    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The page the home screen shows (its fragment manager's current one), of the expected class. */
    static <T> T top(HomeActivity home, Class<T> type) {
        AppRun.waitFor(type.getSimpleName() + " shown (shows: " + home.getAppFragmentManager().getCurrentFragment() + ")",
                () -> type.isInstance(home.getAppFragmentManager().getCurrentFragment())
                        && home.getAppFragmentManager().getCurrentFragment().getView() != null);
        return type.cast(home.getAppFragmentManager().getCurrentFragment());
    }
}
