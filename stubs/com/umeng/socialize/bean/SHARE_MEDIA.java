package com.umeng.socialize.bean;

/** Stand-in for UMeng share: the platforms the app names. */
public enum SHARE_MEDIA {
    /**
     * Only three of the SDK's many platforms are listed.
     */
    QQ, WEIXIN, WEIXIN_CIRCLE
}
