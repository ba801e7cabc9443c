/*
 * Stand-in for the NetRexx runtime class netrexx.lang.RexxIO, written for garnotec from its
 * callers: console output (Say) and input (Ask).
 */
package netrexx.lang;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class RexxIO {

  /** Prints the value and a line end; a value ending in "\0" is printed without either. */
  public static void Say(String s) {
    if (s.endsWith("\0")) System.out.print(s.substring(0, s.length() - 1));
    else System.out.println(s);
    System.out.flush();
  }

  public static void Say(Rexx r) {
    Say(Rexx.toString(r));
  }

  /** Reads one line of standard input without its line end; null at the end of the input. */
  public static Rexx Ask() {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int c;
    try {
      while ((c = System.in.read()) != -1 && c != '\n') line.write(c);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    if (c == -1 && line.size() == 0) return null;
    String s = line.toString();
    return new Rexx(s.endsWith("\r") ? s.substring(0, s.length() - 1) : s);
  }
}
