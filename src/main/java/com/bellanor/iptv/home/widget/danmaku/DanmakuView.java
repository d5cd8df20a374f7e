/*
 * Shows scrolling text messages on a transparent surface layered above the rest of the window,
 * using the DanmakuFlameMaster library. createDanmaku must run first: it builds the shared display
 * context, loads a parser from a raw resource, starts playback once preparation completes, and
 * makes the surface transparent. sendDanmaku and sendEffectDanmaku both read that context, so
 * calling them earlier fails on a null field. Both add one right-to-left message timed half a
 * second after the current play time and shown for ten seconds.
 */
package com.bellanor.iptv.home.widget.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffectBaseBean;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class DanmakuView extends DanmakuSurfaceView {

    /**
     * Stays null until createDanmaku runs; both send methods depend on it.
     */
    private DanmakuContext mDanmakuContext;
    private BaseDanmakuParser mParser;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param stream xml
     * @return BaseDanmakuParser
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        // With no input, the parser returns an empty collection, so preparation still completes
        // and playback starts with nothing queued.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // A load failure is only printed; the parser is still built from whatever data source the
        // loader holds afterwards.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 创建弹幕，设置参数
     */
    public void createDanmaku() {
        setClickable(false);
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // Type number 4 is used as given, allowing up to 10 lines for that type.
        maxLinesPair.put(4, 10);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();

        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext
                .setDanmakuStyle(2, 3) //设置描边样式
                .setDuplicateMergingEnabled(false) // 是否启用合并重复弹幕
                .setMaximumLines(maxLinesPair) // 设置最大显示行数
                .preventOverlapping(overlappingEnablePair); //设置防弹幕重叠，null为允许重叠

        // The initial message list comes from the bundled raw "comments" resource.
        mParser = createParser(WiseTVClientApp.getInstance().getResources().openRawResource(R.raw.comments));

        // Registered before prepare so that the prepared notification reaches this callback and
        // starts drawing.
        setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // 准备完成后开始播放
                DanmakuView.this.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        prepare(mParser, mDanmakuContext);  // 准备

        enableDanmakuDrawingCache(false);

        // A translucent format plus placing the surface on top lets messages draw over views
        // behind it without an opaque background.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);// 设置surfaceview背景透明
        setZOrderOnTop(true);
    }


    /**
     * 发送弹幕内容
     *
     * @param content 内容
     * @param border  是否显示白色边框
     */
    public void sendDanmaku(String content, boolean border) {
        // If the factory yields no item, the message is dropped silently.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        // Scheduled 500 ms ahead of the current play time so it enters shortly after sending; with
        // a 10000 duration it stays for 10 seconds.
        danmaku.time = getCurrentTime() + 500;
        danmaku.duration.setValue(10000);
        danmaku.textSize = 45f;
        danmaku.textColor = ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white);
        danmaku.textShadowColor = Color.BLACK;
        // Without the flag the border keeps the factory's default.
        if (border) {
            danmaku.borderColor = ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white);
        }
        addDanmaku(danmaku);
    }

    public void sendEffectDanmaku(MessageEffectBaseBean messageEffectBaseBean, String id, boolean border) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = messageEffectBaseBean.text;
        danmaku.padding = 5;
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.time = getCurrentTime() + 500;
        danmaku.duration.setValue(10000);
        danmaku.textSize = 45f;
        // An effect colour such as "#FF0000" is parsed directly; a string Color.parseColor cannot
        // read throws IllegalArgumentException instead of falling back to white.
        if (messageEffectBaseBean.getEffect() != null && !StringUtils.isEmpty(messageEffectBaseBean.getEffect().color)) {
            danmaku.textColor = Color.parseColor(messageEffectBaseBean.getEffect().color);
        } else {
            danmaku.textColor = ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white);
        }
        danmaku.textShadowColor = Color.BLACK;
        if (border) {
            danmaku.borderColor = ContextCompat.getColor(getContext(), com.cyvenor.ssp.R.color.white);
        }

        // A message whose id matches the logged-in user's id is recoloured with gift_msg_color,
        // which overrides any effect colour set above. The user lookup runs again for each check,
        // and any null along the way skips the override.
        if (!StringUtils.isEmpty(id) && PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity()) != null &&
                PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity()).isLogIn() && PreferencesUtils.getUserInfo
                (WiseTVClientApp.getInstance().getMainActivity()).getId() != null && id.equals(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance
                ().getMainActivity()).getId())) {
            //用来区分是否是自己的
            danmaku.textColor = WiseTVClientApp.getInstance().getResources().getColor(R.color.gift_msg_color);
        }
        addDanmaku(danmaku);
    }
}
