package com.umeng.socialize.bean;

/*
 * Stand-in for Umeng sharing (com.umeng.socialize), which no registry serves and whose share
 * service cannot be reached here. See ShareAction: a share completes through the listener.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The platform's name on the share board. */
    public String getLabel() {
        return label;
    }
}
