/*
 * Stand-in for the NetRexx runtime class netrexx.lang.RexxParse, written for garnotec from its
 * callers: it splits a string into variables the way a Rexx PARSE template does.
 *
 * A template is a list of segments ended by 0. Each segment is a trigger (1 the end of the
 * source; 2,len,chars a literal pattern; 6,i the pattern held in vars[i]; 3,len,v an absolute
 * column; 4,len,v a relative column), then optionally 10,n,i1..in: the targets that receive the
 * text between the previous trigger and this one.
 */
package netrexx.lang;

public class RexxParse {

  public static void parse(Rexx source, char[] template, Rexx[] vars) {
    String s = Rexx.toString(source);
    int pos = 0, match = 0, k = 0;
    while (template[k] != 0) {
      int start = pos, end;
      char trigger = template[k];
      if (trigger == 1) {
        end = pos = s.length();
        k += 1;
      } else if (trigger == 2 || trigger == 6) {
        String pattern;
        if (trigger == 2) {
          pattern = new String(template, k + 2, template[k + 1]);
          k += 2 + template[k + 1];
        } else {
          pattern = Rexx.toString(vars[template[k + 1]]);
          k += 2;
        }
        int found = s.indexOf(pattern, pos);
        if (found < 0) {
          end = pos = match = s.length();
        } else {
          end = match = found;
          pos = found + pattern.length();
        }
      } else {
        // a column: absolute (3) or relative to where the previous trigger matched (4)
        int column = template[k + 2];
        k += 2 + template[k + 1];
        int target = Math.min(s.length(), trigger == 3 ? column - 1 : match + column);
        end = target > pos ? target : s.length();
        pos = match = target;
      }
      if (template[k] == 10) {
        int n = template[k + 1];
        String text = s.substring(start, end);
        for (int t = 0; t < n; t++) {
          int index = template[k + 2 + t];
          if (t == n - 1) {
            vars[index] = new Rexx(text);
            break;
          }
          String rest = text.stripLeading();
          int blank = rest.indexOf(' ');
          vars[index] = new Rexx(blank < 0 ? rest : rest.substring(0, blank));
          text = blank < 0 ? "" : rest.substring(blank + 1);
        }
        k += 2 + n;
      }
    }
  }
}
