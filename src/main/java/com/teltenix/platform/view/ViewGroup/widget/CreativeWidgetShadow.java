package com.teltenix.platform.view.ViewGroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dimmed layer under an interactive creative; the widget hides it once the viewer acted.
 */
public class CreativeWidgetShadow extends View {

    public CreativeWidgetShadow(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
    }

    public CreativeWidgetShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
    }
}
