/* Stand-in for DanmakuFlameMaster (no registry serves it): a list of danmakus ordered by time. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    public Danmakus() {
    }

    /** Inserts after every item with the same or an earlier time. */
    public boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        int i = mItems.size();
        while (i > 0 && mItems.get(i - 1).time > item.time) {
            i--;
        }
        mItems.add(i, item);
        return true;
    }

    public boolean removeItem(BaseDanmaku item) {
        return mItems.remove(item);
    }

    public int size() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void clear() {
        mItems.clear();
    }

    /** A copy of the items, oldest first. */
    public List<BaseDanmaku> getItems() {
        return new ArrayList<>(mItems);
    }
}
