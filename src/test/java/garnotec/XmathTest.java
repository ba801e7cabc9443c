/*
 * Checks xmath's helpers: size units for byte counts, seconds as hours or days, thousands
 * separators, hex and binary arithmetic on strings, gcd, random and a Gauss solver for linear
 * systems. matrix and vector build 1-based arrays whose row, column and element 0 stay null, and
 * gauss reads them from index 1. The bad-operator case runs hexop in a child JVM through main,
 * because it ends the process.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;

class XmathTest {

  static String s(Rexx r) {
    return r.toString();
  }

  static Rexx[][] matrix(int... values) {
    // The size is the square root of the value count, so 4 values give a 2×2 matrix and 9 a 3×3;
    // value i goes to row i / n + 1, column i % n + 1.
    int n = (int) Math.sqrt(values.length);
    Rexx[][] a = new Rexx[n + 1][n + 1];
    for (int i = 0; i < values.length; i++) a[i / n + 1][i % n + 1] = new Rexx(values[i]);
    return a;
  }

  static Rexx[] vector(int... values) {
    Rexx[] b = new Rexx[values.length + 1];
    for (int i = 0; i < values.length; i++) b[i + 1] = new Rexx(values[i]);
    return b;
  }

  /** Lets a child JVM run hexop on an expression of its own. */
  public static void main(String[] a) {
    // Lets invalidOperatorExits1 pass its own expression and read the exit code.
    xmath.hexop(Rexx.toRexx(a[0]));
  }

  @Test
  void mainPrintsItsExamples() throws Exception {
    Run r = Run.java(null, "", "garnotec.xmath");
    String[] lines = r.out.split("\n");
    assertEquals("97K 4K 2:00:45 1d-03:46:40", String.join(" ", java.util.Arrays.copyOfRange(lines, 0, 4)));
    assertEquals("FFFF + 1A 10019", lines[4]);
    assertEquals("1010 + 10 1100", lines[5]);
    assertTrue(lines[6].matches("1?[0-9]") && lines[7].matches("[0-9]{1,3}"), r.out);
    assertEquals("7\nRC: 0.\nSolution:\n3.000\n2.000\n1.000", String.join("\n", java.util.Arrays.copyOfRange(lines, 8, 14)));
  }

  @Test
  void unitsHoursAndThousands() {
    assertEquals("1023", s(xmath.n2cu(new Rexx(1023))));
    // 1024 is the first count to get K. 1234567890 / 1024³ is about 1.15, so it gives 1G.
    // 3377699720527873 is 3 × 2⁵⁰ + 1, so it gives 3P.
    assertEquals("1K", s(xmath.n2cu(new Rexx(1024))));
    assertEquals("1G", s(xmath.n2cu(new Rexx(1234567890))));
    assertEquals("3P", s(xmath.n2cu(Rexx.toRexx("3377699720527873"))));
    assertEquals("0:00:59", s(xmath.s2h(new Rexx(59))));
    // 86400 seconds stays 24:00:00 rather than moving to days; 176400 is 2 × 86400 + 3600, which
    // gives 2d-01:00:00.
    assertEquals("24:00:00", s(xmath.s2h(new Rexx(86400))));
    assertEquals("2d-01:00:00", s(xmath.s2h(new Rexx(176400))));
    assertEquals("1,234,567.89", s(xmath.dotify(Rexx.toRexx("1234567.89"))));
    assertEquals("123", s(xmath.dotify(Rexx.toRexx("123"))));
    // A value that is not a number comes back unchanged.
    assertEquals("12ab", s(xmath.dotify(Rexx.toRexx("12ab"))));
  }

  @Test
  void hexAndBinaryArithmetic() {
    assertEquals("FF", s(xmath.hexop(Rexx.toRexx("100 - 1"))));
    assertEquals("1FE", s(xmath.hexop(Rexx.toRexx("FF * 2"))));
    assertEquals("8", s(xmath.hexop(Rexx.toRexx("10 / 2"))));
    // Hex A / 3 is 10 / 3, so integer division gives 3; hex 10 / 2 is 16 / 2, which gives 8.
    assertEquals("3", s(xmath.hexop(Rexx.toRexx("A / 3"))));
    // Binary results are padded to a multiple of four digits. 1 - 2 = -1 gives -0001, 10 - 7 = 3
    // gives 0011, and 6 × 5 = 30 (11110) gives 00011110.
    assertEquals("-0001", s(xmath.binop(Rexx.toRexx("1 - 10"))));
    assertEquals("0011", s(xmath.binop(Rexx.toRexx("1010 - 111"))));
    assertEquals("00011110", s(xmath.binop(Rexx.toRexx("110 * 101"))));
  }

  @Test
  void invalidOperatorExits1() throws Exception {
    Run r = Run.java(null, "", "garnotec.XmathTest", "A % 2");
    assertEquals(1, r.exit);
    assertEquals("Invalid operation.\n", r.out);
  }

  @Test
  void gcdAndRandom() {
    assertEquals("7", s(xmath.gcd(14, 77)));
    assertEquals("6", s(xmath.gcd(48, 18)));
    // gcd(0, 5) is 5.
    assertEquals("5", s(xmath.gcd(0, 5)));
    for (int i = 0; i < 200; i++) {
      // A negative limit acts by its size, giving 0 to 19. A limit of 0 gives 0, and no limit
      // gives 0 to 999.
      int n = xmath.random(new Rexx(-20)).toint();
      assertTrue(n >= 0 && n < 20, "" + n);
      n = xmath.random().toint();
      assertTrue(n >= 0 && n < 1000, "" + n);
    }
    assertEquals("0", s(xmath.random(new Rexx(0))));
  }

  @Test
  void gaussPivotsAndFindsSingularSystems() {
    Rexx[] x = new Rexx[3];
    // a[1][1] is 0, so gauss must use the other row as pivot; x = (2, 3) fits, since 0·2 + 1·3 = 3
    // and 2·2 + 1·3 = 7, and a[1][1] still reads 0 after the call.
    Rexx[][] a = matrix(0, 1, 2, 1);
    assertEquals("0", s(xmath.gauss(2, a, vector(3, 7), x)));
    assertEquals("2 3", x[1] + " " + x[2]);
    assertEquals("0", s(a[1][1]));
    // Return code 1 covers each singular case: rows that are multiples of each other, a zero first
    // column, and a 3×3 matrix with a zero row.
    assertEquals("1", s(xmath.gauss(2, matrix(1, 2, 2, 4), vector(3, 6), new Rexx[3])));
    assertEquals("1", s(xmath.gauss(2, matrix(0, 1, 0, 1), vector(1, 1), new Rexx[3])));
    assertEquals("1", s(xmath.gauss(3, matrix(1, 2, 3, 0, 0, 0, 4, 5, 6), vector(1, 0, 2), new Rexx[4])));
  }
}
