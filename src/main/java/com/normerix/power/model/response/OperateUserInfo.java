/*
 * Carries a success flag and the resulting user. Callers such as UserInfoManager save the user
 * only when it is non-null.
 */
package com.normerix.power.model.response;

import com.normerix.power.model.userinfo.UserInfo;

/**
 * 注册、更新、绑定、加经验、上传头像的返回：操作是否成功和操作后的用户信息。
 */
public class OperateUserInfo {

    private boolean operationRst;
    private UserInfo userInfo;

    public boolean isOperationRst() {
        return operationRst;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "OperateUserInfo{" +
                "operationRst=" + operationRst +
                ", userInfo=" + userInfo +
                '}';
    }
}
