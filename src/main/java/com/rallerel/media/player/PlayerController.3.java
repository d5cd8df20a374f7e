package com.rallerel.media.player;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.rallerel.media.drm.IDrmManager;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.drm.MgtvDrmParams;
import com.rallerel.media.drm.cbcs.CbcsDrmSession;
import com.rallerel.media.drm.cenc.CencDrmSession;
import com.rallerel.media.drm.utils.MgtvDrmUtils;
import com.rallerel.media.drm2.mask.MaskDrmManager;
import com.rallerel.media.drm2.mask.MaskDrmSession;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.pragma.DebugLog;
import com.rallerel.media.player.utils.PreferencesUtil;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.UrlUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.report.PlaySession;
import com.rallerel.media.utils.NumericUtil;
import com.rallerel.media.utils.TimeUtil;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// One section of the PlayerController class. It wires the listener objects that the constructor
// creates: they forward engine callbacks, logs and errors to the owner's listeners and handle DRM
// provisioning and source network events. Members used here but declared in other parts:
//   public boolean isM3u8Source()
//   private String buildLogPrefix()
//   private void initPlayer(Context context, boolean initFlag)
//   resetVideoPath(String, int, int)
//   reprepareWithFfmpeg(String, int, int)
//   notifyVideoSizeChanged(int, int)
//   stripToHttpUrl(String)
//   pause()
//   pauseLoading()
//   getDuration2()
//   getTcpDownloadSpeed2()
//   markDrmLicensePrepared()
//   isCencDrm()
//   isCbcsDrm()
//   isMaskDrm()
public class PlayerController {

	private static final String logTag;

	private final String bizId = "YOUR_BIZ_KEY";

	/**
	 * Engine errors pass through here first. One error code gets a decoder fallback instead of
	 * reaching the owner, and everything else goes to the owner's error listener.
	 */
	private PlayerEngine.EngineErrorListener errorDelegate = new PlayerEngine.EngineErrorListener() {
		@Override
		public boolean onError(PlayerEngine mp, int what, int extra) {
			// Fallback applies only to error 100003 while decoderType is 2 or 3. Type 2 goes
			// through resetVideoPath and type 3 through reprepareWithFfmpeg. Their result becomes
			// the engine's return value.
			if (what == 100003
					&& (decoderType == 2
					|| decoderType == 3)) {
				if (decoderType == 2) {
					return resetVideoPath(currentPath, what, extra);
				} else {
					return reprepareWithFfmpeg(currentPath, what, extra);
				}
			} else {
				DebugLog.i(buildLogPrefix(), "------chodison----onError get current speed:" + getTcpDownloadSpeed2());
				if (errorListener != null) {
					return errorListener.onError(what, extra);
				}
				// With no owner error listener the error is still reported as handled (true), so
				// the engine never sees it as unconsumed.
				return true;
			}
		}
	};

	/**
	 * Every case below runs only while an owner info listener is set. Without one, nothing here
	 * changes (decoder type, buffering time, first-render state or the segment counter), and false
	 * is returned.
	 */
	private PlayerEngine.EngineInfoListener infoDelegate = new PlayerEngine.EngineInfoListener() {
		@Override
		public boolean onInfo(PlayerEngine mp, int what, int extra) {
			if (infoListener != null) {
				switch (what) {
					case 6:
						// Extra 0 sets decoderType 1 and extra 1 sets 2. Any other extra leaves
						// decoderType unchanged, which decides which fallback errorDelegate picks
						// later.
						if (extra == 0) {
							decoderType = 1;
							DebugLog.d(buildLogPrefix(), "MEDIA_INFO_VIDEO_DECODER_OPEN:SW");
						} else if (extra == 1) {
							decoderType = 2;
							DebugLog.d(buildLogPrefix(), "MEDIA_INFO_VIDEO_DECODER_OPEN:HW");
						}
						break;
					case 3:
						// The start time is zeroed after the first measurement, so
						// firstRenderCostMs is computed once. Later render-start events only set
						// isFirstRenderDone again.
						if (firstRenderStartMs > 0) {
							firstRenderCostMs = System.currentTimeMillis() - firstRenderStartMs;
							DebugLog.e(buildLogPrefix(), "-----chodison--first video render--loading video consume time huafei：" + firstRenderCostMs);
							firstRenderStartMs = 0;
						}
						isFirstRenderDone = true;
						break;

					case 701:
						if (extra == 1) {
							// Only extra 1 stamps the start time, while isBuffering follows every
							// 701/702 pair regardless of extra.
							bufferStartMs = System.currentTimeMillis();
						}
						isBuffering = true;
						break;
					case 702:
						if (extra == 1) {
							// A zero start means no matching start was stamped, so nothing is
							// added. For example, a start at 1000 and an end at 1600 adds 600 ms
							// to bufferingTotalMs.
							if (bufferStartMs != 0) {
								bufferingTotalMs += (System.currentTimeMillis() - bufferStartMs);
								bufferStartMs = 0;
							}
						}
						isBuffering = false;
						break;
					case 801:
						if (extra == 1) {
							isLive = true;
						} else {
							isLive = false;
						}
						break;
					case 810:
						try {
							// A VOD source flagged live that now reports a positive duration is
							// switched back to non-live. The owner is told through a synthetic 801
							// info with extra 0.
							if (reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.VOD && isLive && getDuration2() > 0) {
								DebugLog.d(buildLogPrefix(), "live in vod change not seekable 0");
								isLive = false;
								if (infoListener != null) {
									infoListener.onInfo(801, 0);
								}
							}
							// The counter only advances after first render and stops mattering
							// once liveInVodCompleted is set. The completion check first runs on
							// the fourth such event, when the counter reaches 4.
							if (isFirstRenderDone && !liveInVodCompleted) {
								bufferingState++;
								if (bufferingState > 3) {

									DebugLog.d(buildLogPrefix(), "live in vod mSegCounter:" + bufferingState
											+ ",mIsLive:" + isLive + ",getDuration():" + getDuration2());
									// A VOD source still flagged live with no positive duration is
									// ended here. Playback and loading are paused, warning 800021
									// is sent with a psuuid tag ("00" without a session), and
									// completion (30020, 9999) is reported. liveInVodCompleted
									// keeps this from running twice.
									if (reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.VOD && isLive && getDuration2() <= 0) {
										DebugLog.e(buildLogPrefix(), "live in vod complete in");
										liveInVodCompleted = true;
										pause();
										pauseLoading();
										if (warningListener != null) {
											String ext = "psuuid_" + ((playSession != null) ? playSession.getPsuuid() : "00");
											warningListener.onWarning(800021, "0", ext, null);
										}
										if (completionListener != null) {
											completionListener.onCompletion(30020, 9999);
										}
									}
								}
							}
						} catch (Exception e) {
							// Any exception in this case is swallowed, so the info is still
							// forwarded below.
							e.printStackTrace();
						}
						break;
					case 2810:
						bufferTimes = extra;
						break;
					case 2880:
						DebugLog.d(buildLogPrefix(), "MEDIA_INFO_MOMERY_PLAY_TYPE:" + extra);
						// Any positive extra turns hwDecodeEnabled on. Only extra 2 also sets
						// isMemoryPlayTypeTwo, and neither flag is ever cleared here.
						if (extra > 0) {
							hwDecodeEnabled = true;
							if (extra == 2) {
								isMemoryPlayTypeTwo = true;
							}
						}
						break;
					case 2890:
						DebugLog.d(buildLogPrefix(), "MEDIA_INFO_M3U8_EXIST_DATA:" + extra);
						break;

					case 10021:
						if (extra == 1) {
							if (p2pTask != null && p2pTask.getStatus() != 0) {
								DebugLog.e(buildLogPrefix(), "p2p not running before player load data paused");
							}
						}
						break;
					case 10002:
						DebugLog.i(buildLogPrefix(), "chodison info MEDIA_INFO_MEDIACODEC_H264_NOSUPPORT:" + extra);
						// Each profile extra stores a persistent "not supported" preference.
						// Unknown extras store nothing.
						switch (extra) {
							case 1:
								preferences.putBoolean("prekey_h264_support_main", false);
								break;
							case 2:
								preferences.putBoolean("prekey_h264_support_high", false);
								break;
							case 0:
								preferences.putBoolean("prekey_h264_support_base", false);
								break;
							default:
								break;
						}
						// The codec-support infos (10002, 10003) are consumed here and never reach
						// the owner's info listener.
						return true;
					case 10003:
						DebugLog.i(buildLogPrefix(), "chodison MEDIA_INFO_MEDIACODEC_H265_NOSUPPORT:" + extra);
						preferences.putBoolean("prekey_h265_support", false);
						return true;
					default:
						break;
				}
				// All other cases, including those that updated state above, are forwarded
				// unchanged.
				return infoListener.onInfo(what, extra);
			}
			return false;
		}
	};

	/**
	 * String infos from the engine go only to the owner's string listener. The result is false
	 * when none is set.
	 */
	private PlayerEngine.EngineInfoStringListener errorCallback = new PlayerEngine.EngineInfoStringListener() {
		@Override
		public boolean onInfo(PlayerEngine mp, int what, String extra) {
			if (infoStringListener != null) {
				return infoStringListener.onInfo(what, extra);
			}
			return false;
		}
	};

	private PlayerEngine.SmoothSwitchListener smoothSwitchListener;
	private String videoDecoderName;
	private String audioDecoderName;
	private boolean isFirstRenderDone = false;
	private boolean isMemoryPlayTypeTwo;
	private boolean liveInVodCompleted = false;
	private String currentUrl;
	private int bufferingState;
	private PlaySession playSession;
	private ReportParams reportParams;
	private MgtvMediaPlayer mediaPlayer;
	private MgtvPlayerDataSource dataSource;
	private PreferencesUtil preferences;
	private String currentPath = null;
	private List<MgtvDrmParams.DrmInfo> drmInfoList = null;
	private int bufferTimes = 0;
	private MgtvPlayerListener.OnPreparedListener preparedListener;
	private MgtvPlayerListener.OnPlayerEventListener playerEventListener;
	private String lastSegErrFileName;
	private boolean hasSegInfoError = false;
	private String cdnHost;
	private String dnsAbortTime;
	private MgtvPlayerListener.OnErrorListener errorListener;
	private MgtvPlayerListener.OnInfoListener infoListener;
	private MgtvPlayerListener.OnInfoStringListener infoStringListener;
	private MgtvPlayerListener.OnCompletionListener completionListener;
	private MgtvPlayerListener.OnWarningListener warningListener;
	private MgtvPlayerListener.OnSourceNetHandledListener sourceNetListener;
	private MgtvPlayerListener.OnSourceFlowHandledListener sourceFlowListener;
	private MgtvPlayerListener.OnGetFrameImageListener frameImageListener;

	private String connectTimeout = "5000000";
	private String dataTimeout = "10000000";
	private long maxRetryCount = 2;
	private long maxBufferTime = 0;
	private long maxBufferSize = 0;

	private ImgoMediaPlayerLib nativePlayer = null;
	private PlayerEngine player = null;
	private int decoderType = 1;
	private boolean isOptionSet = false;
	private boolean frameImageMode = false;
	private boolean isFeatureOn = false;
	private boolean isModeOn = false;

	private boolean hwSpeedMode = false;
	private boolean adapting = false;
	private boolean enableSeekKeyframe = false;

	private int audioTrack = 0;
	private boolean drmWarnSent = false;
	private int frameCount = 0;
	private Context appContext = null;

	private long bufferingTotalMs = 0;
	private long bufferStartMs = 0;
	private long firstRenderStartMs = 0;
	private long firstRenderCostMs = 0;

	private boolean drmEnabled = false;
	private boolean cencDrmFlag = false;
	private boolean cbcsDrmFlag = false;

	private long tcpConnectCostUs = -1;
	private long audioPtsMs = -1;
	private long bufferedMs = -1;
	private long cachedMs = -1;

	private long lastTimestamp = -1;
	private int maxDnsType = -1;

	private String currentRetryUrl = null;
	private int ioType = 0;
	private int retryErrorCode = 0;
	private long retryCounter = 0;
	private boolean isBuffering = false;
	private boolean allowRetry = false;
	private boolean isLive = false;

	private boolean hwDecodeEnabled = false;

	/**
	 * Smooth-switch callbacks are forwarded as-is. They are dropped while smoothSwitchListener is
	 * null.
	 */
	private PlayerEngine.SmoothSwitchListener netCallback = new PlayerEngine.SmoothSwitchListener() {
		@Override
		public void onSmoothSwitchSourceComplete(PlayerEngine mp, int switchKey, int newMediaIdx, String newSource) {
			if (smoothSwitchListener != null) {
				smoothSwitchListener.onSmoothSwitchSourceComplete(mp, switchKey, newMediaIdx, newSource);
			}
		}

		@Override
		public void onSmoothSwitchSourceFailed(PlayerEngine mp, int error, int newMediaIdx, String newSource) {
			if (smoothSwitchListener != null) {
				smoothSwitchListener.onSmoothSwitchSourceFailed(mp, error, newMediaIdx, newSource);
			}
		}

		@Override
		public void onSmoothSwitchSourceInfo(PlayerEngine mp, int event, int newMediaIdx, String newSource) {
			if (smoothSwitchListener != null) {
				smoothSwitchListener.onSmoothSwitchSourceInfo(mp, event, newMediaIdx, newSource);
			}
		}
	};

	private PlayerEngine.FrameImageListener frameCallback = new PlayerEngine.FrameImageListener() {
		@Override
		public void onGetFrameImageStatus(PlayerEngine mp, int what, int arg1) {
			DebugLog.ifmt(buildLogPrefix(), "onGetFrameImageStatus:%d-%d", what, arg1);
			if (frameImageListener != null) {
				frameImageListener.onGetFrameImageStatus(what, arg1);
			}
		}

		@Override
		public void onGetFrameImageInfo(PlayerEngine mp, int index, int count, String path) {
			DebugLog.ifmt(buildLogPrefix(), "onGetFrameImageInfo:%d-%d-%s", index, count, path);
			if (frameImageListener != null) {
				frameImageListener.onGetFrameImageInfo(index, count, path);
			}
		}
	};

	private IDrmSession drmSession;

	private PlayerEngine.DrmListener drmCallback = new PlayerEngine.DrmListener() {
		@Override
		public void onDrmKeyId(byte[] keyid) {
			int error = 400272;
			// A null or empty key id stops provisioning and reports 400802 with 400271.
			if (keyid == null || keyid.length <= 0) {
				DebugLog.i(buildLogPrefix(), "onMaskDrmInit keyid is null");
				error = 400271;
				notifyVideoSizeChanged(400802, error);
				return;
			}
			DebugLog.i(buildLogPrefix(), "onDrmKeyId success.keyid size=" + keyid.length);
			//存在 key_id 清除之前的实例重建
			if (drmSession != null) {
				// Each non-empty key id closes any earlier session and builds a new one, so only
				// one DRM session is held at a time.
				drmSession.close();
				drmSession = null;
			}
			if (drmSession != null) {
				if (isMaskDrm()) {
					((MaskDrmSession) drmSession).realProvision(keyid);
				} else {
					notifyVideoSizeChanged(400802, error);
				}
				return;
			}

			// The manager is initialised lazily with the application context. A failed init
			// reports 400275 here, and the check below then reports 400273 as well.
			if (!MaskDrmManager.getInstance().isInited()) {
				int ret = MaskDrmManager.getInstance().init((Application) (appContext.getApplicationContext()), null);
				if (0 != ret) {
					DebugLog.i(logTag, "MaskDrmManager init error ret=" + ret);
					notifyVideoSizeChanged(400802, 400275);
				}
			}
			if (!MaskDrmManager.getInstance().isInited()) {
				error = 400273;
				notifyVideoSizeChanged(400802, error);
				return;
			}
			// A session cannot be built without DRM info. The first entry's drmType picks the
			// session type, and the whole list is passed along.
			if (drmInfoList == null || drmInfoList.size() <= 0) {
				error = 400276;
				notifyVideoSizeChanged(400802, error);
				return;
			}
			final IDrmManager.SessionConfig sConfig = new IDrmManager.SessionConfig(null, null, drmInfoList.get(0).drmType, drmInfoList);

			drmSession = MaskDrmManager.getInstance().genDrmSession(sConfig);
			drmSession.setIsInnerSession(true);
			// Both listeners are attached before bind and realProvision, so the outcome of this
			// provision attempt reaches them. Success marks the license as prepared.
			drmSession.addOnProvisionSuccessListener(new IDrmSession.OnProvisionSuccessListener() {
				@Override
				public void onSuccess(IDrmSession session) {
					markDrmLicensePrepared();
				}
			});
			drmSession.addOnProvisionErrorListener(new IDrmSession.OnProvisionErrorListener() {
				@Override
				public void onError(IDrmSession session, int errorCode, String message) {
					// Without a session the error is reported under 400802. Otherwise the session
					// chooses the code.
					int what = (session != null) ? session.getErrorWhat() : 400802;
					notifyVideoSizeChanged(what, errorCode);
				}
			});
			drmSession.bind(PlayerController.this);
			((MaskDrmSession) drmSession).realProvision(keyid);
		}

		@Override
		public void onDrmPsshMap(Map<UUID, MgtvDrmUtils.PSSH> psshmap) {
			// A null map is reported as 400802 with 400278. No session is touched.
			if (psshmap == null) {
				DebugLog.i(buildLogPrefix(), "onDrmPsshMap null");
				notifyVideoSizeChanged(400802, 400278);
				return;
			}
			DebugLog.i(buildLogPrefix(), "onDrmPsshMap success");
			// drmSession must already be a session of the matching kind, since it is cast without
			// a check. Any kind other than CENC or CBCS reports 400272.
			if (isCencDrm()) {
				((CencDrmSession) drmSession).realProvision(psshmap);
			} else if (isCbcsDrm()) {
				((CbcsDrmSession) drmSession).realProvision(psshmap);
			} else {
				notifyVideoSizeChanged(400802, 400272);
			}
		}
	};

	private PlayerEngine.PlayerEventListener playerEventDelegate = new PlayerEngine.PlayerEventListener() {
		@Override
		public void onPlayerEvent(PlayerEngine mp, int what, Bundle bundle) {
			// Only event 131152 with a bundle is forwarded, unpacked into event_type and
			// event_arg1.
			if (what == 131152 && bundle != null && playerEventListener != null) {
				playerEventListener.onInfo(bundle.getInt("event_type"), bundle.getInt("event_arg1"));
			}
		}
	};

	private String drmMethodName = "NONE";

	private PlayerEngine.MessageListener messageHandler = new PlayerEngine.MessageListener() {
		@Override
		public void onMessage(PlayerEngine mp, int msg, Bundle bundle) {
			switch (msg) {
				case 32: //视频
					if (bundle == null) {
						return;
					}

					videoDecoderName = bundle.getString("codec_name");
					DebugLog.i(buildLogPrefix(), "update mCurrentVideoDecoderName :" + videoDecoderName);
					break;
				case 33: //音频
					if (bundle == null) {
						return;
					}

					audioDecoderName = bundle.getString("codec_name");
					DebugLog.i(buildLogPrefix(), "update mCurrentAudioDecoderName :" + audioDecoderName);
					break;
				case 49:
					if (bundle == null) {
						return;
					}

					dnsAbortTime = bundle.getString("dns_abort_time");

					// The warning level is the DNS abort time in whole seconds, capped at 30 and
					// divided by 5, so it ranges from 0 to 6. For example, "12500" gives 12 s and
					// level 2, and "45000" is capped to 30 and gives level 6. An unparsable value
					// keeps level -1.
					int level = -1;
					try {
						int dnsTimeoutMs = Integer.parseInt(dnsAbortTime);
						int sec = dnsTimeoutMs / 1000;
						if (sec > 30) {
							sec = 30;
						}
						level = sec / 5;
					} catch (Exception e) {
					}
					if (warningListener != null) {
						warningListener.onWarning(800102, "" + level, "cost:" + dnsAbortTime + ",url:" + currentUrl, null);
					}
					DebugLog.i(buildLogPrefix(), "update mCurrentDnsAbortTime(ms):" + dnsAbortTime);
					break;
				case 48:
					if (bundle == null) {
						return;
					}

					cdnHost = bundle.getString("seg_size_info");
					DebugLog.i(buildLogPrefix(), "update mCurrentHLSSegSizeInfo :" + cdnHost);
					if (cdnHost == null) {
						return;
					}

					// seg_size_info is split on "/" and needs at least five fields. Only a first
					// field of "4" counts as an error, and the fifth field holds the file name
					// recorded for it.
					String[] infos = cdnHost.split("/");
					if (infos == null || infos.length < 5) {
						return;
					}

					if ("4".equalsIgnoreCase(infos[0])) {
						hasSegInfoError = true;
					} else {
						return;
					}

					lastSegErrFileName = infos[4];
					DebugLog.i(buildLogPrefix(), "update mCurrentHLSSegSizeInfo error mLastSegInfoErrFileName:" + lastSegErrFileName);
					break;
				case 41: //drm
					if (bundle == null) {
						return;
					}
					drmMethodName = bundle.getString("drm_method");
					DebugLog.i(buildLogPrefix(), "update mCurrentDrmMetodName :" + drmMethodName);
					break;
				case 64:
					// This warning fires at most once per controller, and only while audioTrack is
					// 1.
					if (audioTrack == 1 && !drmWarnSent && warningListener != null) {
						String psuuid = (playSession != null) ? playSession.getPsuuid() : "00";
						warningListener.onWarning(800105, psuuid, "", null);
						drmWarnSent = true;
					}
					break;
				case 74244:
					if (infoStringListener != null && bundle != null) {
						int speedKbytes = bundle.getInt("update_dl_bytes");
						int cachedMsStrategy = bundle.getInt("av_cached_time_ms");
						// Sent to the string listener as "<update_dl_bytes>-<av_cached_time_ms>",
						// for example "512-3000".
						String info = speedKbytes + "-" + cachedMsStrategy;
						infoStringListener.onInfo(8, info);
					}
					break;
				case 80:
				case 81:
					String infos_s = null;
					if (msg == 81)
						infos_s = bundle.getString("afame_coming_info");
					else {
						infos_s = bundle.getString("vfame_coming_info");
					}
					MgtvPlayerListener.FrameClock frame_clock = null;
					if (mediaPlayer == null)
						return;
					MgtvPlayerListener.OnFrameListener inner_listener = mediaPlayer.getInnerFrameListener();
					if (inner_listener == null)
						return;
					if (StringUtil.isEmpty(infos_s))
						return;
					// Frame clock info is split on "-" and needs at least four fields. The first
					// field is the clock type, which decides how the remaining fields are read.
					// Unparsable numbers become -1, and checkValid decides whether the clock is
					// delivered.
					String[] infos0 = infos_s.split("-");
					if (infos0 == null || infos0.length < 4)
						return;
					frame_clock = new MgtvPlayerListener.FrameClock();
					frame_clock.clock_type = NumericUtil.parseInt(infos0[0], -1);
					if (frame_clock.clock_type == 1) {
						frame_clock.tTimeMs = NumericUtil.parseLong(infos0[1], -1);
						frame_clock.ptsMs = NumericUtil.parseLong(infos0[2], -1);
						frame_clock.cTimeMs = NumericUtil.parseLong(infos0[3], -1);
					} else if (frame_clock.clock_type == 0) {
						frame_clock.pkt_pts = NumericUtil.parseLong(infos0[1], -1);
						frame_clock.vframe_time = NumericUtil.parseLong(infos0[2], -1);
					} else if (frame_clock.clock_type == 2 ||
							frame_clock.clock_type == 4 ||
							frame_clock.clock_type == 5
					) {
						frame_clock.pkt_pts = NumericUtil.parseLong(infos0[1], -1);
						frame_clock.startPts = NumericUtil.parseLong(infos0[2], -1);
						frame_clock.endPts = NumericUtil.parseLong(infos0[3], -1);
					} else if (frame_clock.clock_type == 3) {
						frame_clock.pkt_pts = NumericUtil.parseLong(infos0[1], -1);
						frame_clock.vframe_time = NumericUtil.parseLong(infos0[2], -1);
						frame_clock.seekSerial = NumericUtil.parseLong(infos0[3], -1);
					} else if (frame_clock.clock_type == 6) {
						frame_clock.pkt_pts = NumericUtil.parseLong(infos0[1], -1);
						frame_clock.vframe_time = NumericUtil.parseLong(infos0[2], -1);
					}

					if (!frame_clock.checkValid(frame_clock.clock_type)) {
						return;
					}
					inner_listener.onVFrameClockCome(frame_clock);
				default:
					break;
			}
		}
	};

	private PlayerEngine.SourceNetListener sourceNetDelegate = new PlayerEngine.SourceNetListener() {
		@Override
		public boolean onSourceNetCtrl(PlayerEngine mp, int what, Bundle bundle) {
			// An owner net listener takes over control decisions entirely. The built-in retry
			// policy below runs only without one.
			if (sourceNetListener != null) {
				return sourceNetListener.onSourceNetCtrl(what, bundle);
			} else {
				DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener.onSourceNetCtrl 0x%5x", what);
				switch (what) {
					case 131074: {
						int port = bundle.getInt("error");
						int family = bundle.getInt("family");
						int error = bundle.getInt("error");
						String ip = bundle.getString("ip");
						DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener did tcp connect: ip:%s, port:%d, family:%d, error_code:%d",
								ip, port, family, error);
						break;
					}
					case 131073: {
						String ip = bundle.getString("ip");
						DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener will tcp connect ip:%s", ip);
						break;
					}
					case 131075: {
						int error = bundle.getInt("error_code");
						if (error != 0) {
							// The URL and counters are kept on the controller so they can be
							// inspected after the call.
							currentRetryUrl = bundle.getString("url");
							currentRetryUrl = stripToHttpUrl(currentRetryUrl);

							retryErrorCode = error;
							retryCounter = bundle.getInt("retry_counter");
							ioType = bundle.getInt("io_type");
							// Error 300005, and error 300600 while retries are allowed, always
							// answer true before any retry limit is checked.
							if (error == 300005 ||
									(allowRetry == true && error == 300600)) {
								DebugLog.efmt(buildLogPrefix(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) network broken,RetryCount:%d,error_code:%d",
										retryCounter, error);
								return true;
							}
							// Setting retryCounter to maxRetryCount forces the limit check below
							// to refuse. On VOD this happens while buffering or when retries are
							// off. On live it happens while buffering an m3u8 segment, or when
							// retries are off.
							if (isLive == false) {
								if (isBuffering == true || allowRetry == false) {
									retryCounter = maxRetryCount;
								}
							} else {
								if (isBuffering == true && isM3u8Source() == true && UrlUtil.isSegment(currentRetryUrl) == true) {
									retryCounter = maxRetryCount;
								} else if (allowRetry == true) {
									UrlUtil.isM3u8(currentRetryUrl);
								} else {
									retryCounter = maxRetryCount;
								}
							}
							DebugLog.ifmt(buildLogPrefix(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN)  url:%s,iotype:%d, RetryCount:%d,error_code:%d",
									currentRetryUrl, ioType, retryCounter, error);
							// True lets the open be retried. For example, with maxRetryCount 2,
							// counter 1 and error 300001 on VOD, not buffering and with retries
							// allowed, the result is true. Counter 2, or any 3004xx/3005xx error,
							// gives false.
							if (maxRetryCount <= retryCounter
									|| (error >= 300400 && error <= 300499)
									|| (error >= 300500 && error <= 300599)) { // errors in these ranges are not retried
								DebugLog.efmt(buildLogPrefix(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) skip,RetryCount:%d,error_code:%d",
										retryCounter, error);
								return false;
							}
							return true;
						}
						break;
					}
					case 131076:
						DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener did tcp close");
						break;
				}
			}

			return false;
		}

		@Override
		public void onSourceNetEvent(PlayerEngine mp, int event, Bundle bundle) {
			// Every event is handled locally first and then always forwarded to the owner's net
			// listener, if one is set.
			DebugLog.dfmt(buildLogPrefix(), "OnSourceNetHandledListener.onSourceNetEvent 0x%5x", event);
			switch (event) {
				case 1: {
					long httpOffset = bundle.getLong("http_offset");
					int httpError = bundle.getInt("http_error");
					String httpUrl = bundle.getString("http_url");
					bundle.getString("player_hash");
					bundle.getString("user_msg");
					bundle.getInt("retry_counter");
					long switchKey = bundle.getLong("switch_key");
					// The URL of the most recent open is kept, and the DNS warning includes it.
					currentUrl = httpUrl;
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http will open: url:%s, offset:%d, error:%d, switch_key:%d",
							httpUrl, httpOffset, httpError, switchKey);
					break;
				}
				case 22:
					long statusPaused = bundle.getLong("time_consume");
					DebugLog.ifmt(buildLogPrefix(), "chodison paused status is_paused:%d ", statusPaused);
					if (mediaPlayer != null) {
						MgtvPlayerListener.OnAVPlayListener listener = mediaPlayer.getOnAVPlayListener();
						if (listener != null) {
							// time_consume equal to 1 means paused. Any other value reports
							// playing.
							listener.onAVPauseOrPlay(statusPaused == 1 ? true : false);
						}
					}
					break;
				case 2: {
					long httpOffset = bundle.getLong("http_offset");
					int httpError = bundle.getInt("http_error");
					int httpCode = bundle.getInt("http_code");
					String httpUrl = bundle.getString("http_url");
					long httpFileSize = bundle.getLong("http_filesize");
					long switchKey = bundle.getLong("switch_key");
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http did open: url:%s, offset:%d, error:%d, http_code:%d, http_filesize:%d, switch_key:%d",
							httpUrl, httpOffset, httpError, httpCode, httpFileSize, switchKey);
					break;
				}
				case 3: {
					long httpOffset = bundle.getLong("http_offset");
					int httpError = bundle.getInt("http_error");
					String httpUrl = bundle.getString("http_url");
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http will seek: url:%s, offset:%d, error:%d",
							httpUrl, httpOffset, httpError);
					break;
				}
				case 4: {
					long httpOffset = bundle.getLong("http_offset");
					int httpError = bundle.getInt("http_error");
					int httpCode = bundle.getInt("http_code");
					String httpUrl = bundle.getString("http_url");
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http did seek: url:%s, offset:%d, error:%d, http_code:%d",
							httpUrl, httpOffset, httpError, httpCode);
					break;
				}
				case 5: {
					long httpOffset = bundle.getLong("http_offset");
					int httpError = bundle.getInt("http_error");
					String httpUrl = bundle.getString("http_url");
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http will close: url:%s, offset:%d, error:%d",
							httpUrl, httpOffset, httpError);
					break;
				}
				case 6: {
					long httpOffset = bundle.getLong("http_offset");
					int httpError = bundle.getInt("http_error");
					int httpCode = bundle.getInt("http_code");
					String httpUrl = bundle.getString("http_url");
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent http did close: url:%s, offset:%d, error:%d, http_code:%d",
							httpUrl, httpOffset, httpError, httpCode);
					break;
				}
				case 17: {
					long consumeUs = bundle.getLong("time_consume");
					// The stored values are the raw microsecond readings. Only the logs convert
					// them to ms.
					tcpConnectCostUs = consumeUs;
					DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(tcp connect):%d ms", TimeUtil.us2ms(consumeUs));
					break;
				}
				case 18: {
					long consumeUs = bundle.getLong("time_consume");
					audioPtsMs = consumeUs;
					DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(http response):%d ms", TimeUtil.us2ms(consumeUs));
					break;
				}
				case 19: {
					long consumeUs = bundle.getLong("time_consume");
					bufferedMs = consumeUs;
					DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(find stream info):%d ms", TimeUtil.us2ms(consumeUs));
					break;
				}
				case 20: {
					long consumeUs = bundle.getLong("time_consume");
					cachedMs = consumeUs;
					DebugLog.ifmt(buildLogPrefix(), "onSourceNetEvent loading video data(fist buffer):%d ms", TimeUtil.us2ms(consumeUs));
					break;
				}
				case 78338: {
					String hostip = bundle.getString("host_ip");
					int hostport = bundle.getInt("host_port");
					int hostfamily = bundle.getInt("host_family");
					String hostname = bundle.getString("host_hostname");
					int dns_type = bundle.getInt("host_dns_type");
					int dns_time = bundle.getInt("host_dns_time");
					int error = bundle.getInt("host_error");

					// The DNS type of the slowest lookup is kept. Only a strictly longer time
					// replaces it, so on a tie the earlier type wins.
					if (dns_time > lastTimestamp) {
						lastTimestamp = dns_time;
						maxDnsType = dns_type;
					}

					DebugLog.i(buildLogPrefix(), "loading video data(dns) " + dns_time + " ms");
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent tcp did host address name: hostname:%s, family:%d, error:%d, ip:%s, port:%d, dns_type:%d, dns_time:%d ms",
							hostname, hostfamily, error, hostip, hostport, dns_type, dns_time);
					break;
				}
				case 78337: {
					String hostip = bundle.getString("host_ip");
					int hostport = bundle.getInt("host_port");
					int hostfamily = bundle.getInt("host_family");
					String hostname = bundle.getString("host_hostname");
					int error = bundle.getInt("host_error");
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent tcp will host address name: hostname:%s, family:%d, error:%d, ip:%s, port:%d",
							hostname, hostfamily, error, hostip, hostport);
					break;
				}
				default:
					DebugLog.dfmt(buildLogPrefix(), "onSourceNetEvent %5x", event);
			}

			if (sourceNetListener != null) {
				sourceNetListener.onSourceNetEvent(event, bundle);
			}
		}
	};

	private PlayerEngine.SourceFlowListener sourceFlowDelegate = new PlayerEngine.SourceFlowListener() {
		@Override
		public void onSourceFlowInfoEvent(PlayerEngine mp, int what, Bundle bundle) {
			// Flow info events are forwarded unchanged and dropped without a listener.
			if (sourceFlowListener != null) {
				sourceFlowListener.onSourceFlowInfoEvent(what, bundle);
			}
		}
	};
	private float playbackSpeed = 1.0f;

	public PlayerController(int decoderType, android.content.Context context, boolean initFlag, int frameCount, Bundle bundle)
			throws UnsatisfiedLinkError, SecurityException, NullPointerException {
		// These fields are assigned before initPlayer runs so they already hold their values
		// during it.
		this.appContext = context;
		this.decoderType = decoderType;
		this.extras = bundle;
		this.frameCount = frameCount;
		initPlayer(context, initFlag);
	}

	private Bundle extras;
	private volatile boolean loopSourceIng = false;
	private volatile int loopSourceKey = -1;

	private PlayerEngine.LoopSwitchListener loopSourceListener = new PlayerEngine.LoopSwitchListener() {
		@Override
		public void onLoopSwitchSourceInfo(PlayerEngine mp, String path, int error, int switchKey) {
			DebugLog.d(buildLogPrefix(), "onLoopSwitchSourceInfo (event:" + error + ",key:" + switchKey
					+ ",mCurrentLoopSourceKey:" + loopSourceKey + ",url:" + path + ")");

			// Events for a different or negative switch key are ignored. Event 10 ends the loop
			// switch, 5 reports prepared, and 9 replays a first-render info through infoDelegate.
			if (switchKey >= 0 && switchKey == loopSourceKey) {
				if (error == 10) {
					loopSourceIng = false;
				}
				if (error == 5) {
					preparedListener.onPrepared();
				}
				if (error == 9) {
					infoDelegate.onInfo(player, 3, 0);
				}
			}
		}

		@Override
		public void onLoopSwitchSourceComplete(PlayerEngine mp, String path, int error, int switchKey) {

		}

		@Override
		public void onLoopSwitchSourceFail(PlayerEngine mp, String path, int error, int switchKey) {
			DebugLog.e(buildLogPrefix(), "onLoopSwitchSourceFail (event:" + error + ",key:" + switchKey
					+ ",mCurrentLoopSourceKey:" + loopSourceKey + ",url:" + path + ")");

			if (switchKey >= 0 && switchKey == loopSourceKey) {
				// A failed loop switch becomes error 200100 with extra 400100 plus the absolute
				// error. For example, -7 gives 400107. For Integer.MIN_VALUE, Math.abs returns
				// that same negative value, so the sum overflows.
				errorDelegate.onError(player, 200100, 400100 + Math.abs(error));
			}
		}
	};
	private boolean loopUrlPrepared = false;

	private String fallbackUrl = null;
	private IP2pTask p2pTask = null;

}
