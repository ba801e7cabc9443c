package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

/**
   information line. <p>
*/
public class xinfoline {
  private Rexx dinfop = ONE;

  private static final Rexx FOUR = new Rexx(4);
  private static final Rexx ONE = new Rexx(1);
  private static final Rexx TWENTY = new Rexx(20);
  private static final Rexx HUNDRED = new Rexx(100);
  private static final Rexx SLASH = new Rexx('/');

  // parse template for the command line arguments
  private static final char parseTemplate[] = new char[] {1,10,1,0,0};

  private static final Rexx FORTY = new Rexx(40);

  /**
     display an information line on the terminal. <p>
     @param r current record
     @param n total records
     @param l label
  */
  public void display(Rexx r, Rexx n, Rexx l){
    // Yields 2, 3, 4, 1 repeating as dinfop counts up, so successive calls step through the four
    // spinner characters.
    Rexx flippings = (dinfop.OpRem(null,FOUR)).OpAdd(null,ONE);
    Rexx v1 = (Rexx.toRexx("-\\|/")).substr(flippings,ONE);
    dinfop = dinfop.OpAdd(null,ONE);
    // Both bar length out of 20 and percentage need n nonzero; r 10 of 40 gives a 5-star bar.
    Rexx b = ((r.OpDiv(null,n)).OpMult(null,TWENTY));
    Rexx p = (r.OpDiv(null,n)).OpMult(null,HUNDRED);
    Rexx sb = b.format(new Rexx((byte)3),new Rexx((byte)0));
    Rexx sp = p.format(new Rexx((byte)3),new Rexx((byte)0));
    Rexx b1 = new Rexx('.');
    // Twenty dots with the first sb replaced by stars, e.g. 5 gives five stars then 15 dots.
    Rexx bb = b1.copies(TWENTY).overlay(new Rexx('*'),ONE,sb,new Rexx('*'));
    Rexx v2 = (v1.OpCcblank(null,(r.right(FOUR,new Rexx('0'))))).OpCc(null,SLASH).OpCc(null,(n.right(FOUR,new Rexx('0'))));
    // Padded or cut to exactly 80 characters so a shorter line fully covers the previous one after
    // the carriage return.
    Rexx v3 = ((((v2.OpCcblank(null,new Rexx('['))).OpCc(null,bb)).OpCc(null,(Rexx.toRexx("] -")))).OpCcblank(null,l)).left(new Rexx((byte)80));
    // carriage return without newline, so the next call overwrites the line
    System.out.print((v3.OpCc(null,new Rexx('\r'))));
    return;
  }

  public static void main(String args[]) throws InterruptedException {
    Rexx ARG = new Rexx(args);

    Rexx[] parts = new Rexx[1];
    RexxParse.parse(ARG,parseTemplate,parts);

    xinfoline infoline = new xinfoline();
    for (Rexx i = ONE; !i.OpGt(null,FORTY); i = i.OpAdd(null,ONE)){
      infoline.display(i,FORTY,Rexx.toRexx("Test Output"));
      Thread.sleep(200);
    }
    // Ends the line left open by the last carriage return.
    RexxIO.Say("");
    RexxIO.Say("end");
    System.exit(0);
    return;
  }
}
