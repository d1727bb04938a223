package com.cyrelio.mwplatform.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: phone number area lookup from the shipped PhoneNumber.sqlite. */
@RunWith(RobolectricTestRunner.class)
public class NumberPositionDaoTest {

    @Test
    public void looksUpAreaAndCarrierOfANumber() {
        NumberPositionDao dao = NumberPositionDao.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(dao.getProvinces().contains("山东"));
        assertEquals(Arrays.asList("济南", "青岛"), dao.getCitiesByProvinceName("山东"));
        assertEquals(Arrays.asList("1391665", "上海", "移动"), dao.getPhoneNumberDetail("13916651234"));
        assertEquals("山东 济南", dao.getPhoneNumberPosition("13000001111"));
        assertEquals("", dao.getPhoneNumberPosition("19999999999"));
        assertNull(dao.getPhoneNumberDetail("139"));
    }
}
