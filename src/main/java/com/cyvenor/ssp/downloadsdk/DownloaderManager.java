/*
 * Wraps a download SDK that uses a native library behind the plugin's download interface and
 * module registry, as a singleton created on first use. init must succeed first. It registers this
 * instance as the download module, builds a device-info provider and a task listener that passes
 * SDK task events to the caller's listener as DownloadTaskInfo, and sets config values. Creating a
 * task hashes the video id plus the definition into a content id, skips ids that already have a
 * task, and sends JSON extras to the SDK. Start, resume, pause, remove and end events are reported
 * per task, and the shared resuming flag keeps a start from also being reported as a resume.
 */
package com.cyvenor.ssp.downloadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.util.DeviceInfoUtil;
import com.cyvenor.downloader.DownloadTaskManager;
import com.cyvenor.downloader.callback.CreateTaskCallback;
import com.cyvenor.downloader.callback.DeviceInfoProvider;
import com.cyvenor.downloader.callback.TaskListener;
import com.cyvenor.downloader.util.FileUtil;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.ssp.module.ModuleInterface;
import com.cyvenor.ssp.module.ModuleManager;
import com.cyvenor.ssp.utils.SdkUtils;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloaderManager implements IDownloadManager, ModuleInterface {
	/**
	 * Static, so one successful init holds for the whole process. It is set only in init, and only
	 * when the SDK returns "200000".
	 */
	private static boolean initialized;
	/**
	 * Volatile, so the unsynchronized first check in getInstance sees a fully built instance.
	 */
	private static volatile DownloaderManager instance;
	private DownloadEventListener listener;
	private String downloadPath = "";
	/**
	 * Set around task-creation callbacks so that the next resumeDownload skips its "resume" report
	 * once. pauseDownload, deleteDownloadTask and that resumeDownload call clear it.
	 */
	private boolean resuming;
	/**
	 * Category tag sent with every download report; setFrom replaces it.
	 */
	private String category = "vod";

	private DownloaderManager() {
	}

	public static DownloaderManager getInstance() {
		if (null == instance) {
			// The lock plus the second null check let only one thread construct the instance.
			synchronized (DownloaderManager.class) {
				if (null == instance) {
					instance = new DownloaderManager();
				}
			}
		}
		return instance;
	}

	public void setFrom(String category) {
		this.category = category;
	}

	@Override
	public String init(final DlPluginContext pluginContext, DownloadEventListener listener) {
		if (pluginContext == null) {
			return "";
		}
		this.listener = listener;
		ModuleManager.getInst().setModuleDownload(this);
		if (initialized) {
			return "0000";
		}
		if (AuthManager.getInstance().getAuthResult() != 0) {
			return "8199";
		}
		DeviceInfoProvider bconfig = new DeviceInfoProvider() {
			@Override
			public String getChannel() {
				return SdkUtils.getChannel();
			}

			@Override
			public Context getContext() {
				return pluginContext != null ? pluginContext
						.getAppContext() : null;
			}

			@Override
			public String getAppId() {
				return "20";
			}

			@Override
			public String getMac() {
				return DeviceInfoUtil.getMac();
			}

			@Override
			public String getImei() {
				return DeviceInfoUtil.getImei();
			}

			@Override
			public String getAndroidId() {
				return DeviceInfoUtil.getAndroidId();
			}
		};
		// The result of the SDK's init decides success further down, but the config values and
		// root directory below are applied even if it fails.
		String isOK = com.cyvenor.downloader.DownloaderSdk.getInstance().init(bconfig,
				new TaskListener() {
					@Override
					public void onStatusChanged(String tid, com.cyvenor.downloader.net.entity.DownloadTaskEntity t) {
						if (DownloaderManager.this.listener != null && t != null) {
							DownloaderManager.this.listener.onStatusChanged(DownloaderManager.this, toTaskInfo(t));

							// 4: download finished
							if (t.getStatusCode().intValue() == 4) {
								List<String> tids = new ArrayList<String>();
								tids.add(t.taskId);
								reportTasks(tids, "end");
							}
						}
					}

					@Override
					public void onProgress(String tid,
							com.cyvenor.downloader.net.entity.DownloadTaskEntity t) {
						if (DownloaderManager.this.listener != null && t != null) {
							DownloaderManager.this.listener.onProgressUpdate(
									DownloaderManager.this, toTaskInfo(t));

						}
					}

					@Override
					public void onError(String tid,
							com.cyvenor.downloader.net.entity.DownloadTaskEntity t, String msg) {
						if (DownloaderManager.this.listener != null && t != null) {
							// 从错误信息中去掉 mac 地址
							if (!TextUtils.isEmpty(DeviceInfoUtil.getMac()))
								msg = msg.replace(DeviceInfoUtil.getMac(), "");
							DownloaderManager.this.listener.onError(
									DownloaderManager.this, toTaskInfo(t), msg);
						}
					}
				});

		com.cyvenor.downloader.DownloaderSdk.getInstance().setConfig(0,
				String.valueOf(SdkUtils.getPlatformCode()));
		com.cyvenor.downloader.DownloaderSdk.getInstance().setConfig(1,
				String.valueOf(SdkUtils.getAppVersion()));

		com.cyvenor.downloader.DownloaderSdk.getInstance().setConfig(5,
				String.valueOf(DeviceInfoUtil.getVersionCode()));

		if (!TextUtils.isEmpty(SdkUtils.getChannel())) {

			com.cyvenor.downloader.DownloaderSdk.getInstance().setConfig(6,
					SdkUtils.getChannel());
		}

		if (!TextUtils.isEmpty(SdkUtils.getDataDir())) {
			FileUtil.setRootDir(SdkUtils.getDataDir());
		}
		// Only "200000" counts as success, and any other SDK code is returned unchanged. Because
		// initialized stays false, a later call runs the full init again.
		initialized = "200000".equals(isOK);
		return initialized ? "0000" : isOK;
	}

	@Override
	public void startDownload(final String videoId, final String definition, final String openId, final String at,
			final OnCreateTaskCallback callback) {
		// When not initialized, the failure is reported through onOver. When a task for the
		// content id already exists, the method returns with no callback at all.
		if (!initialized) {
			if (null != callback) {
				callback.onOver("", "没有初始化");
			}
			return;
		}
		// For example, videoId "v1" and definition "hd" hash "v1hd", so the same video at another
		// definition gets its own task.
		final String contentId = getMD5(videoId + definition);
		if (DownloadTaskManager.getInstance().queryTaskCount(contentId) > 0) {
			return;
		}
		String resExtra = "{\"videoId\":\"" + videoId + "\"}";

		// LIMIT_SPEED is Integer.MAX_VALUE and PATH is downloadPath, which this class never sets
		// beyond its empty default.
		String reqExtra = "{\"PATH\":\"" + downloadPath + "\",\"DEFINITION\":\""
				+ definition + "\",\"PRIORITY\":1,"
				+ "\"OPENID\":\"" + openId + "\",\"AT\":\"" + at
				+ "\",\"LIMIT_SPEED\":2147483647,\"CONTENTID\":\"" + contentId + "\""
				+ "}";

		com.cyvenor.downloader.DownloaderSdk.getInstance().addDownloadTask(resExtra, reqExtra,
				"", new CreateTaskCallback() {

					@Override
					public void putHeader(String contentId, String msg) {
						List<String> tids = new ArrayList<String>();
						if (!TextUtils.isEmpty(contentId))
							tids.add(contentId);
						//已经上报，标志已经开始请求下载，用于防止发送两次start命令的判断
						resuming = true;
						// resumeDownload sees resuming set, clears it and skips the "resume"
						// report, then passes the tids and at to the SDK.
						resumeDownload(tids, at);
						resuming = false;
						if (callback != null) {
							callback.createTaskResult(contentId, msg);
						}
					}
				});
		//此处上报 start，回调中的 resume 不再上报

		reportTask(contentId, "start");
	}

	@Override
	public void createTaskWaitResume(final String videoId, final String definition, final String openId, final String at,
			final OnCreateTaskCallback callback) {
		// Creates the task the same way as startDownload. Its callback does not resume and leaves
		// resuming set, so the next resumeDownload call skips one "resume" report.
		if (!initialized) {
			if (null != callback) {
				callback.onOver("", "没有初始化");
			}
			return;
		}
		final String contentId = getMD5(videoId + definition);
		if (DownloadTaskManager.getInstance().queryTaskCount(contentId) > 0) {
			return;
		}
		String resExtra = "{\"videoId\":\"" + videoId + "\"}";
		String reqExtra = "{\"PATH\":\"" + downloadPath + "\",\"DEFINITION\":\""
				+ definition + "\",\"PRIORITY\":1,"
				+ "\"OPENID\":\"" + openId + "\",\"AT\":\"" + at
				+ "\",\"LIMIT_SPEED\":2147483647,\"CONTENTID\":\"" + contentId + "\""
				+ "}";
		com.cyvenor.downloader.DownloaderSdk.getInstance().addDownloadTask(resExtra, reqExtra,
				"", new CreateTaskCallback() {

					@Override
					public void putHeader(String contentId, String msg) {
						List<String> tids = new ArrayList<String>();
						if (!TextUtils.isEmpty(contentId))
							tids.add(contentId);
						resuming = true;
						if (callback != null) {
							callback.createTaskResult(contentId, msg);
						}
					}
				});
		// A "start" is reported only if the SDK already returns a task for contentId at this
		// point.
		reportTask(contentId, "start");

	}

	@Override
	public void pauseDownload(List<String> tids) {
		// Clearing the flag means a later resume is reported. Reporting runs before deleteTasks,
		// so each task is looked up before the SDK acts on the tids.
		resuming = false;
		reportTasks(tids, "pause");
		com.cyvenor.downloader.DownloaderSdk.getInstance().deleteTasks(tids);

	}

	@Override
	public void resumeDownload(List<String> tids, String at) {
		// A set flag means a start was already reported, so this call uses up the flag instead of
		// reporting a resume.
		if (!resuming) {
			reportTasks(tids, "resume");
		} else {
			resuming = false;
		}
		com.cyvenor.downloader.DownloaderSdk.getInstance().setTasksExtra(tids, at);
	}

	@Override
	public void deleteDownloadTask(List<String> tids) {
		// The flag is cleared even when tids is null, and in that case nothing else happens.
		resuming = false;
		if (tids == null)
			return;

		reportTasks(tids, "remove");
		com.cyvenor.downloader.DownloaderSdk.getInstance().stopTasks(tids);

	}

	@Override
	public List<DownloadTaskInfo> getDownloadTasks(int type) {
		// A null list from the SDK gives an empty result, and null entries are skipped, so the
		// result can be shorter than the SDK list.
		List<DownloadTaskInfo> infos = new ArrayList<DownloadTaskInfo>();
		List<com.cyvenor.downloader.net.entity.DownloadTaskEntity> dts = com.cyvenor.downloader.DownloaderSdk
				.getInstance().getTaskList(type);
		if (dts == null) {
			return infos;
		}
		for (int i = 0; i < dts.size(); i++) {
			com.cyvenor.downloader.net.entity.DownloadTaskEntity dt = dts.get(i);
			if (dt == null) {
				continue;
			}
			infos.add(toTaskInfo(dt));
		}
		return infos;
	}

	@Override
	public DownloadTaskInfo getDownloadTask(String tid) {
		com.cyvenor.downloader.net.entity.DownloadTaskEntity dt = com.cyvenor.downloader.DownloaderSdk.getInstance().getTaskById(
				tid);
		return dt != null ? toTaskInfo(dt) : null;
	}

	@Override
	public String setConfig(int key, String value) {
		return com.cyvenor.downloader.DownloaderSdk.getInstance().setConfig(key, value);
	}

	@Override
	public String getConfig(int key) {
		return com.cyvenor.downloader.DownloaderSdk.getInstance().getConfig(key);
	}

	@Override
	public String setTaskOption(String tid, int key, String value) {
		return com.cyvenor.downloader.DownloaderSdk.getInstance().setTaskValue(tid,
				key, value);
	}

	@Override
	public String getTaskOption(String tid, int key) {
		return com.cyvenor.downloader.DownloaderSdk.getInstance().getTaskValue(tid, key);
	}

	@Override
	public void release() {
		com.cyvenor.downloader.DownloaderSdk.getInstance().clearTasks();
	}

	@Override
	public String getVersion() {
		return com.cyvenor.downloader.DownloaderSdk.getInstance().getDeviceId();
	}

	@Override
	public boolean isSupportDownload() {
		return com.cyvenor.downloader.DownloaderSdk.getInstance().isSupported();
	}

	@Override
	public int getConcurrentTaskCount(String key) {
		// Returns 0 for every key.
		return 0;
	}

	static {
		// Loads the native library when the class is initialized, before any SDK call made through
		// this class.
		System.loadLibrary("mgtvp2p");
	}

	private boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// matches() needs the whole string to be digits: "12" passes, while "-1" and "1.5" fail.
		// Empty input is already rejected above.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	private DownloadTaskInfo toTaskInfo(com.cyvenor.downloader.net.entity.DownloadTaskEntity dt) {
		DownloadTaskInfo dti = new DownloadTaskInfo();
		if (null != dt) {

			dti.contentId = dt.getContentId();
			dti.doneSize = dt.getDoneSize();
			dti.extra = dt.getExtra();
			dti.collectionImage = dt.collectionImage;
			dti.collectionName = dt.collectionName;
			dti.mediaType = dt.mediaType;
			dti.setImage(dt.image);
			// Only all-digit priorities reach Integer.valueOf; any other value, including a
			// negative one, gives priority 0.
			if (isNumeric(dt.getPriority())) {
				dti.priority = Integer.valueOf(dt.getPriority());
			} else {
				dti.priority = 0;
			}
			dti.resolution = dt.getResolution();
			dti.speed = dt.getSpeed().intValue();
			dti.status = mapStatus(dt.getStatusCode().intValue());
			dti.totalSize = dt.getTotalSize();
			dti.videoid = dt.videoId;
			dti.setTitle(dt.title);
		}
		return dti;
	}

	/**
	 * Falls back to returning the raw input if MD5 is unavailable. getBytes uses the platform
	 * default charset.
	 */
	public String getMD5(String val) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			return bytesToString(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return val;
		}

	}

	// 按有符号十进制逐字节拼接（非十六进制）
	private String bytesToString(byte[] s) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length; i++) {
			// For example, bytes {-1, 16} give "-116", so the output length varies with the signs
			// and sizes of the bytes.
			result.append(s[i]);
		}
		return result.toString();
	}

	/**
	 * Maps SDK codes to listener codes: 1 becomes 0, 3 becomes 1, 2 stays 2, 4 becomes 3, and any
	 * other code such as 0 or 5 becomes 4.
	 */
	private int mapStatus(int status) {
		if (status == 1) {
			return 0;
		} else if (status == 3) {
			return 1;
		} else if (status == 4) {
			return 3;
		} else if (status == 2) {
			return 2;
		} else {
			return 4;
		}
	}

	protected void reportTasks(List<String> tids, String tag) {
		// A null or empty list reports nothing.
		if (tids != null && tids.size() > 0) {
			for (String tid : tids) {
				reportTask(tid, tag);
			}
		}
	}

	protected void reportTask(String tid, String tag) {
		if (tid != null) {
			com.cyvenor.downloader.net.entity.DownloadTaskEntity dt = com.cyvenor.downloader.DownloaderSdk.getInstance().getTaskById(
					tid);
			// A tid the SDK no longer finds is skipped and nothing is reported for it.
			if (dt == null) {
				return;
			}
			VideoSDKReport.getInstance().reportDownload(category, tag, "", dt.videoId, dt.clipId);
		}
	}

	@Override
	public Object getModuleData(String key, String tid) {
		if (tid == null) {
			return null;
		}
		com.cyvenor.downloader.net.entity.DownloadTaskEntity dt = com.cyvenor.downloader.DownloaderSdk.getInstance().getTaskById(
				tid);
		// Only sdkversion, proxyUrl and checkFile are answered without a task. Every other key
		// returns null when the SDK has no task for the tid.
		if (dt == null && !("sdkversion".equals(key) || "proxyUrl".equals(key) || "checkFile".equals(key))) {
			return null;
		}
		// The key "contendId" returns the task's taskId.
		if ("contendId".equals(key)) {
			return dt.taskId;

		} else if ("videoId".equals(key)) {
			return dt.videoId;
		} else if ("definition".equals(key)) {
			return dt.definition;
		} else if ("clipId".equals(key)) {
			return dt.clipId;
		} else if ("plId".equals(key)) {
			return dt.plId;
		} else if ("freeUrl".equals(key)) {
			return dt.freeUrl;
		} else if ("status".equals(key)) {
			return dt.status;
		} else if ("sdkversion".equals(key)) {
			return getVersion();
		} else if ("DATAOBJ".equals(key)) {
			// DATAOBJ returns the SDK entity itself rather than a DownloadTaskInfo.
			return dt;
		} else if ("proxyUrl".equals(key)) {
			return com.cyvenor.downloader.DownloaderSdk.getInstance().getPlayUrl(tid);
		} else if ("checkFile".equals(key)) {
			return checkFile(tid);
		}
		return null;
	}

	@Override
	public boolean checkFile(String tid) {

		return hasLocalFile(tid);

	}

	private boolean hasLocalFile(String tid) {
		if (tid == null) {
			return false;
		}
		// Any Throwable, such as a null task, counts as no file. For example, savePath "/d" with
		// file type 1 and file name "a" checks "/d/hls/a.hls", while other file types check
		// savePath itself.
		try {
			com.cyvenor.downloader.net.entity.DownloadTaskEntity dt = getTaskEntity(tid);
			String path = dt.savePath;

			if (1 == dt.getFileType().intValue()) { // HLS
				path += (path.endsWith(File.separator) ? "hls/" : "/hls/") + dt.getFileName() + ".hls";
			}

			if (!new File(path).exists()) {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

	private com.cyvenor.downloader.net.entity.DownloadTaskEntity getTaskEntity(String tid) {
		return com.cyvenor.downloader.DownloaderSdk.getInstance().getTaskById(tid);
	}

	/**
	 * Module notices are ignored.
	 */
	@Override
	public void noticeModule(int what, String... values) {

	}

}
