/*
 * Checks xinfoline's progress line: a turning spinner, two zero-padded four-digit counters, a
 * 20-cell bar and a label, padded or cut to 80 columns and ended by a carriage return so that each
 * call draws over the last.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;

class XinfolineTest {

  static String line(String text) {
    // Pads to 80 columns and adds a carriage return, the form of each line that display prints.
    return String.format("%-80s\r", text);
  }

  @Test
  void displayDrawsSpinnerCountersBarAndLabel() throws Exception {
    xinfoline info = new xinfoline();
    String out = Run.here("", () -> {
      info.display(new Rexx(10), new Rexx(40), Rexx.toRexx("Copying"));
      // The bar fills count * 20 / total cells, so 10/40 gives 5 stars and 1/40 gives 1 star,
      // while the spinner steps \, |, / and - across calls.
      info.display(new Rexx(1), new Rexx(40), Rexx.toRexx("Copying"));
      // A 90-character label is cut at column 80 with no padding.
      info.display(new Rexx(40), new Rexx(40), Rexx.toRexx("x".repeat(90)));
      info.display(new Rexx(0), new Rexx(7), Rexx.toRexx("Copying"));
    });
    assertEquals(line("\\ 0010/0040 [*****...............] - Copying")
        + line("| 0001/0040 [*...................] - Copying")
        + ("/ 0040/0040 [********************] - " + "x".repeat(90)).substring(0, 80) + "\r"
        + line("- 0000/0007 [....................] - Copying"), out);
  }

  @Test
  void mainCountsToFortyThenEnds() throws Exception {
    Run r = Run.java(null, "", "garnotec.xinfoline");
    String[] lines = r.out.split("\r");
    // Forty draws split on the carriage return give 41 pieces, and the last piece holds what main
    // prints after the bar.
    assertEquals(41, lines.length);
    assertEquals(line("- 0040/0040 [********************] - Test Output").trim(), lines[39].trim());
    assertEquals("\nend\n", lines[40]);
  }
}
