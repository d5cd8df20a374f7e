/*
 * Downloads one file with several threads, each fetching its own byte range over HTTP into a
 * shared, presized local file, and keeps per-range progress in the OfflineBean so a download can
 * resume. ready() must come first: it either restores progress from the bean's stored ranges or,
 * through initFirst, asks the server for the length, creates and sizes the file and splits it into
 * threadCount ranges. start() then runs a DownloadThread for each unfinished range. pause() and
 * delete() only change a volatile state that the threads check after each chunk. Threads report
 * chunks and failures to the Handler and save ranges through OfflineFileCacheUtils.
 */
package com.bellanor.iptv.home.homeuser.offline.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellanor.iptv.home.homeuser.offline.bean.DownloadInfo;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadHttpTool {
	private static final String TAG = "DownloadHttpTool";
	/** 超时再次重新连接的次数 */
	public static final int DOWNLOAD_RECONNECT_NUM = 3;
	/**
	 * Error codes are sent as Message.what; progress messages use the thread id as what, so the
	 * two stay apart only while threadCount is below 1001.
	 */
	public static final int DOWNLOAD_NET_ERROR = 1001;
	public static final int DOWNLOAD_NOSPACE_ERROR = 1002;
	public static final int DOWNLOAD_ERROR = 1003;
	public static final int DOWNLOAD_NOFILE_ERROR = 1004;
	/** 程序被强制退出*/
	public static final int DOWNLOAD_QUITE = 1005;

	/** 用于存放下载信息类的集合 */
	private ArrayList<DownloadInfo> downloadInfos;
	/** 要开启线程的数量 */
	private int threadCount;
	/** 文件存放地址 */
	private String localPath;
	/** 下载文件名称 */
	private String fileName;
	/** 上下文 */
	private Context mContext;
	/** OfflineBean对象 */
	private OfflineBean mOfflineBean;
	/** UI进度条handler */
	private Handler mHandler;
	/** 下载文件地址 */
	private String urlstr;
	/** 下载文件大小 */
	private long fileSize;
	private String ERRORTAG = "DownloadHttpTool_error";

	/** 判断下载状态 */
	private enum Download_State {
		Downloading, //下载过程中
		Pause, /* 暂停中 */
		Ready, /* 未开始 */
		Delete, /* 删除 */
	}

	/**
	 * Shared by every DownloadThread of this tool and read after each chunk, so one thread's pause
	 * or failure stops the others at their next read; start() does nothing while this is
	 * Downloading or Delete.
	 */
	private volatile Download_State state = Download_State.Ready;

	/**
	 * Total of completed bytes across the ranges, computed only in ready(); threads do not add to
	 * it, and live progress reaches the Handler as arg1 instead.
	 */
	private long globalCompelete = 0;

	/**
	 * @param threadCount
	 *            开启线程的数量
	 * @param localPath
	 *            文件存放地址
	 * @param fileName
	 *            下载的文件名称
	 * @param context
	 *            上下文
	 * @param handler
	 *            更新UI
	 */
	public DownloadHttpTool(int threadCount, String localPath, String fileName, Context context, Handler handler) {
		this.threadCount = threadCount;
		this.localPath = localPath;
		this.mContext = context;
		this.mHandler = handler;
		this.fileName = fileName;
	}

	/**
	 * 准备下载
	 * @param mOfflineBean: 下载数据对象
	 */
	public void ready(OfflineBean mOfflineBean) {
		this.mOfflineBean = mOfflineBean;
		this.urlstr = mOfflineBean.getDownloadUrl();
		W4Log.d(TAG, "ready");
		globalCompelete = 0;
		// Resume is chosen only when there are stored ranges, the target file exists and the last
		// range ends at byte 0 or later (for example, ranges ending at 9999 give fileSize 10000);
		// in every other case the server is probed and the ranges are rebuilt from zero.
		downloadInfos = mOfflineBean.getDownloadInfoList();
		// 如果已经下载过了，根据集合中的值恢复已下载的大小
		// 否则，重新初始化下载信息
		if (downloadInfos == null || downloadInfos.size() == 0) {
			initFirst();
		} else {
			File file = new File(localPath + "/" + fileName);
			if (!file.exists()) {
				initFirst();
			} else {
				fileSize = downloadInfos.get(downloadInfos.size() - 1).getEndPos() + 1;
				if (fileSize <= 0) {
					initFirst();
				} else {
					for (DownloadInfo info : downloadInfos) {
						globalCompelete += info.getCompeleteSize();
					}
					mOfflineBean.setVideoPath(file.getPath());
					mOfflineBean.setDownloadInfoList(downloadInfos);
					OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
				}
			}
		}
	}

	/**
	 * threadCount must be at least 1, because the block division below throws on zero.
	 */
	private void initFirst() {
		W4Log.d(TAG, "initFirst");
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlstr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			// 获取文件大小
			fileSize = connection.getContentLength();
			W4Log.e(TAG, "initFirst" + "  fileSize::" + fileSize + "，"+ " getResponseMessage::" + connection.getResponseMessage() + "，"+ " getResponseCode::" + connection.getResponseCode() + "  " + mOfflineBean.getTitle()  + "  " + mOfflineBean.getState());
			// An item already finished or being deleted returns here, before the ranges are
			// rebuilt, so its stored ranges stay as they were.
			if(mOfflineBean.getState() == OfflineBean.SUCCESS_STATE||mOfflineBean.getState() == OfflineBean.DELETED_STATE){
				return;
			}
			if (connection.getResponseCode() != 200) {
				fileSize = 0;
				mOfflineBean.setState(OfflineBean.FAIL_STATE);
			} else {
				mOfflineBean.setState(OfflineBean.DOWNLOADING_STATE);
			}
			Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			// 创建本地文件
			File VideoDir = new File(localPath);
			if (!VideoDir.exists()) {
				VideoDir.mkdirs();
			}
			File Videofile = new File(VideoDir, fileName);
			if (!Videofile.exists()) {
				Videofile.createNewFile();
			}
			mOfflineBean.setVideoPath(Videofile.getPath());
			RandomAccessFile accessFile = new RandomAccessFile(Videofile, "rwd");
			try {
				// 设置随机文件大小
				accessFile.setLength(fileSize);
			} finally {
				accessFile.close();
			}
			connection.disconnect();
		} catch (Exception e) {
			// Any failure leaves fileSize at 0, so the ranges built below end at -1 and the next
			// ready() sees size 0 and probes the server again.
			fileSize = 0;
			if(mOfflineBean.getState() == OfflineBean.SUCCESS_STATE||mOfflineBean.getState() == OfflineBean.DELETED_STATE){
				return;
			}
			mOfflineBean.setState(OfflineBean.FAIL_STATE);
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// 每个线程要保存的长度
		long blockSize = fileSize / threadCount;
		// 根据线程数的循环建立文件下载数据bean
		downloadInfos = new ArrayList<DownloadInfo>();
		// Example: fileSize 10 with 3 threads gives blockSize 3 and ranges 0-2 and 3-5 here, while
		// the last range below takes 6-9 and so absorbs the remainder. Entries are added in
		// threadId order, which saveCacheFile relies on.
		for (int threadId = 0; threadId < threadCount - 1; threadId++) {
			long startPos = threadId * blockSize;
			long endPos = (threadId + 1) * blockSize - 1;
			long compeleteSize = 0;
			DownloadInfo downloadInfo = new DownloadInfo(threadId, startPos, endPos, compeleteSize, urlstr);
			downloadInfos.add(downloadInfo);
		}
		long startPos =  (threadCount - 1) * blockSize;
		long endPos = fileSize - 1;
		long compeleteSize = 0;
		DownloadInfo endDownloadInfo = new DownloadInfo(threadCount - 1, startPos, endPos, compeleteSize, urlstr);
		downloadInfos.add(endDownloadInfo);
		// 下载信息存入缓存文件
		mOfflineBean.setDownloadInfoList(downloadInfos);
		OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
	}

	public void start(final DownloadUtil.OnDownloadListener onDownloadListener) {
		downloadInfos = mOfflineBean.getDownloadInfoList();
		W4Log.d(TAG, "start");
		// No threads start while already downloading or after delete(). Each stored unfinished range
		// resumes at its own compeleteSize.
		if (downloadInfos != null && state != Download_State.Downloading && state != Download_State.Delete) {
			state = Download_State.Downloading;
			for (DownloadInfo info : downloadInfos) {
				// A range is skipped only when it has bytes and at least endPos - startPos + 1 of
				// them; for example, range 3-5 is skipped at 3 bytes, while a range with 0 bytes
				// is always started.
				if (info.getCompeleteSize() > 0 && info.getCompeleteSize() >= info.getEndPos() - info.getStartPos() + 1) {
					continue;
				}
				W4Log.d(TAG, "startThread");
				DownloadThread downloadThread = new DownloadThread(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), mOfflineBean.getDownloadUrl(), onDownloadListener);
				downloadThread.start();
			}
		}
	}

	public void pause( DownloadUtil.OnDownloadListener onDownloadListener) {
		// Threads that are already running stop after their current chunk, save their range and
		// call downloadPause on the listener they were started with, so the listener passed here
		// is not used.
		state = Download_State.Pause;
	}

	public void compelete() {
	}

	/**
	 * The file is deleted at once; running threads see Delete after their next chunk and leave the
	 * read loop without saving their range.
	 */
	public void delete( ) {
		compelete();
		state = Download_State.Delete;
		File file = new File(localPath + "/" + fileName);
		file.delete();
	}

	public long getFileSize() {
		return fileSize;
	}
	public long getCompeleteSize() {
		return globalCompelete;
	}

	private void saveCacheFile(int threadId, long compeleteSize) {
		// 保存下载信息
		DownloadInfo downloadInfo = downloadInfos.get(threadId);
		downloadInfo.setCompeleteSize(compeleteSize);
		mOfflineBean.setDownloadInfoList(downloadInfos);
		OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
	}

	private class DownloadThread extends Thread {
		/** 当前下载的线程id */
		private int threadId;
		/** 每个线程下载的开始地址 */
		private long startPos;
		/** 每个线程下载的结束地址 */
		private long endPos;
		/** 每个线程要下载的总长度 */
		private long totalThreadSize;
		/** 每个线程已下载的长度 */
		private long compeleteSize;
		/** 下载文件地址 */
		private String urlstr;
		/** 回调接口 */
		private final DownloadUtil.OnDownloadListener onDownloadListener;

		public DownloadThread(int threadId,  long startPos,  long endPos, long compeleteSize, String urlstr, DownloadUtil.OnDownloadListener onDownloadListener) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.totalThreadSize = endPos - startPos + 1;
			this.urlstr = urlstr;
			this.compeleteSize = compeleteSize;
			this.onDownloadListener = onDownloadListener;
		}

		@Override
		public void run() {
			RandomAccessFile threadfile = null;
			InputStream inputStream = null;// 输入流
			HttpURLConnection connection = null;
			try {
				threadfile = new RandomAccessFile(localPath + "/"+ fileName, "rwd");
				// 设置开始位置
				threadfile.seek(startPos + compeleteSize);
				URL url = new URL(urlstr);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(60 * 1000);
				connection.setReadTimeout(60 * 1000);
				connection.setRequestMethod("GET");
				// Requests only the unfinished tail; for example, range 3-5 with 1 byte done sends
				// bytes=4-5.
				connection.setRequestProperty("Range","bytes=" + (startPos + compeleteSize) + "-"+ endPos);
				// A 200 reply means the server ignored Range and sends from byte 0, which would
				// land at the wrong offset, so it is sent to the IOException handler as a generic
				// error; at offset 0 a 200 is accepted.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && startPos + compeleteSize > 0) {
					throw new IOException("Range not honoured: " + connection.getResponseCode());
				}
				// 获取输入流
				inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inputStream.read(buffer)) != -1) {
					// Each successful read resets the retry count, so DOWNLOAD_RECONNECT_NUM
					// limits consecutive early stream ends, not the total.
					downloadInfos.get(threadId).setReConnectNum(0);
					// 写入文件
					threadfile.write(buffer, 0, length);//写入下载文件
					// 累加本线程完成进度
					compeleteSize += length;
					downloadInfos.get(threadId).setCompeleteSize(compeleteSize);
					mOfflineBean.setDownloadInfoList(downloadInfos);
					Message message = Message.obtain();
					message.what = threadId;
					message.obj = mOfflineBean;
					message.arg1 = length;
					// Each chunk sends the thread id in what, its byte count in arg1 and the bean
					// in obj.
					mHandler.sendMessage(message);
					// 判断线程是否完成自己的下载任务
					if (compeleteSize >= totalThreadSize) {
						saveCacheFile(threadId, compeleteSize);
						break;
					}
					// 非下载状态时停止本线程
					if (state == Download_State.Downloading) {
						continue;
					} else if (state == Download_State.Pause) {//暂停
						saveCacheFile(threadId, compeleteSize);
						onDownloadListener.downloadPause(downloadInfos);
					}
					break;
				}
				for (int i = 0; i < downloadInfos.size(); i++) {
					if (downloadInfos.get(i).getThreadId() == threadId) {
						downloadInfos.get(i).setCompeleteSize(compeleteSize);
						break;
					}
				}
				// For a short range, one extra read tells an exhausted stream (-1) apart from a
				// loop left by a state change; only the -1 case leads to a retry.
				if (compeleteSize < totalThreadSize) {
					int flag = inputStream.read(buffer);
					if (flag == -1) {
						Log.e(ERRORTAG,"------------>my");
						downloadInfos.get(threadId).setReConnectNum(downloadInfos.get(threadId).getReConnectNum() + 1);
						// Up to 3 replacement threads resume from the stored count with the
						// range's own URL; on the 4th consecutive early end, the range is saved,
						// all threads pause and DOWNLOAD_QUITE is sent.
						if (downloadInfos.get(threadId).getReConnectNum() <= DOWNLOAD_RECONNECT_NUM) {
							// reconnection
							new DownloadThread(threadId, startPos, endPos, downloadInfos.get(threadId).getCompeleteSize(),downloadInfos.get(threadId).getUrl(), onDownloadListener).start();
						} else {
							saveCacheFile(threadId, compeleteSize);
							// 终止线程
							state = Download_State.Pause;
							Message msg = Message.obtain();
							msg.what = DOWNLOAD_QUITE;
							mHandler.sendMessage(msg);
						}
					}
				}

			} catch (FileNotFoundException e) {
				// Caught before IOException, which it extends. It comes from opening the local
				// file or from HttpURLConnection on a reply such as 404. The count is updated in
				// memory only, not saved.
				Log.e(ERRORTAG,"DOWNLOAD_NOFILE_ERROR--->1");
				for (int i = 0; i < downloadInfos.size(); i++) {
					if (downloadInfos.get(i).getThreadId() == threadId) {
						downloadInfos.get(i).setCompeleteSize(compeleteSize);
						break;
					}
				}
				state = Download_State.Pause;
				Message message = Message.obtain();
				message.obj = mOfflineBean;
				message.what = DOWNLOAD_NOFILE_ERROR;
				mHandler.sendMessage(message);
				e.printStackTrace();
			} catch (IOException e) {
				for (int i = 0; i < downloadInfos.size(); i++) {
					if (downloadInfos.get(i).getThreadId() == threadId) {
						downloadInfos.get(i).setCompeleteSize(compeleteSize);
						break;
					}
				}
				state = Download_State.Pause;
				// Both handlers pause every thread, but only this one changes the bean's state.
				mOfflineBean.setState(OfflineBean.DOWNLOADING_ONPAUSE_STATE);
				Message message = Message.obtain();
				String errorMessage = e.getMessage();
				// The error kind is picked from the errno names in the message text, and only the
				// generic DOWNLOAD_ERROR carries the bean as obj.
				if (errorMessage != null && errorMessage.contains("ETIMEDOUT")) {
					// 网络连接不成功
					message.what = DOWNLOAD_NET_ERROR;
					Log.e(ERRORTAG,"DOWNLOAD_NET_ERROR--->2");
				} else if (errorMessage != null && errorMessage.contains("ENOSPC")) {
					// 手机内存不足
					message.what = DOWNLOAD_NOSPACE_ERROR;
					Log.e(ERRORTAG,"DOWNLOAD_NOSPACE_ERROR--->3");
				} else {
					message.what = DOWNLOAD_ERROR;
					message.obj = mOfflineBean;
					Log.e(ERRORTAG,"DOWNLOAD_ERROR--->4");
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (threadfile != null) {
						threadfile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
