/*
 * A VideoView that adds only the XML layout constructor and otherwise plays video exactly as the
 * plain VideoView does.
 */
package com.solvodor.screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the plain player page.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
