package com.jalriren.tableup.services;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from the app's assets once and keeps it for later calls.
 */
public class FontService {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public synchronized static Typeface getTypeface(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    /**
     * Sets the icon font on the view when it is a TextView, and on every TextView inside it when it
     * is a ViewGroup.
     */
    public static void markAsIconContainer(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                markAsIconContainer(group.getChildAt(i), typeface);
            }
        }
    }
}
