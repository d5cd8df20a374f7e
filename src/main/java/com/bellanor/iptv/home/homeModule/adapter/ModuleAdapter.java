/*
 * Feeds the home module list, one row per ModuleBean, and picks each row's layout from the bean's
 * item type. Types 3, 4, 9 and 11 get a row that hosts a nested list. Types 5 and 6 get a row with
 * more and refresh buttons, other listed types get a content row, and unlisted types fall back to
 * an empty layout. The adapter keeps its own copy of the list: refreshData replaces it and
 * addMoreData extends it. The refresh button's callback later edits that same list in place before
 * redrawing one row.
 */
package com.bellanor.iptv.home.homeModule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.bean.ModuleBean;
import com.bellanor.iptv.home.homeModule.face.IModuleList;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleParentHolderHelp.ModuleHolder> {
    CategoryBaseMainFragment mCategoryBaseMainFragment;
    Context mContext;
    /**
     * Holds the adapter's own copy of the rows. The constructor and refreshData copy the caller's
     * list, so later edits to the caller's list reach the adapter only through another refresh
     * call.
     */
    List<ModuleBean> data = new ArrayList<>();
    private RecyclerView bindRecyclerView;

    public ModuleAdapter(CategoryBaseMainFragment mCategoryBaseMainFragment, Context context, List<ModuleBean> data) {
        this.mCategoryBaseMainFragment = mCategoryBaseMainFragment;
        this.mContext = context;
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();

    }

    public void bindListView(RecyclerView listView) {
        this.bindRecyclerView = listView;
    }

    public void refreshData(List<ModuleBean> data) {

        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addMoreData(List<ModuleBean> data) {
        // The old count is read before appending so the inserted range starts at the first new
        // row; with 4 rows and 3 new beans this reports 3 items inserted at position 4.
        int size = getItemCount();
        this.data.addAll(data);
        notifyItemRangeInserted(size, data.size());
    }


    @Override
    public int getItemViewType(int position) {
        // The bean's item type is also the view type, so onCreateViewHolder receives it unchanged.
        return data.get(position).getItemType();
    }

    @Override
    public ModuleParentHolderHelp.ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3, 4, 9 and 11 build a nested-list row; every other type goes through the switch
        // below.
        if (ModuleCommonUtil.isRecyclerView(viewType)) {
            return new ModuleParentHolderHelp.ModuleListHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_list, parent, false), viewType);
        }
        return getLayoutIdByType(viewType, parent);
    }

    /**
     * Maps the remaining item types to a holder and layout. Types 3 and 4 are caught earlier, and
     * an unlisted type such as 7 gets a plain holder with the empty layout, which none of the
     * checks in onBindViewHolder bind.
     */
    public ModuleParentHolderHelp.ModuleHolder getLayoutIdByType(int typeItem, ViewGroup parent) {
        switch (typeItem) {
            case 0:
                return new ModuleParentHolderHelp.ModuleContentHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_other_banner_img, parent, false));
            case 1:
                return new ModuleParentHolderHelp.ModuleContentHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_other_banner, parent, false));
            case 2:
            case 12:
                return new ModuleParentHolderHelp.ModuleContentHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_other_img, parent, false));
            case 5:
            case 6:
                return new ModuleParentHolderHelp.ModuleContentListHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_change, parent, false));
            case 10:
                return new ModuleParentHolderHelp.ModuleContentHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_other_10, parent, false));
            default:
                return new ModuleParentHolderHelp.ModuleHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_none, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ModuleParentHolderHelp.ModuleHolder holder, int position) {

        // The bean goes to whichever holder kind was created for its type; for the content-list
        // kind, refreshModuleContentListHolder also wires the button listeners.
        final ModuleBean moduleBean = data.get(position);

        if (holder instanceof ModuleParentHolderHelp.ModuleListHolder) {
            ((ModuleParentHolderHelp.ModuleListHolder) holder).setData(moduleBean, mCategoryBaseMainFragment);
        }

        if (holder instanceof ModuleParentHolderHelp.ModuleContentHolder) {
            ((ModuleParentHolderHelp.ModuleContentHolder) holder).setData(moduleBean, mCategoryBaseMainFragment);
        }
        if (holder instanceof ModuleParentHolderHelp.ModuleContentListHolder) {
            refreshModuleContentListHolder((ModuleParentHolderHelp.ModuleContentListHolder) holder, moduleBean);
        }
    }

    /**
     * Opens the module's description as a web page when it is a "wisetv" link.
     */
    private void turnList(ModuleBean moduleBean) {
        try {

            IPTVModule.ContentChild moduleChild = new IPTVModule.ContentChild();
            if (!"wisetv".equalsIgnoreCase(moduleBean.getObject().getContentDescription())) {
                if (moduleBean.getObject().getContentDescription().startsWith("wisetv")) {
                    moduleChild.setMediaType("web");
                    moduleChild.setContentUrl(moduleBean.getObject().getContentDescription());
                    ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, moduleChild);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a numeric type string to a code: empty or null gives 1, "3" and "5" give 3, "4" and "6"
     * give 2, and any other number gives 1. Non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    private int getType(String type) {
        int typeInt = 1;
        if (TextUtils.isEmpty(type)) {
            return typeInt;
        }
        switch (Integer.parseInt(type)) {

            case 3:
            case 5:
                typeInt = 3;
                break;
            case 4:
            case 6:
                typeInt = 2;
                break;

        }
        return typeInt;
    }


    /**
     * Binds a row of type 5 or 6 and sets its listeners again on each bind, so a recycled holder's
     * buttons act on the bean it now shows rather than on an earlier one.
     */
    private void refreshModuleContentListHolder(final ModuleParentHolderHelp.ModuleContentListHolder moduleContentListHolder, final ModuleBean moduleBean) {
        moduleContentListHolder.setData(moduleBean, mCategoryBaseMainFragment);
        // Both more buttons lead to the same place through turnList.
        moduleContentListHolder.module_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnList(moduleBean);
            }
        });
        moduleContentListHolder.module_more_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnList(moduleBean);
            }
        });
        // The refresh callback writes into this row's bean and redraws only that row, if it is
        // still in the list.
        moduleContentListHolder.module_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ModuleItemHelp.changeModuleData(moduleBean.getObject().getContentId(), new IModuleList() {
                    @Override
                    public void childResult(List<IPTVModule.ContentChild> childList) {
                        // The position comes from data.indexOf when the result arrives, not from
                        // the bind position, because the list can have been replaced between the
                        // click and the result.
                        if (childList != null && childList.size() > 0) {
                            int index = data.indexOf(moduleBean);
                            if (index >= 0) {
                                data.get(index).getObject().setContents(childList);
                                notifyItemChanged(index);
                            }
                        } else {
                            // A null or empty result leaves the row's contents as they were and
                            // only shows a short toast through the application context.
                            Toast.makeText(WiseTVClientApp.getInstance().getApplicationContext(), "获取数据为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
