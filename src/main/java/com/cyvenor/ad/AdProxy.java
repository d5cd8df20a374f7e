/*
 * Lazily created singleton that forwards each AdService call to a delegate when one is set, and
 * otherwise returns a fallback (-1, null or an empty string) or does nothing. prefetchHosts is the
 * exception: it checks its own arguments and the state field, and does not use the delegate.
 */
package com.cyvenor.ad;

import android.text.TextUtils;

import com.cyvenor.easydatasource.jni.JniDataSource;
import com.yunfan.net.Yfnet;

import java.util.List;

/**
 * 代理实现类
 */
public class AdProxy implements AdService {
	private static AdProxy instance;
	private AdService delegate;
	private int state = 0;
	private int pendingCount = 0;

	/**
	 * Checks instance without a lock first. Only when it is still null does it enter the
	 * synchronized ensureInstance, so the lock is taken only on early calls.
	 */
	public static AdProxy getInstance() {
		if (instance == null) {
			ensureInstance();
		}
		return instance;
	}

	private JniDataSource dataSource = null;
	/**
	 * Rechecks under the class lock, so two threads that both saw null in getInstance still create
	 * a single instance.
	 */
	private synchronized static void ensureInstance() {
		if (instance == null) {
			instance = new AdProxy();
			return;
		}
	}



	public int getState() {
		return state;
	}

	@Override
	public int getStatus() {
		if (delegate == null) {
			return -1;
		}
		return delegate.getStatus();
	}

	@Override
	public long readData(AdInfo adInfo, String url, byte[] buffer, long position, long length, long[] resultNumArr,
						 int[] resultCodeArr) {
		if (delegate == null) {
			return -1;
		}
		return delegate.readData(adInfo, url, buffer, position, length, resultNumArr, resultCodeArr);
	}

	@Override
	public AdResult queryInfo(AdInfo adInfo) {
		if (delegate == null) {
			return null;
		}
		return delegate.queryInfo(adInfo);
	}

	@Override
	public void setLevel(int level) {
		if (delegate == null) {
			return;
		}
		delegate.setLevel(level);
	}

	@Override
	public void addListener(Listener l) {
		if (delegate == null) {
			return;
		}
		delegate.addListener(l);
	}

	@Override
	public void notifyProgress(AdInfo adInfo, int progress, boolean isPlaying) {
		if (delegate == null) {
			return;
		}
		if (adInfo == null) {
			return;
		}
		delegate.notifyProgress(adInfo, progress, isPlaying);
	}

	/**
	 * Returns without acting when bizType is null or empty, when hostList is null or empty, or
	 * when state is not 0. Otherwise it passes all three arguments unchanged to Yfnet.a.
	 */
	public void prefetchHosts(String bizType, List<String> hostList, boolean ipFirst) {
		if (TextUtils.isEmpty(bizType)) {
			return;
		}
		if (hostList == null || hostList.size() <= 0) {
			return;
		}
		if (getState() != 0) {
			return;
		}
		Yfnet.a(bizType, hostList, ipFirst);
	}

	@Override
	public int getCount(AdInfo adInfo) {
		if (delegate == null) {
			return -1;
		}
		return delegate.getCount(adInfo);
	}

	@Override
	public String getName() {
		if (delegate == null) {
			return "";
		}
		return delegate.getName();
	}

	@Override
	public void removeListener(Listener l) {
		if (delegate == null) {
			return;
		}
		delegate.removeListener(l);
	}

}
