package com.normerix.power.model.task;

/**
 *
 * 任务日期类型
 *
 */
public enum  TaskDateType {

    /**
     * 上周
     */
    PREWEEK,

    /**
     * 今日
     */
    TODAY,

    /**
     * 本周
     */
    CURWEEK,

    /**
     * 下周
     */
    NEXTWEEK
}
