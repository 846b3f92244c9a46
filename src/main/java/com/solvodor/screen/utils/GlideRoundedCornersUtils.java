/*
 * Loads images into ImageViews with Glide using a rounded-corner transform with a 20-pixel radius,
 * through a singleton created by a holder class. The loaders differ only in their guard:
 * dealAvatar has none, the Context loader checks for null, the Activity loader checks isDestroyed,
 * and the Fragment loaders need both the fragment and its activity to be non-null.
 */
package com.solvodor.screen.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideRoundedCornersUtils {

    /**
     * 获取 实例
     */
    public static GlideRoundedCornersUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    private static class GlideLoadUtilsHolder {
        private static final GlideRoundedCornersUtils INSTANCE = new GlideRoundedCornersUtils();
    }

    /**
     * 头像 + 圆角
     */
    public void dealAvatar(Context context, final String url, ImageView iv) {
        // With no guard, a null or destroyed context makes Glide.with throw to the caller.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))//圆角
                .into(iv);
    }

    /**
     * 加载图片
     */
    public void glideLoad(Context context, final String url, ImageView iv) {
        if (null != context) {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))//圆角
                    .into(iv);
        }
    }

    /**
     * 加载图片
     */
    public void glideLoad(Activity context, final String url, ImageView iv) {
        // An activity that is finishing but not yet destroyed still passes this check and loads.
        if (!context.isDestroyed()) {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))//圆角
                    .into(iv);
        }
    }

    public void glideLoad(Fragment mContext, final String url, ImageView iv, int type) {
        if (null != mContext&&mContext.getActivity()!=null) {
            Glide.with(mContext).load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))//圆角
                    .into(iv);
        }
    }

    public void glideLoad(android.app.Fragment mContext, final String url, ImageView iv, int type) {
        if (null != mContext&& mContext.getActivity()!=null) {
            Glide.with(mContext).load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))//圆角
                    .into(iv);
        }
    }
}
