/*
 * Keeps a process-wide list of download tracking entries and reports each entry's tracking URLs as
 * the app goes through its download and install steps. addEntry stores an entry keyed by transId,
 * with a one-hour expiry, and registers a package-added receiver the first time it runs.
 * fireConversion runs on a TaskExecutor thread. It matches download events by transId, and at
 * download complete it also records the package name on the entry. Install events are matched by
 * that recorded package name, so an entry's install URLs are sent only after its download-complete
 * event has run. Each send ends by evicting at most one expired entry.
 */
package com.teltenix.bid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvivel.mgutil.TaskExecutor;
import com.teltenix.net.NetClient;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversionTracker {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ConversionTracker instance;

    /**
     * Stays null until the first accepted addEntry call. Every reader checks for null first, and
     * the copy-on-write list lets fireConversion iterate while entries are added or removed.
     */
    private List<TrackingEntry> entries;
    /**
     * Set before registration is attempted, so the receiver is registered at most once and a
     * failed registration is not retried.
     */
    private boolean initialized = false;

    public static ConversionTracker getInstance() {
        if (instance == null) {
            synchronized (ConversionTracker.class) {
                if (instance == null) {
                    instance = new ConversionTracker();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void init(final Context context) {
    }

    /**
     * Registers for package-added broadcasts with the "package" data scheme, so the package name
     * arrives in the intent's data URI.
     */
    private void registerPackageReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(packageAddedReceiver, filter);
    }

    /**
     * Turns a system install broadcast into an INSTALL_COMPLETE conversion with an empty transId.
     * It matches only entries whose package name was set earlier by a DOWNLOAD_COMPLETE event.
     */
    private final BroadcastReceiver packageAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // For a package URI the scheme-specific part is the bare package name.
                String pkgName = intent.getData().getSchemeSpecificPart();
                if (!TextUtils.isEmpty(pkgName)) {
                    fireConversion(context, "", ConversionType.CONVERTION_TYPE_INSTALL_COMPLETE, pkgName, "");
                }
            }
        }
    };

    /**
     * Records one tracked download. The thirteen URL lists are stored as given, and entries with
     * the same transId are not merged. A duplicate gets its own reports on every matching event.
     */
    public void addEntry(Context context, String packageKey, String transId,
            List<String> downloadStartUrls, List<String> downloadStartExtUrls, List<String> downloadCompleteUrls, List<String> downloadCompleteExtUrls,
            List<String> startInstallUrls, List<String> endInstallUrls, List<String> startInstallExtUrls, List<String> endInstallExtUrls,
            List<String> cancelDlUrls, List<String> pauseDlUrls) {
        // A null context or an empty transId ignores the call, so every stored entry has a
        // non-empty transId.
        if (context == null || TextUtils.isEmpty(transId)) {
            return;
        }

        if (!initialized) {
            initialized = true;
            try {
                // The application context is used so that the receiver is not tied to the lifetime
                // of the caller's context.
                context = context.getApplicationContext();
                registerPackageReceiver(context);
            } catch (Exception e) {
            }
        }

        TrackingEntry entry = new TrackingEntry(transId);
        entry.setPackageKey(packageKey);
        entry.setDownloadStartUrls(downloadStartUrls);
        entry.setDownloadCompleteUrls(downloadCompleteUrls);
        entry.setDownloadCompleteExtUrls(downloadCompleteExtUrls);
        entry.setDownloadStartExtUrls(downloadStartExtUrls);
        entry.setStartInstallUrls(startInstallUrls);
        entry.setEndInstallUrls(endInstallUrls);
        entry.setEndInstallExtUrls(endInstallExtUrls);
        entry.setCancelDlUrls(cancelDlUrls);
        entry.setStartInstallExtUrls(startInstallExtUrls);
        entry.setPauseDlUrls(pauseDlUrls);
        // The expiry is 60*60*1000 = 3,600,000 ms after creation. removeExpired compares against
        // it later.
        entry.setExpireTime(System.currentTimeMillis() + 60 * 60 * 1000L);

        // The list is created lazily here, and this is the only place it is created.
        if (entries == null) {
            entries = new CopyOnWriteArrayList<>();
        }
        entries.add(entry);
    }

    /**
     * Stores pkgNameValue only on the entry whose transId equals the given one. A null transId
     * matches nothing.
     */
    private void setValueIfMatched(TrackingEntry entry, String pkgNameValue, String transId) {
        if (transId != null && transId.equals(entry.getTransId())) {
            entry.setPkgNameValue(pkgNameValue);
        }
    }

    /**
     * Like setValueIfMatched, but it fills the package name that the install events later match
     * against.
     */
    private void setSecondValueIfMatched(TrackingEntry entry, String pkgNameValue, String transId) {
        if (transId != null && transId.equals(entry.getTransId())) {
            entry.setPkgName(pkgNameValue);
        }
    }

    /**
     * Returns at once and does the work on the TaskExecutor, so callers get no result and see no
     * exceptions. CANCEL and PAUSE types fall through every branch and do nothing here.
     */
    public void fireConversion(final Context context, final String transId, final ConversionType type, final String pkgName, final String pkgNameValue) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A ConcurrentModificationException or UnsupportedOperationException thrown during
                // matching or sending is swallowed, and the rest of that event's entries are
                // skipped.
                try {
                    // Download start is the only branch that stores pkgNameValue, and it matches
                    // by transId. For example, transId "t1" reaches every entry added with "t1".
                    if (type == ConversionType.CONVERTION_TYPE_DOWNLOAD_START) {
                        if (entries != null && !entries.isEmpty()) {
                            for (TrackingEntry entry : entries) {
                                setValueIfMatched(entry, pkgNameValue, transId);
                                if (transId != null && transId.equals(entry.getTransId())) {
                                    sendTrackingUrls(entry, type);
                                }
                            }
                        }
                    } else if (type == ConversionType.CONVERTION_TYPE_DOWNLOAD_COMPLETE) {
                        if (entries != null && !entries.isEmpty()) {
                            for (TrackingEntry entry : entries) {
                                // Records the package name first, so that later START_INSTALL and
                                // INSTALL_COMPLETE events, which carry only a package name, can
                                // find this entry.
                                setSecondValueIfMatched(entry, pkgName, transId);

                                if (transId != null && transId.equals(entry.getTransId())) {
                                    sendTrackingUrls(entry, type);
                                }
                            }
                        }
                    } else if (type == ConversionType.CONVERTION_TYPE_START_INSTALL) {
                        // Install events ignore transId. An empty package name sends nothing, and
                        // an entry whose package name was never set is skipped.
                        if (!TextUtils.isEmpty(pkgName) && entries != null && !entries.isEmpty()) {
                            for (TrackingEntry entry : entries) {
                                if (entry.getPkgName() != null && pkgName.equals(entry.getPkgName())) {
                                    sendTrackingUrls(entry, type);
                                }
                            }
                        }
                    } else if (type == ConversionType.CONVERTION_TYPE_INSTALL_COMPLETE) {
                        // This is the path the package-added receiver takes. Every entry with a
                        // matching package name is reported, including entries with different
                        // transIds.
                        if (!TextUtils.isEmpty(pkgName)) {
                            if (entries != null && !entries.isEmpty()) {
                                for (TrackingEntry entry : entries) {
                                    if (entry.getPkgName() != null && entry.getPkgName().equals(pkgName)) {
                                        sendTrackingUrls(entry, type);
                                    }
                                }
                            }
                        }
                    }
                } catch (ConcurrentModificationException | UnsupportedOperationException e) {
                }
            }
        });
    }

    // Replaces the [CLICK_STATUS] macro; urls without the macro yield null.
    private String applyClickStatus(String url, ConversionType type) {
        // Null and empty URLs come back unchanged. A URL containing the macro has it replaced by a
        // status digit chosen by type. For example, "...&s=[CLICK_STATUS]" with DOWNLOAD_COMPLETE
        // gives "...&s=3", and START_INSTALL gives 4. Every listed type has a digit, so the macro
        // is replaced for each of them.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("[CLICK_STATUS]")) {
                if (type == ConversionType.CONVERTION_TYPE_USER_CANCEL_DOWNLOAD) {
                    url = url.replace("[CLICK_STATUS]", "2");
                } else if (type == ConversionType.CONVERTION_TYPE_DOWNLOAD_START) {
                    url = url.replace("[CLICK_STATUS]", "1");
                } else if (type == ConversionType.CONVERTION_TYPE_USER_PAUSE_DOWNLOAD) {
                    url = url.replace("[CLICK_STATUS]", "6");
                } else if (type == ConversionType.CONVERTION_TYPE_DOWNLOAD_COMPLETE) {
                    url = url.replace("[CLICK_STATUS]", "3");
                } else if (type == ConversionType.CONVERTION_TYPE_INSTALL_COMPLETE) {
                    url = url.replace("[CLICK_STATUS]", "5");
                } else if (type == ConversionType.CONVERTION_TYPE_START_INSTALL) {
                    url = url.replace("[CLICK_STATUS]", "4");
                }
            } else {
                url = null;
            }
        }
        return url;
    }

    // Removes the first expired entry.
    public void removeExpired() {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // Reads the clock once so that every entry in this pass is compared against the same
        // instant.
        long now = System.currentTimeMillis();
        Iterator<TrackingEntry> iter = entries.iterator();
        TrackingEntry entry;
        while (iter.hasNext()) {
            entry = iter.next();
            // The comparison is strictly greater than, so an entry still counts as live at exactly
            // its expiry time.
            if (entry != null && now > entry.getExpireTime()) {
                // the copy-on-write iterator does not support remove()
                entries.remove(entry);
                return;
            }
        }
    }

    /**
     * For each of the four handled types it reports four lists in a fixed order: the entry's
     * click-status URLs through applyClickStatus, its plain URLs for that step, its ext
     * click-status URLs through applyClickStatus, and its monitor URLs for that step. Empty or
     * null lists are skipped.
     */
    private void sendTrackingUrls(TrackingEntry entry, ConversionType type) {
        if (type == ConversionType.CONVERTION_TYPE_DOWNLOAD_START) {
            List<String> startUrls = entry.getClickStatusUrls();
            if (startUrls != null && startUrls.size() > 0) {
                String newUrl;
                for (String url : startUrls) {
                    // The rewritten value, which is null for a URL without the macro, is handed to
                    // the reporter as is.
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> urls = entry.getDownloadStartReportUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
            List<String> extUrls = entry.getExtClickStatusUrls();
            if (extUrls != null && extUrls.size() > 0) {
                String newUrl;
                for (String url : extUrls) {
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> deepUrls = entry.getDownloadStartMonitorUrls();
            if (deepUrls != null && deepUrls.size() > 0) {
                for (String url : deepUrls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
        } else if (type == ConversionType.CONVERTION_TYPE_DOWNLOAD_COMPLETE) {
            List<String> startUrls = entry.getClickStatusUrls();
            if (startUrls != null && startUrls.size() > 0) {
                String newUrl;
                for (String url : startUrls) {
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> urls = entry.getDownloadCompleteReportUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
            List<String> extUrls = entry.getExtClickStatusUrls();
            if (extUrls != null && extUrls.size() > 0) {
                String newUrl;
                for (String url : extUrls) {
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> deepUrls = entry.getDownloadCompleteMonitorUrls();
            if (deepUrls != null && deepUrls.size() > 0) {
                for (String url : deepUrls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
        } else if (type == ConversionType.CONVERTION_TYPE_START_INSTALL) {
            List<String> startUrls = entry.getClickStatusUrls();
            if (startUrls != null && startUrls.size() > 0) {
                String newUrl;
                for (String url : startUrls) {
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> urls = entry.getStartInstallReportUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
            List<String> extUrls = entry.getExtClickStatusUrls();
            if (extUrls != null && extUrls.size() > 0) {
                String newUrl;
                for (String url : extUrls) {
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> deepUrls = entry.getStartInstallMonitorUrls();
            if (deepUrls != null && deepUrls.size() > 0) {
                for (String url : deepUrls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
        } else if (type == ConversionType.CONVERTION_TYPE_INSTALL_COMPLETE) {
            List<String> startUrls = entry.getClickStatusUrls();
            if (startUrls != null && startUrls.size() > 0) {
                String newUrl;
                for (String url : startUrls) {
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> urls = entry.getInstallCompleteReportUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
            List<String> extUrls = entry.getExtClickStatusUrls();
            if (extUrls != null && extUrls.size() > 0) {
                String newUrl;
                for (String url : extUrls) {
                    newUrl = applyClickStatus(url, type);
                    NetClient.getInstance().getReporter().report(newUrl);
                }
            }
            List<String> deepUrls = entry.getInstallCompleteMonitorUrls();
            if (deepUrls != null && deepUrls.size() > 0) {
                for (String url : deepUrls) {
                    NetClient.getInstance().getReporter().report(url);
                }
            }
        }

        // Runs after every send, even one that matched no list, and removes at most one expired
        // entry each time.
        removeExpired();
    }
}
