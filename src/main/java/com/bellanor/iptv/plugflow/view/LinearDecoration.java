/*
 * Adds a fixed gap after each item of a RecyclerView laid out by a LinearLayoutManager: below the
 * item when vertical, to its right when horizontal. setShowLast(false) removes the gap after the
 * last item.
 */
package com.bellanor.iptv.plugflow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearDecoration extends RecyclerView.ItemDecoration {
    private int offset = 0;
    /**
     * The constructor ignores any direction other than the two LinearLayoutManager constants, so
     * VERTICAL is kept.
     */
    private int direction =  LinearLayoutManager.VERTICAL;
    private boolean showLast = true;
    public LinearDecoration(){}

    public LinearDecoration(int offset, int direction) {
        this.offset = offset;
        if(direction == LinearLayoutManager.VERTICAL || direction == LinearLayoutManager.HORIZONTAL) {
            this.direction = direction;
        }
    }

    public boolean showLast(){
        return showLast;
    }

    public LinearDecoration setShowLast(boolean showLast){
        this.showLast = showLast;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager manager =  parent.getLayoutManager();

        // Other layout managers get no offsets beyond those set by super.
        if(manager instanceof LinearLayoutManager){
            // The last item is matched by adapter position against the state's item count; for
            // example, with 5 items only position 4 is last.
            boolean last =  parent.getChildAdapterPosition(view) == state.getItemCount() -1;
            if(direction == LinearLayoutManager.VERTICAL){
                if(showLast){
                    outRect.set(0, 0,0, offset);
                }else {
                    outRect.set(0, 0,0, last ? 0 : offset);
                }
            }else {
                if(showLast){
                    outRect.set(0, 0,offset,0);
                }else {
                    outRect.set(0, 0, last ? 0 : offset, 0);
                }
            }
        }
    }

}
