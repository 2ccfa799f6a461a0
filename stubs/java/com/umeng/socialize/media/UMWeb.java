package com.umeng.socialize.media;

/*
 * Stand-in for Umeng sharing (com.umeng.socialize), which no registry serves and whose share
 * service cannot be reached here. See ShareAction: a share completes through the listener.
 */
public class UMWeb {
    private String title;

    public UMWeb(String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public String getTitle() {
        return title;
    }
}
