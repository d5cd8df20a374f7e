/*
 * Base class for the user-list pages. Each time the view is attached to a window it builds its
 * RecyclerView and adapter, loads the current room from FirstSceneInfoManager and calls the
 * subclass's sendQueryRequest. When a row is removed, the adapter's onRemoveItem is passed on to
 * the subclass's sendDeleteRequest. Subclasses use the shared handler, userItemAdapter and mRoom
 * set up here.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.adapter.UserManagerItemAdapter;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;

/**
 * 拍客圈-在线页面-黑名单页面-分页基类
 */
public abstract class UserManagerItemView extends RelativeLayout implements UserManagerItemAdapter.UserManagerItemAdapterListener{

    /**
     * Kept so initView can build a Handler on this context's main looper.
     */
    Context context;
    RecyclerView recyclerView;
    UserManagerItemAdapter userItemAdapter;
    /**
     * Main-thread handler; subclasses post adapter updates from request callbacks through it.
     */
    Handler handler;
    /**
     * Loaded on attach; subclasses read its room id for every request.
     */
    protected Room mRoom;

    public UserManagerItemView(Context context) {
        super(context);
        this.context = context;
    }

    public UserManagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UserManagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        initView();
        initRoomData();
        sendQueryRequest();
    }


    private void initRoomData(){
        mRoom = FirstSceneInfoManager.getInstance().getRoom();
    }

    public void initView(){
        handler = new Handler(context.getMainLooper());
        // Looked up among this view's own children, so every subclass layout must contain
        // R.id.recycler_view.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance());
        recyclerView.setLayoutManager(linearLayoutManager);
        userItemAdapter = new UserManagerItemAdapter();
        userItemAdapter.setListener(this);
        recyclerView.setAdapter(userItemAdapter);
    }

    /**
     * 子类实现此方法，发送对应的查询请求
     */
    public abstract void sendQueryRequest();

    public abstract void sendDeleteRequest(UserInfo info);

    @Override
    public void onRemoveItem(UserInfo info) {
        sendDeleteRequest(info);
    }
}
