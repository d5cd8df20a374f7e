package com.bellanor.iptv.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.uiframework.FrameWorkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Finding what a person sees on the screens of the social and paike tests. */
public final class Screens {

    private Screens() {
    }

    /**
     * The process-wide HomeConfig (shared player views) outlives a test's app; a real process starts it afresh with
     * the app, so each test's start does too.
     */
    public static void freshHomeConfig() {
        com.bellanor.iptv.home.ShellRun.oneWorker();
        try {
            java.lang.reflect.Field f = HomeConfig.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * AppRun.launchToHome, letting the splash's clock run: the splash enters only once its theme request has answered
     * or its 5-second timer has run out, and a warm second start in a class taps skip before the answer is there.
     */
    public static HomeActivity launchToHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.update_ok).performClick();
        splash.findViewById(R.id.splash_skip_icon).performClick();
        waitFor("the splash to open the home screen", splash::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits until the home screen's framework has no page switch left to run (its work list, read by reflection). */
    public static void pageSwitchesDone() {
        waitFor("the page switches", () -> {
            try {
                Field f = FrameWorkManager.class.getDeclaredField("mWorkList");
                f.setAccessible(true);
                synchronized (FrameWorkManager.objectLock) {
                    return ((List<?>) f.get(null)).isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        settle();
    }

    /** A finger's tap: the view is pressed while its click runs (some screens ignore clicks on views not pressed). */
    public static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** The shown view of that id, once it is shown. */
    public static <T extends View> T shown(Activity activity, int id) {
        AtomicReference<View> found = new AtomicReference<View>();
        waitOn(activity.getWindow().getDecorView(), "view " + activity.getResources().getResourceEntryName(id), () -> {
            found.set(shownById(activity.getWindow().getDecorView(), id));
            return found.get() != null;
        });
        @SuppressWarnings("unchecked")
        T v = (T) found.get();
        return v;
    }

    /** The view of that id under root (shown or not yet drawn). */
    public static View shownIn(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id) + " in\n" + dump(root));
        }
        return v;
    }

    private static View shownById(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownById(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text, once it does. */
    public static View rowWithText(RecyclerView list, String text) {
        AtomicReference<View> found = new AtomicReference<View>();
        waitOn(list.getRootView(), "a row showing " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (contains(list.getChildAt(i), text)) {
                    found.set(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** The shown text view under root with exactly that text, once there is one. */
    public static TextView text(View root, String text) {
        AtomicReference<TextView> found = new AtomicReference<TextView>();
        waitOn(root, "the text " + text, () -> {
            found.set(findText(root, text));
            return found.get() != null;
        });
        return found.get();
    }

    public static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like AppRun.waitFor, but the main looper's clock runs with real time (the app's delayed posts and timers fire),
     * and a timeout tells what the screen showed.
     */
    public static void waitOn(View root, String what, BooleanSupplier condition) {
        try {
            waitFor(what, condition);
        } catch (AssertionError e) {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError(e.getMessage() + "\nlatest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "\nlatest dialog: " + (dialog == null ? null : dialog.getClass().getName() + (dialog.isShowing() ? " showing\n"
                    + dump(dialog.getWindow().getDecorView()) : "")) + "\n" + dump(root.getRootView()));
        }
    }

    /**
     * Lets the app finish what it posted (the framework's page-switch thread posts its last step to the main looper)
     * before the test's app goes away.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor("the app to settle", () -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper one task at a time (the clock moving on to a due delayed task) until the condition holds,
     * calling watch after every task: for what a screen shows only between two of the app's posts.
     */
    public static void stepUntil(String what, BooleanSupplier condition, Runnable watch) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            if (!main.isIdle()) {
                main.runOneTask();
            } else {
                Duration next = main.getNextScheduledTaskTime();
                if (!next.isZero() && next.toMillis() - android.os.SystemClock.uptimeMillis() <= 50) {
                    main.runToNextTask();
                } else {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(5));
                }
            }
            watch.run();
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String dump(View v) {
        StringBuilder b = new StringBuilder();
        dump(v, "", b);
        return b.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        String id;
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (Exception e) {
            id = "?";
        }
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(" vis=")
                .append(v.getVisibility()).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) {
            out.append(" '").append(((TextView) v).getText()).append('\'');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
