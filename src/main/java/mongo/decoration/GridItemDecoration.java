/*
 * Spaces a six-column grid. Every cell gets a textsize_8_dip bottom gap, and a textsize_4_dip
 * inset on each side that faces another cell, so two neighbouring cells sit twice that inset
 * apart.
 */
package mongo.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // 6 items per row: first and last column get an inner gap only
        int pos = position % 6;
        // Position 13 gives 13 % 6 = 1, a middle column that takes both insets. A position of -1,
        // meaning the view has no adapter position, also takes the middle branch.
        boolean left = pos == 0, right = pos == 5;

        outRect.bottom = parent.getResources().getDimensionPixelOffset(R.dimen.textsize_8_dip);

        if(left) {
            outRect.right = parent.getResources().getDimensionPixelOffset(R.dimen.textsize_4_dip);
        } else if(right) {
            outRect.left = parent.getResources().getDimensionPixelOffset(R.dimen.textsize_4_dip);
        } else {
            outRect.right = parent.getResources().getDimensionPixelOffset(R.dimen.textsize_4_dip);
            outRect.left = parent.getResources().getDimensionPixelOffset(R.dimen.textsize_4_dip);
        }

    }

}
