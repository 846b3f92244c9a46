/*
 * A JzvdStd that offers both the code constructor and the XML constructor and adds no behaviour of
 * its own to the player.
 */
package com.solvodor.screen.view.jz_media_view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's Jzvd player, as laid out in the player pages.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
