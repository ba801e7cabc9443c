package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;

/**
   class History. record the last input for further use.
*/
public class xhistory {
  /**
   * Buffer state is static, so all instances share one history. record holds slots keyed by entry
   * number modulo maxrec, and lastrec is the newest entry number, 0 while empty.
   */
  private static Rexx maxrec = new Rexx((byte)100);
  private static Rexx record = new Rexx("");
  private static Rexx lastrec = new Rexx((byte)0);

  /**
     program version
  */
  private static Rexx pversion = Rexx.toRexx("v1r000 beta");

  /**
     program copyright
  */
  private static Rexx copyright = Rexx.toRexx("(c) 1997 John Doe, Example Institute");

  /**
     e-mail to contact the program author
  */
  private static Rexx contact = Rexx.toRexx("jdoe@mail.example");

  private static final Rexx ONE = new Rexx(1);
  private static final Rexx ZERO = new Rexx(0);
  private static final Rexx EMPTY = Rexx.toRexx("");
  private static final Rexx LIMIT = new Rexx(189);

  /**
   * Sets the capacity for every instance. Filled slots were placed under the old value, so a new
   * capacity changes which slot a number maps to.
   */
  public xhistory(Rexx n){
    maxrec = n;
  }

  public xhistory(){
    this(maxrec);
  }

  /**
     returns the current history counter.
  */

  public Rexx counter(){
    return lastrec;
  }

  /**
     displays the history.
     <p>
     @param n number of records.
  */
  public void dump(Rexx n){
    // Shows numbers lastrec-n+1 through lastrec, e.g. 180 to 189 from slots 80 to 89, but no more
    // than the ring holds. Slots never written, or holding empty text, are skipped.
    Rexx l = (lastrec.OpSub(null,n)).OpAdd(null,ONE);
    if (n.OpGt(null,maxrec)) l = (lastrec.OpSub(null,maxrec)).OpAdd(null,ONE);
    Rexx r = lastrec;
    for (Rexx i = l.OpAdd(null,ZERO); !i.OpGt(null,r); i = i.OpAdd(null,ONE)){
      Rexx k = (i.OpRem(null,maxrec));
      if (record.getnode(k).leaf != null)
        if (!record.getnode(k).leaf.OpEq(null,EMPTY))
          RexxIO.Say((i.right(new Rexx((byte)5))).OpCcblank(null,record.getnode(k).leaf));
    }
    return;
  }

  /**
     retrieve the history record.
     <p>
     @param n history index.
     @return string of text.
  */
  public Rexx retrieve(Rexx n){
    // only the last maxrec records are still held in the ring buffer
    if (n.OpLtEq(null,(lastrec.OpSub(null,maxrec))))
      return Rexx.toRexx("");
    // With 189 saved and capacity 100, only 90 to 189 return text.
    if (n.OpGt(null,lastrec))
      return Rexx.toRexx("");
    Rexx k = (n.OpRem(null,maxrec));
    return record.getnode(k).leaf;
  }

  /**
     save the last command.
     <p>
     @param l Row(command).
  */
  public void save(Rexx l){
    // A line equal to the newest entry is not stored again, so consecutive duplicates keep a
    // single number.
    Rexx n = (lastrec.OpRem(null,maxrec));
    if (record.getnode(n).leaf != null)
      if (l.OpEq(null,record.getnode(n).leaf))
        return;
    // The counter advances before the write, so entry 1 goes to slot 1 and entry 100 to slot 0.
    lastrec = lastrec.OpAdd(null,ONE);
    n = (lastrec.OpRem(null,maxrec));
    record.getnode(n).leaf = l;
    return;
  }

  /**
     display program version
  */
  public static void version(){
    RexxIO.Say((Rexx.toRexx("Program version.....:")).OpCcblank(null,pversion));
    RexxIO.Say((Rexx.toRexx("Copyright...........:")).OpCcblank(null,copyright));
    RexxIO.Say((Rexx.toRexx("Contact.............:")).OpCcblank(null,contact));
    return;
  }

  public static void main(String args[]){
    xhistory h = new xhistory(new Rexx((byte)100));
    // Saving 189 entries wraps the ring, so entries 1 to 89 are overwritten by 101 to 189.
    for (Rexx i = ONE; !i.OpGt(null,LIMIT); i = i.OpAdd(null,ONE))
      h.save((Rexx.toRexx("this is command number \"")).OpCc(null,(i.OpCc(null,(Rexx.toRexx("\".")))))); 
    RexxIO.Say(">>> dump example.");
    h.dump(new Rexx((byte)10));
    RexxIO.Say(">>> (end).");
    RexxIO.Say("");

    // Only #140 lies in the held range 90 to 189; the others print empty.
    RexxIO.Say((Rexx.toRexx("#200")).OpCcblank(null,h.retrieve(new Rexx((short)200))));
    RexxIO.Say((Rexx.toRexx("#195")).OpCcblank(null,h.retrieve(new Rexx((short)195))));
    RexxIO.Say((Rexx.toRexx("#140")).OpCcblank(null,h.retrieve(new Rexx((short)140))));
    RexxIO.Say((Rexx.toRexx("#300")).OpCcblank(null,h.retrieve(new Rexx((short)300))));

    System.exit(0);
    return;
  }

}
