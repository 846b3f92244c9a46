/*
 * Opens the Umeng share panel for a link to the app, offering only WeChat friend and moments
 * targets, and shows toasts on error or cancel. getInstance must run before UMShare, because it
 * stores the activity in a static field that both the share action and the listener's toasts read.
 * Each call replaces that activity on the single shared instance.
 */
package com.solvodor.screen.utils;

import android.app.Activity;

import com.solvodor.screen.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMShareUtil {

    private static UMShareUtil instance;
    private static Activity mContext;

    public static UMShareUtil getInstance(Activity context) {
        if (instance == null) {
            instance = new UMShareUtil();
        }
        mContext = context;
        return instance;
    }

    private void UMShareUtil() {

    }

    /**
     * One listener per instance, reused by every share; start and result callbacks do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TipsUtil.getInstance().showToast(mContext, "分享失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            TipsUtil.getInstance().showToast(mContext, share_media + "取消");
        }
    };



    public void UMShare( String describe) {
        // The thumbnail is the launcher icon and the link target comes from the share_url string
        // resource. describe is the only text the caller supplies.
        UMImage image = new UMImage(mContext, R.mipmap.ic_launcher);
        String shareUrl = mContext.getResources().getString(R.string.share_url);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(PackageUtil.getInstance().getAppName(mContext));//标题
        web.setThumb(image);  //缩略图
        web.setDescription(describe);//描述
        new ShareAction(mContext).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }
}
