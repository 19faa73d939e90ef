package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK's platform list (share service not served; see com.umeng.socialize.ShareAction). */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
