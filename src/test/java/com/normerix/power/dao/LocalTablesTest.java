package com.normerix.power.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.normerix.power.model.BlackUser;
import com.normerix.power.model.task.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local tables: the black list (block, update, unblock) and the task list's finished range. */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void blackListKeepsOneRowPerUserAndUnblocks() {
        BlackUserDao dao = BlackUserDao.getInstance(context);
        dao.saveOrUpdate("u1", "甲", "intro", "http://images.example/h.png");
        dao.saveOrUpdate("u1", "乙", "intro2", "");
        dao.saveOrUpdate("u2", "丙", "", "");
        List<BlackUser> all = dao.getAll();
        assertEquals(2, all.size());
        assertTrue(dao.exists("u1"));
        assertEquals(1, dao.deleteByUserId("u1"));
        assertFalse(dao.exists("u1"));
        assertEquals("丙", dao.getAll().get(0).getName());
    }

    @Test
    public void tasksAreSavedUpdatedAndFoundByFinishedRange() {
        TaskDao dao = TaskDao.getInstance(context);
        TaskInfo task = new TaskInfo();
        task.setTitle("背诗");
        task.setEndTimeMinutes(150);
        dao.save(task);
        TaskInfo saved = dao.getAll().get(0);
        saved.setFinished(true);
        assertEquals(1, dao.save(saved));
        assertEquals(1, dao.getByFinishedInRange(true, 100, 200).size());
        assertEquals(0, dao.getByFinishedInRange(false, 100, 200).size());
    }
}
