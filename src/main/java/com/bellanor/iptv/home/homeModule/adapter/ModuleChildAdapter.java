/*
 * Shows the children of one module as a nested list, where every item shares the single type given
 * at construction. Type 9 items use an image-only holder and every other type uses an
 * image-and-text holder. Each holder's setData receives the child and the fragment for click
 * handling.
 */
package com.bellanor.iptv.home.homeModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;

import java.util.ArrayList;
import java.util.List;

public class ModuleChildAdapter extends RecyclerView.Adapter<ModuleChildHolderHelp.BaseChildHolder> {
    /**
     * A copy of the caller's list, taken once in the constructor; this adapter has no method that
     * changes it afterwards.
     */
    List<IPTVModule.ContentChild> data = new ArrayList<>();
    int typeItem;
    /**
     * Views are inflated with the application context read here when the adapter is created.
     */
    Context mContext = WiseTVClientApp.getInstance().getApplicationContext();
    CategoryBaseMainFragment mCategoryBaseMainFragment;

    public ModuleChildAdapter(Context mContext, List<IPTVModule.ContentChild> data, int typeItem, CategoryBaseMainFragment mCategoryBaseMainFragment) {
        this.typeItem = typeItem;
        this.data.clear();
        this.data.addAll(data);
        this.mCategoryBaseMainFragment = mCategoryBaseMainFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so RecyclerView can reuse any holder for any
        // position.
        return typeItem;
    }

    @Override
    public ModuleChildHolderHelp.BaseChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The choice tests the field rather than viewType, which always equals it here.
        boolean img = typeItem == 9 ? true : false;
        if (img) {
            return new ModuleChildHolderHelp.BaseChildImageHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_type_common_img, parent, false), typeItem);
        }
        return new ModuleChildHolderHelp.BaseChildImageTextHolder(LayoutInflater.from(mContext).inflate(R.layout.content_module_type_img_txt, parent, false), typeItem);
    }

    @Override
    public void onBindViewHolder(ModuleChildHolderHelp.BaseChildHolder baseChildHolder, int position) {
        if (baseChildHolder instanceof ModuleChildHolderHelp.BaseChildImageHolder) {
            ((ModuleChildHolderHelp.BaseChildImageHolder) baseChildHolder).setData(data.get(position), mCategoryBaseMainFragment);
        }
        if (baseChildHolder instanceof ModuleChildHolderHelp.BaseChildImageTextHolder) {
            ((ModuleChildHolderHelp.BaseChildImageTextHolder) baseChildHolder).setData(data.get(position), mCategoryBaseMainFragment);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
