/*
 * Feeds a list of chat Message objects into an AdapterView. getDirect sorts each message into
 * sent, received or activity (TvActivityMessage), and that choice picks both the view type and the
 * layout inflated in getView; handleMessage then fills the row's ViewHolder. The adapter keeps the
 * caller's List by reference, so the add and update methods change that same list. The
 * replace-style methods notify the view and the top-insert methods do not. Binding an unexpired
 * activity row starts a one-second timer that redraws the whole list on the main thread until
 * cancelTimer stops it.
 */
package com.bellanor.iptv.home.widget.chatroom;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.TvActivityMessage;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBeanDefault;
import com.bellanor.iptv.utils.BitmapFillet;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Message> messageList;

    /**
     * These are direction codes from getDirect, also switched on in createViewByMessage. getDirect
     * returns TYPE_ACTIVITY_DATA (6) for activity messages, so these two values must differ from
     * 6.
     */
    public static final int MESSAGE_DIRECT_SEND = 0;
    public static final int MESSAGE_DIRECT_RECEIVE = 1;
    /**
     * View-type codes returned by getItemViewType. Each must stay below getViewTypeCount (8),
     * because AdapterView keeps its recycled views per type index.
     */
    public static final int TYPE_RECEIVE_TEXT = 2;
    public static final int TYPE_RECEIVE_USER_DATA = 3;
    public static final int TYPE_SEND_TEXT = 4;
    public static final int TYPE_SEND_USER_DATA = 5;
    public static final int TYPE_ACTIVITY_DATA = 6;

    /**
     * Both are created together by the first startTimer call. The handler is bound to the main
     * looper, so ticks running on the Timer's own thread refresh the list on the UI thread.
     */
    private Timer mTimer;
    private Handler mHandler;
    
    /**
     * Looks the message up with indexOf, so a message equal to one already listed replaces it in
     * place instead of being appended. Example: with [A, B], adding B2 equal to B gives [A, B2],
     * and adding a new C then gives [A, B2, C].
     */
    public void addMsgToBottom(Message message) {
        int index = messageList.indexOf(message);
        if (index < 0) {
            messageList.add(message);
        } else {
            messageList.remove(index);
            messageList.add(index, message);
        }
        notifyDataSetChanged();
    }

    public List<Message> getMessageData() {
        return messageList;
    }

    /**
     * Replaces the equal message in place and redraws. When none matches, indexOf gives -1, and
     * neither the list nor the view is touched.
     */
    public void updateMessage(Message message) {
        int location = messageList.indexOf(message);
        if (location < 0) {
            return;
        }
        messageList.remove(location);
        messageList.add(location, message);
        notifyDataSetChanged();
    }

    public void updateChatMessage(Message message) {
        if(messageList.contains(message)) {
            int location = messageList.indexOf(message);
            messageList.remove(location);
            messageList.add(location, message);
            notifyDataSetChanged();
        }
    }
    /**
     * Inserts at the head without calling notifyDataSetChanged, which shifts every existing
     * position by messages.size(). The caller must refresh before the AdapterView next lays out.
     */
    public void addMessagesToTop(List<Message> messages) {
        messageList.addAll(0, messages);
    }

    public void addMessageToTop(Message message) {
        messageList.add(0, message);
    }
    /**
     * Keeps the given list itself, not a copy. The inflater comes from the application instance.
     */
    public ChatMessageAdapter(List<Message> messageList) {
        this.messageList = messageList;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Message getItem(int position) {
        if (position >= 0 && position < messageList.size()) {
            return messageList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Uses the position as the id, so ids shift whenever messages are inserted at the top.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A received message gives 2, a sent one gives 4, and an activity message gives 6. Recycled
     * views are handed back per type, so the convertView in getView always comes from the layout
     * this message needs.
     */
    @Override
    public int getItemViewType(int position) {
        Message emMessage = getItem(position);

        if (getDirect(emMessage) == MESSAGE_DIRECT_RECEIVE) {
            return TYPE_RECEIVE_TEXT;
        }

        if (getDirect(emMessage) == MESSAGE_DIRECT_SEND) {
            return TYPE_SEND_TEXT;
        }

        return TYPE_ACTIVITY_DATA;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * Inflates and looks up views only for a new row; a recycled row reuses the ViewHolder stored
     * in its tag. findViewById gives null for ids absent from the chosen layout, and tv_delivered
     * is never looked up, so it stays null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        final Message item = getItem(position);
        if(convertView == null) {
            holder = new ViewHolder();
            view = createViewByMessage(item, position);
            holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
            holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
            holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
            holder.team_flag_iv = (ImageView) view.findViewById(R.id.chat_room_team_flag_iv);
            holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
            holder.tv_userId = (TextView) view.findViewById(R.id.tv_userid);
            holder.shakeChatRoomPoster = (ImageView) view.findViewById(R.id.shake_chat_room_poster);
            holder.shakeChatRoomTitleTv = (TextView) view.findViewById(R.id.shake_chat_room_title_tv);
            holder.shakeChatRoomTimeTv = (TextView) view.findViewById(R.id.shake_chat_room_time_tv);
            holder.shakeOverdueLayout = (FrameLayout) view.findViewById(R.id.shake_overdue_layout);
            holder.timestamp = (TextView) view.findViewById(R.id.timestamp);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }
        handleMessage(item, holder);

        return view;
    }

    private void handleMessage(final Message message, final ViewHolder holder) {
        if(message instanceof TvActivityMessage) {
            holder.shakeChatRoomTitleTv.setText(((TvActivityMessage) message).getTitle());
            final String posterUrl = ((TvActivityMessage) message).getBackgroundUrl();
            // Sizes the poster to screen width minus 30, by half that. For example, a
            // 1080-pixel-wide screen gives 1050 by 525.
            holder.shakeChatRoomPoster.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth()
                    - 30, (ScreenUtil.getScreenWidth() - 30) / 2));
            // The URL stored in the view's tag skips reloading when a recycled row already shows
            // this poster. The tag is set right after the load starts.
            if(holder.shakeChatRoomPoster.getTag() == null || !holder.shakeChatRoomPoster.getTag().equals(posterUrl)) {
                HomeConfig.getInstance().getImageLoader().displayImage(posterUrl,holder.shakeChatRoomPoster,HomeConfig.getInstance().getmSPREHLoadImageOptions(),new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Replaces the loaded image with the bitmap that BitmapFillet.fillet
                        // builds from it.
                        holder.shakeChatRoomPoster.setImageBitmap(BitmapFillet.fillet(547120, loadedImage, 15));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                holder.shakeChatRoomPoster.setTag(posterUrl);
            }
            // Expired activities show the finished text and the overlay. Live ones start the
            // shared timer, whose per-second redraws re-read getLimitTime here.
            if(((TvActivityMessage) message).isExpired()) {
                holder.shakeChatRoomTimeTv.setText(WiseTVClientApp.getInstance().getString(R.string.is_over));
                holder.shakeOverdueLayout.setVisibility(View.VISIBLE);
            } else {
                startTimer();
                holder.shakeChatRoomTimeTv.setText(((TvActivityMessage) message).getLimitTime());
                holder.shakeOverdueLayout.setVisibility(View.GONE);
            }
        } else {
            holder.tv.setText(message.getMessage());
            // Colour precedence: an explicit colour other than the default white is parsed, and
            // Color.parseColor throws IllegalArgumentException on an unparsable string. Otherwise
            // sent text is white and received text is black.
            if(!StringUtils.isEmpty(message.getColor()) && !message.getColor().equals(MessageColorBeanDefault.DEFAULT_COLOR_WHITE)) {
                holder.tv.setTextColor(Color.parseColor(message.getColor()));
            } else {
                if (getDirect(message) == MESSAGE_DIRECT_SEND) {
                    holder.tv.setTextColor(Color.WHITE);
                } else if(getDirect(message)==MESSAGE_DIRECT_RECEIVE) {
                    holder.tv.setTextColor(Color.BLACK);
                }

            }
            // Applied last, so it overrides the colours above: text whose at-user id equals the
            // logged-in user's id uses gift_msg_color.
            if(!StringUtils.isEmpty(message.getAtUserId()) && PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity())!=null && PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity()).isLogIn() && PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity()).getId()!=null && message.getAtUserId().equals(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity()).getId())) {
                holder.tv.setTextColor(ContextCompat.getColor(holder.tv.getContext(),R.color.gift_msg_color));
            }
            // Sent rows hide the progress bar and status icon. Received rows show the sender's
            // nick, or the wisetv_friend string when the nick is null or empty.
            if (getDirect(message) == MESSAGE_DIRECT_SEND) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                if (holder.tv_delivered != null) {
                    holder.tv_delivered.setVisibility(View.VISIBLE);
                }
            } else if(getDirect(message) == MESSAGE_DIRECT_RECEIVE) {
                String userNick=null;
                UserInfo userInfo = message.getUserInfo();
                if(userInfo != null && userInfo.getNick() != null && !userInfo.getNick().equals(""))
                    userNick = userInfo.getNick();
                if (userNick != null) {
                    holder.tv_userId.setText(userNick);
                } else {
                    holder.tv_userId.setText(WiseTVClientApp.getInstance().getString(R.string.wisetv_friend));
                }
            }

            // Set again on every bind, so a recycled row reports the message it now shows. The
            // user info passed on may be null.
            holder.head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickHeader(message.getUserInfo());
                    }
                }
            });

            holder.timestamp.setText(TimeUtil.dateToMessageTime(message.getTimestamp()));
            holder.timestamp.setVisibility(View.VISIBLE);
            if(message.getUserInfo() != null) {    //用户信息可能为空，所以先判断一下
                setIcon(holder.head_iv, holder.team_flag_iv, message.getUserInfo(),message.getUserSupportTeamImg());
            } else {
                setIcon(holder.head_iv, holder.team_flag_iv, null, null);
            }
        }

    }

    /**
     * getDirect only yields 0, 1 or 6, and all three are handled here, so getView never reaches
     * the null return.
     */
    private View createViewByMessage(Message message, int position) {

        switch (getDirect(message)) {
            case MESSAGE_DIRECT_SEND:
                return inflater.inflate(R.layout.layout_row_sent_message, null);
            case MESSAGE_DIRECT_RECEIVE:
                return inflater.inflate(R.layout.layout_row_received_message, null);
            case TYPE_ACTIVITY_DATA:
                return inflater.inflate(R.layout.chat_room_activity_message_item, null);
            default:
                break;
        }
        return null;
    }

    private String currentLoginName;

    /**
     * A missing thumbnail becomes an empty URL. Each view reloads only when its tag differs from
     * the new URL, and it is cleared first so a recycled row does not keep the previous picture
     * while loading.
     */
    private void setIcon(ImageView headView, ImageView teamFlagView, UserInfo userInfo, String teamImageUrl){
        String url = "";

        if (userInfo != null && userInfo.getThumbnailUrl() != null)
            url = userInfo.getThumbnailUrl();

        if(headView.getTag() == null || !headView.getTag().equals(url)) {
            headView.setImageBitmap(null);
            HomeConfig.getInstance().getImageLoader()
                    .displayImage(url, headView,
                            HomeConfig.getInstance()
                                    .getmHeadLoadImageOptions());
            headView.setTag(url);
        }

        // A null teamImageUrl with a null tag passes this test, so rows without a team image call
        // displayImage with null on every bind.
        if (teamFlagView.getTag() == null || !teamFlagView.getTag().equals(teamImageUrl)){
            teamFlagView.setImageBitmap(null);

            HomeConfig.getInstance().getImageLoader()
                    .displayImage(teamImageUrl, teamFlagView,
                            HomeConfig.getInstance()
                                    .getNonPicLoadImageOptions());
            teamFlagView.setTag(teamImageUrl);
        }

    }

    private int getDirect(Message message) {
        if(message instanceof TvActivityMessage) {
            return TYPE_ACTIVITY_DATA;
        }
        return message.getMessageDirection() == Message.SEND ? MESSAGE_DIRECT_SEND
                : MESSAGE_DIRECT_RECEIVE;
    }

    public static class ViewHolder {
        ImageView head_iv;
        ImageView staus_iv;
        ImageView team_flag_iv;
        TextView tv;
        ProgressBar pb;
        TextView tv_delivered;
        TextView tv_userId;
        ImageView shakeChatRoomPoster;
        TextView shakeChatRoomTitleTv;
        TextView shakeChatRoomTimeTv;
        FrameLayout shakeOverdueLayout;
        TextView timestamp;
    }

    /**
     * Swaps in a new list reference, so later add and update calls change that list, not the old
     * one.
     */
    public void refreshData(List<Message> messageList) {
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    public interface ChatMessageAdapterListener {
        void onClickHeader(UserInfo user);
    }

    private ChatMessageAdapterListener listener;

    public void setListener(ChatMessageAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first call creates the timer, so binding many activity rows schedules one task. It
     * fires at once and then every 1000 ms at a fixed rate, posting notifyDataSetChanged to the
     * main handler.
     */
    public void startTimer() {
        if(mTimer == null) {
            mHandler = new Handler(WiseTVClientApp.getInstance().getMainLooper());
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }, 0L, 1000L);
        }
    }

    /**
     * Stops future ticks but leaves mTimer set, so a later startTimer call on this adapter
     * schedules nothing.
     */
    public void cancelTimer() {
        if(mTimer != null) {
            mTimer.cancel();
        }
    }
}
