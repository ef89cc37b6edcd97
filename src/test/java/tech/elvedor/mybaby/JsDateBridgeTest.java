package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsDateBridgeTest {
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void wallClockAcrossDaylightSavingEdges() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        JsDateBridge clock = new JsDateBridge();
        // 02:30 happens twice on 25 Oct 2026: the earlier (summer-time) instant wins
        assertEquals(1792888200000.0, clock.at(2026, 9, 25, 2, 30, 0, 0), 0);
        // just before and after the repeated hour, and the same time a day later, are plain
        assertEquals(1792884600000.0, clock.at(2026, 9, 25, 1, 30, 0, 0), 0);
        assertEquals(1792895400000.0, clock.at(2026, 9, 25, 3, 30, 0, 0), 0);
        assertEquals(1792978200000.0, clock.at(2026, 9, 26, 2, 30, 0, 0), 0);
        // 02:30 on 29 Mar 2026 does not exist: the lenient calendar moves it an hour on
        assertEquals(1774747800000.0, clock.at(2026, 2, 29, 2, 30, 0, 0), 0);
        assertEquals(120.0, clock.offsetMinutes(1792888200000.0), 0);
        assertEquals(60.0, clock.offsetMinutes(1792895400000.0), 0);
    }
}
