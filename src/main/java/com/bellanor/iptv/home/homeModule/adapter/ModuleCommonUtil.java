/*
 * Static helpers shared by the module adapters. They set up a nested list's layout for a module
 * type, pick a poster URL by size key, test which types use a nested list and take a module's
 * first child. The poster and child helpers return an empty string or null, instead of throwing,
 * when the bean, child or poster is missing.
 */
package com.bellanor.iptv.home.homeModule.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gc.materialdesign.utils.Utils;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.bean.ModuleBean;
import com.bellanor.iptv.home.homeModule.face.MyGridSpace;
import com.bellanor.iptv.home.homeModule.face.VerticalDecoration;

public class ModuleCommonUtil {

    public static void linearLayoutManager(RecyclerView broadcastListView, ModuleBean data) {
        // Runs only while the list has no layout manager, so a list that is bound again keeps its
        // first setup and does not get its item decorations added twice.
        if (broadcastListView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = null;
            switch (data.getItemType()) {

                case 4:
                case 6:
                    // Types 4 and 6 get a two-column grid and types 3 and 5 a three-column grid,
                    // each with 5 dp spacing; types 9 and 11 scroll horizontally.
                    layoutManager = new GridLayoutManager(broadcastListView.getContext(), 2);
                    broadcastListView.addItemDecoration(new MyGridSpace(Utils.dp2px(broadcastListView.getContext(), 5), 2, false, true));

                    break;
                case 3:
                case 5:
                    layoutManager = new GridLayoutManager(broadcastListView.getContext(), 3);
                    broadcastListView.addItemDecoration(new MyGridSpace(Utils.dp2px(broadcastListView.getContext(), 5), 3, false, true));

                    break;
                case 9:
                case 11:
                    layoutManager = new LinearLayoutManager(broadcastListView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    broadcastListView.addItemDecoration(new VerticalDecoration(Utils.dp2px(broadcastListView.getContext(), 5), false));
                    break;
                // Any other type leaves layoutManager null, so the list stays without one and a
                // later call will try the setup again.
                default:
                    break;
            }
            broadcastListView.setLayoutManager(layoutManager);
        }


    }

    /**
     * Returns an empty string for a null child or poster; otherwise the lookup goes by size key.
     */
    public static String getPoster(IPTVModule.ContentChild child, int typeImageSize) {

        if (child != null) {
            IPTVModule.ContentPoster poster = child.getContentPoster();
            if (poster != null) {
                return getPoster(poster, typeImageSize);
            }
        }
        return "";
    }

    public static String getPoster(IPTVModule.ContentPoster poster, int typeImageSize) {

        if (poster != null) {
            // Only the keys 0, 1, 2, 3, 67, 101 and 102 map to a getter; any other key yields an
            // empty string.
            switch (typeImageSize) {
                case 0:
                    return poster.get_0();
                case 1:
                    return poster.get_1();
                case 2:
                    return poster.get_2();
                case 3:
                    return poster.get_3();
                case 67:
                    return poster.get_67();
                case 101:
                    return poster.get_101();
                case 102:
                    return poster.get_102();
            }
        }
        return "";
    }

    public static boolean isRecyclerView(int type) {
        // These four types get the nested-list row in ModuleAdapter; types 5 and 6 use their own
        // row even though linearLayoutManager also handles them.
        if (type == 3 || type == 4 || type == 9 || type == 11) {
            return true;
        }
        return false;
    }

    public static boolean isRecyclerView(ModuleBean data) {
        return isRecyclerView(data.getItemType());
    }

    public static IPTVModule.ContentChild getModuleChild(ModuleBean moduleBean) {
        if (moduleBean == null) {
            return null;
        }
        // The first child is returned only when the bean has an object with a non-empty contents
        // list; otherwise the result is null.
        boolean check = moduleBean.getObject() != null && moduleBean.getObject().getContents() != null && moduleBean.getObject().getContents().size() > 0;
        return check ? moduleBean.getObject().getContents().get(0) : null;
    }
}
