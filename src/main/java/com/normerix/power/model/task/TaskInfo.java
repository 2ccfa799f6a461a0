/*
 * Task record with an ID, title, content, an end time counted in minutes, and a completion flag.
 * The flag is a public field with a setter but no getter, so readers use the field directly.
 */
package com.normerix.power.model.task;

/**
 * 本地任务（表 task_info）。
 */
public class TaskInfo {

    private int id;
    private String title;
    private String content;
    private long endTimeMinutes;
    public boolean isFinished;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEndTimeMinutes() {
        return endTimeMinutes;
    }

    public void setEndTimeMinutes(long endTimeMinutes) {
        this.endTimeMinutes = endTimeMinutes;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }
}
