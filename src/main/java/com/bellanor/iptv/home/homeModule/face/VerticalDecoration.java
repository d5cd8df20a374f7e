/*
 * Spaces RecyclerView items and paints coloured bars into those gaps, below each item in vertical
 * mode or to its right in horizontal mode. getItemOffsets reserves the gap and onDraw paints
 * behind the children into it. Both methods look up adapter positions in needNot and treat the
 * last adapter item specially, and showLastVertical decides whether that last item gets a gap and
 * a bar.
 */
package com.bellanor.iptv.home.homeModule.face;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gc.materialdesign.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VerticalDecoration extends RecyclerView.ItemDecoration{

    private int itemSpace;

    public VerticalDecoration() {
    }

    public VerticalDecoration(int itemSpace,int color) {
        this.itemSpace = itemSpace;
        this.color=color;
    }

    public VerticalDecoration(int itemSpace,boolean isVertical) {
        this.itemSpace = itemSpace;
        this.isVertical=isVertical;
    }

    /**
     * addAll copies the elements, so later changes to the caller's list do not reach this
     * decoration.
     */
    public VerticalDecoration(int itemSpace, boolean isVertical,List<Integer> list) {
        this.itemSpace = itemSpace;
        this.isVertical=isVertical;
        // getItemOffsets and drawVertical match these against adapter positions.
        needNot.addAll(list);
    }

    private boolean isVertical=true;
    /**
     * A colour resource id, not an ARGB value, because drawVertical passes it to
     * ContextCompat.getColor. The default 0 paints fully transparent bars.
     */
    private int color=0;

    /**
     * Takes effect on the next draw, since the paint colour is reread on every pass.
     */
    public void setColor(int color) {
        this.color = color;
    }
    /**
     * Starts empty, so without the three-argument constructor no position is exempted.
     */
    private List<Integer> needNot = new ArrayList<>();

    /**
     * When false, the last adapter item gets neither a trailing gap nor a bar.
     */
    private  boolean showLastVertical =false;

    public void setShowLastVertical(boolean showLastVertical) {
        this.showLastVertical = showLastVertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getAdapter()==null)return;
        int totalItem = parent.getAdapter().getItemCount();//总共多少条
        int index = parent.getChildLayoutPosition(view);
        if (this.isVertical){
            // In vertical mode, a listed last position still gets the full bottom gap. needNot
            // changes no other item's offset and is not consulted in horizontal mode.
            if (index==totalItem-1&&!needNot.contains(index)){
                outRect.set(0, 0, 0, showLastVertical?itemSpace:0);
            }else{
                outRect.set(0, 0, 0, itemSpace);
            }
        }else{
            if (index!=totalItem-1){
                outRect.set(0, 0, itemSpace, 0);
            }else {
                outRect.set(0, 0, showLastVertical?itemSpace:0, 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
            // Bars are drawn below children, or to their right in horizontal mode.
            drawVertical(c,parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Falls back to a bar 10dp wide when itemSpace is 0.
        int cellLineWidth = itemSpace!=0?itemSpace:Utils.dp2px(parent.getContext(),10.0F);
        // The Paint is created once and reused across draws; only its colour is reset on each
        // pass.
        if (paint==null){
            this.paint = new Paint();
        }
        paint.setColor(color==0?0:ContextCompat.getColor(parent.getContext(),color));
        // Visits only the child views currently laid out, not every adapter item, so bars exist
        // only for attached items.
        int cCount = parent.getChildCount();
        for (int index  = 0; index<cCount;index++){
            View view = parent.getChildAt(index);
            int position = parent.getChildLayoutPosition(view);
            // The last adapter item only gets a bar when showLastVertical is set.
            if (position==parent.getAdapter().getItemCount()-1&&!showLastVertical) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Listed adapter positions get an empty rect.
            int size = needNot.contains(position)?0:cellLineWidth;
            if (!isVertical){
                // The horizontal bar starts at the item's right edge plus its margin and spans its
                // full height, including the top and bottom margins.
                int barLeft = view.getRight() + params.rightMargin;
                c.drawRect(barLeft,view.getTop()-params.topMargin,barLeft+size,view.getBottom()+params.bottomMargin,paint);
                continue;
            }
            // The vertical bar starts just below the item's bottom margin and is size pixels tall.
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + size;
            int left = view.getLeft() + params.leftMargin;
            int right = view.getRight()+params.rightMargin;
            c.drawRect(left,top,right,bottom,paint);
        }
    }
    private Paint paint;
}
