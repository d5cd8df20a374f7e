/*
 * Controls the shared app toolbar for the upload screens through one lazily created instance that
 * inflates a custom layout into AppToolbarManager and wires its menu arrow and edit text to
 * itself. Callers set a mode and optionally a title, then call updateView, which re-inflates the
 * bar and sets the title and edit visibility for that mode. Clicks are forwarded to the single
 * registered ActionBarListener, and the edit text's tag records whether edit state is active.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.manager;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;

public class UploadPaikeActionBarManager implements View.OnClickListener {
    /**
     * Tag values held by the edit text; initView resets the tag to the completed value.
     */
    public static final String EDIT_STATE ="edit";
    public static final String COMPLETE_STATE = "completed";

    /**
     * The single instance, created on the first getInstance call, whose construction inflates the
     * toolbar layout.
     */
    private static UploadPaikeActionBarManager instance;
    public enum PaikeActionBarEnum {
        ACTIONBAR_PAIKE_MODE_MAIN,
        ACTIONBAR_PAIKE_MODE_DETAIL,
    }
    private UploadPaikeActionBarManager() {
        initView();
    }

    private MaterialMenuView leftMenu;
    private TextView editTv;
    private ActionBarListener mPaikeActionBarListener;
    private TextView titleView;
    private PaikeActionBarEnum mode;
    private String title;

    public static UploadPaikeActionBarManager getInstance() {
        if(instance == null){
            instance = new UploadPaikeActionBarManager();
        }
        return instance;
    }

    /**
     * Must be set before updateView or a menu click, since both switch on this value.
     */
    public void setMode(PaikeActionBarEnum mode){
        this.mode=mode;
    }

    @Override
    public void onClick(View view) {
        // Menu arrow clicks go to onClickBack in both modes; edit text clicks pass the edit view
        // to onClickEditTv.
        switch (view.getId())
        {
            case R.id.action_bar_menu:
                switch (mode) {
                    case ACTIONBAR_PAIKE_MODE_MAIN:
                        if (mPaikeActionBarListener != null)
                        {
                            mPaikeActionBarListener.onClickBack();
                        }
                        break;

                    case ACTIONBAR_PAIKE_MODE_DETAIL:
                        if (mPaikeActionBarListener != null)
                        {
                            mPaikeActionBarListener.onClickBack();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.edit_text:
                mPaikeActionBarListener.onClickEditTv(editTv);
                break;
            default:
                break;
        }
    }
    public void hide() {
        AppToolbarManager.getInstance().hideToolbar();
    }

    public void show() {
        AppToolbarManager.getInstance().showToolbar();
    }

    /**
     * Returns true when the edit tag is not the edit value. When it is, the edit view is passed to
     * the listener's edit handler and false is returned, telling the caller that edit state was
     * active.
     */
    public boolean resetEditState(){
        if(editTv.getTag().equals(EDIT_STATE)){
            mPaikeActionBarListener.onClickEditTv(editTv);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Each call re-inflates the custom toolbar, looks up the title, menu and edit views afresh,
     * and resets the edit tag to the completed value. The menu and edit views are wired only when
     * the layout contains them.
     */
    private void initView() {
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_display_upload_paike);
        AppToolbarManager.getInstance();
        View headerView = AppToolbarManager.getInstance().getCustomView();
        headerView.setBackgroundColor(ContextCompat.getColor(headerView.getContext(), R.color.home_actionbar_color));
        titleView = headerView.findViewById(R.id.title_text);
        leftMenu = headerView.findViewById(R.id.action_bar_menu);
        if(leftMenu != null){
            // Shows the menu icon as a back arrow.
            leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
            leftMenu.setOnClickListener(this);
        }
        editTv = headerView.findViewById(R.id.edit_text);
        if (editTv != null) {
            editTv.setTag("completed");
            editTv.setOnClickListener(this);
        }

    }

    /**
     * Because initView runs first, any edit state is reset on every update. Main mode shows the
     * upload string resource and the edit text; detail mode shows the stored title, keeping the
     * layout's text when the title is null, and hides the edit text.
     */
    public void updateView() {
        initView();

        switch (mode) {
            case ACTIONBAR_PAIKE_MODE_MAIN:
                titleView.setText(WiseTVClientApp.getInstance().getString(R.string.paike_upload));
                editTv.setVisibility(View.VISIBLE);

                break;
            case ACTIONBAR_PAIKE_MODE_DETAIL:
                if(title!=null){
                    titleView.setText(this.title);
                }

                editTv.setVisibility(View.GONE);

                break;

        }
    }
    /**
     * Only stored here; it takes effect on the next updateView in detail mode.
     */
    public void setTitle(String title){
        this.title=title;
    }

    /**
     * Replaces any previous listener, so one listener at a time receives clicks.
     */
    public void setPaikeActionBarListener(ActionBarListener listener){
        mPaikeActionBarListener = listener;
    }

    public interface ActionBarListener {
        void onClickEditTv(View view);
        void onClickBack();
    }
}
