/*
 * Extends VodBottomControlView without adding behaviour; the shorter constructors chain down with
 * null attributes and default style 0.
 */
package mongo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.ssp.widget.VodBottomControlView;

public class BottomView extends VodBottomControlView {

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
