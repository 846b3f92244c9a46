/*
 * Sets a TextView's typeface from a font file in the app's assets, either the fixed default font
 * or one at a path the caller passes, through a lazily created shared instance. Every call builds
 * a new Typeface from the asset.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontTypeUtil {

    public static FontTypeUtil instance;

    public static FontTypeUtil getInstance() {
        if (instance == null) {
            instance = new FontTypeUtil();
        }
        return instance;
    }

    private void FontTypeUtil() {
    }

    public void setTextFont(Context mContext,TextView textView){
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/font_zcoolwenyiti.ttf");
        textView.setTypeface(typeface);
    }
    public void setTextFont(Context mContext,TextView textView,String fontPath){
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), fontPath);
        textView.setTypeface(typeface);
    }

}
