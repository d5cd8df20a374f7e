/*
 * Handles a user's bonus selection. A user with phone-login permission has the bonus requested
 * from the server; anyone else is asked to bind a phone first. sendHongBaoRequest posts the phone
 * number and bonus id, turns the reply into a PrizeInfo and passes it to HongBaoActivity in an
 * intent. The bind dialog either starts the permission flow or closes the HongBao views on the
 * chat room and TV main screens.
 */
package com.bellanor.iptv.home.hongbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HongBaoController {

	String TAG = "HongBaoController";


	/**
	 * Set from the stored user name just before each request; it stays empty until a permitted
	 * selection.
	 */
	String phoneNumber = "";
	int requestType;

	/**
	 * Captured once when the controller is built, whereas launchHongBaoActivity looks up the main
	 * activity again at launch time.
	 */
	Activity mActivity = WiseTVClientApp.getInstance().getMainActivity();

	/**
	 * The argument is sent as the bonus_id parameter; it is not used as a request address.
	 */
	public void handleSelectHongBao(String url) {
		if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)) {
			phoneNumber = PreferencesUtils.getUserInfo(mActivity).getUserName();
			sendHongBaoRequest(url);
		} else {
			showBindDialog();
		}
	}

	private void sendHongBaoRequest(String bonusId) {
		W4Log.d(TAG, "send HongBao request");
		String url = NodeJSUrlApi.URL_FETCH_BONUS();
		
		WTStringRequest jsonStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				W4Log.d(TAG, "fetchBonus, Object : " + response);
				// A null or empty body is shown as no prize, using result 0, which is NO_PRIZE.
				// HongBaoActivity hides the message in that case.
				if (response == null || response.trim().length() == 0) {
					PrizeInfo prizeInfo = new PrizeInfo();
					prizeInfo.setResult(0);
					prizeInfo.setMessage("对不起，您没中奖");
					launchHongBaoActivity(prizeInfo);
					return;
				}
				// A body that fails to parse is only logged, as is any network error below, so the
				// user sees no result screen in those cases.
				try {
					Type type = new TypeToken<PrizeInfo>() {}.getType();
			        Gson gson = new GsonBuilder().create();
			        PrizeInfo prizeInfo = gson.fromJson(response, type);
					launchHongBaoActivity(prizeInfo);
				} catch (Exception e) {
					W4Log.e(TAG, "fetchBonus error: " + e);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				W4Log.e(TAG, "fetchBonus error: " + error);
			}
		});

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneNumber);
		params.put("bonus_id", bonusId);
		jsonStringRequest.setParams(params);
		jsonStringRequest.setAuthInfos();
		WiseTVClientApp.getInstance().getRequestQueue().add(jsonStringRequest);
	}

	private void launchHongBaoActivity(PrizeInfo prizeInfo) {
		Intent intentProduct = new Intent(WiseTVClientApp.getInstance().getMainActivity(), HongBaoActivity.class);
		// PrizeInfo is passed as a parcelable under HongBaoActivity.PRIZE_TYPE, the key that
		// activity reads in onCreate.
		Bundle bundle = new Bundle();
		bundle.putParcelable(HongBaoActivity.PRIZE_TYPE, prizeInfo);
		intentProduct.putExtras(bundle);
		WiseTVClientApp.getInstance().getMainActivity().startActivity(intentProduct);
	}


	private void showBindDialog() {
		// Without the main activity captured at construction there is nothing to attach the dialog
		// to, so nothing is shown.
		if (mActivity == null) {
			return;
		}
		final Dialog dialog = new Dialog(mActivity);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View v = inflater.inflate(R.layout.user_dialog_hongbao_bind, null);
        TextView confirm = (TextView) v.findViewById(R.id.confirm);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);


		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirm hands over to the phone-login permission flow; cancel and back close the
				// HongBao views instead.
				UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
						UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 31);

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	HomeConfig.getInstance().getChatRoomLayout().closeHongBao();
	        	HomeConfig.getInstance().getTvMain().closeHongBao();
	        	dialog.dismiss();
			}
		});
        

        // Cancelling with the back key runs the same close steps as the cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
	        	HomeConfig.getInstance().getChatRoomLayout().closeHongBao();
	        	HomeConfig.getInstance().getTvMain().closeHongBao();
	        	dialog.dismiss();
			}
		});
        // Touches outside the dialog do not cancel it, so only the buttons and the back key close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        // This must be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing -1 for both sizes means MATCH_PARENT in each direction, so the bind layout fills
        // the dialog window.
        dialog.setContentView(v, new LinearLayout.LayoutParams(-1,-1));
        dialog.show();
	}
}
