/*
 * Converts density-independent pixels to whole screen pixels, rounded to nearest; at density 2,
 * 8dp gives 16.
 */
package com.dalnotec.funlabapp.Util;

import android.content.Context;
import android.util.TypedValue;

public class ViewUtil {

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
