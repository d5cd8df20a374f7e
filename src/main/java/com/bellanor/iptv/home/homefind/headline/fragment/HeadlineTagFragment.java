/*
 * Lets the user pick interest tags from a list passed in the arguments, then submits the picks to
 * the server. onCreateView fills the colour palette first, then reads the tag array and adds one
 * TagView per tag, each with a randomly chosen palette entry. A map from each TagView to its
 * colour and checked flag, together with selectTagList, holds the selection state that the click
 * handlers toggle. The enter button is shown only while something is selected. Pressing it posts
 * the selected tags with the user and device ids, and after the reply or an error the parent
 * fragment switches to the main headline list.
 */
package com.bellanor.iptv.home.homefind.headline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.headline.UrlApi;
import com.bellanor.iptv.home.homefind.headline.view.ActionBarHeadlineMain;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONObject;

public class HeadlineTagFragment extends AbstractBaseFragment implements View.OnClickListener {

    String TAG = "HeadlineTagFragment";

    /**
     * Arguments key for the String array of tags to show; initView reads it, and with no array no
     * tags are drawn.
     */
    public static String TAGS_KEY = "HEADLINE_TAG_KEY";
    View mRootView;

    //用户选中的标签列表
    ArrayList<String> selectTagList = new ArrayList<>();

    //标签组件
    TagGroup tagGroup;

    TextView enterTextView;

    //显示的tag列表
    String[] tags;

    //actionbar
    ActionBarHeadlineMain mActionBarHeadlineMain;

    public static HeadlineTagFragment newInstance() {
        return new HeadlineTagFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_headline_tag, null);

        // The palette must be filled before initView, because initTagView indexes defTagColors for
        // every tag and an unfilled slot would be null.
        initRandomColor();
        initActionBar();
        initView();

        return mRootView;
    }

    private void initView(){
        //进入按钮
        enterTextView = (TextView) mRootView.findViewById(R.id.enter_textView);
        enterTextView.setOnClickListener(this);

        //标签组
        tagGroup = (TagGroup) mRootView.findViewById(R.id.tag_group);
        //居中
        tagGroup.setGravity(TagGroup.TagGravity.MIDDLE);

        //清除已选中的标签列表
        selectTagList.clear();
        //设置tags为要显示的标签
        if(getArguments() != null) {
            // The fragment's fields outlive a rebuilt view, which is why the selection is cleared
            // first; with no arguments, tags keeps any earlier value or stays null.
            tags = getArguments().getStringArray(TAGS_KEY);
        }

        //初始化标签
        initTagView();
    }

    @Override
    public void initActionBar() {
        mActionBarHeadlineMain = (ActionBarHeadlineMain) AppToolbarManager.getInstance().getCustomView();
    }

    /**
     * Host activity, set in onAttach only when the host is a HomeActivity, and used as the Context
     * for each TagView.
     */
    HomeActivity mActivity;

    /**
     * Adds one TagView per entry of tags and registers its toggle handler; when no tag array was
     * given it only logs and returns.
     */
    private void initTagView(){
        if(tags == null){
            W4Log.i(TAG, "tags is null.");
            return;
        }

        for(int i=0; i<tags.length; i++){
            String tag = tags[i];
            TagGroup.TagView tagView = tagGroup.new TagView(mActivity, 1, tag);

            //随机选中颜色数组中的标签颜色
            double random = Math.random();
            // Math.random() is in [0, 1), so the index falls in 0..5 for the six palette entries;
            // for example 0.7 * 6 = 4.2 casts to index 4.
            TagColor itemColor = defTagColors[(int)(random * defTagColors.length)];
            tagView.setTagTextColor(itemColor.getTextColor());
            tagView.setBorderColor(itemColor.getBorderColor());
            tagView.setBackgroundColor(itemColor.getBackgroundColor());
            tagView.invalidateTagView();

            // Each tag starts unchecked; this array is stored in the map and later changed in
            // place, so the click handler always reads that view's current state.
            Object[] tagItemInfo = new Object[]{itemColor, new Boolean(false)};
            tagViewToTagObject.put(tagView, tagItemInfo);

            tagGroup.appendTagView(tagView);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagGroup.TagView tagView = (TagGroup.TagView) v;

                    Object[] tagItemInfo = tagViewToTagObject.get(v);
                    TagColor itemColor = (TagColor) tagItemInfo[0];
                    Boolean isCheck = (Boolean) tagItemInfo[1];
                    String tagText = tagView.getText().toString();

                    // A checked tag goes back to its normal colours (coloured text on white with
                    // this palette) and leaves selectTagList; an unchecked one takes the selected
                    // colours (white text on a coloured fill) and joins it. Tags are stored by
                    // text, so two tags with the same text add that text twice, and each deselect
                    // removes one occurrence.
                    if (isCheck) {
                        tagView.setTagTextColor(itemColor.getTextColor());
                        tagView.setBorderColor(itemColor.getBorderColor());
                        tagView.setTagPressBackgroundColor(itemColor.getBackgroundColor());
                        tagView.setBackgroundColor(itemColor.getBackgroundColor());

                        tagItemInfo[1] = new Boolean(false);
                        selectTagList.remove(tagText);

                    } else {
                        tagView.setTagTextColor(itemColor.getSelectTextColor());
                        tagView.setBorderColor(itemColor.getBorderColor());
                        tagView.setTagPressBackgroundColor(itemColor.getSelectBackgroundColor());
                        tagView.setBackgroundColor(itemColor.getSelectBackgroundColor());

                        tagItemInfo[1] = new Boolean(true);
                        selectTagList.add(tagText);
                    }
                    tagView.invalidateTagView();

                    // Runs after every toggle so the enter button's visibility tracks the list
                    // size; going from one selected tag to zero hides it.
                    reflushEnterButton();
                }
            });
        }
    }

    @Override
    public void onAttach(Context activity) {
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }
        super.onAttach(activity);
    }

    //有选中标签时才显示提交按钮
    private void reflushEnterButton(){
        if(selectTagList.size() == 0){
            enterTextView.setVisibility(View.GONE);
        } else {
            enterTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //提交选中的标签
            case R.id.enter_textView:
                sendSetTagRequest();
                break;
        }
    }

    //显示主推荐列表
    private void showMainFragment() {
        // The parent must be a HeadlineHomeFragment or this cast throws; with no parent fragment
        // nothing happens.
        HeadlineHomeFragment parent = (HeadlineHomeFragment) getParentFragment();
        if (parent == null) return;
        parent.showHeadlineMainFragment();
    }

    //保存用户选择的标签
    private void sendSetTagRequest() {
        W4Log.i(TAG, "sendSetTagRequest start");

        String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        // Stays empty for guests; the stored user id is sent only with phone-login or login
        // permission.
        String userId = "";
        if(UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)||UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)){
            //获取用户登录的 userId
            userId = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
        }


        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, UrlApi.URL_HEADLINE_SET_TAGS(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "sendSetTagRequest, Object : " + response);
                if (response == null) return;
                try {
                    JSONObject objData = new JSONObject(response);
                    int code = objData.getInt("code");
                    // Any parsed code moves on to the main list, success or not. Only a null body
                    // or unparsable JSON leaves the user on this screen, and the parse exception
                    // is only logged.
                    if (code == 200) {
                        W4Log.d(TAG, "sendSetTagRequest success.");
                    }else {
                        W4Log.d(TAG, "sendSetTagRequest fail.");
                    }
                    showMainFragment();
                } catch (Exception e) {
                    W4Log.e(TAG, "exception", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "error: " + volleyError);
                // A network failure also moves on to the main list; the selection is not sent
                // again.
                showMainFragment();
            }
        });

        Gson gson = new Gson();
        // Serialised as a JSON array string; selecting "news" and "sport" gives ["news","sport"],
        // which is sent as the single form field tags.
        String tagsContent = gson.toJson(selectTagList);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tags", tagsContent);
        params.put("userId", userId );
        params.put("deviceId", udid);

        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }


    //*******************************************************
   //  标签相关代码

    //默认标签颜色描述
    TagColor[] defTagColors = new TagColor[6];
    //标签视图对应的颜色和选中状态
    HashMap<TagGroup.TagView, Object[]> tagViewToTagObject = new HashMap<TagGroup.TagView, Object[]>();

    /**
     * Colours for one tag: text, border and fill for the normal state, plus fill and text for the
     * selected state; the border colour is used in both states.
     */
    class TagColor {
        int textColor;
        int borderColor;
        int backgroundColor;
        int selectBackgroundColor;
        int selectTextColor;

        public TagColor(int textColor, int borderColor, int backgroundColor, int selectBackgroundColor, int selectTextColor) {
            this.textColor = textColor;
            this.borderColor = borderColor;
            this.backgroundColor = backgroundColor;
            this.selectBackgroundColor = selectBackgroundColor;
            this.selectTextColor = selectTextColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getSelectBackgroundColor() {
            return selectBackgroundColor;
        }

        public int getSelectTextColor(){
            return selectTextColor;
        }
    }

    //初始化标签的默认颜色
    private void initRandomColor() {
        // Each entry uses one colour for text, border and selected fill, with a white normal fill
        // and white selected text, so only the hue differs between tags.
        TagColor tagColor0 = new TagColor(0xff21C8AD, 0xff21C8AD, 0xffffffff, 0xff21C8AD, 0xffffffff);//green
        TagColor tagColor1 = new TagColor(0xff9ED981, 0xff9ED981, 0xffffffff, 0xff9ED981, 0xffffffff);//green
        TagColor tagColor2 = new TagColor(0xff2CBFEC, 0xff2CBFEC, 0xffffffff, 0xff2CBFEC, 0xffffffff);//blue
        TagColor tagColor3 = new TagColor(0xfffcbd2e, 0xfffcbd2e, 0xffffffff, 0xfffcbd2e, 0xffffffff);//yellow
        TagColor tagColor4 = new TagColor(0xfffb8f28, 0xfffb8f28, 0xffffffff, 0xfffb8f28, 0xffffffff);//orange
        TagColor tagColor5 = new TagColor(0xff82ACF9, 0xff82ACF9, 0xffffffff, 0xff82ACF9, 0xffffffff);//blue

        defTagColors[0] = tagColor0;
        defTagColors[1] = tagColor1;
        defTagColors[2] = tagColor2;
        defTagColors[3] = tagColor3;
        defTagColors[4] = tagColor4;
        defTagColors[5] = tagColor5;
    }
}
