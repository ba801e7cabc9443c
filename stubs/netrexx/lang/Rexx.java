/*
 * Stand-in for the NetRexx runtime class netrexx.lang.Rexx, written for garnotec from its callers.
 * It is not NetRexx: it holds only the constructors and members that the garnotec classes call.
 * A Rexx holds a string; it is a number when it reads as one, and its arithmetic is decimal at
 * the DIGITS of the RexxSet passed in (9 when that is null).
 */
package netrexx.lang;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;

public class Rexx {

  /** The node of an indexed string; leaf starts as the string that its owner holds. */
  public static class RexxNode {
    public Rexx leaf;

    RexxNode(Rexx leaf) {
      this.leaf = leaf;
    }
  }

  private final String value;
  private HashMap<String, RexxNode> nodes;

  public Rexx(String s) {
    value = s;
  }

  public Rexx(String[] words) {
    this(String.join(" ", words));
  }

  public Rexx(char c) {
    this(String.valueOf(c));
  }

  public Rexx(int i) {
    this(Integer.toString(i));
  }

  public Rexx(long l) {
    this(Long.toString(l));
  }

  public Rexx(double d) {
    this(Double.toString(d));
  }

  public Rexx(boolean b) {
    this(b ? "1" : "0");
  }

  public static Rexx toRexx(String s) {
    return new Rexx(s);
  }

  public static String toString(Rexx r) {
    return r.value;
  }

  public String toString() {
    return value;
  }

  // ---------------------------------------------------------------- numbers

  private static final java.util.regex.Pattern NUMBER =
      java.util.regex.Pattern.compile(" *[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)? *");

  private boolean isNumber() {
    return NUMBER.matcher(value).matches();
  }

  private BigDecimal number() {
    if (!isNumber()) throw new NumberFormatException("Not a number: \"" + value + "\"");
    return new BigDecimal(value.trim());
  }

  private static int digits(RexxSet set) {
    return set == null ? 9 : set.digits;
  }

  /** Rounds to DIGITS and writes the result in plain form, or exponential where it must. */
  private static Rexx result(BigDecimal r, int digits) {
    r = r.round(new MathContext(digits, RoundingMode.HALF_UP));
    int whole = r.precision() - r.scale();
    if (r.scale() < 0 && whole <= digits) r = r.setScale(0);
    if (whole <= digits && r.scale() <= 2 * digits) return new Rexx(r.toPlainString());
    String d = r.unscaledValue().abs().toString();
    int exp = whole - 1;
    String mantissa = d.length() > 1 ? d.charAt(0) + "." + d.substring(1) : d;
    return new Rexx((r.signum() < 0 ? "-" : "") + mantissa + "E" + (exp < 0 ? "-" : "+") + Math.abs(exp));
  }

  public Rexx OpAdd(RexxSet set, Rexx r) {
    return result(number().add(r.number()), digits(set));
  }

  public Rexx OpSub(RexxSet set, Rexx r) {
    return result(number().subtract(r.number()), digits(set));
  }

  public Rexx OpMult(RexxSet set, Rexx r) {
    return result(number().multiply(r.number()), digits(set));
  }

  public Rexx OpDiv(RexxSet set, Rexx r) {
    int d = digits(set);
    return result(number().divide(r.number(), new MathContext(d, RoundingMode.HALF_UP)).stripTrailingZeros(), d);
  }

  public Rexx OpDivI(RexxSet set, Rexx r) {
    return result(number().divideToIntegralValue(r.number()).setScale(0, RoundingMode.DOWN), digits(set));
  }

  public Rexx OpRem(RexxSet set, Rexx r) {
    return result(number().remainder(r.number()), digits(set));
  }

  public Rexx OpMinus(RexxSet set) {
    return result(number().negate(), digits(set));
  }

  public Rexx abs() {
    return new Rexx(number().abs().toPlainString());
  }

  public Rexx trunc() {
    return new Rexx(number().setScale(0, RoundingMode.DOWN).toPlainString());
  }

  public Rexx format(Rexx before, Rexx after) {
    String s = number().setScale(after.toint(), RoundingMode.HALF_UP).toPlainString();
    int point = s.indexOf('.');
    int whole = point < 0 ? s.length() : point;
    // A number whose integer part is wider than before comes back unpadded in this stub, whereas
    // NetRexx signals an error.
    if (before != null && whole < before.toint()) s = " ".repeat(before.toint() - whole) + s;
    return new Rexx(s);
  }

  public int toint() {
    return number().intValueExact();
  }

  public long tolong() {
    return number().longValueExact();
  }

  public Rexx datatype(Rexx type) {
    // Only type N is looked at here, and any other letter gives 0, unlike NetRexx, which also
    // answers other types, such as W for whole numbers.
    return new Rexx(type.value.equalsIgnoreCase("N") && isNumber());
  }

  // ------------------------------------------------------------ comparison

  private int compare(Rexx r) {
    if (isNumber() && r.isNumber()) return number().compareTo(r.number());
    String a = value.strip(), b = r.value.strip();
    int n = Math.max(a.length(), b.length());
    a = a + " ".repeat(n - a.length());
    b = b + " ".repeat(n - b.length());
    return a.compareTo(b);
  }

  public boolean OpEq(RexxSet set, Rexx r) {
    return compare(r) == 0;
  }

  public boolean OpNotEq(RexxSet set, Rexx r) {
    return compare(r) != 0;
  }

  public boolean OpGt(RexxSet set, Rexx r) {
    return compare(r) > 0;
  }

  public boolean OpLt(RexxSet set, Rexx r) {
    return compare(r) < 0;
  }

  public boolean OpGtEq(RexxSet set, Rexx r) {
    return compare(r) >= 0;
  }

  public boolean OpLtEq(RexxSet set, Rexx r) {
    return compare(r) <= 0;
  }

  private boolean truth() {
    if (value.equals("1")) return true;
    if (value.equals("0")) return false;
    // A value other than 0 or 1 throws IllegalArgumentException in this stub, whereas NetRexx
    // signals its own NotLogicException.
    throw new IllegalArgumentException("Not a boolean: \"" + value + "\"");
  }

  public boolean OpNot(RexxSet set) {
    return !truth();
  }

  public boolean OpAnd(RexxSet set, Rexx r) {
    return truth() & r.truth();
  }

  public boolean OpOr(RexxSet set, Rexx r) {
    return truth() | r.truth();
  }

  // --------------------------------------------------------------- strings

  public Rexx OpCc(RexxSet set, Rexx r) {
    return new Rexx(value + r.value);
  }

  public Rexx OpCcblank(RexxSet set, Rexx r) {
    return new Rexx(value + " " + r.value);
  }

  public Rexx length() {
    return new Rexx(value.length());
  }

  public Rexx left(Rexx n) {
    return left(n, new Rexx(' '));
  }

  public Rexx left(Rexx n, Rexx pad) {
    int len = n.toint();
    if (value.length() >= len) return new Rexx(value.substring(0, len));
    return new Rexx(value + pad.value.substring(0, 1).repeat(len - value.length()));
  }

  public Rexx right(Rexx n) {
    return right(n, new Rexx(' '));
  }

  public Rexx right(Rexx n, Rexx pad) {
    int len = n.toint();
    if (value.length() >= len) return new Rexx(value.substring(value.length() - len));
    return new Rexx(pad.value.substring(0, 1).repeat(len - value.length()) + value);
  }

  public Rexx substr(Rexx start) {
    return substr(start, new Rexx(Math.max(0, value.length() - start.toint() + 1)));
  }

  public Rexx substr(Rexx start, Rexx length) {
    int from = start.toint() - 1, len = length.toint();
    String s = from < value.length() ? value.substring(from) : "";
    return new Rexx(s).left(new Rexx(len));
  }

  public Rexx pos(Rexx needle) {
    return new Rexx(needle.value.isEmpty() ? 0 : value.indexOf(needle.value) + 1);
  }

  public Rexx copies(Rexx n) {
    return new Rexx(value.repeat(n.toint()));
  }

  public Rexx overlay(Rexx add, Rexx start, Rexx length, Rexx pad) {
    int from = start.toint() - 1;
    String target = from > value.length() ? new Rexx(value).left(new Rexx(from), pad).value : value;
    String middle = add.left(length, pad).value;
    String tail = from + middle.length() < target.length() ? target.substring(from + middle.length()) : "";
    return new Rexx(target.substring(0, from) + middle + tail);
  }

  public Rexx translate(Rexx tableout, Rexx tablein) {
    StringBuilder b = new StringBuilder();
    for (char c : value.toCharArray()) {
      int i = tablein.value.indexOf(c);
      b.append(i < 0 ? c : i < tableout.value.length() ? tableout.value.charAt(i) : ' ');
    }
    return new Rexx(b.toString());
  }

  public Rexx upper() {
    return new Rexx(value.toUpperCase());
  }

  private String[] wordlist() {
    String s = value.strip();
    return s.isEmpty() ? new String[0] : s.split(" +");
  }

  public Rexx space() {
    return new Rexx(String.join(" ", wordlist()));
  }

  public Rexx words() {
    return new Rexx(wordlist().length);
  }

  public Rexx word(Rexx n) {
    return subword(n, new Rexx(1));
  }

  public Rexx wordpos(Rexx phrase) {
    String[] w = wordlist(), p = phrase.wordlist();
    for (int i = 0; p.length > 0 && i + p.length <= w.length; i++) {
      if (java.util.Arrays.equals(w, i, i + p.length, p, 0, p.length)) return new Rexx(i + 1);
    }
    return new Rexx(0);
  }

  public Rexx subword(Rexx n) {
    return subword(n, new Rexx(Integer.MAX_VALUE));
  }

  public Rexx subword(Rexx n, Rexx count) {
    String[] w = wordlist();
    int from = Math.min(w.length, n.toint() - 1);
    int to = (int) Math.min(w.length, (long) from + count.toint());
    return new Rexx(String.join(" ", java.util.Arrays.copyOfRange(w, from, to)));
  }

  public Rexx sequence(Rexx last) {
    StringBuilder b = new StringBuilder();
    for (char c = value.charAt(0); c <= last.value.charAt(0); c++) b.append(c);
    return new Rexx(b.toString());
  }

  // ----------------------------------------------------------- conversions

  public Rexx c2d() {
    return new Rexx((int) value.charAt(0));
  }

  public Rexx d2c() {
    return new Rexx((char) toint());
  }

  public Rexx c2x() {
    StringBuilder b = new StringBuilder();
    for (char c : value.toCharArray()) b.append(String.format("%02X", (int) c));
    return new Rexx(b.toString());
  }

  public Rexx x2c() {
    String h = value.length() % 2 == 1 ? "0" + value : value;
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < h.length(); i += 2) b.append((char) Integer.parseInt(h.substring(i, i + 2), 16));
    return new Rexx(b.toString());
  }

  public Rexx x2d() {
    return new Rexx(value.isEmpty() ? "0" : new BigInteger(value, 16).toString());
  }

  public Rexx d2x() {
    return new Rexx(number().toBigIntegerExact().toString(16).toUpperCase());
  }

  public Rexx x2b() {
    StringBuilder b = new StringBuilder();
    for (char c : value.toCharArray()) {
      String bits = Integer.toBinaryString(Character.digit(c, 16));
      b.append("0".repeat(4 - bits.length())).append(bits);
    }
    return new Rexx(b.toString());
  }

  public Rexx b2x() {
    String bits = "0".repeat((4 - value.length() % 4) % 4) + value;
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < bits.length(); i += 4) {
      b.append(Integer.toHexString(Integer.parseInt(bits.substring(i, i + 4), 2)).toUpperCase());
    }
    return new Rexx(b.toString());
  }

  // ------------------------------------------------------- indexed strings

  public RexxNode getnode(Rexx index) {
    if (nodes == null) nodes = new HashMap<>();
    return nodes.computeIfAbsent(index.value, k -> new RexxNode(new Rexx(value)));
  }
}
