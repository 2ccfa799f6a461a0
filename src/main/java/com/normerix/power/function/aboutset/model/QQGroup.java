/*
 * Immutable value for one QQ group with its name, number, join key and whether it is full. All
 * four fields are set once in the constructor and exposed only through getters.
 */
package com.normerix.power.function.aboutset.model;

/**
 * 一个 QQ 群：名称、群号、加群 key、是否满员。
 */
public class QQGroup {

    private final String groupName;
    private final String groupNumber;
    private final String groupKey;
    private final boolean full;

    public QQGroup(String groupName, String groupNumber, String groupKey, boolean full) {
        this.groupName = groupName;
        this.groupNumber = groupNumber;
        this.groupKey = groupKey;
        this.full = full;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public boolean isFull() {
        return full;
    }
}
