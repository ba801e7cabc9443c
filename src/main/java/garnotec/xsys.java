package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;

/**
   class System. ends the program.
*/
public class xsys {

  /**
     say a message and end the process.
     <p>
     @param code exit code.
     @param message text to say first.
  */
  public static void die(Rexx code, Rexx message){
    RexxIO.Say(message);
    System.exit(code.toint());
    return;
  }
}
