package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

public class xstring{

/**********************NetRexx/Test/xstring.nrx******************************

xstring.nrx

The NetRexx xstring class is a collection of functions to manipulate strings
in addition to the basic string functions already present in the NetRexx string
class.

Functions are static and should be called with the xstring.foo(args) notation

****************************************************************************/

  private static Rexx pversion = Rexx.toRexx("v1r000 beta");
  private static Rexx copyright = Rexx.toRexx("(c) 1998 Example Author, Example Institute");
  private static Rexx contact = Rexx.toRexx("example-author@mail.example");

  private static final Rexx EMPTY = Rexx.toRexx("");
  // parse templates for RexxParse.parse
  private static final char[] WORD_PARSE = new char[] {1, 10, 2, 0, 1, 0};
  private static final Rexx TWO = new Rexx(2);
  private static final char[] TRIPLE_PARSE = new char[] {6, 1, 10, 1, 0, 1, 10, 1, 2, 0};
  private static final Rexx ZERO = new Rexx(0);
  private static final char[] DOT_PARSE = new char[] {2, 1, 46, 10, 1, 0, 1, 10, 1, 1, 0};
  private static final Rexx ONE = new Rexx(1);
  private static final char[] DASH_PARSE = new char[] {2, 1, 45, 10, 1, 0, 1, 10, 1, 1, 0};
  private static final char[] ONE_CHAR_PARSE = new char[] {4, 1, 1, 10, 1, 0, 1, 10, 1, 1, 0};
  private static final Rexx BASE64_DIGITS = Rexx.toRexx("0123456789+/");
  private static final char[] THREE_CHAR_PARSE = new char[] {4, 1, 3, 10, 1, 0, 1, 10, 1, 1, 0};
  private static final char[] SIX_BIT_PARSE = new char[] {4, 1, 6, 10, 1, 0, 4, 1, 6, 10, 1, 1, 4, 1, 6, 10, 1, 2, 1, 10, 1, 3, 0};
  private static final Rexx PAD_ZEROS = Rexx.toRexx("00");
  private static final Rexx FOUR = new Rexx(4);
  private static final char[] FOUR_CHAR_PARSE = new char[] {4, 1, 4, 10, 1, 0, 1, 10, 1, 1, 0};
  private static final char[] SIX_BIT_PARSE_DECODE = new char[] {3, 1, 3, 3, 1, 9, 10, 1, 0, 3, 1, 11, 3, 1, 17, 10, 1, 1, 3, 1, 19, 3, 1, 25, 10, 1, 2, 3, 1, 27, 3, 1, 33, 10, 1, 3, 0};
  private static final char[] TWO_CHAR_PARSE = new char[] {4, 1, 2, 10, 1, 0, 1, 10, 1, 1, 0};
  private static final Rexx STAR = new Rexx('*');
  private static final char[] REST_PARSE = new char[] {6, 0, 1, 10, 1, 1, 0};
  private static final char[] ARGS_PARSE = new char[] {1, 10, 1, 0, 0};

  public xstring(Rexx str){
    return ;
  }

  public static void version(){
  /**************************************************************************
  ** Version                                                               **
  **************************************************************************/
    RexxIO.Say(Rexx.toRexx("Program version.....:").OpCcblank(null, pversion));
    RexxIO.Say(Rexx.toRexx("Copyright...........:").OpCcblank(null, copyright));
    RexxIO.Say(Rexx.toRexx("Contact.............:").OpCcblank(null, contact));
    return ;
  }

  public static void ssay(Rexx str){
  /**************************************************************************
  ** shortsay                                                              **
  **************************************************************************/
    System.out.print(str.left(new Rexx((byte)80)).OpCcblank(null, new Rexx('\r')));
    return ;
  }

  public static void say_column(Rexx text){
  /**************************************************************************
  ** Say text given as columns                                             **
  **************************************************************************/
    Rexx mcl = ONE;
    Rexx cl = null;
    Rexx line = null;
    Rexx cline = null;
    Rexx scr = new Rexx((byte)80);
    Rexx txt = text;
    while(txt.OpNotEq(null, EMPTY)){
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(txt, WORD_PARSE, temp0);
      cline = temp0[0];
      txt = temp0[1];
      if(cline.length().OpGt(null, mcl))
        mcl = cline.length();
    }
    cl = mcl.OpAdd(null, TWO);
    line = Rexx.toRexx("");
    txt = text;

    while(txt.OpNotEq(null, EMPTY)){
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(txt, WORD_PARSE, temp0);
      cline = temp0[0];
      txt = temp0[1];

      line = line.OpCc(null, cline.left(cl));
      if(line.length().OpAdd(null, cl).OpGt(null, scr)){
        RexxIO.Say(line);
        line = Rexx.toRexx("");
      }
    }
    if(line.OpNotEq(null, EMPTY))
      RexxIO.Say(line);
    return ;
  }

  public static Rexx censure(Rexx text, Rexx word, Rexx cset){
  /**************************************************************************
  ** Replace word with cset, cset='' just remove the word                  **
  **************************************************************************/
    Rexx temp = Rexx.toRexx("");
    Rexx tcset = Rexx.toRexx("");
    Rexx word1 = null;
    Rexx rest = null;
    if(cset.OpNotEq(null, EMPTY))
      tcset = cset.copies(word.length());
    txt: for(;;){
      if(text.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[3];
      temp0[1] = word;
      RexxParse.parse(text, TRIPLE_PARSE, temp0);
      word1 = temp0[0];
      rest = text;
      text = temp0[2];
      if(rest.pos(word).OpNotEq(null, ZERO))
        temp = temp.OpCc(null, word1).OpCc(null, tcset);
      else temp = temp.OpCc(null, word1);
    }
    return temp;
  }

  public static Rexx censure(Rexx text, Rexx word){
    return xstring.censure(text, word, Rexx.toRexx(""));
  }

  public static Rexx listexpand(Rexx list){
  /**************************************************************************
  ** LISTEXPAND takes a list of numbers and expands it                     **
  **                                                                       **
  ** 3-5 9.2 30                                                            **
  **                                                                       **
  ** to                                                                    **
  **                                                                       **
  **                  3 4 5 9 10 30                                        **
  **                                                                       **
  ** and eliminates all the repetitions                                    **
  **************************************************************************/
    Rexx i = null;
    Rexx word = null;
    Rexx flist = Rexx.toRexx("");
    Rexx a = null;
    Rexx b = null;
    txt: for(;;){
      if(list.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(list, WORD_PARSE, temp0);
      word = temp0[0];
      list = temp0[1];
      if(word.pos(new Rexx('.')).OpNotEq(null, ZERO)){
        // start.count
        Rexx[] temp1 = new Rexx[2];
        RexxParse.parse(word, DOT_PARSE, temp1);
        a = temp1[0];
        b = temp1[1];
        b = a.OpAdd(null, b).OpSub(null, ONE);
        for(i = a.OpAdd(null, ZERO); !(i.OpGt(null, b)); i = i.OpAdd(null, ONE)){
          if(flist.wordpos(i).OpNotEq(null, ZERO))
            continue;
          flist = flist.OpCcblank(null, i);
        }
      }
      else if(word.pos(new Rexx('-')).OpNotEq(null, ZERO)){
        Rexx[] temp1 = new Rexx[2];
        RexxParse.parse(word, DASH_PARSE, temp1);
        a = temp1[0];
        b = temp1[1];
        for(i = a.OpAdd(null, ZERO); !(i.OpGt(null, b)); i = i.OpAdd(null, ONE)){
          if(flist.wordpos(i).OpNotEq(null, ZERO))
            continue;
          flist = flist.OpCcblank(null, i);
        }
      }
      else{
        if(flist.wordpos(word).OpNotEq(null, ZERO))
          continue;
        flist = flist.OpCcblank(null, word);
      }
    }
    return flist;
  }

  public static Rexx hash(Rexx key){
  /**************************************************************************
  ** A simple hashfunction                                                 **
  **************************************************************************/
    Rexx k = null;
    Rexx M = new Rexx((short)1023);
    Rexx s = ZERO;
    Rexx l = key.length();

    while(key.OpNotEq(null, EMPTY)){
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(key, ONE_CHAR_PARSE, temp0);
      k = temp0[0];
      key = temp0[1];
      s = s.OpAdd(null, k.c2d());
    }
    return s.OpMult(null, l).OpRem(null, M);
  }

  public static Rexx a2m(Rexx intext){
  /**************************************************************************
  ** Convert ascii into MIME-BASE64 character string                       **
  **************************************************************************/
    Rexx base64out = null;
    Rexx obuf = null;
    Rexx base64tab = null;
    Rexx inbytes = null;
    Rexx bits = null;
    Rexx os1 = null;
    Rexx os3 = null;
    Rexx os2 = null;
    Rexx os4 = null;
    Rexx decodetab = Rexx.toRexx("");
    Rexx base64out1 = null;
    decodetab = new Rexx('\u0000').sequence(new Rexx('?'));
    base64tab = Rexx.toRexx("ABCDEFGHIJKLMNOPQRSTUVWXYZ").OpCc(null, Rexx.toRexx("abcdefghijklmnopqrstuvwxyz")).OpCc(null, BASE64_DIGITS);
    base64out1 = Rexx.toRexx("");
    for(;;){
      if(intext.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(intext, THREE_CHAR_PARSE, temp0);
      inbytes = temp0[0];
      intext = temp0[1];
      bits = xstring.c2x(inbytes).x2b();
      Rexx[] temp1 = new Rexx[4];
      RexxParse.parse(bits, SIX_BIT_PARSE, temp1);
      os1 = temp1[0];
      os2 = temp1[1];
      os3 = temp1[2];
      os4 = temp1[3];
      obuf = xstring.x2c(PAD_ZEROS.OpCc(null, os1).OpCc(null, PAD_ZEROS).OpCc(null, os2).OpCc(null, PAD_ZEROS).OpCc(null, os3).OpCc(null, PAD_ZEROS).OpCc(null, os4).b2x());
      base64out = obuf.translate(base64tab, decodetab);

      if(base64out.length().OpNotEq(null, FOUR))
        base64out = base64out.OpCc(null, (new Rexx('='))
        .copies(FOUR.OpSub(null, base64out.length())));
      base64out1 = base64out1.OpCc(null, base64out);
    }
    return base64out1;
  }

  public static Rexx m2a(Rexx intext){
  /***************************************************************************
  ** Convert MIME-BASE64 into ascii character string                        **
  ***************************************************************************/
    Rexx base64out = null;
    Rexx base64tab = null;
    Rexx inbytes = null;
    Rexx bits = null;
    Rexx os1 = null;
    Rexx os3 = null;
    Rexx os2 = null;
    Rexx os4 = null;
    Rexx decodetab = Rexx.toRexx("");
    Rexx base64out1 = null;
    decodetab = new Rexx('\u0000').sequence(new Rexx('?'));
    base64tab = Rexx.toRexx("ABCDEFGHIJKLMNOPQRSTUVWXYZ").OpCc(null, Rexx.toRexx("abcdefghijklmnopqrstuvwxyz")).OpCc(null, BASE64_DIGITS);
    base64out1 = Rexx.toRexx("");
    for(;;){
      if(intext.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(intext, FOUR_CHAR_PARSE, temp0);
      inbytes = temp0[0];
      intext = temp0[1];
      bits = xstring.c2x(inbytes.translate(decodetab, base64tab)).x2b();
      Rexx[] temp1 = new Rexx[4];
      RexxParse.parse(bits, SIX_BIT_PARSE_DECODE, temp1);
      os1 = temp1[0];
      os2 = temp1[1];
      os3 = temp1[2];
      os4 = temp1[3];

      base64out = xstring.x2c(os1.OpCc(null, os2).OpCc(null, os3).OpCc(null, os4).b2x());
      // each "=" of the padding stands for one byte less
      if(inbytes.pos(new Rexx('=')).OpNotEq(null, ZERO))
        base64out = base64out.left(inbytes.pos(new Rexx('=')).OpSub(null, TWO));
      base64out1 = base64out1.OpCc(null, base64out);
    }
    return base64out1;
  }

  public static Rexx sort(Rexx list, Rexx dir){
  /***************************************************************************
  ** sort list                                                              **
  ** list a list of items                                                   **
  ** dir R is for inverse sort, A is for standard sort                      **
  ** Algorith is shell-sort                                                 **
  ***************************************************************************/
    Rexx x = null;
    Rexx h = null;
    int remaining = 0;
    Rexx start = null;
    Rexx i = null;
    Rexx j = null;
    Rexx subword = null;
    Rexx w2 = null;
    Rexx w4 = null;
    Rexx n = null;
    if(dir.OpNotEq(null, new Rexx('R')))
      dir = Rexx.toRexx("");
    n = list.words();
    h = n.OpDivI(null, TWO);
    while(h.OpGt(null, ZERO)){
      x = h.OpAdd(null, ONE);
      remaining = n.toint();
      start = x.OpAdd(null, ZERO);
      ss: while(remaining > 0){
        remaining--;
        i = start.OpSub(null, h);
        while(i.OpGt(null, ZERO)){
          j = i.OpAdd(null, h);
          w2 = list.word(i);
          w4 = list.word(j);
          if(dir.OpEq(null, new Rexx('R'))){
            if(w2.OpGtEq(null, w4))
              break;
          }
          else if(w2.OpLt(null, w4))
            break;

          subword = list.subword(ONE, i.OpSub(null, ONE)).OpCcblank(null, w4).OpCcblank(null, list.subword(i.OpAdd(null, ONE), j.OpSub(null, i).OpSub(null, ONE))).OpCcblank(null, w2).OpCcblank(null, list.subword(j.OpAdd(null, ONE)));
          list = subword;
          i = i.OpSub(null, h);
        }
        start = start.OpAdd(null, ONE);
      }
      h = h.OpDivI(null, TWO);
    }
    return list.space();
  }

  public static Rexx sort(Rexx list){
    return xstring.sort(list, new Rexx('A'));
  }

  public static Rexx c2x(Rexx strin){
    Rexx arg = null;
    Rexx res = Rexx.toRexx("");

    txt: for(;;){
      if(strin.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(strin, ONE_CHAR_PARSE, temp0);
      arg = temp0[0];
      strin = temp0[1];

      res = res.OpCc(null, arg.c2x().right(TWO, new Rexx('0')));
    }
    return res;
  }

  public static Rexx x2c(Rexx strin){
    Rexx arg = null;
    Rexx res = Rexx.toRexx("");

    txt: for(;;){
      if(strin.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(strin, TWO_CHAR_PARSE, temp0);
      arg = temp0[0];
      strin = temp0[1];

      res = res.OpCc(null, arg.x2c());
    }
    return res;
  }

  public static void s2a(Rexx str, Rexx arr){
  /**************************************************************************
  ** STRING 2 ARRAY                                                        **
  **************************************************************************/
    Rexx word = null;
    Rexx arr1 = arr;
    Rexx words = ZERO;
    txt: for(;;){
      if(str.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(str, WORD_PARSE, temp0);
      word = temp0[0];
      str = temp0[1];
      words = words.OpAdd(null, ONE);
      arr1.getnode(words).leaf = word;
    }
    arr1.getnode(ZERO).leaf = words;
    return ;
  }

  public static Rexx a2s(Rexx arr){
  /**************************************************************************
  ** ARRAY 2 STRING                                                        **
  **************************************************************************/
    Rexx w = null;
    Rexx res = Rexx.toRexx("");
    Rexx arr1 = arr;
    Rexx words = arr1.getnode(ZERO).leaf;
    for(w = ONE; !(w.OpGt(null, words)); w = w.OpAdd(null, ONE)){
      res = res.OpCcblank(null, arr1.getnode(w).leaf);
    }
    return res;
  }

  public static Rexx unique_char(Rexx word, Rexx key){
  /***************************************************************************
  ** UNIQUE_CHAR                                                            **
  ** transform all the pairs of key into key                                **
  ***************************************************************************/
    Rexx letter2 = null;
    Rexx letter1 = null;
    Rexx result = Rexx.toRexx("");
    txt: for(;;){
      if(word.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(word, ONE_CHAR_PARSE, temp0);
      letter1 = temp0[0];
      word = temp0[1];

      if(letter1.OpEq(null, key)){
        for(;;){
          if(word.OpEq(null, EMPTY))
            break;
          Rexx[] temp1 = new Rexx[2];
          RexxParse.parse(word, ONE_CHAR_PARSE, temp1);
          letter2 = temp1[0];
          word = temp1[1];
          if(letter2.OpEq(null, key))
            continue;
          word = letter2.OpCc(null, word);
          break;
        }
        letter1 = key;
      }
      result = result.OpCc(null, letter1);
    }
    return result;
  }

  public static Rexx match(Rexx text, Rexx mask){
  /***************************************************************************
  ** Pattern matching routine                                               **
  **                                                                        **
  ** Given text and mask return wheher text matches mask                    **
  ** text is any alphabetic string                                          **
  ** mask is any alphabetic string possibly including the following         **
  **                                                                        **
  **   *  any number of any character                                       **
  **   ?  one character of any type                                        **
  **                                                                        **
  ***************************************************************************/
    Rexx x = null;
    Rexx sintchar = null;
    Rexx mask2 = null;
    Rexx meantchar = null;
    Rexx temp = null;
    mask = unique_char(mask, new Rexx('*'));
    x = Rexx.toRexx("");
    txt: for(;;){
      if(mask.OpEq(null, EMPTY))
        break;
      Rexx[] temp0 = new Rexx[2];
      RexxParse.parse(mask, ONE_CHAR_PARSE, temp0);
      meantchar = temp0[0];
      mask = temp0[1];
      Rexx[] temp2 = new Rexx[2];
      RexxParse.parse(text, ONE_CHAR_PARSE, temp2);
      sintchar = temp2[0];
      text = temp2[1];
      if(meantchar.OpEq(null, new Rexx('?'))){
        if(sintchar.OpEq(null, EMPTY))
          return ZERO;
        if(new Rexx((mask.OpEq(null, EMPTY))).OpAnd(null, new Rexx((text.OpNotEq(null, EMPTY)))))
          return ZERO;
        continue;
      }
      else if(meantchar.OpEq(null, STAR)){
        // the star may match no character, so the text's first one is looked at again
        text = sintchar.OpCc(null, text);
        if(text.OpEq(null, EMPTY))
          return new Rexx(mask.OpEq(null, EMPTY));
        if(mask.OpEq(null, EMPTY))
          return ONE;
        // collect the literal part of the mask up to the next wildcard
        x = Rexx.toRexx("");
        y: for(;;){
          if(mask.OpEq(null, EMPTY))
            break;
          Rexx[] temp3 = new Rexx[2];
          RexxParse.parse(mask, ONE_CHAR_PARSE, temp3);
          meantchar = temp3[0];
          mask = temp3[1];
          if(new Rexx(meantchar.OpEq(null, STAR)).OpOr(null, new Rexx(meantchar.OpEq(null, new Rexx('?'))))){
            // the wildcard stays in the mask for the rest of the text
            mask = meantchar.OpCc(null, mask);
            break;
          }
          x = x.OpCc(null, meantchar);
        }
        // a star right before a "?" matches as "?" then the star
        if(x.OpEq(null, EMPTY))
          return match(text.substr(TWO), STAR.OpCc(null, mask.substr(TWO)));
        if(text.pos(x).OpEq(null, ZERO))
          return ZERO;
        if(mask.OpEq(null, EMPTY) && text.substr(text.length().OpSub(null, x.length()).OpAdd(null, ONE)).OpEq(null, x))
          return ONE;
        mask2 = x;
        Rexx[] temp4 = new Rexx[2];
        temp4[0] = mask2;
        RexxParse.parse(text, REST_PARSE, temp4);
        temp = temp4[1];
        return match(temp, mask);
      }
      else if(meantchar.OpNotEq(null, sintchar))
        return ZERO;
    }
    if(text.OpNotEq(null, EMPTY))
      return ZERO;
    return ONE;
  }

  public static void main (String[] args){
    Rexx y = null;
    Rexx text = null;
    Rexx pat = null;
    Rexx temp = null;
    Rexx word = null;
    Rexx [] temp0 = null;
    Rexx arg = new Rexx(args);
    temp0 = new Rexx[1];
    RexxParse.parse(arg, ARGS_PARSE, temp0);

    text = Rexx.toRexx("3-5 9.2 15 77");
    RexxIO.Say(listexpand(text));
    text = Rexx.toRexx("ABCD");
    RexxIO.Say(text.OpCcblank(null, c2x(text)));
    text = Rexx.toRexx("Olivia Beatrice Nora Helena Ida");

    text = sort(text, new Rexx('A'));

    RexxIO.Say(text);
    arg = Rexx.toRexx("This is a test.");
    temp = a2m(arg);
    text = m2a(temp);
    RexxIO.Say(arg);
    RexxIO.Say(temp);
    RexxIO.Say(text);
    RexxIO.Say(hash(Rexx.toRexx("penny")));
    RexxIO.Say(hash(Rexx.toRexx("toto")));

    text = Rexx.toRexx("afile.txt file.txt");
    temp = Rexx.toRexx("a* f*.txt info ?????.???");
    txt: for(;;){
      if(text.OpEq(null, EMPTY))
        break;
      Rexx[] temp3 = new Rexx[2];
      RexxParse.parse(text, WORD_PARSE, temp3);
      word = temp3[0];
      text = temp3[1];
      y = temp;
      ll: for(;;){
        if(y.OpEq(null, EMPTY))
          break;
        Rexx[] temp2 = new Rexx[2];
        RexxParse.parse(y, WORD_PARSE, temp2);
        pat = temp2[0];
        y = temp2[1];
        RexxIO.Say(word.right(new Rexx((byte)10)).OpCcblank(null, pat.right(new Rexx((byte)10))).OpCcblank(null, Rexx.toRexx("->")).OpCcblank(null, match(word, pat)));
      }

    }
    System.exit(0);
  }}
