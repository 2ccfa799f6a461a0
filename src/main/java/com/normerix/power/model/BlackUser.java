/*
 * Holds one blocked user's ID, name, avatar URL and introduction, with a getter and setter for
 * each, so a record can be filled in one field at a time.
 */
package com.normerix.power.model;

/**
 * 黑名单中的一个用户（本地表 blackuser）。
 */
public class BlackUser {

    private String userId;
    private String name;
    private String headImgUrl;
    private String introduce;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
