/*
 * Loads images into ImageViews with Glide, cropped to a circle, through a singleton that a holder
 * class creates on the first getInstance call. Each loader guards against a dead host in its own
 * way. dealAvatar skips on a null context. The Context glideLoad skips unless ActivityOpenUtil's
 * isLiveActivity returns true, while the Activity glideLoad skips when it returns true. The
 * Fragment loaders skip when the fragment or its activity is null. setLocalAvatarImg decodes a
 * content Uri with BitmapFactory, with no Glide and no cropping.
 */
package com.solvodor.screen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.FileNotFoundException;

public class GlideLoadCircleUtils {

    /**
     * 获取 实例
     */
    public static GlideLoadCircleUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * The holder delays creation until getInstance first touches it, and JVM class initialization
     * makes that creation happen exactly once.
     */
    private static class GlideLoadUtilsHolder {
        private static final GlideLoadCircleUtils INSTANCE = new GlideLoadCircleUtils();
    }

    /**
     * 头像 + 圆形
     */
    public void dealAvatar(Context context, final String url, ImageView iv) {
        LogUtils.e("tag头像地址 null == context ????");
        if (null == context) {
            return;
        }
        LogUtils.e("tag头像地址 null != context");
        try {
            LogUtils.e("tag头像地址 设值" + url);
            // Exceptions from Glide.with, such as the one thrown for a destroyed activity, are
            // logged and swallowed.
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                    .into(iv);
        } catch (Exception e) {
            LogUtils.e("Exception" + e.getMessage());
        }
    }

    /**
     * 加载图片
     */
    public void glideLoad(Context context, final String url, ImageView iv) {
        try {
            // The load runs only when isLiveActivity returns true for this context.
            if (!ActivityOpenUtil.getInstance().isLiveActivity(context)) return;
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                    .into(iv);
        } catch (Exception e) {
            LogUtils.e("Exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loads only when the isLiveActivity check returns false. It uses the application context, so the
     * request is not tied to this activity's lifecycle.
     */
    public void glideLoad(Activity mContext, final String url, ImageView iv) {
        try {
            if (ActivityOpenUtil.getInstance().isLiveActivity(mContext)) return;
            Glide.with(mContext.getApplicationContext())
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                    .into(iv);
        } catch (Exception e) {
            LogUtils.e("Exception");
            e.printStackTrace();
        }
    }

    public void glideLoad(Fragment mContext, final String url, ImageView iv, int type) {
        if (null != mContext && mContext.getActivity() != null) {
            // Glide.with(fragment) binds the request to the fragment's lifecycle, so Glide pauses
            // or clears it along with the fragment.
            Glide.with(mContext).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                    .into(iv);
        }
    }

    public void glideLoad(android.app.Fragment mContext, final String url, ImageView iv, int type) {
        if (null != mContext && mContext.getActivity() != null) {
            Glide.with(mContext).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                    .into(iv);
        }
    }


    /**
     * 从 uri 加载本地图片
     *
     * @param context         context
     * @param uri             uri
     * @param imgAvatarChoose ImageView
     */
    public void setLocalAvatarImg(Context context, Uri uri, ImageView imgAvatarChoose) {
        if (uri == null) return;
        try {
            // decodeStream returns null for data it can't decode, and that null is passed on to
            // the view. A Uri whose content can't be found is ignored silently.
            Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            imgAvatarChoose.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
        }
    }
}
