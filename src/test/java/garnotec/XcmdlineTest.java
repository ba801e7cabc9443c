/*
 * Checks xcmdline, which splits a command line into plain arguments and named options, driven by a
 * definition string of blank-separated entries, each holding a letter, a kind, an option name and
 * a default separated by slashes. Most tests build the parser in this JVM through parse and read
 * options back as strings through get. The error cases run in a child JVM through Run.java,
 * because those errors end the process, and the test then reads the exit code and the printed
 * message.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;

class XcmdlineTest {

  /**
   * TRACE and REPLACE are flags with default 0, so a bare -t or -r reads back as 1, while OUTFID
   * takes one word after -o.
   */
  static final String DEFS = "t/FLA/TRACE/0 r/FLA/REPLACE/0 o/VAR/OUTFID/test.out";

  static xcmdline parse(String args, String defs) {
    return new xcmdline(Rexx.toRexx(args), Rexx.toRexx(defs));
  }

  static String get(xcmdline c, String name) {
    return c.option(Rexx.toRexx(name)).toString();
  }

  /** Lets a child JVM build an xcmdline from its own definitions. */
  public static void main(String[] a) {
    // Hands both arguments on unchanged, so a child JVM can be given a broken definition string
    // and its exit code can be checked.
    parse(a[0], a[1]);
  }

  @Test
  void mainParsesItsExample() throws Exception {
    Run r = Run.java(null, "", "garnotec.xcmdline", "a", "-t", "b", "-o", "out.txt", "c");
    // An option name that was never defined, such as DUMMY here, reads back as NULL.
    assertEquals("a b c\n1\nout.txt\nNULL\n", r.out);
    assertEquals(0, r.exit);
  }

  @Test
  void defaultsHoldWithoutOptions() {
    xcmdline c = parse("", DEFS);
    assertEquals("0", get(c, "TRACE"));
    assertEquals("test.out", get(c, "OUTFID"));
    assertEquals("", c.arguments().toString());
    assertEquals("NULL", get(c, "DUMMY"));
  }

  @Test
  void bundledFlagsAndOptionWordsComeOffInOrder() {
    // In -tro, t and r set their flags and o takes the next word x, while p1, p2 and p3 stay in
    // order as arguments; the second parse shows that o takes its word even when it is not the
    // last letter of the bundle.
    xcmdline c = parse("p1 -tro x p2 p3", DEFS);
    assertEquals("1", get(c, "TRACE"));
    assertEquals("1", get(c, "REPLACE"));
    assertEquals("x", get(c, "OUTFID"));
    assertEquals("p1 p2 p3", c.arguments().toString());
    c = parse("-or x y", DEFS);
    assertEquals("x", get(c, "OUTFID"));
    assertEquals("1", get(c, "REPLACE"));
    assertEquals("y", c.arguments().toString());
  }

  @Test
  void flagFlipsItsDeclaredDefaultOnceAndKindIsCaseFree() {
    // QUIET is given twice and still reads 0, not 1 again: a flag gives the opposite of its
    // declared default, however often it appears, and the kind matches in any case.
    xcmdline c = parse("-q -q -v", "q/flag/QUIET/1 v/Flag/VERBOSE/0");
    assertEquals("0", get(c, "QUIET"));
    assertEquals("1", get(c, "VERBOSE"));
  }

  @Test
  void varOptionTakesAsManyWordsAsItsDefault() {
    // The default 80$24 holds two $-separated words, so -s takes the next two words, 10 and 20,
    // and the default itself reads back with a blank in place of the $.
    xcmdline c = parse("-s 10 20 rest", "s/VAR/SIZE/80$24");
    assertEquals("10 20", get(c, "SIZE"));
    assertEquals("rest", c.arguments().toString());
    assertEquals("80 24", get(parse("", "s/variable/SIZE/80$24"), "SIZE"));
  }

  @Test
  void errorsEndTheProcessWithTheirCodes() throws Exception {
    // a shell sees a process's exit code modulo 256
    Run r = Run.java(null, "", "garnotec.xcmdline", "-x");
    assertEquals(902 % 256, r.exit);
    assertTrue(r.out.contains("Valid options are \"t r o\"."), r.out);
    r = Run.java(null, "", "garnotec.xcmdline", "a", "-o");
    assertEquals(903 % 256, r.exit);
    assertTrue(r.out.contains("Invalid argument for option \"o\"."), r.out);
    r = Run.java(null, "", "garnotec.XcmdlineTest", "", "t/BOOL/TRACE/0");
    assertEquals(901 % 256, r.exit);
    // The unknown kind BOOL is reported by its first three letters, BOO, with exit code 901 % 256
    // = 133.
    assertTrue(r.out.contains("kin was \"BOO\"."), r.out);
  }
}
