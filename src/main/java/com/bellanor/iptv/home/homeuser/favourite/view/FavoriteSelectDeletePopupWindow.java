/*
 * Full-width popup bar holding a select-all checkbox and a delete-all button. Both send clicks to
 * the one listener the caller passes in, which must tell them apart by view id. Its height is
 * SELECT_DELETE_POPUP_WINDOW_HEIGHT in dp, converted to pixels once at construction.
 */
package com.bellanor.iptv.home.homeuser.favourite.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.DensityUtil;

public class FavoriteSelectDeletePopupWindow extends PopupWindow {
	/**
	 * Public and not final, so a change affects only popups built afterwards.
	 */
	public static int SELECT_DELETE_POPUP_WINDOW_HEIGHT=50;
	private View mMenuView;  
	private CheckBox all_check_btn; //全选checkBox按钮
	private Button all_delete_btn; //全部删除按钮
	private Context mContext;
	public FavoriteSelectDeletePopupWindow(Activity context,View.OnClickListener itemsOnClick){
		super(context);
		LayoutInflater inflater = (LayoutInflater) context  
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.mContext=context;
	    mMenuView = inflater.inflate(R.layout.fav_selecte_delete_popwindow, null);  
	    all_check_btn = (CheckBox) mMenuView.findViewById(R.id.all_check_btn);
	    all_delete_btn = (Button) mMenuView.findViewById(R.id.all_delete_btn);
	   
	    //设置按钮监听  
	    all_check_btn.setOnClickListener(itemsOnClick);  
	    all_delete_btn.setOnClickListener(itemsOnClick);
	    //设置弹出窗体的View  
	    this.setContentView(mMenuView);  
	    //设置弹出窗体的宽  
	    this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);  
	    //设置弹出窗体的高  
	    this.setHeight(DensityUtil.dip2px(mContext, SELECT_DELETE_POPUP_WINDOW_HEIGHT));  
	    //设置弹出窗体动画效果  
	    this.setAnimationStyle(R.style.PopupAnimation);  
	    //设置弹出窗体的背景  
	    this.setBackgroundDrawable(new ColorDrawable(0xB0000000));  
	    //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则取消焦点  
	    mMenuView.setOnTouchListener(new View.OnTouchListener() {  
	          
	        // Consumes every touch. A release above the top of pop_layout makes the window
	        // unfocusable rather than dismissing it.
	        public boolean onTouch(View v, MotionEvent event) {  
	              
	            int height = mMenuView.findViewById(R.id.pop_layout).getTop();  
	            int y = (int) event.getY();  
	            if(event.getAction() == MotionEvent.ACTION_UP){  
	                if(y<height ){  
	                    setFocusable(false);  
	                }  
	            }              
	            return true;  
	        }  
	    });
	}
	    
	    
	    @Override  
	    public void dismiss() { 
	    	// Unchecks select-all on every dismissal so the next showing starts cleared;
	    	// setChecked does not fire the click listener.
	    	all_check_btn.setChecked(false);
	        super.dismiss(); 
	    }
}
