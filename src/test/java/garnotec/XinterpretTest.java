/*
 * Checks xinterpret's pipeline. tokenize spaces an expression into tokens, translate turns those
 * into postfix (RPN), evalrpn computes the postfix, and interpret chains the three, with an
 * optional number of digits.
 */
package garnotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import netrexx.lang.Rexx;
import org.junit.jupiter.api.Test;

class XinterpretTest {

  static String calc(String expression) {
    return xinterpret.interpret(Rexx.toRexx(expression)).toString();
  }

  @Test
  void mainTokenizesTranslatesAndEvaluates() throws Exception {
    Run r = Run.java(null, "", "garnotec.xinterpret");
    assertTrue(r.out.endsWith("Tokenized: \"1 + 2 * 3\".\nRPN......: \"1 2 3 * +\".\nresult...: \"7\".\n"), r.out);
  }

  @Test
  void precedenceParenthesesAndAbs() {
    assertEquals("14", calc("2+3*4"));
    assertEquals("20", calc("(2+3)*4"));
    // Here * is done before +, and the later - pops the waiting + first, giving "2 3 4 * + 5 -".
    assertEquals("2 3 4 * + 5 -", xinterpret.translate(xinterpret.tokenize(Rexx.toRexx("2+3*4-5"))).toString());
    assertEquals("3", calc("abs(2-5)"));
    assertEquals("6", calc("abs(2-5)*2"));
    // Stacked abs functions move behind their operand, each applied in turn.
    assertEquals("1 abs abs", xinterpret.translate(Rexx.toRexx("abs abs 1")).toString());
    // The stray closing parenthesis must neither hang nor change the result, 3; the timeout fails
    // the test after 5 seconds rather than blocking the run.
    assertEquals("3", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> calc("1+2)")));
  }

  @Test
  void minusAndDivideGoLeftToRight() {
    // These expect 5 and 2, not 7 and 8, so - and / group from the left.
    assertEquals("5", calc("8-2-1"));
    assertEquals("2", calc("16/4/2"));
    assertEquals("2.5", calc("10/4"));
  }

  @Test
  void precisionSetsTheDigits() {
    assertEquals("0.333333333", calc("1/3"));
    assertEquals("0.33333333333333333333", xinterpret.interpret(Rexx.toRexx("1/3"), new Rexx(20)).toString());
    // An empty precision gives the same 9 digits as the default.
    assertEquals("0.333333333", xinterpret.evalrpn(Rexx.toRexx("1 3 /"), Rexx.toRexx("")).toString());
    // 123456789000 has 12 digits, more than the default 9, so it is written in exponential form.
    assertEquals("1.23456789E+11", calc("123456789*1000"));
  }
}
