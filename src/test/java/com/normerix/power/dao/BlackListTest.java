package com.normerix.power.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.normerix.power.model.BlackUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The black list that the settings screen shows: block, update, unblock. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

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
}
