/*
 * Checks xstring's helpers for word lists, censoring, hashing, hex and Base64 conversion, word
 * arrays, sorting, wildcard matching and column output. The main runs in a child JVM, and only the
 * start and end of its output are compared. Output helpers are checked by capturing what they
 * print with Run.here.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;

class XstringTest {

  static Rexx r(String s) {
    return Rexx.toRexx(s);
  }

  static String match(String text, String mask) {
    return xstring.match(r(text), r(mask)).toString();
  }

  @Test
  void mainPrintsItsExamples() throws Exception {
    Run r = Run.java(null, "", "garnotec.xstring");
    // The start of main's output holds the example results, among them the hash 724 that
    // hashAndConversions also checks.
    assertTrue(r.out.startsWith(" 3 4 5 9 10 15 77\nABCD 41424344\nBeatrice Helena Ida Nora Olivia\nThis is a test.\n"
        + "VGhpcyBpcyBhIHRlc3Qu\nThis is a test.\n724\n793\n"), r.out);
    assertTrue(r.out.endsWith("afile.txt  ?????.??? -> 1\n  file.txt         a* -> 0\n  file.txt     f*.txt -> 1\n"
        + "  file.txt       info -> 0\n  file.txt  ?????.??? -> 0\n"), r.out);
  }

  @Test
  void listexpandRangesCountsAndRepeats() {
    // "1-3" gives 1 2 3, "2.3" gives three numbers from 2 (2 3 4), and 7 and 3 add themselves. The
    // union comes back sorted and without duplicates, each number led by a blank.
    assertEquals(" 1 2 3 4 7", xstring.listexpand(r("1-3 2.3 7 3")).toString());
  }

  @Test
  void censureReplacesOrRemovesTheWord() {
    // With a fill character, each letter of the word becomes one fill character, so "bad" becomes
    // ###. Without one, the word is removed and the blanks around it stay.
    assertEquals("a ### word ###!", xstring.censure(r("a bad word bad!"), r("bad"), r("#")).toString());
    assertEquals("a  word !", xstring.censure(r("a bad word bad!"), r("bad")).toString());
    assertEquals("it is ###", xstring.censure(r("it is bad"), r("bad"), r("#")).toString());
  }

  @Test
  void hashAndConversions() {
    assertEquals("724", xstring.hash(r("penny")).toString());
    assertEquals("4869", xstring.c2x(r("Hi")).toString());
    assertEquals("Hi", xstring.x2c(r("4869")).toString());
    assertEquals("TWFu", xstring.a2m(r("Man")).toString());
    assertEquals("TWE=", xstring.a2m(r("Ma")).toString());
    assertEquals("TQ==", xstring.a2m(r("M")).toString());
    // a2m is Base64: three bytes give four characters, and a short last group is padded with "="
    // or "==".
    assertEquals("Many hands", xstring.m2a(xstring.a2m(r("Many hands"))).toString());
    assertEquals("Ma", xstring.m2a(r("TWE=")).toString());
    Rexx arr = r("");
    // s2a puts the word count in node 0 and the words in nodes 1 to n, dropping extra blanks; a2s
    // joins them back, each word led by a blank.
    xstring.s2a(r(" one  two three "), arr);
    assertEquals("3", arr.getnode(new Rexx(0)).leaf.toString());
    assertEquals("two", arr.getnode(new Rexx(2)).leaf.toString());
    assertEquals(" one two three", xstring.a2s(arr).toString());
  }

  @Test
  void sortAscendingDescendingAndByNumber() {
    assertEquals("apple fig kiwi pear", xstring.sort(r("pear kiwi apple fig")).toString());
    assertEquals("pear kiwi fig apple", xstring.sort(r("pear kiwi apple fig"), new Rexx('R')).toString());
    // 'R' reverses the order and 'A' compares as numbers, giving 9 10 100. The plain sort compares
    // as strings, so "abc" comes before "b".
    assertEquals("9 10 100", xstring.sort(r("100 10 9"), new Rexx('A')).toString());
    assertEquals("abc b", xstring.sort(r("b abc")).toString());
  }

  @Test
  void matchWildcards() {
    // unique_char shrinks each run of the given character to one.
    assertEquals("a*b*c", xstring.unique_char(r("a**b***c"), new Rexx('*')).toString());
    assertEquals("1", match("notes.txt", "*.txt"));
    assertEquals("1", match("axb", "a*b"));
    assertEquals("1", match("abc", "a?c"));
    assertEquals("0", match("abcd", "a?c"));
    assertEquals("0", match("ab", "a??"));
    assertEquals("0", match("notes.doc", "*.txt"));
    assertEquals("1", match("anything", "*"));
    assertEquals("1", match("axbcd", "a*b?d"));
    assertEquals("1", match("abc", "a*bc"));
    // In "a*?" the star may match the "b" while ? takes the "c". In the last case the text ends
    // before the mask's b.
    assertEquals("1", match("abc", "a*?"));
    assertEquals("0", match("a", "a*b"));
  }

  @Test
  void columnsAndShortSay() throws Exception {
    StringBuilder words = new StringBuilder();
    for (int i = 1; i <= 20; i++) words.append(String.format("w%02d ", i));
    // Twenty words fill 16 five-character cells on the first 80-column line, and the last 4 go on
    // the second.
    String out = Run.here("", () -> xstring.say_column(r(words.toString())));
    String[] lines = out.split("\n");
    assertEquals(2, lines.length);
    assertEquals(String.format("%-5s".repeat(16), (Object[]) words.toString().substring(0, 64).split(" ")), lines[0]);
    assertEquals("w17  w18  w19  w20  ", lines[1]);
    // ssay pads to 80 columns, then adds a blank and a carriage return, so the next output starts
    // over the same line.
    assertEquals(String.format("%-80s \r", "progress"), Run.here("", () -> xstring.ssay(r("progress"))));
  }
}
