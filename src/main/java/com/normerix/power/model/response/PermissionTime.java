/*
 * Carries no fields, so toString always returns the same text.
 */
package com.normerix.power.model.response;

/**
 * 权限时间接口的返回，只用于日志。
 */
public class PermissionTime {

    @Override
    public String toString() {
        return "PermissionTime{}";
    }
}
