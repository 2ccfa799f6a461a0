/*
 * Network-type constants, each tagged with a string, plus a lookup from that string back to a
 * constant.
 */
package com.brinotia.base.util.net;

/***
 * 网络类型枚举
 */
public enum BaseNetTypeEnum {
    DISCONNECT("disconnect"), WIFI("wifi"), NET2G(""), NET3G(""), NET4G(""), UNKNOWN("unknown"), NOPERMISSION("nopermission"), ERROR("error");
    private String value;

    BaseNetTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the first constant, in declaration order, whose value equals the argument, or null
     * when none does.
     */
    public static BaseNetTypeEnum fromValue(String value) {
        for (BaseNetTypeEnum b : BaseNetTypeEnum.values()) {
            if (b.getValue().equals(value)) {
                return b;
            }
        }
        return null;
    }
}
