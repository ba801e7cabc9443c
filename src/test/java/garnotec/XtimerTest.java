/*
 * Checks xtimer's clock formats, its elapsed time in seconds with three decimals counted from
 * creation or reset, and its sleep. The main runs in a child JVM and its six timed lines are
 * checked against a window. clockAt briefly changes the JVM's default time zone, so the 12-hour
 * format can be tested at a known hour.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.util.TimeZone;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;

class XtimerTest {

  static String show(xtimer t, String format) {
    return t.display(Rexx.toRexx(format)).toString();
  }

  @Test
  void mainReadsFiveSleepsThenTheWhole() throws Exception {
    String[] lines = Run.java(null, "", "garnotec.xtimer").out.split("\n");
    assertEquals(6, lines.length);
    for (int i = 0; i < 6; i++) {
      // want is 2, 4, 6, 8 and 10 for the five sleeps, then 10 again for the whole run, and each
      // reading may be up to 0.5 seconds late.
      double t = Double.parseDouble(lines[i]), want = 2 * Math.min(i + 1, 5);
      assertTrue(t >= want && t < want + 0.5, lines[i]);
    }
  }

  @Test
  void displayGivesEachFormat() {
    xtimer t = new xtimer();
    LocalTime now = LocalTime.now();
    assertTrue(show(t, "N").matches("\\d\\d:\\d\\d:\\d\\d"), show(t, "N"));
    assertEquals(show(t, "N"), show(t, ""));
    int h = Integer.parseInt(show(t, "H"));
    // The hour may roll over between LocalTime.now() and the display call, so the next hour is
    // accepted too.
    assertTrue(h == now.getHour() || h == (now.getHour() + 1) % 24);
    String c = show(t, "C");
    // (h + 11) % 12 + 1 maps 0 to 12, 13 to 1 and 12 to 12; the ":mm" in the middle of the C
    // format is cut out before the compare.
    assertEquals(String.format("%02d", (h + 11) % 12 + 1) + (h > 11 ? "pm" : "am"), c.substring(0, 2) + c.substring(5));
    int m = Integer.parseInt(show(t, "M"));
    // M and S count minutes and seconds since midnight, so dividing by 60 gives back the hour and
    // the minutes.
    assertEquals(h, m / 60);
    int s = Integer.parseInt(show(t, "S"));
    assertEquals(m, s / 60);
    // The fifth word of Date.toString() is the zone name, and Z must match it.
    assertEquals(new java.util.Date().toString().split(" ")[4], show(t, "Z"));
    // An unknown format gives null.
    assertNull(t.display(Rexx.toRexx("Q")));
  }

  /** display("C") in the zone where it is now the given hour of the day. */
  static String clockAt(int hour) {
    TimeZone zone = TimeZone.getDefault();
    // The shift picks an offset from -11 to +12 hours that makes the local hour equal hour. With
    // hour 12 at 20:00 UTC: floorMod(12 - 20 + 11, 24) - 11 = -8, giving GMT-08:00 and 12:00 local
    // time.
    int shift = Math.floorMod(hour - java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour() + 11, 24) - 11;
    TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", shift)));
    try {
      String c = show(new xtimer(), "C");
      return c.substring(0, 2) + c.substring(5);
    } finally {
      // Puts back the old zone even if display throws, so later tests in this JVM see the usual
      // zone.
      TimeZone.setDefault(zone);
    }
  }

  @Test
  void twelveHourClockAtNoonAndMidnight() {
    assertEquals("12pm", clockAt(12));
    assertEquals("12am", clockAt(0));
    assertEquals("01pm", clockAt(13));
  }

  @Test
  void elapsedCountsFromResetInMilliseconds() {
    xtimer t = new xtimer();
    t.sleep(1);
    double first = Double.parseDouble(t.elapsed().toString());
    assertTrue(t.elapsed().toString().matches("\\d+\\.\\d{3}"));
    assertTrue(first >= 1.0 && first < 1.5, "" + first);
    // reset gives back the new start reading, 0.000.
    assertEquals("0.000", t.reset().toString());
    assertTrue(Double.parseDouble(t.elapsed().toString()) < 0.5);
  }
}
