/*
 * Parses a Unix-style command line against a blank-separated list of option specs and keeps the
 * results for later lookup. The constructor first walks the spec list, recording each key in keys,
 * its spec in specs and its default under its option name in the indexed value. It then consumes
 * the argument string word by word: words without a leading dash go to the naked argument list,
 * and dash options update value. Afterwards option returns a setting by name and arguments returns
 * the naked words; the constructor alone fills the state both read. Invalid specs or arguments
 * print a message and end the JVM through System.exit.
 */
package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

// function: create a class for (unix-like) command arguments handling
//           Synopsys: option parsing;
//                     intrinsic version support.

public class xcmdline

   {// class xcmdline

     // private properties

             private Rexx value        = Rexx.toRexx("NULL"       );
             /**
              * Naked arguments in input order, separated by single blanks; set only at the end of
              * the constructor.
              */
             private Rexx argumentlist;

     // class properties

             private static  Rexx versioni  = Rexx.toRexx("v1r000 beta");
             private static  Rexx copyright = Rexx.toRexx("(c) 1997 Jane Roe, Example Institute");
             private static  Rexx contact   = Rexx.toRexx("jane.roe@mail.example");

     // parse templates

        private static final Rexx              ZERO   = new Rexx(0);
        /**
         * Passed to RexxParse.parse to split off the first word: part 0 gets the word and part 1
         * the remainder. Both the spec loop and the argument loop use it.
         */
        private static final char[] WORD_TEMPLATE =
              new char[] {1
                         ,10
                         ,2
                         ,0
                         ,1
                         ,0};         // extract a word from string
        /**
         * Splits one spec token into its key (part 0) and the rest of the spec (part 1).
         */
        private static final char[] OPTION_TEMPLATE =
              new char[] {2
                         ,1
                        ,'/'
                         ,10
                         ,1
                         ,0
                         ,1
                         ,10
                         ,1
                         ,1
                         ,0};          // parse an option spec
        /**
         * Splits the rest of a spec into kind, option name and default value, as parts 0 to 2.
         */
        private static final char[] SPEC_TEMPLATE =
              new char[] {2
                         ,1
                        ,'/'
                         ,10
                         ,1
                         ,0
                         ,2
                         ,1
                        ,'/'
                         ,10
                         ,1
                         ,1
                         ,1
                         ,10
                         ,1
                         ,2
                         ,0};          // parse the rest of an option spec
        private static final Rexx              EMPTY  = Rexx.toRexx("");
        private static final Rexx              DASH   = new Rexx('-');
        private static final Rexx              ZERO_CHAR   = new Rexx('0');
        private static final Rexx              TWO    = new Rexx(2);
        
        /**
         * Used by main to turn the raw argument array into a single argument string, part 0.
         */
        private static final char[] ARG_TEMPLATE =
              new char[] {1
                         ,10
                         ,1
                         ,0
                         ,0};

     // open-code constructor

        public xcmdline(Rexx argList
                       ,Rexx defList) {// constructor

           Rexx kex, defs, keyspec, kwlist;

           // Each array receives the parts of one parse call and is reused on every iteration.
           Rexx[] defParts = new Rexx[2];
           Rexx    token = null;
           Rexx[] optParts = new Rexx[2];
           Rexx[] specParts = new Rexx[3];
           Rexx[] argParts = new Rexx[2];
           Rexx[] wordParts = new Rexx[2];
           Rexx     kin = null;
           // keys collects every defined key as a blank-separated word list that the argument loop
           // searches with wordpos. specs is indexed by key and holds that key's spec. kl
           // accumulates the naked arguments.
           Rexx    keys = Rexx.toRexx("");
           Rexx   specs = Rexx.toRexx("");
           Rexx      kl = Rexx.toRexx("");
           Rexx    word = null;
           Rexx     val = null;

           // scan Key list and setup defaults

              for (int count=defList.words().OpAdd(null,ZERO).toint();count>0;count--) {

                 // Each pass takes one word off the front of defList, so the loop runs once per
                 // spec counted before it starts.
                 RexxParse.parse(defList,WORD_TEMPLATE,defParts);
                 token   = defParts[0];
                 defList = defParts[1];

                 RexxParse.parse(token,OPTION_TEMPLATE,optParts);
                   kex = optParts[0];
                 keyspec = optParts[1];

                 // collect all keys
                   keys = keys.OpCcblank(null,kex);

                 // remember the spec of this key
                 specs.getnode(kex).leaf = keyspec;

                 // parse out all important fields
                 RexxParse.parse(keyspec,SPEC_TEMPLATE,specParts);
                  kin = specParts[0];
                 defs = specParts[1];
                  val = specParts[2];

                  // Only the first three characters count, uppercased, so fla, Flag or VARIABLE
                  // are all accepted; any other kind is fatal.
                  kin = kin.left(new Rexx((byte)3)).upper();

                  if (kin.OpEq(null,Rexx.toRexx("FLA"))) {
                     // set default value
                     value.getnode(defs).leaf = val;
                  } else if (kin.OpEq(null,Rexx.toRexx("VAR"))) {
                     // set default value
                     val = val.translate(new Rexx(' '),new Rexx('$'));
                     // Specs are separated by blanks, so a multi-word default is written with $ in
                     // place of each blank; a default written a$b is stored as a b.
                     value.getnode(defs).leaf = val;
                  } else {
                     RexxIO.Say("(parse) Internal error.");
                     RexxIO.Say(Rexx.toRexx("(parse) kin was \"").OpCc(null,kin).OpCc(null,Rexx.toRexx("\".")));
                     RexxIO.Say("(parse) Aborted.");
                     // An unknown kind ends the program with status 901 before any argument is
                     // examined.
                     java.lang.System.exit(901);
                     return;
                  }

              }

           // scan the arguments now

              while (argList.OpNotEq(null,EMPTY)) {

                 // The loop ends once every word has been consumed, including words pushed back
                 // below for combined keys.
                 RexxParse.parse(argList,WORD_TEMPLATE,argParts);
                 token   = argParts[0];
                 argList = argParts[1];

                 // The first character decides: a token without a leading dash is a naked
                 // argument, so a word like file lands in kl.
                 if (token.left(new Rexx((byte)1),new Rexx((byte)1)).OpNotEq(null,DASH)) {

                    // argument must be a naked argument :
                    //  append it in order to argumentlis property
                    kl = kl.OpCcblank(null,token);

                 } else {// an option

                    // extract option key

                       kex = token.substr(TWO,new Rexx(1));

                    // check if that key has been defined

                       if (keys.wordpos(kex).OpEq(null,ZERO)) {
                          // Only keys from the spec list are accepted; otherwise the valid keys
                          // are listed and the program exits with status 902.
                          RexxIO.Say(Rexx.toRexx("Invalid option \"").OpCc(null,kex).OpCc(null,Rexx.toRexx("\" selected.")));
                          RexxIO.Say(Rexx.toRexx("Valid options are \"").OpCc(null,keys.space()).OpCc(null,Rexx.toRexx("\".")));
                          RexxIO.Say("Program aborted.");
                          java.lang.System.exit(902);
                          return;
                       }

                    // retrieve the spec of that key
                    keyspec = specs.getnode(kex).leaf;

                    // parse out all important fields
                    RexxParse.parse(keyspec,SPEC_TEMPLATE,specParts);
                       // The spec is reread here, so the comparison below uses the default from
                       // the spec rather than the current setting.
                       kin = specParts[0].left(new Rexx((byte)3)).upper();
                      defs = specParts[1];
                       val = specParts[2];

                    // process according with the type

                       if (kin.OpEq(null,Rexx.toRexx("FLA"))) {
                          // toggle the default
                          if (val.OpEq(null,ZERO_CHAR)) {
                             // A flag is set to the inverse of its default, not toggled from its
                             // current value: with default 0, both -t and -t -t leave TRACE at 1.
                             val = new Rexx('1');
                          } else {
                             val = new Rexx('0');
                          }// set value properly
                          value.getnode(defs).leaf = val;
                       } else if (kin.OpEq(null,Rexx.toRexx("VAR"))) {
                          // extract keyword list
                          kwlist = val.translate(new Rexx(' '),new Rexx('$'));
                          // drain kw string for as long as number of parameters
                          val = Rexx.toRexx("");
                          // The default's word count fixes how many following arguments the option
                          // takes; the default test.out has one word, so -o consumes exactly the
                          // next word.
                          for (int remaining=kwlist.words().OpAdd(null,ZERO).toint();remaining>0;remaining--) {

                             // Words are drained from the front of the remaining argument string,
                             // so they are never treated as naked arguments or options.
                             RexxParse.parse(argList,WORD_TEMPLATE,wordParts);
                             word = wordParts[0];
                             argList = wordParts[1];

                             // Running out of words before the count is reached is fatal with
                             // status 903. The message shows the expected word count and the
                             // default.
                             if (word.OpEq(null,EMPTY)) {
                                RexxIO.Say(Rexx.toRexx("Invalid argument for option \"").OpCc(null,kex).OpCc(null,Rexx.toRexx("\".")));
                                RexxIO.Say(Rexx.toRexx("Should be a").OpCcblank(null,kwlist.words()).OpCcblank(null,Rexx.toRexx("words string.")));
                                RexxIO.Say(Rexx.toRexx("Like default \"").OpCc(null,kwlist).OpCc(null,Rexx.toRexx("\".")));
                                RexxIO.Say("Program Aborted.");
                                java.lang.System.exit(903);
                                return;
                             }

                             val   = val.OpCcblank(null,word);

                          }
                          // space collapses the gathered words to single blanks and drops the
                          // leading blank left over from starting with an empty string.
                          value.getnode(defs).leaf = val.space();
                       }

                    // reassemble argument list if required

                       if (token.length().OpNotEq(null,TWO)) {
                          // Combined keys after one dash are handled one at a time, with defs
                          // reused as a length. For -tr the length is 3, defs becomes 1, token
                          // becomes r, and -r is pushed to the front of argList for the next pass.
                          // A VAR key has already drained its words, so -ot out.txt gives out.txt
                          // to o and then processes -t.
                          defs = token.length().OpSub(null,TWO);
                          token = token.substr(new Rexx((byte)3),defs);
                          argList = DASH.OpCc(null,token).OpCcblank(null,argList);
                       }

                 }// of an option

              }// of while just another argument to process

           // set up argumentlis property now

              argumentlist = kl.space();

        } // constructor

     // retrieve the value of a named option

        public Rexx option(Rexx name) {
           // Looks up by the option name from the spec (TRACE for t/FLA/TRACE/0), not by the key
           // letter. A name that was never set returns the indexed string's initial value, NULL.
           return value.getnode(name).leaf;
        }

     // retrieve the argument list

        public Rexx arguments() {return argumentlist;}

     // return version

        public static void version() {
          RexxIO.Say(Rexx.toRexx("Version....:").OpCcblank(null,versioni).OpCc(null,new Rexx('.')));
          RexxIO.Say(Rexx.toRexx("Copyright..:").OpCcblank(null,copyright).OpCc(null,new Rexx('.')));
          RexxIO.Say(Rexx.toRexx("Contact....:").OpCcblank(null,contact).OpCc(null,new Rexx('.')));
        }

    /**
     * Self-test that builds an instance with three specs and prints the naked arguments and three
     * lookups. Two specs are flags with default 0, and one is a VAR with a one-word default.
     */
    public static void main(String[] argsv) {
      Rexx arg = null;

          Rexx[] mainParts = new Rexx[1];

          // The command-line words become one string, part 0 of the parse, which serves as
          // argList.
          RexxParse.parse(new Rexx(argsv), ARG_TEMPLATE, mainParts);
          arg = mainParts[0];
      xcmdline options = new xcmdline(arg,
                                      Rexx.toRexx("t/FLA/TRACE/0").OpCcblank(null,
                                     (Rexx.toRexx("r/FLA/REPLACE/0"))).OpCcblank(null,
                                     (Rexx.toRexx("o/VAR/OUTFID/test.out")))
                                     );
      RexxIO.Say(options.arguments());
      RexxIO.Say(options.option(Rexx.toRexx("TRACE")));
      RexxIO.Say(options.option(Rexx.toRexx("OUTFID")));
      // DUMMY is not defined in any spec, so this prints the initial value NULL.
      RexxIO.Say(options.option(Rexx.toRexx("DUMMY")));
      java.lang.System.exit(0);
    }

}// garnotec.xcmdline
