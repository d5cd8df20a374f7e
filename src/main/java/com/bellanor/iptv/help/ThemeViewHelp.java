/*
 * Recolors views and drawables from the app's theme. It can gray out a whole window or a single
 * view through a saturation color matrix, or paint a view with one color, using the view's
 * hardware layer. It can also tint drawables with ColorStateLists built from the theme color
 * string in ThemeColorHelp. The button helpers build a StateListDrawable from separately tinted
 * copies of one resource and place it above the button's text. Any theme color string that
 * Color.parseColor cannot read throws IllegalArgumentException from these methods.
 */
package com.bellanor.iptv.help;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ThemeViewHelp {

    // 灰色Activity
    public static void setActivityGray(Activity context){
        Paint paint=new Paint();
        ColorMatrix cm=new ColorMatrix();
        // Saturation 0 drops all chroma, so every pixel becomes its gray level.
        cm.setSaturation(0);
        ColorMatrixColorFilter f=new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        // Putting the filter on the decor view's layer paint renders the whole window through it,
        // including every child view.
        context.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    // 灰色View
    public static void setViewGray(View view){
        Paint paint=new Paint();
        ColorMatrix colorMatrix=new ColorMatrix();
        // Saturation 1 is the identity matrix, so calling this while the theme is not gray puts
        // back normal colors.
        colorMatrix.setSaturation(ThemeColorHelp.themeIsGray() ? 0f : 1f);
        ColorMatrixColorFilter filter=new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    // 颜色染色View
    public static void setViewFilter(View view, @ColorInt int... params){
        // Only the first vararg is used; with none, the theme color is taken.
        @ColorInt int themeColor = params.length == 0 ? Color.parseColor(ThemeColorHelp.getThemeColor()) : params[0];
        // A color of 0 (fully transparent) leaves the view unchanged.
        if(themeColor == 0){
            return;
        }
        Paint paint=new Paint();
        // SRC_ATOP keeps each pixel's alpha and replaces its color, so opaque parts of the view
        // become a solid block of themeColor.
        paint.setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    // 染色 Drawable Source ColorFilter
    public static void imageViewFilterSource(ImageView imageView, @DrawableRes int mipmap, @ColorInt int filter){
        // An empty state spec matches every drawable state, so the single color applies at all
        // times.
        int[] state = new int[]{};
        Drawable drawable= ContextCompat.getDrawable(imageView.getContext(), mipmap);
        if(drawable == null){
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The tint is applied without mutate(), to the instance returned by getDrawable.
        DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{state}, new int[]{filter}));
        imageView.setImageDrawable(drawable);
    }

    // 染色 View Drawable Bg ThemeColor.
    public static void tintBg(View view) {
        int[] state = new int[]{};
        Drawable drawable = view.getBackground();
        if(drawable == null){
            return;
        }
        // Bounds come from the view's current size, which is 0 by 0 before layout.
        drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        // The background is tinted in place; it is not set on the view again.
        DrawableCompat.setTintList(drawable,
                new ColorStateList(new int[][]{state}, new int[]{Color.parseColor(ThemeColorHelp.getThemeColor())}));
    }

    // 响应文本颜色 CheckBox(文本颜色变化)
    public static void txtSelector(CheckBox view){
        // ColorStateList picks the first matching spec, so the empty normal spec must stay last:
        // checked text is white, anything else is the theme color.
        int[] checked = new int[]{android.R.attr.state_checked}, normal = new int[]{};
        view.setTextColor(new ColorStateList(
                new int[][]{checked, normal}, new int[]{Color.WHITE, Color.parseColor(ThemeColorHelp.getThemeColor())}
        ));
    }

    // 响应文本颜色 TextView(文本颜色变化)
    public static void txtToolSelector(TextView view){
        // The two specs cover every state: selected gives the theme color, unselected gives gray.
        int[] selected = new int[]{android.R.attr.state_selected}, normal = new int[]{-android.R.attr.state_selected};
        view.setTextColor(new ColorStateList(
                new int[][]{selected, normal}, new int[]{Color.parseColor(ThemeColorHelp.getThemeColor()), Color.GRAY}
        ));
    }

    // 染色 DrawableSource ThemeColor.
    public static void tintImageSource(ImageView imageView, @DrawableRes int mipmap){
        int[] state = new int[]{};
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), mipmap);
        if(drawable == null){
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{state}, new int[]{Color.parseColor(ThemeColorHelp.getThemeColor())}));
        imageView.setImageDrawable(drawable);
    }

    // 染色 ImageViewDrawable ThemeColor.
    public static void tintImage(ImageView view){
        int[] state = new int[]{};
        Drawable drawable = view.getDrawable();
        if(drawable == null){
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{state}, new int[]{Color.parseColor(ThemeColorHelp.getThemeColor())}));
        view.setImageDrawable(drawable);
    }

    // 响应颜色 SelectorDrawable pressed选择工具器 Button
    public static void tintPressSelected(Button view, @DrawableRes int mipmap){
        // The drawable goes above the text, through buttonState.
        buttonState(view, pressColorTint(view.getContext(), mipmap));
    }

    /**
     * Loads four separate instances of the same resource so each can carry its own tint, and
     * returns null as soon as any load fails.
     */
    private static StateListDrawable pressColorTint(Context context, @DrawableRes int mipmap) {
        int[] state = new int[]{android.R.attr.state_selected};
        Drawable selected = ContextCompat.getDrawable(context, mipmap);
        if(selected == null){
            return null;
        }
        selected.setBounds(0, 0, selected.getIntrinsicWidth(), selected.getIntrinsicHeight());
        // mutate() keeps this tint from leaking to other drawables loaded from the same resource.
        DrawableCompat.setTintList(selected.mutate(), new ColorStateList(new int[][]{state}, new int[]{Color.parseColor(ThemeColorHelp.getThemeColor())}));

        state = new int[]{-android.R.attr.state_selected};
        Drawable normal = ContextCompat.getDrawable(context, mipmap);
        if(normal == null){
            return null;
        }
        normal.setBounds(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
        DrawableCompat.setTintList(normal.mutate(), new ColorStateList(new int[][]{state}, new int[]{Color.GRAY}));

        state = new int[]{android.R.attr.state_pressed};
        Drawable press = ContextCompat.getDrawable(context, mipmap);
        if(press == null){
            return null;
        }
        press.setBounds(0, 0, press.getIntrinsicWidth(), press.getIntrinsicHeight());
        DrawableCompat.setTintList(press.mutate(), new ColorStateList(new int[][]{state}, new int[]{Color.parseColor(ThemeColorHelp.getThemeColor())}));

        state = new int[]{-android.R.attr.state_pressed};
        Drawable unpress = ContextCompat.getDrawable(context, mipmap);
        if(unpress == null){
            return null;
        }
        unpress.setBounds(0, 0, unpress.getIntrinsicWidth(), unpress.getIntrinsicHeight());
        DrawableCompat.setTintList(unpress.mutate(), new ColorStateList(new int[][]{state}, new int[]{Color.GRAY}));

        // StateListDrawable returns the first entry whose spec matches, so pressed is checked
        // before selection. For example, a pressed, unselected button matches the first entry and
        // shows the theme color rather than gray.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        listDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        listDrawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        listDrawable.addState(new int[]{-android.R.attr.state_pressed}, unpress);
        // setCompoundDrawables draws using these bounds, so they must be set before buttonState is
        // called.
        listDrawable.setBounds(0, 0, listDrawable.getIntrinsicWidth(), listDrawable.getIntrinsicHeight());
        return listDrawable;
    }

    // 响应颜色 SelectorDrawable selected选择工具器 Button
    private static StateListDrawable selectColorTint(Context context, @DrawableRes int mipmap) {
        int[] state = new int[]{android.R.attr.state_selected};
        Drawable selected = ContextCompat.getDrawable(context, mipmap);
        if(selected == null){
            return null;
        }
        selected.setBounds(0, 0, selected.getIntrinsicWidth(), selected.getIntrinsicHeight());
        DrawableCompat.setTintList(selected.mutate(), new ColorStateList(new int[][]{state}, new int[]{Color.parseColor(ThemeColorHelp.getThemeColor())}));

        state = new int[]{-android.R.attr.state_selected};
        Drawable normal = ContextCompat.getDrawable(context, mipmap);
        if(normal == null){
            return null;
        }
        normal.setBounds(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
        DrawableCompat.setTintList(normal.mutate(), new ColorStateList(new int[][]{state}, new int[]{Color.GRAY}));

        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        listDrawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        // The empty spec matches any state and falls back to the gray copy.
        listDrawable.addState(new int[]{}, normal);
        listDrawable.setBounds(0, 0, listDrawable.getIntrinsicWidth(), listDrawable.getIntrinsicHeight());
        return listDrawable;
    }

    /**
     * Button extends TextView, so the same call also makes the label follow selection: theme color
     * when selected, gray when not. When the drawable cannot be loaded, the button is left
     * untouched.
     */
    public static void tintSelector(Button button, @DrawableRes int mipmap){
        StateListDrawable tint = selectColorTint(button.getContext(), mipmap);
        if(tint != null) {
            buttonState(button, tint);
            txtToolSelector(button);
        }
    }

    private static void buttonState(Button view, StateListDrawable tint){
        // Only the top slot is set, and it is drawn at the bounds set in the selector builders.
        view.setCompoundDrawables(null, tint, null, null);
        view.setGravity(Gravity.CENTER);
    }
}
