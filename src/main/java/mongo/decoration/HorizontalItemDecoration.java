/*
 * Adds a textsize_8_dip gap to the right of each item in a horizontal list except the last, so the
 * end of the list stays flush.
 */
package mongo.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // 最后一个item不需要right
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // With 5 items, positions 0 to 3 get the gap and position 4 gets 0. With no adapter
        // itemCount is 0, so only a position of -1 would get 0.
        outRect.right = position != itemCount - 1
                ? view.getResources().getDimensionPixelOffset(R.dimen.textsize_8_dip) : 0;
    }

}
