/*
 * Supplies the SDK's login hook with a fixed sample account: onLogin builds a hard-coded CommUser
 * and reports it to the listener straight away, with status 200, without reading any credentials.
 */
package com.bellanor.iptv.social.umengtools;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;

public class SocialLoginImpl extends AbsLoginImpl{

	@Override
	protected void onLogin(Context context, LoginListener listener) {
		CommUser user = new CommUser("MASTER_SAMPLE_USER"); // 此id具有唯一性，和用户名是1:1的关系，某个用户名只对应一个id
		user.name = "嘿嘿"; // 用户名，请不要包含敏感词语
		user.source = Source.SELF_ACCOUNT; // 用于标识用户的来源，统计用，第三方需要登录时从{@link Source}中选取，如果自身没有登录体系请选择SELF_ACCOUNT
		user.gender = CommUser.Gender.FEMALE; // 用户性别（可不选）
		user.level = 10; // 对应用户等级（可不选）
		user.score = 100; //用户不包含未兑换的虚拟币等在内的当前积分（可不选）
        listener.onComplete(200, user);
	}

}
