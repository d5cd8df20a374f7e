/*
 * Shows the users that one user follows, or the users who follow that user, in a ListView backed
 * by a FunsAdapter. The user id, list type and entry type come from the fragment arguments read in
 * onCreate. Each onResume clears the shared list and asks UmengSDKRequest for the matching users,
 * and the callback turns each returned CommUser into a FunsListBean before refreshing the adapter.
 * The entry type decides whether the fragment's own bar or the shared app toolbar shows the title,
 * and an empty-data message replaces the list whenever there is nothing to show.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.friendships.attention.adapter.FunsAdapter;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.FunsListBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionBar;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionDialogFragment;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.responses.FansResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionFunsFragment extends AttentionBaseFragment {

	private static AttentionFunsFragment mAttentionFunsFragment = null;
	
	
	Activity mActivity;
	
	private View rootView;
	private TextView actionBarTitle;
	
	private View actionBarView;
	private MaterialMenuView mHomeBtn;
	private ListView mFunsList;
	private String mUserId;
	
	private TextView mNoDataText;
	
	private String entryType;
	
	private String currentType;  //区分是查看关注还是查看粉丝
	
	private ArrayList<FunsListBean> mList = new ArrayList<FunsListBean>();
	private FunsAdapter mAdapter;
	private long createAt = 0;
	private int page = 1;
	
	public static AttentionFunsFragment newInstance() {
		return new AttentionFunsFragment();
	}
	
	AttentionActionBar actionAttention ;
	private final int NUM_OF_PAGE =20;
	
	public AttentionFunsFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			// These keys, including the spelling of the first, must match the ones
			// AttentionMainFragment.showFunsFragment writes; a missing key leaves the field null.
			mUserId = bundle.getString("attemtion_user_id");
			currentType = bundle.getString("attention-type");
			entryType = bundle.getString("attention_entry_type");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.attention_funs_follows_fragment, null);
		
		mActivity =  WiseTVClientApp.getInstance().getMainActivity();

		initViews();
		initActionBar();

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so returning to this fragment always reloads from the server
		// instead of reusing the old list.
		getData(currentType);
	}
	
	@Override
	public void initActionBar() {
		// The online entry type uses the bar inside this fragment's layout; any other value, null
		// included, hides that bar and drives the shared toolbar instead.
		if("entry-type-paike-online".equals(entryType)) {
			actionBarView.setVisibility(View.VISIBLE);
			if("type-follows".equals(currentType)) {
				actionBarTitle.setText("关注");
			} else {
				actionBarTitle.setText("粉丝");
			}
		} else {
			actionBarView.setVisibility(View.GONE);
			// The cast expects the toolbar's custom view to be an AttentionActionBar, as installed
			// by the attention layout that AttentionMainFragment passes to initToolBar.
			actionAttention = (AttentionActionBar) AppToolbarManager.getInstance().getCustomView();
			mActivity.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
			// Only the exact value type-follows gets the follows title; null or any other type is
			// titled as fans.
			if("type-follows".equals(currentType)) {
				actionAttention.setTitle("关注");
			} else {
				actionAttention.setTitle("粉丝");
			}
			actionAttention.setListener(this);
			actionAttention.setMode(AttentionActionBar.AttentionActionBarType.ACTIONBAR_ATTENTION_MODE_DETAIL);
		}
	}
	
	private void initViews() {
		actionBarView = rootView.findViewById(R.id.attention_action_bar_view);
		actionBarTitle = (TextView) rootView.findViewById(R.id.title_text);
		
		
		mHomeBtn = (MaterialMenuView)rootView.findViewById(R.id.action_bar_menu);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow assumes the parent is an AttentionDialogFragment; with any other
				// parent this cast throws.
				AttentionDialogFragment dialogFragment = (AttentionDialogFragment)getParentFragment();
				dialogFragment.onDialogBackPress();
			}
		});
		mHomeBtn.setState(MaterialMenuDrawable.IconState.ARROW);
		mFunsList = (ListView)rootView.findViewById(R.id.attention_funs_list);
		
		mNoDataText = (TextView) rootView.findViewById(R.id.no_data_text);
		
		// The adapter holds mList itself, so later changes to mList appear only after
		// notifyDataSetChanged.
		mAdapter = new FunsAdapter(mList, entryType);
		mFunsList.setAdapter(mAdapter);
		
		// The empty message stays until a non-empty response arrives.
		showEmptyText(true);
	}
	
	private void getData(String currentType) {
		// Clearing first stops the previous result from showing while the request runs, and
		// because handleUmengData only appends, this clear keeps one load from stacking on
		// another; a failed request changes nothing else and leaves the list cleared.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		if("type-follows".equals(currentType)) {
			UmengSDKRequest.getInstance(WiseTVClientApp.getInstance()).getFollowedUser(mUserId, new UmengSDKRequest.UmengRequestListener<FansResponse>() {
				@Override
				public void onRequestSuccess(FansResponse response) {
					handleUmengData(response);
				}
				
				@Override
				public void onRequestFailed() {
				}
			});
		} else {
			UmengSDKRequest.getInstance(WiseTVClientApp.getInstance()).getFans(mUserId, new UmengSDKRequest.UmengRequestListener<FansResponse>() {
				@Override
				public void onRequestSuccess(FansResponse response) {
					handleUmengData(response);
				}
				
				@Override
				public void onRequestFailed() {
				}
			});
		}
	}
	
	private void handleUmengData(FansResponse response) {
		if(response == null) {
			showEmptyText(true);
			return;
		}
		
		List<CommUser> list= response.result;
		if(list.size() == 0) {
			showEmptyText(true);
			return;
		} else {
			showEmptyText(false);
			for(int i=0; i < list.size(); i++) {
				FunsListBean bean = new FunsListBean();
				
				String userId = null;
				String custom = list.get(i).customField;
				// customField may be null or the literal text null; otherwise it is parsed as
				// JSON, so {"userId":"42"} gives the bean 42, while bad JSON or a missing userId
				// key throws JSONException and leaves userId null, yet the user is still added.
				if(custom != null&& !custom.equals("null")) {
					try {
						JSONObject js = new JSONObject(custom);
						userId = js.getString("userId");
						
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
				bean.setUserId(userId);
				bean.setUserName(list.get(i).name);
				bean.setUserIcon(list.get(i).iconUrl);
				bean.setUmengId(list.get(i).id);
				bean.setIsFollowed(list.get(i).isFollowed);
				
				mList.add(bean);
			}
			
			// One refresh after the loop redraws all rows at once.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void showEmptyText(boolean isEmpty) {
		if(isEmpty) {
			mFunsList.setVisibility(View.GONE);
			mNoDataText.setVisibility(View.VISIBLE);
			// Only exactly type-funs picks the no-fans message; null or any other type gets the
			// no-follows one, while the title treats those same values as fans.
			if("type-funs".equals(currentType)) {
				mNoDataText.setText(R.string.attention_no_funs);
			} else {
				mNoDataText.setText(R.string.attention_no_follows);
			}
		} else {
			mFunsList.setVisibility(View.VISIBLE);
			mNoDataText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden) {
			// Dropping the rows when hidden keeps a previous user's list from flashing before the
			// next load.
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClickBack() {
		// Assumes the parent is AttentionMainFragment, whose back handling pops this fragment off
		// its stack.
		AttentionMainFragment  mainFragment = (AttentionMainFragment)getParentFragment();
		mainFragment.onBackPressed();
	}

}
