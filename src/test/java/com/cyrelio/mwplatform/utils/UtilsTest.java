/*
 * Plain JUnit checks on three utilities: TimeUtils formatting of compact timestamps around noon,
 * StringUtils joining and masking, and RxBus delivery when a subscriber unregisters during a post.
 */
package com.cyrelio.mwplatform.utils;

import static org.junit.Assert.assertEquals;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** TimeUtils, StringUtils and RxBus. */
public class UtilsTest {

    @Test
    public void noonTimesKeepHour12() {
        assertEquals("12:30:05", TimeUtils.timeChangeHMS("123005"));
        assertEquals("12:30", TimeUtils.timeChange("20240105123005"));
        assertEquals("2024-01-05 12:30:05", TimeUtils.timeAllChange("20240105123005"));
        // 时区设成此刻约为 12:30
        TimeZone zone = TimeZone.getDefault();
        // Current minute of the day in UTC, 0 to 1439.
        long minute = System.currentTimeMillis() / 60000 % 1440;
        // The raw offset is 750 minus that minute, in minutes, so local time is 12:30. For
        // example, 10:00 UTC is minute 600, giving an offset of +150 minutes.
        TimeZone.setDefault(new SimpleTimeZone((int) (750 - minute) * 60000, "noon"));
        try {
            // Characters 11 and 12 are the hour in a yyyy-MM-dd HH:mm:ss string like the one
            // timeAllChange gives above.
            assertEquals("12", TimeUtils.timeFormatChange().substring(11, 13));
        } finally {
            // The default time zone is JVM-wide, so it is restored in finally even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void joinDropsTheWholeSeparatorAndShortStringsAreMasked() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertEquals("a, b", StringUtils.join(list, ", "));
        assertEquals("ab", StringUtils.join(list.iterator(), ""));
        // A single character is masked to "*", and an empty string stays empty.
        assertEquals("*", StringUtils.parseStrWithStar("a"));
        assertEquals("", StringUtils.parseStrWithStar(""));
    }

    @Test
    public void unregisterDuringPostStillReachesTheOtherSubscribers() {
        RxBus bus = RxBus.getDefault();
        List<String> got = new ArrayList<>();
        Observable<String> a = bus.register("utilsTest", String.class);
        // Subscriber a unregisters itself while "1" is being delivered; the expected list shows b
        // and c still get "1" and only they get "2".
        a.subscribe(s -> { got.add("a" + s); bus.unregister("utilsTest", a); });
        bus.register("utilsTest", String.class).subscribe(s -> got.add("b" + s));
        bus.register("utilsTest", String.class).subscribe(s -> got.add("c" + s));
        bus.post("utilsTest", "1");
        bus.post("utilsTest", "2");
        assertEquals(Arrays.asList("a1", "b1", "c1", "b2", "c2"), got);
    }
}
