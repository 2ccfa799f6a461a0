/*
 * Carries an app-comment task as three public fields: whether commenting is allowed, whether it is
 * done, and its reward. The constructor sets all three. The getters and setters act on those same
 * public fields, so direct access and accessor calls always see the same values.
 */
package com.normerix.power.function.makeMoney.model;

/**
 * 应用评论信息
 */
public class AppComment {
    /**
     * 是否可以评论
     */
    public boolean canComment;
    /**
     * 是否已经评论
     */
    public boolean commented;
    /***
     * 完成评论的奖励
     */
    public int commentAward;

    public AppComment(boolean canComment, boolean commented, int commentAward) {
        this.canComment = canComment;
        this.commented = commented;
        this.commentAward = commentAward;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public int getCommentAward() {
        return commentAward;
    }

    public void setCommentAward(int commentAward) {
        this.commentAward = commentAward;
    }

    @Override
    public String toString() {
        return "AppComment{" +
                "canComment=" + canComment +
                ", commented=" + commented +
                ", commentAward=" + commentAward +
                '}';
    }
}
