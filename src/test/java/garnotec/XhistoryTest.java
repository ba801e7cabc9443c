/*
 * Checks xhistory, a numbered list of saved command lines that keeps only a window of the latest
 * entries, sized by the constructor argument. The main is run in a child JVM and its dump and
 * retrieve output compared whole. The in-JVM tests read counter first and take every number
 * relative to it.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;

class XhistoryTest {

  static String at(xhistory h, int n) {
    return h.retrieve(new Rexx(n)).toString();
  }

  @Test
  void mainDumpsTheLastTenAndRetrievesInsideTheWindow() throws Exception {
    Run r = Run.java(null, "", "garnotec.xhistory");
    StringBuilder dump = new StringBuilder(">>> dump example.\n");
    for (int i = 180; i <= 189; i++) dump.append(String.format("%5d this is command number \"%d\".%n", i, i));
    assertEquals(dump + ">>> (end).\n\n#200 \n#195 \n#140 this is command number \"140\".\n#300 \n", r.out);
  }

  // the history is shared by all instances, so the numbers here count from where it stands
  @Test
  void savesOnceRetrievesAndDumps() throws Exception {
    xhistory h = new xhistory(new Rexx(5));
    int base = h.counter().toint();
    // The repeated "cd x" is saved once, so four saves raise the counter by 3.
    for (String line : new String[] {"ls", "cd x", "cd x", "get y"}) h.save(Rexx.toRexx(line));
    assertEquals(base + 3, h.counter().toint());
    assertEquals("ls", at(h, base + 1));
    assertEquals("cd x", at(h, base + 2));
    assertEquals("get y", at(h, base + 3));
    // dump(2) prints the last two entries, numbered in a five-wide column.
    assertEquals(String.format("%5d cd x%n%5d get y%n", base + 2, base + 3), Run.here("", () -> h.dump(new Rexx(2))));
  }

  @Test
  void ringKeepsOnlyTheLastEntriesAfterItWraps() {
    xhistory h = new xhistory(new Rexx(5));
    int base = h.counter().toint();
    for (int i = 1; i <= 7; i++) h.save(Rexx.toRexx("command " + i));
    // With a window of 5, seven saves keep base+3 to base+7; base+2 has fallen out and base+8 was
    // never saved, so both read empty.
    assertEquals("", at(h, base + 2));
    assertEquals("command 3", at(h, base + 3));
    assertEquals("command 7", at(h, base + 7));
    assertEquals("", at(h, base + 8));
  }
}
