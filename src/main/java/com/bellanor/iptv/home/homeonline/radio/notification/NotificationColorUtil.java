/*
 * Guesses whether the system notification template is dark by reading the text colour of a default
 * notification's content layout. It inflates that layout and takes the title's text colour, or
 * failing that a colour found by scanning the view tree. It then compares that colour with black
 * by RGB distance. Text far from black is read as light text on a dark theme.
 */
package com.bellanor.iptv.home.homeonline.radio.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.util.LinkedList;

/**
 * description: 判断通知栏颜色是深色模式还是浅色模式
 */

public class NotificationColorUtil {
    public static boolean isDarkNotificationTheme(Context context) {
        // Example: white text 0xFFFFFFFF lies about 441.7 from black, above 180, so the theme
        // counts as dark; text near black counts as a light theme.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    private static int getNotificationColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        // From Android 7 on the builder leaves contentView empty: the template is made on demand.
        RemoteViews contentView = notification.contentView != null ? notification.contentView
                : Notification.Builder.recoverBuilder(context, notification).createContentView();
        int layoutId = contentView.getLayoutId();
        // Only the layout id is taken from the RemoteViews; inflating it here yields ordinary
        // views whose text colours can be read.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findColor(viewGroup);
    }

    private static int findColor(ViewGroup viewGroup) {
        // Breadth-first walk: groups are queued, and each TextView whose colour is not -1
        // overwrites color, so the last such view visited wins. If none is found the result is 0,
        // which isSimilarColor turns into opaque black, so the theme is then reported as light.
        int color = 0;
        LinkedList<ViewGroup> list = new LinkedList<>();
        list.add(viewGroup);
        while (list.size() > 0) {
            ViewGroup curentLayout = list.getFirst();
            for (int i = 0; i < curentLayout.getChildCount(); i++) {
                if (curentLayout.getChildAt(i) instanceof ViewGroup) {
                    list.add((ViewGroup) curentLayout.getChildAt(i));
                } else if (curentLayout.getChildAt(i) instanceof TextView) {
                    if (((TextView) curentLayout.getChildAt(i)).getCurrentTextColor() != -1) {
                        color = ((TextView) curentLayout.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            list.remove(curentLayout);
        }
        return color;
    }

    private static boolean isSimilarColor(int a, int b) {
        // Alpha is forced to opaque so only red, green and blue count; colours are similar when
        // their Euclidean distance is under 180.
        a |= 0xFF000000;
        b |= 0xFF000000;

        int diffRed = Color.red(a) - Color.red(b);
        int diffGreen = Color.green(a) - Color.green(b);
        int diffBlue = Color.blue(a) - Color.blue(b);
        double diff = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);
        return diff < 180.0;
    }
}
