/*
 * Builds and binds the item views of a nested module list. BaseChildHolder keeps the item view's
 * context, the image holder serves type 9 and the image-and-text holder serves the other types.
 * Each constructor sizes the image once from the type, since a holder keeps one type for its whole
 * life. Each setData loads the poster size that fits that type and sets the VIP badge from the
 * child's auth flag. It also makes a tap on the image open the child through ModuleItemHelp.
 */
package com.bellanor.iptv.home.homeModule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gc.materialdesign.utils.Utils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.widget.RadiusImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ModuleChildHolderHelp {

    public static class BaseChildHolder extends RecyclerView.ViewHolder {
        Context mContext;

        public BaseChildHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
        }
    }

    /**
     * An image-only item whose poster is loaded only for type 9.
     */
    public static class BaseChildImageHolder extends BaseChildHolder {
        RadiusImageView imageView;
        ImageView img_module_vip;
        int typeItem;

        public BaseChildImageHolder(View itemView, int typeItem) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_module_list);
            img_module_vip = itemView.findViewById(R.id.img_module_list_vip);
            this.typeItem = typeItem;

            if (typeItem == 9) {
                // Fixed strip size: the width is 80 dp and the height two sevenths of it, so a
                // width of 160 px gives a height of 45 px after integer division.
                int w = Utils.dp2px(itemView.getContext(), 80);
                int h = w * 2 / 7;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setCornerRadius(10);
                imageView.setRoundMode(1);
                imageView.getLayoutParams().width = w;
                imageView.getLayoutParams().height = h;
            }
        }

        public void setData(final IPTVModule.ContentChild child, final CategoryBaseMainFragment mCategoryBaseMainFragment) {
            // Starts empty, so any type other than 9 passes an empty URI to the loader.
            String poster = "";
            if (typeItem == 9) {
                poster = ModuleCommonUtil.getPoster(child, 67);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a click delivered while the view is pressed, as from a touch or key
                    // press, opens the next screen; a performClick on a view that is not pressed
                    // does nothing.
                    if (v.isPressed()) {

                        ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, child);
                    }
                }
            });
            ImageLoader.getInstance().displayImage(poster, imageView, HomeConfig.getInstance().getmLoadImageOptions());
            img_module_vip.setVisibility(child.isAuth() ? View.VISIBLE : View.GONE);
        }
    }

    public static class BaseChildImageTextHolder extends BaseChildHolder {
        RadiusImageView imageView;
        ImageView img_module_vip;

        TextView textView;
        int typeItem;

        public BaseChildImageTextHolder(View itemView, int typeItem) {
            super(itemView);
            imageView = itemView.findViewById(R.id.module_img);
            textView = itemView.findViewById(R.id.module_txt);
            img_module_vip = itemView.findViewById(R.id.img_module_vip);
            this.typeItem = typeItem;

            if (this.typeItem == 3 || this.typeItem == 5) {

                // Three columns: the screen width minus 30 dp, split three ways, with the height
                // at 161/116 of the width. On a 1080 px screen where 30 dp is 90 px, the width is
                // 330 and the height 458.
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                int dp30 = Utils.dp2px(mContext, 30);
                int wid = (displayMetrics.widthPixels - dp30) / 3;
                int high = wid * 161 / 116;
                imageView.getLayoutParams().width = wid;
                imageView.getLayoutParams().height = high;
            }
            if (this.typeItem == 4 || this.typeItem == 6) {

                // Two columns: the screen width minus 27 dp, halved, with the height at 99/174 of
                // the width. On a 1080 px screen where 27 dp is 81 px, the width is 499 and the
                // height 283.
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                int dp27 = Utils.dp2px(mContext, 27);
                int wid = (displayMetrics.widthPixels - dp27) / 2;
                int high = wid * 99 / 174;
                imageView.getLayoutParams().width = wid;
                imageView.getLayoutParams().height = high;
            }
            if (this.typeItem == 11) {
                // Fixed size of 136 by 76 dp, independent of screen width.
                int wid = Utils.dp2px(mContext, 136);
                int high = Utils.dp2px(mContext, 76);
                imageView.getLayoutParams().width = wid;
                imageView.getLayoutParams().height = high;

            }
            // Rounding applies to every type, including types that keep the layout's own size.
            imageView.setCornerRadius(10);
            imageView.setRoundMode(1);
        }

        public void setData(final IPTVModule.ContentChild child, final CategoryBaseMainFragment mCategoryBaseMainFragment) {
            // Tall three-column posters use size key 102 and the SPRE load options; the wide types
            // 4, 6 and 11 use key 101 with the common options.
            if (typeItem == 3 || typeItem == 5) {
                String poster = ModuleCommonUtil.getPoster(child, 102);
                ImageLoader.getInstance().displayImage(poster, imageView, HomeConfig.getInstance().getmSPRELoadImageOptions());
            }
            if (typeItem == 4 || typeItem == 6) {
                String poster = ModuleCommonUtil.getPoster(child, 101);
                ImageLoader.getInstance().displayImage(poster, imageView, HomeConfig.getInstance().getmLoadImageOptions());
            }
            if (typeItem == 11) {
                String poster = ModuleCommonUtil.getPoster(child, 101);
                ImageLoader.getInstance().displayImage(poster, imageView, HomeConfig.getInstance().getmLoadImageOptions());
            }

            // TextUtils.isEmpty treats null and empty alike, so either hides the text view; the
            // text is set only when the view is shown.
            boolean showText = !TextUtils.isEmpty(child.getContentName());
            textView.setVisibility(showText ? View.VISIBLE : View.GONE);

            if (showText) {
                textView.setText(child.getContentName());
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isPressed()) {
                        ModuleItemHelp.TurnNextView(mCategoryBaseMainFragment, child);
                    }
                }
            });
            img_module_vip.setVisibility(child.isAuth() ? View.VISIBLE : View.GONE);

        }
    }

}
