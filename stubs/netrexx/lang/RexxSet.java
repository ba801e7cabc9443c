/*
 * Stand-in for the NetRexx runtime class netrexx.lang.RexxSet, written for garnotec from its
 * callers: it carries the DIGITS that Rexx arithmetic rounds to.
 */
package netrexx.lang;

public class RexxSet {

  int digits = 9;

  public RexxSet() {
  }

  public void setDigits(Rexx d) {
    digits = d.toint();
  }
}
