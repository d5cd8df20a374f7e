/*
 * Image creative that reacts to taps and to device motion. createView builds a
 * CreativeSimpleDraweeView once: taps go to a ClickHandler, and interactions while playing notify
 * show and report trace URLs. onLandscape and onPortrait turn the ad item's percentage position
 * into pixel margins and scale its size, using player size when the container provides it.
 * SensorListener turns shake or rotation readings into interactions, gated by play state and by
 * the actionPending and skipNext flags. finish unregisters the sensor, hides the shadow view and
 * reports full screen. cancelTimer can keep the timer running for a related h5 interact item.
 */
package com.teltenix.platform.view.ViewGroup.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvivel.mgutil.ClickHandler;
import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ScreenUtil2;
import com.renvivel.mgutil.UiThreadUtil;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.ads.api.render.CreativeSimpleDraweeView;
import com.teltenix.util.AuthKeyProvider;
import com.teltenix.model.AdItem;
import com.teltenix.model.VASTAd;
import com.teltenix.net.NetClient;
import com.teltenix.report.AdDataSource;

import java.util.List;

public class MotionWidget extends CreativeWidget<AdWidgetParams> {
    private ImageView imageView;
    private SensorManager sensorManager;
    private SensorListener sensorListener;
    private Sensor sensor;
    /**
     * Last rotation-vector reading and its time, used to work out motion speed between events.
     */
    float lastX;
    float lastY;
    float lastZ;
    long lastMotionTime;
    /**
     * Alternates triggers: set when one fires, so the next trigger only clears it.
     */
    boolean skipNext;
    /**
     * One-shot flag: the next cancelTimer skips the interact-item check and resets it.
     */
    private boolean skipInitCheck;
    /**
     * Container that handles clicks, supplies player size and switches interact touch; without it,
     * screen size is used.
     */
    private AdContainer interactCallback;
    /**
     * While true, sensor events are ignored. It is set on pause and after a trigger, and cleared
     * on resume.
     */
    private boolean actionPending;

    @Override
    protected View createView(AdWidgetParams data) {
        if (data == null || context == null) {
            return null;
        }

        // The view is built only once: click type and listeners come from the first params, and
        // later calls only adjust the scale type.
        if (imageView == null) {
            imageView = new CreativeSimpleDraweeView(context);
            ((CreativeSimpleDraweeView) imageView).setClickType(data.getAdModel().getInteractType());
            ((CreativeSimpleDraweeView) imageView).setTouch(new CreativeSimpleDraweeView.TouchListener() {
                @Override
                public void onClick(View view, ClickInfo eventInfo, String label) {
                    handleClick(eventInfo, view);


                }

                @Override
                public void onInteract(VASTAd vastAd, String label) {
                    // Interactions count only while playing and are reported as type 3 with the
                    // touch label.
                    if (isPlaying()) {
                        notifyShow();
                        reportTrace(label, 3, MotionWidget.this.vastAd);
                    }
                }


            });

        }

        // 当图片没有设置,而label标签已设置,需要调整图片的展示方式
        if (imageView != null && data != null && data.getLabel() != null
                && !TextUtils.isEmpty(data.getLabel()) && ((CreativeSimpleDraweeView) imageView).getDrawable() == null) {
            ((CreativeSimpleDraweeView) imageView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        }

        return imageView;
    }


    private void handleClick(ClickInfo eventInfo , View view) {
        // Without a VAST ad, taps are ignored. The ad id goes in as a string, together with the
        // current static resource.
        if (vastAd != null) {

            final ClickHandler handle = new ClickHandler(AdGlobals.getAppContext(), String.valueOf(vastAd.getVastAid()), vastAd);
            handle.handleClick(view, interactCallback, eventInfo, vastAd.getCurrentStaticResource());
        }


    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void pauseCreative() {
        super.pauseCreative();
        // Sensor events stay ignored during the pause, and the end message follows.
        actionPending = true;
            sendEndMessage();
    }

    @Override
    public void resumeCreative() {
        super.resumeCreative();
        // Clearing actionPending re-enables sensor input; showView then reuses the built view and
        // posts the show message.
        actionPending = false;
                showView();
    }

    /**
     * Larger side of the screen, replaced by the player's larger side when the container's ad
     * listener exists. For example, a 1920x1080 player gives 1920 here and 1080 from
     * getSmallerSide.
     */
    private int getLargerSide() {
        int sWidth = Math.max(AuthKeyProvider.getScreenWidth(context), AuthKeyProvider.getScreenHeight(context));
        if (interactCallback != null && interactCallback.getAdListener() != null) {
            sWidth = Math.max(interactCallback.getAdListener().getPlayerWidth(),interactCallback.getAdListener().getPlayerHeight());
        }

        return sWidth;
    }
    private int getSmallerSide() {
        int sWidth = Math.min(AuthKeyProvider.getScreenWidth(context), AuthKeyProvider.getScreenHeight(context));
        if (interactCallback != null && interactCallback.getAdListener() != null) {
            sWidth = Math.min(interactCallback.getAdListener().getPlayerWidth(),interactCallback.getAdListener().getPlayerHeight());
        }

        return sWidth;
    }

    @Override
    public void onLandscape() {
        super.onLandscape();

        if (data == null || data.getAdModel() == null) {
            return;

        }
        // Positioning needs layout params and a parent; the item's left and top are read as
        // percentages.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) data.getLayoutParams();
        if (params == null || parentView == null) {
            return;
        }

        int sWidth = getLargerSide();
        int sHeight = getSmallerSide();


        int pWidth = parentView.getWidth();
        int pHeight = parentView.getHeight();
        // The larger side is centred in the parent: left 10, sWidth 1920 and pWidth 2000 give 192
        // + 40 = 232. Top 20 with sHeight 1080 gives 216.
        float tempLeft = (float) data.getAdModel().getLeft() * sWidth / 100f + (pWidth - sWidth) * 1f / 2;
        float tempTop = (float) data.getAdModel().getTop() * sHeight / 100f;

        params.leftMargin = (int) tempLeft;
        params.topMargin = (int) tempTop;
        // Scaling applies to the current values. For example, 100 px times 1920/1080 becomes 177.
        // It compounds across calls unless onPortrait sets the size again in between.
        params.width *= getAspectRatio(context);
        params.height *= getAspectRatio(context);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        if (isPlaying() && imageView != null) {
            showView();
        }
    }

    /**
     * Smaller over bigger screen side; for example, 1080 and 1920 give 0.5625.
     */
    private float getScreenScale(Context context) {
        int smaller, bigger;
        int portraitWidth = ScreenUtil2.getScreenWidth(context);
        int portraitHeight = ScreenUtil2.getScreenHeight(context);
        if (portraitWidth > portraitHeight) {
            smaller = portraitHeight;
            bigger = portraitWidth;

        } else {
            smaller = portraitWidth;
            bigger = portraitHeight;
        }

        return 1f * smaller / bigger;
    }

    /**
     * Larger over smaller side of the player or screen; for example, 1920/1080 gives about 1.78.
     */
    private float getAspectRatio(Context context) {
        int smaller, bigger;

        bigger = getLargerSide();
        smaller = getSmallerSide();


        return 1f * bigger / smaller;
    }

    @Override
    public void onPortrait() {
        super.onPortrait();

        if (data == null || data.getAdModel() == null) {
            return;

        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) data.getLayoutParams();
        if (params == null) {
            return;
        }

        if (params != null) {
            int portraitWidth = AuthKeyProvider.getScreenWidth(context);
            int portraitHeight = AuthKeyProvider.getScreenHeight(context);
            // The shorter screen side becomes the width, and the height is a 16:9 box. For
            // example, 1080 gives 607, so left 10 becomes 108 px and top 20 becomes 121 px.
            portraitWidth = portraitWidth > portraitHeight ? portraitHeight : portraitWidth;
            portraitHeight = portraitWidth * 9 / 16;
            float tempLeft = (float) data.getAdModel().getLeft() * portraitWidth / 100f;
            float tempTop = (float) data.getAdModel().getTop() * portraitHeight / 100f;


            params.leftMargin = (int) tempLeft;
            params.topMargin = (int) tempTop;
            // Size is half the item's dp size, converted to px and scaled by getScreenScale. It is
            // set outright, which undoes any landscape scaling.
            params.width = (int) (DensityUtil2.dipToPx(context, data.getAdModel().getWidth() / 2) * getScreenScale(context));
            params.height = (int) (DensityUtil2.dipToPx(context, data.getAdModel().getHeight() / 2) * getScreenScale(context));
        }

        // Only a playing, already built widget is shown again, so it picks up the new params.
        if (isPlaying() && imageView != null) {
            showView();
        }
    }

    private void unregisterSensor() {
        if (sensorManager != null && sensorListener != null) {
            try {
                // Only this one sensor is unregistered and cleared; failures are printed rather
                // than thrown.
                sensorManager.unregisterListener(sensorListener, sensor);
                sensor = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    protected void reportTrace(String clickKey, int type, VASTAd vastAd) {
        // Nothing is reported without a data source or VAST ad. Each trace URL gets [EV_KEY] set
        // to interact_ad and is sent on its own with the interaction key and type.
        AdDataSource ds = NetClient.getInstance().getDataSource();
        if (vastAd == null || ds == null) {
            return;
        }
        List<String> list = vastAd.getTraceCheck();
        if (list != null && list.size() > 0) {
            for (String string : list) {
                String temp = string.replace("[EV_KEY]", "interact_ad");
                temp = temp.replace("", clickKey);
                if (data != null) {
                    temp = temp.replace("", "" + data.getZIndex());
                }
                ds.report(temp.replace("", String.valueOf(type)));
            }
        }
    }



    public class SensorListener implements SensorEventListener {
        /**
         * Widget whose state gates these events and which receives the resulting interactions.
         */
        MotionWidget widget;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events are dropped when there is no ad item, the widget is not playing, or an action
            // is pending.
            if (widget.adModel == null || !widget.isPlaying() || widget.actionPending) {
                return;
            }
            try {
                int sensorType = event.sensor.getType();
                float values[] = event.values;
                // Shake works on the accelerometer (m/s²) for interact type 4. Any axis beyond 12
                // fires, which is above the roughly 9.8 of gravity a device shows at rest.
                if (sensorType == Sensor.TYPE_ACCELEROMETER
                        && widget.adModel.getInteractType() == 4) {
                    if (Math.abs(values[0]) > 12 || Math.abs(values[1]) > 12
                            || Math.abs(values[2]) > 12) {
                        triggerInteraction("shake");
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR
                        && widget.adModel.getInteractType() == 5) {
                    // Rotation works for interact type 5, sampled at most every 100 ms; dropped
                    // events leave the last values unchanged.
                    long time = System.currentTimeMillis();
                    long interval = time - widget.lastMotionTime;

                    if (interval < 100) {
                        return;
                    }
                    widget.lastMotionTime = time;
                    float currentX = event.values[0];
                    float currentY = event.values[1];
                    float currentZ = event.values[2];
                    float deltaX = currentX - widget.lastX;
                    float deltaY = currentY - widget.lastY;
                    float deltaZ = currentZ - widget.lastZ;
                    widget.lastX = currentX;
                    widget.lastY = currentY;
                    widget.lastZ = currentZ;
                    // Speed is the size of the change per ms times 10000. For example, deltas
                    // -0.06, -0.06 and 0.06 over 100 ms give about 10.4.
                    double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                            + deltaZ * deltaZ)
                            / interval * 10000;
                    // That direction fires at speed 10 or more. Any other direction must fall
                    // between 25 and just under 40, so faster movement is ignored.
                    if (deltaY < 0 && deltaX < 0 && deltaZ > 0) {
                        if (Math.abs(speed) >= 10) {
                            triggerInteraction("motion");
                        }
                    } else {
                        if (Math.abs(speed) >= 25 && Math.abs(speed) < 40) {
                            triggerInteraction("motion");
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void triggerInteraction(String clickKey) {
            // A trigger sets actionPending, which blocks events until resumeCreative clears it.
            // The first trigger after that only clears skipNext, so a second one is needed to fire
            // again.
            if (!widget.skipNext) {
                if (widget.isPlaying()) {
                    widget.actionPending = true;
                    widget.skipNext = true;
                    widget.notifyShow();
                    widget.reportTrace(clickKey, 3, widget.vastAd);
                }
            } else {
                widget.skipNext = false;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    }

    @Override
    public void finish() {
        // Base finish runs first, then sensor teardown, then the shadow and touch cleanup, then
        // the full-screen notice.
        super.finish();
        unregisterSensor();
        onPrepare();
        notifyFullScreen(true);
    }

    @Override
    protected void onPrepare() {
        // Handed to UiThreadUtil.post rather than done inline, since finish can run on the timer
        // thread through onTick.
        UiThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (interactCallback != null) {
                    interactCallback.setInteractTouch(false);
                }
                ViewUtil.setVisibility(shadowView,View.GONE);
            }
        });
    }



    @Override
    protected synchronized void cancelTimer() {
        try {
            // Unless bypassed, a pause keeps the timer running when the VAST ad holds an interact
            // item related to this ad item's id, with an h5 zip creative type and a matching
            // subtype.
            if (!skipInitCheck) {
                if (data != null && data.getAdModel() != null && vastAd != null) {
                    AdItem item = data.getAdModel();
                    boolean exit = false;
                    for (AdItem i : vastAd.getInteractItemInfos()) {
                        if (i != null && item.getId() == i.getRelatedId() && "interact".equals(i.getType())
                                && ("file/h5_zip".equals(i.getCreativeType())
                                && "".equals(i.getSubType()))) {
                            exit = true;
                            break;
                        }
                    }
                    if (exit) {
                        return;
                    }

                }
            } else {
                skipInitCheck = false;
            }

            // Reached only when no related item was found or the bypass was used. An exception in
            // the check, such as a null item list, is printed and leaves the timer running.
            super.cancelTimer();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Set before a pause to force the next cancelTimer to cancel whatever the interact items say.
     */
    public void setSkipInitCheck(boolean skipInitCheck) {
        this.skipInitCheck = skipInitCheck;
    }
}
