/*
 * Builds each experience task from a fixed table keyed by ExpTaskType, reading its done count from
 * SharedPrefs under KEY_DONE plus the type key. resetDailyTasks zeroes the daily tasks' counts
 * once per calendar day, using the date stored under KEY_DAY. addTaskDone raises the stored count
 * and, when asked, posts the experience to the server. The outcome is reported through
 * TaskDoneCallback.
 */
package com.normerix.power.gold;

import android.text.TextUtils;

import com.brinotia.base.callback.RequestCallback;
import com.normerix.power.model.level.ExpTask;
import com.normerix.power.model.level.ExpTaskType;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.server.myrequst.ServerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 经验任务：每个任务的次数与经验，完成次数保存在本地，每日任务每天清零；
 * 完成一次时向服务器加经验。等级 L 的起点经验为 50 * L * (L - 1)。
 */
public class ExpTaskManager {

    /**
     * Holds the day of the last reset in the form yyyyMMdd.
     */
    private static final String KEY_DAY = "exptask_day";
    private static final String KEY_DONE = "exptask_done_";

    public interface TaskDoneCallback {
        void refreshExp(boolean isSuccess, int addExp, String msg);

        void taskAllDone();
    }

    /** 新的一天时把每日任务的完成次数清零。 */
    public static void resetDailyTasks() {
        // The date comes from the device clock in the default time zone.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // On the same day as the stored date there is nothing to reset.
        if (today.equals(SharedPrefs.getString(KEY_DAY, ""))) {
            return;
        }
        for (ExpTaskType type : ExpTaskType.values()) {
            if (createTask(type).isDaily()) {
                SharedPrefs.put(KEY_DONE + type.getTypeKey(), 0);
            }
        }
        // The day is saved only after the loop, so an exception inside the loop leaves the reset
        // pending.
        SharedPrefs.put(KEY_DAY, today);
    }

    /** onlyUndone 为 true 时只列出还没做完的任务。 */
    public static List<ExpTask> getTaskList(boolean onlyUndone) {
        List<ExpTask> list = new ArrayList<>();
        for (ExpTaskType type : ExpTaskType.values()) {
            ExpTask task = createTask(type);
            // A task counts as undone while done is below total; for example, 2 of 5 is listed.
            if (!onlyUndone || task.getDoneNum() < task.getTotalNum()) {
                list.add(task);
            }
        }
        return list;
    }

    /** 到达某等级需要的总经验。 */
    public static int getLevelExp(int level) {
        // For example, level 1 needs 0, level 2 needs 100 and level 3 needs 300.
        return 50 * level * (level - 1);
    }

    public static ExpTask createTask(ExpTaskType type) {
        ExpTask task;
        switch (type) {
            case lock_study: task = new ExpTask(type.getTypeKey(), "学习知识", 3, 2, 10, 5, true, 0); break;
            case clock_in: task = new ExpTask(type.getTypeKey(), "每日签到", 1, 0, 10, 10, true, 0); break;
            case qa_crazy: task = new ExpTask(type.getTypeKey(), "疯狂刷题", 1, 1, 20, 10, true, 0); break;
            case ad_video: task = new ExpTask(type.getTypeKey(), "观看视频", 5, 5, 10, 5, true, 0); break;
            case share_friend: task = new ExpTask(type.getTypeKey(), "分享给好友", 1, 1, 20, 10, true, 0); break;
            case share_zoom: task = new ExpTask(type.getTypeKey(), "分享到朋友圈", 1, 1, 20, 10, true, 0); break;
            case good_comment: task = new ExpTask(type.getTypeKey(), "五星好评", 1, 0, 50, 0, false, 0); break;
            case start_juniorchinese: task = new ExpTask(type.getTypeKey(), "体验初中语文", 1, 0, 30, 0, false, 0); break;
            case start_juniorenglish: task = new ExpTask(type.getTypeKey(), "体验初中英语助手", 1, 0, 30, 0, false, 0); break;
            // Any type not named above gets this task.
            default: task = new ExpTask(type.getTypeKey(), "体验初中数学助手", 1, 0, 30, 0, false, 0); break;
        }
        // The count is read from storage on every call, so a task always reflects the latest saved
        // count.
        task.setDoneNum(SharedPrefs.getInt(KEY_DONE + type.getTypeKey(), 0));
        return task;
    }

    public static void addTaskDone(ExpTaskType type, boolean postExp) {
        addTaskDone(type, postExp, null);
    }

    /**
     * 记一次完成；postExp 为 true 时把这次的经验（VIP 另加）加到服务器上。
     * 已做满时只回调 taskAllDone。
     */
    public static void addTaskDone(ExpTaskType type, boolean postExp, final TaskDoneCallback callback) {
        ExpTask task = createTask(type);
        // When the task is already full, nothing is stored and no experience is posted.
        if (task.getDoneNum() >= task.getTotalNum()) {
            if (callback != null) {
                callback.taskAllDone();
            }
            return;
        }
        // The count is saved before the server call, so it stays raised even if posting fails.
        SharedPrefs.put(KEY_DONE + type.getTypeKey(), task.getDoneNum() + 1);
        if (!postExp) {
            return;
        }
        // VIP users get the extra experience; for example, 10 + 5 gives 15 for a VIP and 10 for
        // others.
        final int exp = task.getExpOnce() + (UserInfoManager.isVip() ? task.getVipAddExp() : 0);
        ServerUtil.addExp(exp, new RequestCallback<OperateUserInfo>() {
            @Override
            public void onSuccess(OperateUserInfo data) {
                // Success needs non-null data, a true operation result and user info, and only
                // then is the user info saved.
                boolean ok = data != null && data.isOperationRst() && data.getUserInfo() != null;
                if (ok) {
                    UserInfoManager.saveUserInfo(data.getUserInfo());
                }
                if (callback != null) {
                    callback.refreshExp(ok, exp, ok ? "" : "经验添加失败");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    // The error code is used when the message is empty.
                    callback.refreshExp(false, exp, TextUtils.isEmpty(msg) ? code : msg);
                }
            }
        });
    }
}
