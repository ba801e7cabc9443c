/*
 * Evaluates arithmetic expression strings in three stages that pass blank-separated word strings
 * along: tokenize puts blanks around every symbol, translate reorders the tokens into reverse
 * Polish order using a word-string operator stack, and evalrpn computes the result on a
 * word-string operand stack under a chosen digit precision. Both stacks keep their top as the
 * first word, so a push prepends and a pop parses off the first word. interpret chains the stages,
 * and main prints each intermediate form for a sample expression.
 */
package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;
import netrexx.lang.RexxSet;

/**
  Implementation of an expression interpreter.
*/

public class xinterpret {

  /**
     program version
  */
  private static Rexx pversion = Rexx.toRexx("v1r000 beta");

  /**
     program copyright
  */
  private static Rexx copyright = Rexx.toRexx("(c) 1998 John Doe, Example Institute");

  /**
     e-mail to contact the program author
  */
  private static Rexx contact = Rexx.toRexx("jdoe@mail.example");

  /**
   * Digits used by evalrpn when it gets an empty precision, and by the one-argument interpret.
   */
  public static Rexx DEFAULT_PRECISION = new Rexx((byte)9);

  private static final Rexx EMPTY = Rexx.toRexx("");

  // parse templates: first word and rest, token split, three operands, arguments
  private static final char wordTemplate[] = new char[] {1,10,2,0,1,0};
  private static final Rexx ZERO = new Rexx(0);
  private static final char tokenTemplate[] = new char[] {6,1,10,1,0,1,10,1,2,0};
  private static final Rexx OPEN_PAREN = new Rexx('(');
  private static final Rexx CLOSE_PAREN = new Rexx(')');
  
  private static final Rexx ABS_PRIORITY = new Rexx(6);

  private static final char operandTemplate[] = new char[] {1,10,3,0,1,2,0};
  private static final Rexx PLUS = new Rexx('+');
  private static final Rexx MINUS = new Rexx('-');
  private static final Rexx TIMES = new Rexx('*');
  private static final Rexx DIVIDE = new Rexx('/');

  private static final char argTemplate[] = new char[] {1,10,1,0,0};

  /**
     display program version
  */
  public static void version(){
    RexxIO.Say((Rexx.toRexx("Program version.....:")).OpCcblank(null,pversion));
    RexxIO.Say((Rexx.toRexx("Copyright...........:")).OpCcblank(null,copyright));
    RexxIO.Say((Rexx.toRexx("Contact.............:")).OpCcblank(null,contact));
    return;
  }

  public void xinterpter(Rexx i){
    return;
  }

  /**
   * Each symbol in y is handled in turn; every occurrence in i is cut out and rebuilt as "before
   * symbol " until none is left, and the tail is appended. For example, "1+2*3" becomes "1 + 2*3"
   * after "+", then "1 + 2 * 3" after "*".
   */
  public static Rexx tokenize(Rexx i){
    Rexx y = Rexx.toRexx("( ) + - * / abs");
    while (y.OpNotEq(null,EMPTY)){
      Rexx[] parts = new Rexx[2];
      RexxParse.parse(y,wordTemplate,parts);
      Rexx z = parts[0];
      y = parts[1];
      Rexx w = Rexx.toRexx("");
      while (i.pos(z).OpNotEq(null,ZERO)){
        Rexx[] split = new Rexx[3];
        split[1] = z;
        RexxParse.parse(i,tokenTemplate,split);
        Rexx u = split[0];
        i = split[2];
        w = ((w.OpCcblank(null,u)).OpCcblank(null,z)).OpCc(null,new Rexx(' '));
      }
      // Joins the rebuilt part with the text after the last occurrence, so the next symbol scans
      // the whole string again.
      i = w.OpCcblank(null,i);
    }
    return i.space();
  }

  /**
     translate tokenized string into RPN expression. <p>
     @param input original tokenized expression.
     @return new RPN string.
  */
  public static Rexx translate(Rexx input){
    Rexx o = Rexx.toRexx("+ - * / abs");
    Rexx os = Rexx.toRexx("");
    Rexx k = Rexx.toRexx("");
    boolean first = true;
    tokens:
    for (;;){
      // The empty check is skipped only on the first pass, so the loop always parses at least
      // once.
      if (first)
        first = false;
      else if (input.OpEq(null,EMPTY))
        break tokens;
      Rexx[] parts = new Rexx[2];
      RexxParse.parse(input,wordTemplate,parts);
      Rexx k1 = parts[0];
      input = parts[1];
      if (k1.OpEq(null,OPEN_PAREN)){
        os = (k1.OpCcblank(null,os));
        continue tokens;
      }
      // Pops to the output until the matching "(", which is dropped; a ")" with no earlier "(" on
      // the stack pops it all.
      if (k1.OpEq(null,CLOSE_PAREN)){
        Rexx[] popped = new Rexx[2];
        RexxParse.parse(os,wordTemplate,popped);
        Rexx k2 = popped[0];
        os = popped[1];
        // Stops at the matching "(", which is discarded, or when the stack runs empty.
        while (k2.OpNotEq(null,OPEN_PAREN) && k2.OpNotEq(null,EMPTY)){
          k = (k.OpCcblank(null,k2));
          Rexx[] next = new Rexx[2];
          RexxParse.parse(os,wordTemplate,next);
          k2 = next[0];
          os = next[1];
        }
        continue tokens;
      }
      // Before pushing an operator, pops every stacked operator of equal or higher priority, which
      // makes operators of equal rank evaluate left to right.
      if (o.wordpos(k1).OpNotEq(null,ZERO)){
        unstack:
        for (;;){
          if (os.OpEq(null,EMPTY))
            break unstack;
          Rexx p1 = os.word(new Rexx((byte)1));
          if (p1.OpEq(null,OPEN_PAREN))
            break unstack;
          if ((priority(p1)).OpLt(null,priority(k1)))
            break unstack;
          // An abs meeting an abs already on the stack leaves it there, so stacked abs operators
          // are applied innermost first.
          if ((new Rexx((priority(p1)).OpEq(null,priority(k1)))).OpAnd(null,(new Rexx(( priority(k1)).OpEq(null,ABS_PRIORITY)))))
            break unstack;
          Rexx[] popped = new Rexx[2];
          RexxParse.parse(os,wordTemplate,popped);
          Rexx z = popped[0];
          os = popped[1];
          k = (k.OpCcblank(null,z));
        }
        os = (k1.OpCcblank(null,os));
        continue tokens;
      }
      // Any word that is not a parenthesis or operator is treated as an operand.
      k = (k.OpCcblank(null,k1));
    }
    flush:
    for (;;){
      if ((os.OpEq(null,EMPTY)))
        break flush;
      Rexx[] popped = new Rexx[2];
      RexxParse.parse(os,wordTemplate,popped);
      Rexx z = popped[0];
      os = popped[1];
      k = (k.OpCcblank(null,z));
    }
    // Removes the leading blank left by appending to the initially empty k.
    return k.space();
  }

  /**
   * Ranks abs 6, "*" and "/" 5, "+" and "-" 4, and any other word 0.
   */
  public static Rexx priority(Rexx i){
    Rexx j;
    if (i.OpEq(null,Rexx.toRexx("abs"))){
      j = ABS_PRIORITY;
    }else{
      if ((Rexx.toRexx("* /")).wordpos(i).OpNotEq(null,ZERO)){
        j = new Rexx(5);
      }else{
        if ((Rexx.toRexx("+ -")).wordpos(i).OpNotEq(null,ZERO)){
          j = new Rexx(4);
        }else{
          j = ZERO;
        }
      }
    }
    return j;
  }

  /**
     evaluates a RPN-expression.
     @param i rpn-string.
     @param j digits of precision.
  */
  public static Rexx evalrpn(Rexx i, Rexx j){
    Rexx ar = null;
    RexxSet set = new RexxSet();
    // An empty precision falls back to the default; every arithmetic step below uses these digits.
    if (j.OpEq(set,EMPTY)) j = DEFAULT_PRECISION;
    set.setDigits(j);
    Rexx o = Rexx.toRexx("");
    while (i.OpNotEq(set,EMPTY)){
      Rexx[] parts = new Rexx[2];
      RexxParse.parse(i,wordTemplate,parts);
      Rexx k = parts[0];
      i = parts[1];
      // abs is unary: it replaces the top operand with its absolute value.
      if ((Rexx.toRexx("abs")).wordpos(k).OpNotEq(set,ZERO)){
        Rexx[] operand = new Rexx[2];
        RexxParse.parse(o,wordTemplate,operand);
        Rexx p1 = operand[0];
        Rexx po = operand[1];
        if (k.OpEq(set,(Rexx.toRexx("abs"))))ar = p1.abs();
        o = (ar.OpCcblank(set,po));
        continue;
      }
      // Binary operators take the top word as the right operand and the next word as the left. For
      // "1 2 3 * +", "*" turns "3 2 1" into "6 1" and "+" then gives "7".
      if ((Rexx.toRexx("+ * - /")).wordpos(k).OpNotEq(set,ZERO)){
        Rexx[] operands = new Rexx[3];
        RexxParse.parse(o,operandTemplate,operands);
        Rexx p2 = operands[0];
        Rexx p1 = operands[1];
        Rexx p0 = operands[2];
        if (k.OpEq(set,PLUS))
          ar = p1.OpAdd(set,p2);
        else if (k.OpEq(set,MINUS))
          ar = p1.OpSub(set,p2);
        else if (k.OpEq(set,TIMES))
          ar = p1.OpMult(set,p2);
        else if (k.OpEq(set,DIVIDE))
          ar = p1.OpDiv(set,p2);
        o = (ar.OpCcblank(set,p0));
      }else{
        // Operands are pushed by prepending them to the stack string.
        o = (k.OpCcblank(set,o));
      }
    }
    return o.space();
  }

  /**
     calculate the result of an expression string. <p>
     @param expression the input expression string.
     @param precision the precision in digits to use to calculate the result.
     @return result string, formatted.
  */
  public static Rexx interpret(Rexx expression, Rexx precision){
    // Order matters: translate needs the blank-separated tokens that tokenize produces.
    return (evalrpn(translate(tokenize(expression)),precision));
  }

  /**
     calculate the result of an expression string.

     @param expression the input expression string, uses a
                       default precision of 9 digits.
     @return result string, formatted.
  */
  public static Rexx interpret(Rexx expression){
    return (interpret(expression,DEFAULT_PRECISION));
  }

  /**
   * Demonstrates the stages on "1+2*3", printing "1 + 2 * 3", "1 2 3 * +" and "7"; the empty
   * precision selects the default digits.
   */
  public static void main(String args[]){
    Rexx ARG = new Rexx(args);

    Rexx[] parts = new Rexx[1];
    RexxParse.parse(ARG,argTemplate,parts);

    version();
    Rexx tokens = tokenize(Rexx.toRexx("1+2*3"));
    RexxIO.Say((Rexx.toRexx("Tokenized: \"")).OpCc(null,(tokens.OpCc(null,(Rexx.toRexx("\".")))))); 
    Rexx rpn = translate(tokens);
    RexxIO.Say((Rexx.toRexx("RPN......: \"")).OpCc(null,(rpn.OpCc(null,(Rexx.toRexx("\".")))))); 
    Rexx result = evalrpn(rpn,Rexx.toRexx(""));
    RexxIO.Say((Rexx.toRexx("result...: \"")).OpCc(null,(result.OpCc(null,(Rexx.toRexx("\".")))))); 
    System.exit(0);
  }

}
