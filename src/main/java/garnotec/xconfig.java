package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

// function: config file parsing support class.

//  purpose: manage parsing of configuration files.
//  remarks:
//    1. formats for config files : keyword = value
//                                  keyword = value
//                                  # comment
//    2. the same keyword may be appear more than once. value is then
//       concatenation of all individual values.
//    3. no facility been added for controlling
//       unsupported attributes.

public class xconfig

   {// class xconfig

     // private properties

             private Rexx  source;
             /**
              * Unset keys read as the empty string, which the concatenation test in refresh relies
              * on.
              */
             private Rexx  values = Rexx.toRexx("");
             /**
              * Blank-separated, in first-seen order, with no duplicates.
              */
             private Rexx  keys   = Rexx.toRexx("");

     // class properties

             private static  Rexx versioni  = Rexx.toRexx("v1r000 beta");
             private static  Rexx copyright = Rexx.toRexx("(c) 1997 Jane Roe, Example Institute");
             private static  Rexx contact   = Rexx.toRexx("jane.roe@mail.example");

     // parse templates

        private static final Rexx          ONE    = new Rexx(1);
        private static final Rexx          EMPTY  = Rexx.toRexx("");

        /**
         * The first part is the first word of a line and the second part is the remainder; dump
         * uses the same template to step through the key list.
         */
        private static final char[] KEY_VALUE_TEMPLATE =
              new char[] {1
                         ,10
                         ,2
                         ,0
                         ,1
                         ,0};         // parse a key = value pair

        private static final Rexx          ZERO   = new Rexx(0);
        
        private static final char[] ARG_TEMPLATE =
              new char[] {1
                         ,10
                         ,1
                         ,0
                         ,0};

     // public open-coded constructor

        public xconfig(Rexx arg) {source = arg; this.refresh();}

     // (re)load contents of configuration file

        public void refresh () {

           Rexx counter, kwval;
           Rexx entries;

           Rexx key = null, val = null;
           Rexx[] kwParts = new Rexx[2];

           // A missing file is fatal, with code 101.
           if (xfile.fexist(source).OpNot(null)) {xsys.die(new Rexx((byte)(101)),Rexx.toRexx("(xconfig) Configuration file \"").OpCc(null,source).OpCc(null,Rexx.toRexx("\" does not exist.")));}
           // a reload starts afresh
           values = Rexx.toRexx(""); keys = Rexx.toRexx("");
           xfile buffer = new xfile(source);// spool in
           buffer.read();
           // Entry 0 of the line stem holds the number of lines read; lines are numbered from 1.
           entries = buffer.line.getnode(ZERO).leaf;

           // scan all entries now

              for (counter = ONE;!counter.OpGt(null,entries);counter = counter.OpAdd(null,ONE)) {

              kwval = buffer.line.getnode(counter).leaf;// get value

              // skip empty lines
              if (kwval.OpEq(null,EMPTY)) {continue;}// entries

              // parse key-value pair
              RexxParse.parse(kwval,KEY_VALUE_TEMPLATE,kwParts);
              key = kwParts[0];
              val = kwParts[1];
              // drop the "=" between keyword and value
              if (val.space().left(ONE).OpEq(null,new Rexx('='))) {val = val.space().substr(new Rexx(2));}

              // skip comments
              if (key.OpEq(null,new Rexx('#'))) {continue;}// entries

              // collect key
              if (keys.wordpos(key).OpEq(null,ZERO)) {keys = keys.OpCcblank(null,key);}

              // assign value
              if (values.getnode(key).leaf.OpNotEq(null,EMPTY)) {
                 // A repeated key appends its value after a blank; the first value is stored
                 // alone, so there is no leading blank.
                 values.getnode(key).leaf = values.getnode(key).leaf.OpCcblank(null,(val.space()));
              } else {
                 values.getnode(key).leaf = val.space();
              }

              }// entries

        }// refresh

     // return value for lable specified in arg

        public  Rexx value (Rexx arg) {return values.getnode(arg).leaf;}

     // return keywords collected so far

        public  Rexx keys () {return keys;}

     // dump configuration

        public  void dump() {
          Rexx holder;

          Rexx[] keyParts = new Rexx[2];
          Rexx kwval = null;
          Rexx keyw = null;

          RexxIO.Say(Rexx.toRexx("Config file is....:").OpCcblank(null,source).OpCc(null,new Rexx('.')));

          // Works on a copy so the key list itself is not consumed.
          holder = keys;
          while (holder.OpNotEq(null,EMPTY)) {
             RexxParse.parse(holder,KEY_VALUE_TEMPLATE,keyParts);
                   keyw   = keyParts[0];
                   holder = keyParts[1];
             kwval = values.getnode(keyw).leaf;
             RexxIO.Say(keyw.OpCcblank(null,new Rexx('=')).OpCcblank(null,kwval));
          }

        }// dump

     // return version

        public static void version() {
          RexxIO.Say(Rexx.toRexx("Version....:").OpCcblank(null,versioni).OpCc(null,new Rexx('.')));
          RexxIO.Say(Rexx.toRexx("Copyright..:").OpCcblank(null,copyright).OpCc(null,new Rexx('.')));
          RexxIO.Say(Rexx.toRexx("Contact....:").OpCcblank(null,contact).OpCc(null,new Rexx('.')));
        }

    public static void main(String[] argsv) {
      xconfig config;
      Rexx arg = null;
      Rexx[] mainParts = new Rexx[1];

          RexxParse.parse(new Rexx(argsv), ARG_TEMPLATE, mainParts);
          arg = mainParts[0];
      // test the class
      config = new xconfig(Rexx.toRexx("test.config"));
      RexxIO.Say(config.value(Rexx.toRexx("authorized")));
      config.dump();
      java.lang.System.exit(0);
    }// main

   }// garnotec.xconfig
