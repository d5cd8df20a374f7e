/*
 * Builds and drives the navigation tree of the home screen. createNodeTree turns the cached
 * recommend, VIP and online channel data into a tree of Node objects, each holding a handler that
 * supplies a fragment, and indexes the nodes by handler class name or category name. jumpToNode
 * works out the path from the common ancestor of the current and target nodes down to the target's
 * highlighted leaf. It then posts a task to one background thread, which switches pages one level
 * at a time on the main thread and waits for each fragment to report that its switch is complete.
 * The static work list and abort flag are shared under objectLock, and a new jump clears pending
 * tasks and sets abort so that a running walk stops. Posted tasks run only after
 * startThreadFrameWork has started the worker.
 */
package com.bellanor.iptv.uiframework;

import android.os.Handler;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homerecommend.HomeRecommendChannelInfoBean;
import com.bellanor.iptv.home.homevip.bean.HomeVipMoudleChannelsBean;
import com.bellanor.iptv.uiframework.baseonline.BaseEachOnlineHandler;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.BaseFragmentHandler;
import com.bellanor.iptv.uiframework.handler.EPGEntryFragmentHandler;
import com.bellanor.iptv.uiframework.handler.FavoriteFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HeadlineVideoFragmentHandler;
import com.bellanor.iptv.uiframework.handler.FirstScenceFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomePaikeFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeRadioFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeUserFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeVipFragmentHandler;
import com.bellanor.iptv.uiframework.handler.IptvRecommmendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.MainRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.OnlineIPTVFragmentHandler;
import com.bellanor.iptv.uiframework.handler.OnlineRadioFragmentHandler;
import com.bellanor.iptv.uiframework.handler.OnlineRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.PaikeListFragmentHandler;
import com.bellanor.iptv.uiframework.handler.RecentFragmentHandler;
import com.bellanor.iptv.uiframework.handler.RepetitionFragmentHanadle;
import com.bellanor.iptv.uiframework.handler.RootFragmentHandler;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;
import com.bellanor.iptv.utils.HomeOnlineChannelInfoBeanUtils;
import com.bellanor.iptv.utils.HomeRecommendChannelInfoBeanUtils;
import com.bellanor.iptv.utils.HomeVipMoudleChannelInfoBeanUtils;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/*
    Usage: 1.所有的首页跳转基于这里
          2.这里面缓存了树形结构的根节点、当前页面的节点
 */
public class FrameWorkManager {

    /**
     * Guards mWorkList and abort, and is also the monitor that a running jump waits on, so
     * notifyFWThread can wake it.
     */
    public static Object objectLock = new Object();
    /**
     * Pending tasks, which the worker runs from the last added to the first.
     */
    private static ArrayList<FrameWorkManager.FWTask> mWorkList = new ArrayList<>();
    /**
     * Only written and logged here; it stays READY until the worker thread starts.
     */
    private static FrameWorkManager.ThreadState mThreadState = FrameWorkManager.ThreadState.READY;
    /**
     * Set by notifyFWThread and cleared when a jump task starts; a walk that sees it set stops at
     * its current level.
     */
    private static boolean abort;
    private static Thread workThread;
    private static FrameWorkManager instance;
    private int checkedId;
    /**
     * The worker keeps looping while this is true.
     */
    boolean quit = true;
    /**
     * Bound to the application's main looper, so fragment switches and tab enabling run on the UI
     * thread even though the walk runs on the worker.
     */
    private Handler handler;
    //根节点
    private Node rootNode;
    //当前节点
    private Node currentNode;
    //缓存的HashMap
    private HashMap<String, Node> handlerNameToNodeMapping;

    /**
     * Created lazily. clear() drops the instance, so the next call builds a new manager with an
     * empty tree.
     */
    public static FrameWorkManager getInstance() {
        if (instance == null) {
            instance = new FrameWorkManager();
        }
        return instance;
    }

    private FrameWorkManager() {
        // A LinkedHashMap keeps the insertion order for callers that iterate
        // getHandlerNameToNodeMapping.
        handlerNameToNodeMapping = new LinkedHashMap<>();
        handler = new Handler(WiseTVClientApp.getInstance().getMainLooper());
    }

    /**
     * 获取两个节点共同的父节点
     */
    public static Node getSameParentNode(Node n1, Node n2) {
        // For each ancestor of n1, starting with n1 itself, it scans n2's ancestor chain, so the
        // first match is the nearest shared ancestor. For example, n1 = root→A→B and n2 = root→A→C
        // gives A. If either node is null, or the two share no ancestor, the result is null.
        if (n1 == n2) {
            return n1;
        }
        while (n1 != null) {
            Node nChild = n2;
            while (nChild != null) {
                if (n1 == nChild) {
                    return nChild;
                }
                nChild = nChild.getmParent();
            }
            n1 = n1.getmParent();
        }
        return null;
    }

    /*
        获取Fragment实例
     */
    public AbstractBaseFragment getFragment(String handlerName) {
        // Goes through getInstance rather than this object, which is the same manager unless
        // clear() has run.
        Node n = FrameWorkManager.getInstance().getNodeByHandlerName(handlerName);
        if (n == null)
            return null;
        BaseFragmentHandler h = n.getmHandler();
        if (h == null)
            return null;
        return h.getFragment();
    }

    /**
     * Empties this manager's tree and mapping, so createNodeTree must run again before any lookup
     * or jump succeeds.
     */
    public void clear() {
        handlerNameToNodeMapping.clear();
        rootNode=null;
        currentNode=null;
        instance=null;
    }

    public HashMap<String, Node> getHandlerNameToNodeMapping() {
        return handlerNameToNodeMapping;
    }

    /**
     * The order of steps matters. The recommend children are added before the paike page, so that
     * the check below can see whether the short-video list already has a node. rootNode is set
     * before the VIP and online subtrees, because those attach themselves to it.
     */
    public void createNodeTree() {
        W4Log.e("Leon","create start : "+ System.currentTimeMillis());
        // A null data list only skips the recommend children; the homepage bean itself is used
        // without a null check.
        List<HomeRecommendChannelInfoBean.DataBean> mList = HomeRecommendChannelInfoBeanUtils.getHomepageInfoBean().getData();
        rootNode = new Node();
        rootNode.setmHandler(RootFragmentHandler.newInstance());

        Node node = new Node();
        node.setmParent(rootNode);
        node.setmHandler(HomeRecommendFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(HomeRecommendFragmentHandler.class.getName(), node);
        if (mList != null) {

            for (int j = 0; j < mList.size(); j++) {
                HomeRecommendChannelInfoBean.DataBean itemBean = mList.get(j);
                // The category matched by this escaped name becomes the short-video list under the
                // recommend page instead of a generic left node.
                if (itemBean.getCategoryName().equals("\u77ed\u89c6\u9891")) {
                    // 短视频
                    Node paikeNode = new Node();
                    paikeNode.setmParent(node);
                    paikeNode.setmHandler(PaikeListFragmentHandler.newInstance());
                    handlerNameToNodeMapping.put(PaikeListFragmentHandler.class.getName(), paikeNode);
                } else {
                    Node leftNode = new Node();
                    leftNode.setmParent(node);
                    // put replaces any earlier entry with the same key, so when two categories
                    // share a name, only the later node can be found by that name.
                    handlerNameToNodeMapping.put(itemBean.getCategoryName(), leftNode);
                    // 精选 and IPTV have pages of their own, also reached by their handler names
                    if (itemBean.getCategoryName().equals("精选")) {
                        leftNode.setmHandler(MainRecommendFragmentHandler.newInstance());
                        handlerNameToNodeMapping.put(MainRecommendFragmentHandler.class.getName(), leftNode);
                    } else if (itemBean.getCategoryName().equals("IPTV")) {
                        leftNode.setmHandler(IptvRecommmendFragmentHandler.newInstance());
                        handlerNameToNodeMapping.put(IptvRecommmendFragmentHandler.class.getName(), leftNode);
                    } else {
                        // Each remaining category gets its own generic handler instance.
                        leftNode.setmHandler(RepetitionFragmentHanadle.newInstanceLeft());
                    }
                }
            }
        }
        // 拍客 page (HomePaikeFragment): the short-video list, unless the recommend tab holds it, and the live list
        Node homePaikeNode = new Node();
        homePaikeNode.setmParent(rootNode);
        homePaikeNode.setmHandler(HomePaikeFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(HomePaikeFragmentHandler.class.getName(), homePaikeNode);
        // If the recommend tab already holds the short-video list, the paike page gets only the
        // first-scene child below, and the PaikeList key keeps pointing to the recommend-tab node.
        if (!handlerNameToNodeMapping.containsKey(PaikeListFragmentHandler.class.getName())) {
            Node paikeListNode = new Node();
            paikeListNode.setmParent(homePaikeNode);
            paikeListNode.setmHandler(PaikeListFragmentHandler.newInstance());
            handlerNameToNodeMapping.put(PaikeListFragmentHandler.class.getName(), paikeListNode);
        }
        Node firstSceneNode = new Node();
        firstSceneNode.setmParent(homePaikeNode);
        firstSceneNode.setmHandler(FirstScenceFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(FirstScenceFragmentHandler.class.getName(), firstSceneNode);
        // The VIP and online subtrees are built between the paike and user pages, so they are
        // attached to the root in that order.
        createHomeVipMoudleNodeTree();
        createHomeONlineNodeTree();
        Node userNode = new Node();
        userNode.setmParent(rootNode);
        userNode.setmHandler(HomeUserFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(HomeUserFragmentHandler.class.getName(), userNode);
        Node mHeadlineVideoNode = new Node();
        mHeadlineVideoNode.setmParent(rootNode);
        mHeadlineVideoNode.setmHandler(HeadlineVideoFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(HeadlineVideoFragmentHandler.class.getName(), mHeadlineVideoNode);
        Node mRecentNode = new Node();
        mRecentNode.setmParent(rootNode);
        mRecentNode.setmHandler(RecentFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(RecentFragmentHandler.class.getName(), mRecentNode);
        Node mFavoriteNode = new Node();
        mFavoriteNode.setmParent(rootNode);
        mFavoriteNode.setmHandler(FavoriteFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(FavoriteFragmentHandler.class.getName(), mFavoriteNode);
        Node mEPGNode = new Node();
        mEPGNode.setmParent(rootNode);
        mEPGNode.setmHandler(EPGEntryFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(EPGEntryFragmentHandler.class.getName(), mEPGNode);
        // currentNode starts at the root, so the first jump finds the root as the common ancestor
        // and switches every level below it.
        currentNode = rootNode = rootNode;
        W4Log.e("Leon","end start : "+ System.currentTimeMillis());
    }

    private void createHomeVipMoudleNodeTree() {
        final Node vipNode = new Node();
        vipNode.setmParent(rootNode);
        vipNode.setmHandler(HomeVipFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(HomeVipFragmentHandler.class.getName(), vipNode);
        // A null list leaves the VIP page with no children. Each key gets a "vip" suffix, so a VIP
        // category named like a recommend or online category does not replace that category's
        // entry.
        List<HomeVipMoudleChannelsBean.DataBean> chanelsBean = HomeVipMoudleChannelInfoBeanUtils.getHomeVipMoudleChannelsBena().getData();
        if (chanelsBean != null) {
            for (int i = 0; i < chanelsBean.size(); i++) {
                Node childNode = new Node();
                childNode.setmParent(vipNode);
                childNode.setmHandler(BaseEachVipHandler.newInstance(chanelsBean.get(i).getCategoryName(),chanelsBean.get(i).getCategoryId()));
                // Duplicate VIP category names keep only the last node under the shared key.
                handlerNameToNodeMapping.put(chanelsBean.get(i).getCategoryName()+"vip", childNode);
            }
        }
    }

    /*
        初始化在线树
     */
    public void createHomeONlineNodeTree() {
        System.out.println("");
        final Node node = new Node();
        node.setmParent(rootNode);
        node.setmHandler(HomeOnlineFragmentHandler.newInstance());
        handlerNameToNodeMapping.put(HomeOnlineFragmentHandler.class.getName(), node);
        // The channels bean is used without a null check; only a null data list is tolerated.
        final HomeOnLineChannelsBean chanelsBean = HomeOnlineChannelInfoBeanUtils.getHomeOnlineChanelsBean();
        List<OnlineBaseBean> onlineBaseBeans = chanelsBean.getData();
        if (onlineBaseBeans != null) {
            for (int i = 0; i < onlineBaseBeans.size(); i++) {
                Node childNode = new Node();
                childNode.setmParent(node, false);
                // The handler gets the whole channels bean plus the index, not the single entry;
                // the IPTV group (its name starts with IPTV; the recommend tab has a category named IPTV) and the
                // recommend (TV guide) group have pages of their own.
                String name = onlineBaseBeans.get(i).getName();
                if (name.startsWith("IPTV")) {
                    childNode.setmHandler(OnlineIPTVFragmentHandler.newInstance());
                    handlerNameToNodeMapping.put(OnlineIPTVFragmentHandler.class.getName(), childNode);
                } else if ("推荐".equals(name)) {
                    childNode.setmHandler(OnlineRecommendFragmentHandler.newInstance());
                    handlerNameToNodeMapping.put(OnlineRecommendFragmentHandler.class.getName(), childNode);
                } else if ("电台".equals(name)) {
                    // the radio page, also looked up under the home radio handler's name
                    childNode.setmHandler(OnlineRadioFragmentHandler.newInstance());
                    handlerNameToNodeMapping.put(OnlineRadioFragmentHandler.class.getName(), childNode);
                    handlerNameToNodeMapping.put(HomeRadioFragmentHandler.class.getName(), childNode);
                } else {
                    childNode.setmHandler(BaseEachOnlineHandler.newInstance(chanelsBean, i));
                }
                // The name key is written after any handler-name key. Because recommend categories
                // were put first, an online group with the same name, such as one named exactly
                // IPTV, replaces that recommend entry in the map.
                handlerNameToNodeMapping.put(name, childNode);
            }
        }
    }


    /**
     * The task only runs if the worker thread has been started.
     */
    public void postWorkTask(FrameWorkManager.FWTask r) {
        synchronized (FrameWorkManager.objectLock) {
            W4Log.e("Leon","mWorkList : "+mWorkList);
            mWorkList.add(r);
        }
    }

    /**
     * At most one worker is started, because workThread is static and checked first. Every 5 ms it
     * takes the lock and runs every queued task.
     */
    public void startThreadFrameWork() {
        if (workThread == null) {
            workThread = new Thread("FrameWork Thread") {
                public void run() {
                    FrameWorkManager.mThreadState = FrameWorkManager.ThreadState.RUN;

                    while (quit) {
                        try {
                            synchronized (FrameWorkManager.objectLock) {
                                // The list is walked backwards, so removing an entry does not
                                // shift entries that have not been visited yet.
                                for (int i = mWorkList.size() - 1; i >= 0; i--) {
                                    FrameWorkManager.FWTask t = mWorkList.get(i);

                                    W4Log.e("Leon","t : "+t);
                                    if (t == null){
                                        W4Log.e("yvonne","t : "+t);
                                        mWorkList.remove(i);
                                    } else {
                                        // The task runs on the worker while it holds objectLock.
                                        // The only time it lets go of the lock is inside
                                        // objectLock.wait, which releases the monitor even though
                                        // the lock is held re-entrantly.
                                        t.run();
                                        // The task is removed by object rather than by index,
                                        // because tasks can be posted or cleared while t is
                                        // waiting inside run().
                                        mWorkList.remove(t);
                                    }
                                }

                            }
                            //释放cpu
                            Thread.sleep(5L);
                        } catch (Exception e) {
                            // Catching the exception keeps the loop alive after a task throws.
                            e.printStackTrace();
                        }
                    }

                    // Reached only once quit becomes false.
                    FrameWorkManager.mThreadState = FrameWorkManager.ThreadState.OVER;
                }
            };
            workThread.start();
        }
    }

    /**
     * Drops jumps that have not started, flags the running jump to stop, and wakes it from
     * objectLock.wait, so it sees abort at once instead of after up to 50 ms.
     */
    public void notifyFWThread() {
        synchronized (FrameWorkManager.objectLock) {
            mWorkList.clear();
            abort = true;
            objectLock.notifyAll();
            W4Log.e("yvonne","notifyFWThread");
        }
    }

    // 从公共父节点开始，依次切换到目标节点及其高亮子节点
    public void jumpToNode(final Node node) {
        // A node without a handler cannot supply a fragment, so the call does nothing.
        if (node == null || node.getmHandler() == null)
            return;
        // Tab items stay disabled while the walk runs. They are enabled again after each
        // intermediate level completes, or right away when the target is already current.
        WiseTVClientApp.getInstance().getMainActivity().setTabItemDisable();
        W4Log.e("yvonne","jumpToNode :" + node.getmHandler().getClass());
        W4Log.e("Leon", "ThreadState BEFORE abort notify : " + FrameWorkManager.mThreadState);
        // Any earlier jump is cancelled before the new path is computed.
        notifyFWThread();
        W4Log.e("Leon", "ThreadState AFTER abort notify : " + FrameWorkManager.mThreadState);
        W4Log.e("Leon", "jumpToNode lock over:" + node.getmHandler().getClass());
        Node sameParent;
        if (currentNode == node) {
            WiseTVClientApp.getInstance().getMainActivity().setTabItemEnable();
        }
        // Records the target as its parent's highlighted child, so later jumps to the parent
        // descend into it.
        node.setHighlightInParent();
        Node tmp;
        sameParent = getSameParentNode(currentNode, node);
        final ArrayList<Node> nodeList = new ArrayList<Node>();
        // Example: the current node is a VIP child, and the target is the online page O, whose
        // highlighted child is C2. The descent gives [C2]; the climb then appends O and the root
        // (the common ancestor), giving [C2, O, root]. The task walks this list from the end,
        // skipping the root.
        tmp = node;
        while (true) {
            if (tmp.getmChildrenList().size() == 0) {
                break;
            }
            Node highLightChildNode = tmp.getHighLightChildNode();
            // With no highlighted child, the first child is taken.
            if (highLightChildNode == null)
                tmp = tmp.getmChildrenList().get(0);
            else {
                tmp = highLightChildNode;
            }
            // Inserting at the front keeps deeper nodes earlier in the list.
            nodeList.add(0, tmp);
        }
        tmp = node;
        while (tmp != null) {
            nodeList.add(tmp);
            // The common ancestor is itself included, so its fragment is switched again unless it
            // is the root.
            if (tmp == sameParent)
                break;
            tmp = tmp.getmParent();
        }
        final Node finalSameParent = sameParent;
        W4Log.e("yvonne","jumpToNode after == return:" + node.getmHandler().getClass() + " | sameParent :" + finalSameParent.getmHandler().getClass() + " | nodeList.size() :" + nodeList.size());
        // The task runs on the worker thread; jumpToNode returns once it is queued.
        postWorkTask(new FrameWorkManager.FWTask() {
            public void run() {
                W4Log.e("yvonne","jumpToNode in FWTask :" + node.getmHandler().getClass() + " nodeList.size() :" + nodeList.size());
                synchronized (FrameWorkManager.objectLock) {
                    // Clearing abort here lets this jump run after the notify that cancelled the
                    // previous one.
                    FrameWorkManager.abort = false;
                }

                // The list holds the deepest node first, so counting down switches the shallowest
                // level first.
                for (int i = nodeList.size(); i > 0; i--) {
                    final Node curNode = nodeList.get(i - 1);
                    W4Log.e("Leon", "inner class : " + curNode.getmHandler().getClass());
                    // The root has no parent to host it.
                    if (curNode != rootNode) {
                        // A node's fragment is shown through its parent's UI manager, so every
                        // node with children needs a handler that returns a manager.
                        BaseUiManager uiComponentManager = curNode.getmParent().getmHandler().getUiComponentManager();
                        final AbstractBaseFragment curNodeFragment = curNode.getmHandler().getFragment();
                        // A handler with no fragment is skipped, and the walk moves to the next
                        // level.
                        if (curNodeFragment != null) {
                            W4Log.e("Leon", "curNodeFragment:" + curNodeFragment.getClass());
                            // Every level except the deepest has its complete flag cleared before
                            // the switch, so the wait below waits for this switch to finish.
                            if(i > 1) {
                                curNodeFragment.setAutoSwitchComplete(false);
                            }
                            W4Log.e("yvonne", "curNodeFragment:" + curNodeFragment.getClass());

                            // The switch is posted to the main thread. The worker does not wait
                            // for the post itself, only for the fragment's flag.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    W4Log.e("yvonne","handler curNodeFragment:" + curNodeFragment.getClass());
                                    uiComponentManager.switchUiComponent(curNodeFragment);
                                }
                            });
                            // currentNode advances level by level, so an aborted jump leaves it at
                            // the last level switched.
                            currentNode = curNode;
                            curNode.setHighlightInParent();
                            if (i > 1) {
                                synchronized (FrameWorkManager.objectLock) {
                                    try {
                                        // Polls every 50 ms until the fragment reports completion
                                        // or a newer jump sets abort. wait releases objectLock
                                        // meanwhile.
                                        while (!curNodeFragment.isAutoSwitchComplete() && !abort) {
                                            for (int j = 0; j < nodeList.size(); j++) {

                                            }
                                            FrameWorkManager.mThreadState = FrameWorkManager.ThreadState.WAIT;
                                            objectLock.wait(50L);
                                        }
                                        FrameWorkManager.mThreadState = FrameWorkManager.ThreadState.RUN;

                                        if (abort) {
                                            W4Log.e("yvonne","before break");
                                            // Leaves the walk, so the newer jump's task carries on
                                            // from this point.
                                            break;
                                        }
                                        W4Log.e("yvonne","after break");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                W4Log.e("yvonne","curNodeFragment:" + curNodeFragment.getClass() + " complete!!!!!");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        WiseTVClientApp.getInstance().getMainActivity().setTabItemEnable();
                                    }
                                });
                            } else {
                                // The deepest level (i == 1) ends the task right after its switch
                                // is posted, without waiting.
                                return;
                            }
                        }
                    }
                }
            }
        });
    }



    /*
        通过HandlerName 获取对应的 Node
     */
    public Node getNodeByHandlerName(String handlerName) {
        // Keys are handler class names, category names, or category names with the "vip" suffix.
        // An unknown key gives null.
        return handlerNameToNodeMapping.get(handlerName);
    }

    /**
     * Like getFragment, but starting from a node instead of a key.
     */
    public AbstractBaseFragment getNodeFragment(Node node) {
        if (node == null)
            return null;
        BaseFragmentHandler h = node.getmHandler();
        if (h == null)
            return null;
        return h.getFragment();
    }

    public Node getRootNode() {
        return rootNode;
    }

    public void setRootNode(Node rootNode) {
        this.rootNode = rootNode;
    }

    public Node getCurrentNode() {
        return currentNode;
    }

    /**
     * The next jump computes its common ancestor from this node.
     */
    public void setCurrentNode(Node currentNode) {
        this.currentNode = currentNode;
    }

    /**
     * Only written and logged here; nothing reads it to decide control flow.
     */
    enum ThreadState {
        READY,
        RUN,
        WAIT,
        OVER;

        ThreadState() {
        }
    }

    /**
     * As an inner class, each task keeps a reference to the manager that created it, so a task
     * still running after clear() updates the old manager.
     */
    abstract class FWTask implements Runnable {
        FWTask() {
        }
    }
}
