/*
 * Tests the phone-number area lookup DAO against its bundled SQLite asset under Robolectric.
 * Before each test the singleton is reset by reflection, so getInstance builds a new DAO from the
 * context that test passes in. One test reads real rows. The other hides the asset and expects an
 * empty area list.
 */
package com.cyrelio.mwplatform.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone number area lookup from the shipped PhoneNumber.sqlite. */
@RunWith(RobolectricTestRunner.class)
public class NumberPositionDaoTest {

    @Before
    public void freshInstance() throws Exception {
        // Clears the static singleton. Without this, the second test would get the DAO the first
        // test built with a different context.
        Field f = NumberPositionDao.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void looksUpAreaAndCarrierOfANumber() {
        NumberPositionDao dao = NumberPositionDao.getInstance(RuntimeEnvironment.getApplication());
        // 首次查询前尚未调用 getProvinces
        assertEquals("上海 上海", dao.getPhoneNumberPosition("13916651234"));
        // Province and city lists come from the same database, and cities keep the order the query
        // returns them in.
        assertTrue(dao.getProvinces().contains("山东"));
        assertEquals(Arrays.asList("济南", "青岛"), dao.getCitiesByProvinceName("山东"));
        assertEquals(Arrays.asList("1391665", "上海", "移动"), dao.getPhoneNumberDetail("13916651234"));
        assertEquals("山东 济南", dao.getPhoneNumberPosition("13000001111"));
        // A number whose prefix is not in the table gives an empty string rather than null.
        assertEquals("", dao.getPhoneNumberPosition("19999999999"));
        // A number too short to have a seven-digit prefix gives null from the detail lookup.
        assertNull(dao.getPhoneNumberDetail("139"));
    }

    @Test
    public void areaListIsEmptyWhenTheAssetIsMissing() {
        // 宿主的资产里没有 PhoneNumber.sqlite
        NumberPositionDao dao = NumberPositionDao.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // The system's assets do not hold the phone database, so the DAO opens with no
                // data.
                return Resources.getSystem().getAssets();
            }
        });
        assertTrue(dao.getProvincesAndCities().isEmpty());
    }
}
