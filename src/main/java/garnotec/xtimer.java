/*
 * Measures and reports wall-clock time as NetRexx Rexx values. Each instance keeps a start time in
 * milliseconds, set at construction and by reset, and elapsed gives the seconds since then to
 * three decimals. display parses the string form of the current Date with fixed templates and
 * builds the result for a one-letter format code. main runs five two-second sleeps, printing one
 * timer's elapsed time after each, then prints a second timer's total.
 */
package garnotec;

import java.util.Date;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;
import netrexx.lang.RexxSet;

public class xtimer{
  /**
   * Public and mutable: elapsed reads this value and reset overwrites it, so changing it from
   * outside shifts every later reading.
   */
  public long start = System.currentTimeMillis();

  private static final Rexx       EMPTY = Rexx.toRexx("");
  private static final char[]     DATE_PARSE_TEMPLATE = new char[] { 2, 1, ':',10, 4,0,0,0, 1,2,1,':',10,1, 2,1,10, 3,3,4,0,0 };
  private static final char[]     FULL_DATE_PARSE_TEMPLATE = new char[] { 1,10,5,0,0,0,1,0,0 };
  private static final Rexx       HALF_DAY_HOURS = new Rexx(12);
  private static final Rexx       SIXTY = new Rexx(60);
  private static final Rexx       SECONDS_PER_HOUR = new Rexx(3600);
  private static final Rexx       MILLIS_PER_SECOND = new Rexx(1000);
  private static final Rexx       SLEEP_CYCLES = new Rexx(5);

  public xtimer(){
    return;}

  public Rexx display(Rexx format){
    Rexx hours=null;
    Rexx mins=null;
    Rexx sods=null;
    Rexx zone=null;
    Rexx local=null;

    // An empty format code falls back to 'N'.
    if (format.OpEq(null,EMPTY)) 
      format=new Rexx('N');
    Date dateobj=new Date();
    // Now date format is: Sat Mar 10 17:38:04 GMT 2018
    Rexx[] parseResults = new Rexx[5];
    // The parse fills slots 1 to 4, which are read as hour, minute, second and zone; slot 0 is
    // never read.
    RexxParse.parse(new Rexx(String.valueOf(dateobj)),DATE_PARSE_TEMPLATE,parseResults);
    hours = parseResults[1];
    mins = parseResults[2];
    sods = parseResults[3];
    zone = parseResults[4];
    // A code that matches none of the branches leaves local null, so display returns null.
    if (format.OpEq(null,new Rexx('N'))) {
      Rexx[] parseResults2 = new Rexx[2];
      RexxParse.parse(Rexx.toRexx(dateobj.toString()),FULL_DATE_PARSE_TEMPLATE,parseResults2);
      local = parseResults2[1];
    }else 
      if (format.OpEq(null,new Rexx('C'))) {
        local = Rexx.toRexx("am");
        // Hours from 12 on are pm and drop by 12, so 17:38 gives "05:38pm"; hour 0 reads 12.
        if (hours.OpGtEq(null,HALF_DAY_HOURS)) {
          hours = hours.OpSub(null,HALF_DAY_HOURS);
          local = Rexx.toRexx("pm");
        }
        if (hours.OpEq(null,new Rexx(0))) hours = HALF_DAY_HOURS;
        local = hours.right(new Rexx((byte)2),new Rexx('0')).OpCc(null,new Rexx(':')).OpCc(null,mins.right(new Rexx((byte)2),new Rexx('0'))).OpCc(null,local);
      }else 
        if (format.OpEq(null,new Rexx('H'))) {
          local = hours.right(new Rexx((byte)2),new Rexx('0'));
        }else 
          if (format.OpEq(null,new Rexx('M'))) {
            // Minutes since midnight, e.g. 17:38 gives 17*60+38 = 1058.
            local = hours.OpMult(null,SIXTY).OpAdd(null,mins);
          }else 
            if (format.OpEq(null,new Rexx('S'))) {
              // Seconds since midnight, e.g. 17:38:04 gives 61200+2280+4 = 63484.
              local = hours.OpMult(null,SECONDS_PER_HOUR).OpAdd(null,mins.OpMult(null,SIXTY)).OpAdd(null,sods);
            }else 
              if (format.OpEq(null,new Rexx('Z'))) {local = zone;
              }
    return local;}

  public Rexx reset(){
    start = System.currentTimeMillis();
    return Rexx.toRexx("0.000");}

  public void sleep(int seconds){
    Rexx msecs=null;
    try {
      msecs = new Rexx(seconds).OpMult(null,MILLIS_PER_SECOND);
      // An interrupt ends the sleep early and is not reported to the caller.
      Thread.sleep(msecs.tolong());
    }
    catch (InterruptedException interruptedException) {
    }
    return;}

  public Rexx elapsed(){
    long now;
    RexxSet set=new RexxSet();
    now = System.currentTimeMillis();
    // Sixteen digits lets millisecond timestamps of thirteen digits subtract and divide without
    // rounding, e.g. a 2003 ms gap gives 2.003, formatted as "2.003".
    set.setDigits(new Rexx((byte)16));
    Rexx elapsedRexx;
    elapsedRexx = (new Rexx(now).OpSub(set,new Rexx(start))).OpDiv(set,MILLIS_PER_SECOND);
    set.setDigits(new Rexx((byte)9));
    return elapsedRexx.format(null,new Rexx(3));}

  public static void main(String[] args){
    xtimer t = new xtimer();
    xtimer td = new xtimer();
    int sleepIndex;
    sleepIndex = SLEEP_CYCLES.toint();
    Rexx time;
    while (sleepIndex>0){
      sleepIndex = sleepIndex-1;
      t.sleep(2);
      time = t.elapsed();
      RexxIO.Say(time);}
    // td is never reset or slept on, so its reading covers all five cycles, about ten seconds.
    time = td.elapsed();
    RexxIO.Say(time);
    System.exit(0);}

}
