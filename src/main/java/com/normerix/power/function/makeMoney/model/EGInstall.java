/*
 * Result of submitting an install task. The fields are public and only award has a getter.
 * toString prints all three fields under the runtime class name, so a subclass prints its own
 * name.
 */
package com.normerix.power.function.makeMoney.model;

/***
 * 安装应用任务的提交结果
 */
public class EGInstall {
    /**
     * 提交是否成功
     */
    public boolean success;
    /**
     * 应奖励的学币个数
     */
    public int award;
    /**
     * 详情信息
     */
    public String detail;

    public int getAward() {
        return award;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "success=" + success +
                ", award=" + award +
                ", detail='" + detail + '\'' +
                '}';
    }
}
