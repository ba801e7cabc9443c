/*
 * Drives one shared FTP connection through a line-oriented command interpreter that prints to and
 * reads from the console. A constructor opens the connection into the static host field. cmd
 * splits a line into a first word and the rest, then dispatches to the x-prefixed handlers. Every
 * handler except xquery first clears rc, and sets rc and globrc to its own number when it catches
 * an exception. Transfers stream through a 16000-byte buffer, while more and ls turn the remote
 * stream into lines byte by byte. main runs a fixed demo script when it has no arguments;
 * otherwise it asks for a user and password and then reads commands until a quit word.
 */
package garnotec;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;

/* 
------------------------------------------------------------------------------

garnotec/xftp.nrx : NetRexx interface to Java FTP.

------------------------------------------------------------------------------
*/

public class xftp extends FtpClient{


  /**
   * rc is shown in main's prompt; since rcclear zeroes it at the start of each handler except
   * xquery, it reflects only the most recent command.
   */
  public Rexx     rc         = ZERO;             /* init                       */
  /**
   * Only rcset writes globrc and rcclear leaves it alone, so after a failure it keeps that nonzero
   * code through later successful commands.
   */
  public Rexx     globrc     = ZERO;             /* Global return code         */
  /**
   * Because host is static, each xftp construction replaces the connection that every instance's
   * handlers use.
   */
  public static FtpClient
                  host;                          /* So far only one instance   */
  /**
   * Changed only by xmode, just before it calls binary() or ascii(); it is printed in transfer
   * headers and by xquery.
   */
  public static Rexx     modeab = Rexx.toRexx("BINARY");
                                                 /* Current type: BINARY/ASCII */

  private static Rexx  pagesize = new Rexx((byte)24); /* Page size for <more>  */
  /**
   * While this is NO, xget asks before overwriting an existing local file; xreplace switches it,
   * and the value is shared by all instances.
   */
  private static Rexx  replace  = Rexx.toRexx("NO"); /* YES/NO: replace flag       */
  private static Rexx versioni  = Rexx.toRexx("v1r000 beta");       /* Version            */
  private static Rexx copyright = Rexx.toRexx("(c) 1997 Jane Doe, Example Institute");
  private static Rexx contact   = Rexx.toRexx("jane.doe@mail.example");

  /* Parse templates: first word and rest / first word only                    */
  private final static char[]
                  splitChars      = {1,10,2,0,1,0};
  /**
   * ONE.OpMinus(null) yields -1, the end-of-stream value from read, which ends the loops in xls,
   * xmore, xget and xput; NEWLINE is byte 10, which ends a line in xls and xmore.
   */
  private final static Rexx   ONE = new Rexx(1),
                              NEWLINE = new Rexx(10),
                              EMPTY = Rexx.toRexx(""),
                              ZERO  = new Rexx(0);
  private final static char[]
                  spaceSplitChars = {1,10,1,0,0};
  /**
   * A failed connection is not thrown to the caller: xopen reports it and leaves rc at 1.
   */
  public xftp(Rexx host,Rexx options){

    xopen(host,options);

    return;
  }

  /**
   * Delegates with an empty options value.
   */
  public xftp(Rexx host){
    this(host,Rexx.toRexx(""));

    return;
  }

  /**
   * Each line ends with a period appended directly after the value.
   */
  public static void version(){

    RexxIO.Say(Rexx.toRexx("Version....:").OpCcblank(null,versioni).OpCc(null,new Rexx('.')));
    RexxIO.Say(Rexx.toRexx("Copyright..:").OpCcblank(null,copyright).OpCc(null,new Rexx('.')));
    RexxIO.Say(Rexx.toRexx("Contact....:").OpCcblank(null,contact).OpCc(null,new Rexx('.')));
    return;
  }

  /**
   * Leaves globrc untouched, so a failure recorded there outlives later successes.
   */
  public void rcclear(){
    /* Reset return code                                                        */

    rc = ZERO;
    return;
  }

  /**
   * Codes set in this class are 1 open, 2 login, 3 ls, 5 more, 12 get, 13 put, 21 cd, 31 mode and
   * 51 replace.
   */
  public void rcset(Rexx rc){
    /* Set return code                                                          */

    this.rc = rc;
    globrc  = this.rc;
    return;
  }

  /**
   * host is assigned only if the FtpClient constructor returns normally, so after a failed open it
   * keeps its previous connection, or null on the first attempt.
   */
  public void xopen(Rexx host,Rexx options){

    rcclear();

    try{

      xftp.host = new FtpClient(Rexx.toString(host));
    }
    catch(Exception e){

      RexxIO.Say(Rexx.toRexx("Connection to \"").OpCc(null,host).OpCc(null,Rexx.toRexx("\" failed.")));
      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      rcset(new Rexx((byte)1));
      return;
    }

    netrexx.lang.RexxIO.Say(Rexx.toRexx("connected to \"").OpCc(null,host).OpCc(null,Rexx.toRexx("\".")));

    return;
  }

  /**
   * The first word becomes the user id and the rest the password; for example "anonymous
   * toto@toto" gives user anonymous and password toto@toto, and a password containing blanks is
   * kept whole as the rest.
   */
  public void xlogin(Rexx args){

    Rexx            userid  = null,
                    pwd     = null;
    Rexx[]          arg = new Rexx[2];

    rcclear();

    RexxParse.parse(args,splitChars,arg);

    userid = arg[0];
    pwd    = arg[1];

    try{

      host.login(Rexx.toString(userid),Rexx.toString(pwd));

      RexxIO.Say(Rexx.toRexx("User \"").OpCc(null,userid).OpCc(null,Rexx.toRexx("\" logged in.")));
    }
    catch(Exception e){

      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      rcset(new Rexx((byte)2));
    }
    return;
  }

  /**
   * The path parameter is only reused as scratch for each byte read; the listing comes from
   * host.list().
   */
  public void xls(Rexx path){

    Rexx              item      = null;
    TelnetInputStream in        = null;
    
    rcclear();

    try{

      in = host.list();

      item = Rexx.toRexx("");
      loop: for(;;){

        // read returns one byte as 0..255, or -1 at end of stream, which is wrapped as a Rexx
        // number for the comparisons below.
        path = new Rexx(in.read());
	if(path.OpEq(null,ONE.OpMinus(null)))break loop;
	if(path.OpEq(null,NEWLINE)){RexxIO.Say(item);item = Rexx.toRexx("");}
	else{
	  // d2c turns the byte value back into its character before appending it to the current line.
	  item = item.OpCc(null,path.d2c());
	}
      }/* loop */
      in.close();
    }
    catch(Exception e){

      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      try{if(in!=null)in.close();}catch(Exception x){}
      rcset(new Rexx((byte)3));
    }
    return;
  }

  /**
   * i counts lines since the last pause, starting at 1 and incremented after each printed line.
   * With pagesize 24, after the 24th line i becomes 25, which is greater than 24, so the user is
   * asked after every 24 lines.
   */
  public void xmore(Rexx path){

    TelnetInputStream file      = null;
    Rexx              line      = null,i; 
    
    rcclear();

    i = ONE;

    try{

      file = host.get(Rexx.toString(path));

      line = Rexx.toRexx("");
      loop: for(;;){

        path = new Rexx(file.read());
	if(path.OpEq(null,ONE.OpMinus(null)))break loop;
	if(path.OpEq(null,NEWLINE)){
	  RexxIO.Say(line);
	  line = Rexx.toRexx("");
	  i = i.OpAdd(null,ONE);
	  if(i.OpGt(null,pagesize)){
	    i = ONE;
	    RexxIO.Say("+++ (ENTER to continue; Q to quit) \0");
	    // Only the answer Q stops the listing early, under OpEq's non-strict comparison; any other
	    // answer, including an empty one, shows the next page.
	    if(RexxIO.Ask().OpEq(null,new Rexx('Q')))break loop;
	  }
	}
	else{
	  line = line.OpCc(null,path.d2c());
	}
      }/* loop */
      file.close();
    }
    catch(Exception e){

      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      try{if(file!=null)file.close();}catch(Exception x){}
      rcset(new Rexx((byte)5));
      return;
    }
    return;
  }

  /**
   * Takes the remote name as the first word and the local name as the rest; an empty local name
   * defaults to the remote name, so "get a.txt" writes to a.txt.
   */
  public void xget(Rexx args){

    FileOutputStream  file      = null;
    TelnetInputStream ftpio     = null;
    Rexx            filei     = null,
                    fileo     = null,
                    numByte   = null,
                    total     = null;
    Rexx[]          arg = new Rexx[2];
    int             begin     = 0;
    byte[]          b         = null;
    xtimer          tim       = null;
    
    rcclear();

    RexxParse.parse(args,splitChars,arg);

    filei = arg[0];
    fileo = arg[1];

    if(fileo.OpEq(null,EMPTY))fileo = filei;

    // The overwrite question appears only when the local file exists and replace is NO; with YES,
    // an existing file is overwritten without asking.
    if(xfile.fexist(fileo).OpAnd(null,new Rexx(replace.OpEq(null,Rexx.toRexx("NO"))))){
      RexxIO.Say(Rexx.toRexx("Local file \"").OpCc(null,fileo).OpCc(null,Rexx.toRexx("\" already exists. OK to overwrite? (Y|N)")));
      // numByte briefly holds the upper-cased answer, so y and Y both confirm; any other answer
      // returns with rc still zero.
      numByte = RexxIO.Ask().upper();
      if(numByte.OpNotEq(null,new Rexx('Y'))){
	RexxIO.Say("ABORTED by user.");
	return;
      }
    }

    RexxIO.Say(Rexx.toRexx("Remote file........:").OpCcblank(null,filei).OpCc(null,new Rexx('.')));
    RexxIO.Say(Rexx.toRexx("Local file.........:").OpCcblank(null,fileo).OpCc(null,new Rexx('.')));
    RexxIO.Say(Rexx.toRexx("Transfer type is...:").OpCcblank(null,modeab).OpCc(null,new Rexx('.')));

    // Each read fills at most 16000 bytes; begin stays 0, so every write starts at the front of
    // the buffer.
    b = new byte[16000];
    tim = new xtimer();
    total = ZERO;
    try{

      file  = new FileOutputStream(Rexx.toString(fileo));
      ftpio = host.get(Rexx.toString(filei));

      loop: for(;;){

        // Each progress line ends in a carriage return, so the next print overwrites it; READING
        // shows the total before a read and WRITING shows it after that read is added.
        System.out.print(Rexx.toRexx("(READING) Tranferred:").OpCcblank(null,total)
                         .OpCcblank(null,Rexx.toRexx("bytes.")).OpCc(null,new Rexx('\r')));
        numByte = new Rexx(ftpio.read(b));

	if(numByte.OpEq(null,ONE.OpMinus(null)))break loop;

        total = total.OpAdd(null,numByte);
        System.out.print(Rexx.toRexx("(WRITING) Tranferred:").OpCcblank(null,total)
                         .OpCcblank(null,Rexx.toRexx("bytes.")).OpCc(null,new Rexx('\r')));

        // Writes exactly the count just read; for example, a last read of 300 bytes writes
        // b[0..299], and whatever is left beyond that from earlier reads is ignored.
        file.write(b,begin,numByte.toint());
      }
      // Spaces followed by a carriage return blank out the last progress line before the summary
      // is printed.
      System.out.print("                                     \r");
      RexxIO.Say("");
      file.close();
      ftpio.close();
      // The timer starts before the streams are opened, so the elapsed time includes opening both
      // streams; numByte is reused to hold it.
      numByte = tim.elapsed();
      RexxIO.Say(Rexx.toRexx("Transferred \"").OpCc(null,total).OpCc(null,Rexx.toRexx("\" bytes in"))
                 .OpCcblank(null,numByte).OpCcblank(null,Rexx.toRexx("seconds.")));
    }
    catch(Exception e){

      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      // Errors during this cleanup are swallowed so that the original error stays the one
      // reported, with rc 12.
      try{if(file!=null)file.close();if(ftpio!=null)ftpio.close();}catch(Exception x){}
      rcset(new Rexx((byte)12));
    }

    return;
  }

  /**
   * Mirrors xget in the other direction: the first word is the local source and the rest the
   * remote name, which defaults to the local name.
   */
  public void xput(Rexx args){

    FileInputStream file      = null;
    TelnetOutputStream ftpio  = null;
    Rexx            filei     = null,
                    fileo     = null,
                    numByte   = null,
                    total     = null;
    Rexx[]          arg = new Rexx[2];
    int             begin     = 0;
    byte[]          b         = null;
    xtimer          tim       = null;
    
    rcclear();

    RexxParse.parse(args,splitChars,arg);

    filei = arg[0];
    fileo = arg[1];

    if(fileo.OpEq(null,EMPTY))fileo = filei;

    // A missing local file is reported and the method returns before any connection use, leaving
    // rc at zero.
    if(xfile.fexist(filei).OpEq(null,ZERO)){
      RexxIO.Say(Rexx.toRexx("Local file \"").OpCc(null,filei).OpCc(null,Rexx.toRexx("\" does not exist.")));
      return;
    }

    RexxIO.Say(Rexx.toRexx("Local file.........:").OpCcblank(null,filei).OpCc(null,new Rexx('.')));
    RexxIO.Say(Rexx.toRexx("Remote file........:").OpCcblank(null,fileo).OpCc(null,new Rexx('.')));
    RexxIO.Say(Rexx.toRexx("Transfer type is...:").OpCcblank(null,modeab).OpCc(null,new Rexx('.')));

    b = new byte[16000];
    tim = new xtimer();
    total = ZERO;
    try{

      file  = new FileInputStream(Rexx.toString(filei));
      ftpio = host.put(Rexx.toString(fileo));

      loop: for(;;){

        System.out.print(Rexx.toRexx("(READING) Tranferred:").OpCcblank(null,total)
                         .OpCcblank(null,Rexx.toRexx("bytes.")).OpCc(null,new Rexx('\r')));
        // Reading the local file with read(b) also returns -1 at end of file, which ends the loop
        // on the shared ONE.OpMinus test.
        numByte = new Rexx(file.read(b));

	if(numByte.OpEq(null,ONE.OpMinus(null)))break loop;

        total = total.OpAdd(null,numByte);
        System.out.print(Rexx.toRexx("(WRITING) Tranferred:").OpCcblank(null,total)
                         .OpCcblank(null,Rexx.toRexx("bytes.")).OpCc(null,new Rexx('\r')));

        ftpio.write(b,begin,numByte.toint());
      }
      System.out.print("                                     \r");
      RexxIO.Say("");
      ftpio.close();
      file.close();
      numByte = tim.elapsed();
      RexxIO.Say(Rexx.toRexx("Transferred \"").OpCc(null,total).OpCc(null,Rexx.toRexx("\" bytes in"))
                 .OpCcblank(null,numByte).OpCcblank(null,Rexx.toRexx("seconds.")));
    }
    catch(Exception e){

      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      // Error path for uploads; cleanup failures are ignored and the code is 13.
      try{if(file!=null)file.close();if(ftpio!=null)ftpio.close();}catch(Exception x){}
      rcset(new Rexx((byte)13));
    }

    return;
  }

  /**
   * The directory text is passed to the server unchanged; a refusal or error surfaces as an
   * exception and rc 21.
   */
  public void xcd(Rexx dir){

    rcclear();
    
    try{
    
      host.cd(Rexx.toString(dir));
      
    }
    catch(Exception e){
    
      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      rcset(new Rexx((byte)21));
    }
    return;
  }

  /**
   * The argument is upper-cased, so y, Y, n and N are accepted. Any other value leaves replace as
   * it was, sets rc 51, and still prints the current setting.
   */
  public void xreplace(Rexx yesno){

    rcclear();

    yesno = yesno.upper();
    if(yesno.OpEq(null,new Rexx('Y')))replace = Rexx.toRexx("YES");
    else if(yesno.OpEq(null,new Rexx('N')))replace = Rexx.toRexx("NO");
    else{
      RexxIO.Say(Rexx.toRexx("Invalid replace flag \"").OpCc(null,yesno).OpCc(null,Rexx.toRexx("\". Should be Y|N.")));
      rcset(new Rexx((byte)51));
    }
    RexxIO.Say(Rexx.toRexx("Replace is now").OpCcblank(null,replace).OpCc(null,new Rexx('.')));
  
    return;
  }

  /**
   * Matches only the exact strings BINARY and ASCII; cmd supplies these literals for the binary
   * and ascii commands.
   */
  public void xmode(Rexx type){

    rcclear();
    
    try{
    
      if(type.OpEq(null,Rexx.toRexx("BINARY"))){
        modeab = Rexx.toRexx("BINARY");
	host.binary();
      }
      else if(type.OpEq(null,Rexx.toRexx("ASCII"))){
        modeab = Rexx.toRexx("ASCII");
	host.ascii();
      }
      else RexxIO.Say(Rexx.toRexx("ERROR: Invalid type \"").OpCc(null,type).OpCc(null,Rexx.toRexx("\".")));
    }
    catch(Exception e){
    
      RexxIO.Say(Rexx.toRexx("ERROR:").OpCcblank(null,Rexx.toRexx(String.valueOf(e))));
      rcset(new Rexx((byte)31));
    }
    return;
  }

  /**
   * Does not clear rc, so the prompt after query still shows the previous command's code.
   */
  public void xquery(){

    RexxIO.Say(Rexx.toRexx("Transfer type:").OpCcblank(null,modeab).OpCc(null,new Rexx('.')));
    RexxIO.Say(Rexx.toRexx("Replace......:").OpCcblank(null,replace).OpCc(null,new Rexx('.')));

    return;
  }

  /**
   * Entry point used by main's loop; it only forwards to cmd.
   */
  public void exec(Rexx line){
    /* Execute xftp command                                                     */

    cmd(line);

    return;
  }

  /**
   * Dispatches on the exact lowercase first word and passes the rest as the handler's argument;
   * for example, "get a b" calls xget with "a b", which splits it again. An empty command or an
   * unknown word is reported without changing rc.
   */
  public void cmd(Rexx command){

    Rexx            item      = null;
    Rexx[]          arg = new Rexx[2];

    if(command.OpEq(null,EMPTY)){
      RexxIO.Say("Missing command.");
      return;
    }

    /* parse command item rest */
    RexxParse.parse(command,splitChars,arg);
    item    = arg[0];
    command = arg[1];

    if(item.OpEq(null,Rexx.toRexx("binary")))          xmode(Rexx.toRexx("BINARY"));
    else if(item.OpEq(null,Rexx.toRexx("ascii")))      xmode(Rexx.toRexx("ASCII"));
    else if(item.OpEq(null,Rexx.toRexx("query")))      xquery();
    else if(item.OpEq(null,Rexx.toRexx("more")))       xmore(command);
    else if(item.OpEq(null,Rexx.toRexx("get")))        xget(command);
    else if(item.OpEq(null,Rexx.toRexx("replace")))    xreplace(command);
    else if(item.OpEq(null,Rexx.toRexx("put")))        xput(command);
    else if(item.OpEq(null,Rexx.toRexx("ls")))         xls(command);
    else if(item.OpEq(null,Rexx.toRexx("cd")))         xcd(command);
    else if(item.OpEq(null,Rexx.toRexx("user")))       xlogin(command);
    else RexxIO.Say(Rexx.toRexx("Command \"").OpCc(null,item).OpCc(null,Rexx.toRexx("\" not implemented (yet!)")));

    return;
  }


/**
 * With no arguments, the demo script logs in anonymously, sets ascii mode and replace Y, fetches
 * two files, lists, and exits. Otherwise the first word is the host and the rest is passed as
 * options.
 */
public static void main(String argv[]){


  Rexx            input     = null,
                  userid    = null,
                  hostname  = null,
                  pwd       = null,
                  item      = null,
                  newuser   = null;
  Rexx[]          arg = new Rexx[2];
  xftp            client    = null;
  
  input = new Rexx(argv);

  if(input.OpEq(null,EMPTY)){
    RexxIO.Say("This is just a small test conncting to \"ftp.example\".");
    client  = new xftp(Rexx.toRexx("ftp.example"));
    client.cmd(Rexx.toRexx("user anonymous toto@toto"));
    client.cmd(Rexx.toRexx("ascii"));
    client.cmd(Rexx.toRexx("replace Y"));
    client.cmd(Rexx.toRexx("get README.cernlib"));
    client.cmd(Rexx.toRexx("get wylbur.help"));
    client.cmd(Rexx.toRexx("ls"));
    System.exit(0);
    return;
  }
  // The Java user.name property is offered in the prompt and used when the answer is empty.
  userid = Rexx.toRexx(System.getProperty("user.name"));

  /* parse arg hostname input */
  RexxParse.parse(input,splitChars,arg);
  input    = arg[1];
  hostname = arg[0];

  client  = new xftp(hostname,input);

  RexxIO.Say(Rexx.toRexx("Welcome to xftp version").OpCcblank(null,versioni).OpCc(null,new Rexx('.'))
             .OpCcblank(null,copyright).
             OpCc(null,new Rexx('.')));
  RexxIO.Say(Rexx.toRexx("user (").OpCc(null,hostname).OpCc(null,new Rexx(':')).OpCc(null,userid).OpCc(null,Rexx.toRexx(") : \0")));
  /* parse arg newuser . */
  RexxParse.parse(RexxIO.Ask(),spaceSplitChars,arg);
  // Only the first word of the answer is kept, so trailing text is dropped.
  newuser = arg[0];
  if(newuser.OpEq(null,EMPTY))newuser = userid;

  // Only the exact name anonymous gets the fixed password without a prompt; any other user types a
  // password that is echoed.
  if(newuser.OpNotEq(null,Rexx.toRexx("anonymous"))){
    RexxIO.Say("password: (WARNING: it will appear on your screen!) \0");
    /* parse arg pwd . */
    RexxParse.parse(RexxIO.Ask(),spaceSplitChars,arg);
    pwd = arg[0];
  }
  else{
    pwd = Rexx.toRexx("toto@toto.com");
    RexxIO.Say(Rexx.toRexx("Anonymous connection: password set to \"").OpCc(null,pwd).OpCc(null,Rexx.toRexx("\".")));
  }

  // User and password are joined by a blank so that xlogin's first-word/rest split recovers them.
  client.xlogin(newuser.OpCcblank(null,pwd));

  loop: for(;;){

    // The prompt shows rc from the previous command, starting with the login result.
    RexxIO.Say(Rexx.toRexx("xftp [").OpCc(null,client.rc).OpCc(null,Rexx.toRexx("] > \0")));

    /* parse arg item input */
    RexxParse.parse(RexxIO.Ask(),splitChars,arg);

    item  = arg[0];
    input = arg[1];

    // Any of the four words ends the program with exit status 0, whatever rc holds.
    if(item.OpEq(null,Rexx.toRexx("quit"))||
       item.OpEq(null,Rexx.toRexx("end"))||
       item.OpEq(null,Rexx.toRexx("leave"))||
       item.OpEq(null,Rexx.toRexx("exit"))){ 

      RexxIO.Say("bye.");
      System.exit(0);
      return;
    }
    // The line is rebuilt with one blank between the word and the rest, and cmd splits it again.
    // An empty entry becomes a single blank, which OpEq's non-strict comparison treats as empty,
    // so cmd prints its missing-command message.
    client.exec(item.OpCcblank(null,input));
  }/* loop */
}



}/* class xftp */
