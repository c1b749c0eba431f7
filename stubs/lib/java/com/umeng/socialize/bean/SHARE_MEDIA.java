// Stand-in for the Umeng share SDK (com.umeng.socialize): the platforms the app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博"),
    QQ("QQ");

    private final String displayName;

    SHARE_MEDIA(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The name the user knows the platform by.
     */
    public String getDisplayName() {
        return displayName;
    }
}
