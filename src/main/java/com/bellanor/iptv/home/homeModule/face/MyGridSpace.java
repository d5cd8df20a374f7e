/*
 * Sets per-item gaps in a RecyclerView grid of itemNum columns. Each column gap is split so every
 * cell loses the same width, and a bottom gap between rows is added only when needBottom is set.
 */
package com.bellanor.iptv.home.homeModule.face;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridSpace extends RecyclerView.ItemDecoration {

    private int itemSpace;
    private int itemNum;

    public MyGridSpace() {
    }

    public MyGridSpace(int itemSpace, int itemNum) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
    }
    private  boolean showLastVertical =false;
    private  boolean needBottom =false;

    public MyGridSpace(int itemSpace, int itemNum,boolean showLastVertical,boolean needBottom) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
        this.showLastVertical = showLastVertical;
        this.needBottom=needBottom;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getAdapter()==null)return;
        int totalItem = parent.getAdapter().getItemCount();//总共多少条
        // itemNum must be at least 1 because it is used as a divisor here. totalLine rounds up, so
        // 7 items in 3 columns give 3 rows, and index 6 lands in row 3, the end line.
        int totalLine = totalItem / itemNum + (totalItem % itemNum == 0?0:1);
        int index = parent.getChildLayoutPosition(view);
        boolean endLine=((index+1)/itemNum+((index+1)%itemNum == 0?0:1))==totalLine;//当前是否是最后一行
        // With itemSpace 30 and 3 columns, spaceX is 20, left is 0, 10 and 20 by column, and right
        // is 20, 10 and 0. Each cell loses 20 and neighbours sit 30 apart.
        int spaceX=itemSpace*(itemNum-1)/itemNum;
        int left = index%itemNum * (itemSpace-spaceX);
        int bottom =endLine?0:itemSpace;
        outRect.set(left, 0, spaceX-left, needBottom?bottom:0);
    }
}
