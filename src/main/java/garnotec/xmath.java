package garnotec;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;
import netrexx.lang.RexxSet;

/**
 * Math-related functions we might want to use in more than one place.<br/>
 * <br/>
 * Most of the function inputs are Rexx, and so are function outputs.<br/>
 * <br/>
 * This also serves as a test program when executed.<br/>
 * <br/>
 * This class is just a collection of functions, it does not contain any
 * instance data.<br/>
 * <br/>
 * These include:<br/>
 * <ul>
 * <li><b>n2cu [n]</b> - Convert number of bytes to correct unit.
 * <li><b>s2h</b> - Convert seconds to hours.
 * <li><b>hexop [hex op hex]</b> - do simple arithmetics on hex numbers.
 * <li><b>binop [bin op bin]</b> - do simple arithmetics on binary numbers.
 * <li><b>gcd [a b]</b> - Calculate greatest common divisor of two natural
 * numbers.
 * <li><b>gauss [n, a[,b,x]]</b> - Solve system of linear equations
 * using Gauss elimination.
 * <li><b>random [n]</b> - Return random number between 0 and n.
 * </ul>
 * 
 */
public class xmath {
    private static final char[] UNIT_TEMPLATE   = { 1, 10, 2, 0, 1, 0 };
    private static final Rexx   KIBI            = new Rexx(1024);
    private static final Rexx   SECONDS_PER_HOUR = new Rexx(3600);
    private static final Rexx   SIXTY           = new Rexx(60);
    private static final Rexx   HOURS_PER_DAY   = new Rexx(24);
    private static final char[] OP_TEMPLATE     = { 1, 10, 3, 0, 1, 2, 0 };
    private static final Rexx   PLUS            = new Rexx('+');
    private static final Rexx   MINUS           = new Rexx('-');
    private static final Rexx   DIVIDE          = new Rexx('/');
    private static final Rexx   TIMES           = new Rexx('*');
    private static final Rexx   ZERO            = new Rexx(0);
    private static final char[] GROUP_TEMPLATE  = { 2, 1, 46, 10, 1, 0, 1, 10, 1, 1, 0 };
    private static final Rexx   EMPTY           = Rexx.toRexx("");
    private static final Rexx   ONE             = new Rexx(1);
    private static final Rexx   THREE           = new Rexx(3);
    private static final Rexx   EIGHT           = new Rexx(8);
    private static final Rexx   FIVE            = new Rexx(5);

    /**
     * The <b>n2cu</b> function formats the number to appropriate byte units (Kibi, Mebi, ...). 
     * @param n - example 1234567890
     * @return - example 1G
     */
    public static Rexx n2cu(Rexx n) {
        RexxSet rS;
        Rexx pw2,kr,unit,f;
        rS = new RexxSet();
        // With 32 digits, kr stays an exact integer up to 1024^6, which has 19 digits and would
        // not fit in the default 9.
        rS.setDigits(new Rexx((byte)32));
        f = Rexx.toRexx("K M G T P");
        pw2 = ONE;
        kr = KIBI;
        unit = Rexx.toRexx("");
        // Input below 1024 skips the loop, so the number is divided by 1 with no unit. For 5000,
        // one pass gives pw2 = 1024, and 5000 % 1024 is 4.
        while (!n.OpLt(rS, kr)) {
            Rexx[] parsed;
            // parsed[0] becomes the unit and parsed[1] is kept as the rest of f for the next pass.
            RexxParse.parse(f,UNIT_TEMPLATE,parsed = new Rexx[]{null,null});unit=parsed[0];f=parsed[1];
            pw2 = kr;
            kr = kr.OpMult(rS, KIBI);
        }
        unit = n.OpDivI(rS, pw2).OpCc(rS, unit);
        rS.setDigits(new Rexx((byte)9));
        return unit;
    }

    /**
     * The <b>s2h</b> function returns the formatted number of hours as string.
     * @param s - the number of seconds.
     * @return - hours as string in the format H:MM:SS, prefixed with days as "Nd-" above 24 hours
     */
    public static Rexx s2h(Rexx s) {
        RexxSet rS = null;
        Rexx h = s.OpDivI(rS, SECONDS_PER_HOUR);
        Rexx rem = s.OpRem(rS, SECONDS_PER_HOUR); 
        Rexx m = rem.OpDivI(rS, SIXTY);
        Rexx sec = rem.OpRem(rS, SIXTY);
        // Days are split off only when hours are strictly above 24, so exactly 86400 seconds
        // prints 24:00:00. For 100000, h = 27, m = 46 and sec = 40, giving 1d-03:46:40; 7245 gives
        // 2:00:45.
        if (h.OpGt(rS, HOURS_PER_DAY)) {
            Rexx d = h.OpDivI(rS, HOURS_PER_DAY);
            Rexx r = h.OpRem(rS, HOURS_PER_DAY).right(new Rexx((byte)2),new Rexx('0'));
            h = d.OpCc(rS, Rexx.toRexx("d-")).OpCc(rS, r);
        }
        Rexx mm = m.right(new Rexx((byte)2),new Rexx('0')); 
        Rexx ss = sec.right(new Rexx((byte)2),new Rexx('0'));
        return h.OpCc(rS, new Rexx(':')).OpCc(rS, mm).OpCc(rS, new Rexx(':')).OpCc(rS, ss);
    }

    /**
     * The <b>hexop</b> function accepts simple expression with hex numbers and arithmetic operations (+,-,*,/)
     * @param s (string) - simple arithmetic expression, example "BCFD + 2B"
     * @return (string) hex number which is result of arithmetic operation, example BD28 
     */
    public static Rexx hexop(Rexx s) {
        RexxSet rS;
        rS = null;
        Rexx a1 = null,op = null,a2 = null,r,x1 = null,x2 = null;
        Rexx[] parsed;
        RexxParse.parse(s,OP_TEMPLATE,parsed = new Rexx[]{null,null,null});a1=parsed[0];op=parsed[1];a2=parsed[2];
        x1 = a1.x2d();
        x2 = a2.x2d();
        // For "FFFF + 1A", 65535 + 26 = 65561, which is 10019 in hex. Division drops the
        // remainder, and a negative result is its size in hex after a minus sign.
        if (op.OpEq(rS, PLUS))
            r = x1.OpAdd(rS, x2);
        else if (op.OpEq(rS, MINUS))
            r = x1.OpSub(rS, x2);
        else if (op.OpEq(rS, DIVIDE))
            r = x1.OpDivI(rS, x2);
        else if (op.OpEq(rS, TIMES))
            r = x1.OpMult(rS, x2);
        else {
            // Any other operator ends the whole JVM with status 1. The return after it is there
            // only to satisfy the compiler.
            RexxIO.Say("Invalid operation.");
            System.exit(1);
            return null;
        }
        if (r.OpLt(rS, ZERO)) return MINUS.OpCc(rS, r.abs().d2x());
        return r.d2x();
    }

    /**
     * The <b>dotify</b> function separates thousands with "," and keeps "." as the decimal point.
     * @param n (string) - number
     * @return (string) - number with thousands's delimiters
     */
    public static Rexx dotify(Rexx n) {
        RexxSet rS;
        rS = null;
        Rexx floating = null,first = null,i = null,result = null,tmp = null;
        // Non-numeric input is returned unchanged.
        if (n.datatype(new Rexx('N')).OpEq(rS, ZERO)) return n;
        Rexx[] parsed;
        RexxParse.parse(n,GROUP_TEMPLATE,parsed = new Rexx[]{null,null});first=parsed[0];floating=parsed[1];
        // A decimal point is put back only when there was a fractional part.
        if (floating.OpNotEq(rS, EMPTY))
            floating = new Rexx('.').OpCc(rS, floating);
        result = Rexx.toRexx("");
        // This loop runs (digits - 1) % 3 times, once per comma. For "1234567", that is 6 % 3 = 2
        // passes, giving 1,234,567. Three digits or fewer get no comma; a minus sign is no digit.
        for (i = first.length().OpSub(rS, new Rexx(first.left(ONE).OpEq(rS, MINUS))).OpSub(rS, ONE).OpDivI(rS, THREE).OpAdd(rS, ZERO); (i.toint()) > 0; i = i.OpSub(rS, ONE)) {
            tmp = first.right(THREE);
            result = new Rexx(',').OpCc(rS, tmp).OpCc(rS, result);
            first = first.left(first.length().OpSub(rS, THREE));
        }
        return first.OpCc(rS, result).OpCc(rS, floating);
    }

    /**
     * The <b>binop</b> function accepts simple expression with binary numbers and arithmetic operations (+,-,*,/)
     * @param s (string) - simple arithmetic expression, example "1010 + 1010"
     * @return (string) binary number which is result of arithmetic operation, example 10100 
     */
    public static Rexx binop(Rexx s) {
        RexxSet rS;
        rS = null;
        Rexx a1 = null,op = null,a2 = null,r;
        Rexx[] parsed;
        RexxParse.parse(s,OP_TEMPLATE,parsed = new Rexx[]{null,null,null});a1=parsed[0];op=parsed[1];a2=parsed[2];
        // Binary operands go through hex to decimal. The result goes back through hex, so it comes
        // out padded to a multiple of four digits: 1010 + 10 gives 12, which is C and then 1100.
        // Division drops the remainder, and a negative result keeps its minus sign.
        a1 = a1.b2x().x2d();
        a2 = a2.b2x().x2d();
        if (op.OpEq(rS, PLUS))
            r = a1.OpAdd(rS, a2);
        else if (op.OpEq(rS, MINUS))
            r = a1.OpSub(rS, a2);
        else if (op.OpEq(rS, DIVIDE))
            r = a1.OpDivI(rS, a2);
        else if (op.OpEq(rS, TIMES))
            r = a1.OpMult(rS, a2);
        else {
            RexxIO.Say("Invalid operation.");
            System.exit(1);
            return null;
        }
        if (r.OpLt(rS, ZERO)) return MINUS.OpCc(rS, r.abs().d2x().x2b());
        return r.d2x().x2b();
    }

    /**
     * The <b>gcd</b> function calculates Greatest Common Divisor (NZD) of two natural numbers.
     * @param a - positive integer number e.g. 14
     * @param b - positive integer number e.g. 77
     * @return - the GCD of two numbers e.g. 7
     */
    public static Rexx gcd(int a, int b) {
        RexxSet rS;
        rS = null;
        Rexx iter = null;
        int x, y;
        // If either argument is zero, the other one is returned.
        if (new Rexx(a).OpEq(rS, ZERO)) return new Rexx(b);
        if (new Rexx(b).OpEq(rS, ZERO)) return new Rexx(a);
        x = a;
        y = b;
        for (;;) {
            // The remainder is computed as x - y * trunc(x / y). For 14 and 77, the remainders are
            // 14, then 7, then 0, so the result is 7.
            iter = new Rexx(x).OpDiv(rS, new Rexx(y)).trunc();
            iter = new Rexx(x).OpSub(rS, new Rexx(y).OpMult(rS, iter));
            if (iter.OpEq(rS, ZERO)) break;
            x = y;
            y = iter.toint();
        }
        return new Rexx(y);
    }

    /**
     * The <b>gauss</b> function solves the linear system of equations using Gauss algorithm
     * @param n - the number of equations to solve
     * @param a - parameters from model
     * @param b - values from model
     * @param x - results from function
     * @return - "0" success, "1": singular system
     */
    public static Rexx gauss(int n, Rexx[][] a, Rexx[] b, Rexx[] x) {
        RexxSet rS;
        rS = null;
        Rexx sing = null,p = null,q = null,s = null,h = null,m,i = null,j = null,m1 = null,l = null,l2 = null;
        Rexx[][] t1 = null;
        Rexx[] b1 = null;
        sing = ZERO;
        // All arrays are 1-based: index 0 is never used, so a, b and x must have at least n+1 rows
        // and columns. The work goes into t1 and b1, so the caller's a and b arrays are not
        // written; only x[1..n] is filled.
        t1 = new Rexx[new Rexx(n).OpAdd(rS, ONE).toint()][new Rexx(n).OpAdd(rS, ONE).toint()];
        b1 = new Rexx[new Rexx(n).OpAdd(rS, ONE).toint()];
        m = new Rexx(n);
        i = ONE;
        for (;;) {
            if (i.OpGt(rS, m)) break;
            l = new Rexx(n);
            j = ONE;
            for (;;) {
                if (j.OpGt(rS, l)) break;
                t1[i.toint()][j.toint()] = a[i.toint()][j.toint()];
                j = j.OpAdd(rS, ONE);
            }
            b1[i.toint()] = b[i.toint()];
            i = i.OpAdd(rS, ONE);
        }
        m1 = new Rexx(n).OpSub(rS, ONE);
        i = ONE;
        for (;;) {
            if (i.OpGt(rS, m1)) break;
            // Partial pivoting picks the row at or below i with the largest absolute value in
            // column i, and swaps it into row i of both t1 and b1.
            q = t1[i.toint()][i.toint()].abs();
            p = i;
            h = i.OpAdd(rS, ONE);
            l = new Rexx(n);
            j = h.OpAdd(rS, ZERO);
            for (;;) {
                if (j.OpGt(rS, l)) break;
                s = t1[j.toint()][i.toint()].abs();
                if (s.OpGt(rS, q)) {
                    q = s;
                    p = j;
                }
                j = j.OpAdd(rS, ONE);
            }
            // A zero pivot column marks the system singular, but the loop still goes on to the
            // next column with no elimination done for this one; back substitution is skipped.
            if (q.OpEq(rS, ZERO)) {
                sing = ONE;
            }
            else {
                if (p.OpNotEq(rS, i)) {
                    j = new Rexx(n);
                    l = ONE;
                    for (;;) {
                        if (l.OpGt(rS, j)) break;
                        q = t1[p.toint()][l.toint()];
                        t1[p.toint()][l.toint()] = t1[i.toint()][l.toint()];
                        t1[i.toint()][l.toint()] = q;
                        l = l.OpAdd(rS, ONE);
                    }
                    q = b1[p.toint()];
                    b1[p.toint()] = b1[i.toint()];
                    b1[i.toint()] = q;
                }
                l = new Rexx(n);
                p = h.OpAdd(rS, ZERO);
                for (;;) {
                    if (p.OpGt(rS, l)) break;
                    q = t1[p.toint()][i.toint()]
                            .OpDiv(rS, t1[i.toint()][i.toint()]);
                    l2 = new Rexx(n);
                    // l is reused here as the column index while l2 holds the bound n. Only
                    // columns h..n are updated, so column i below the diagonal keeps stale values;
                    // back substitution only reads entries right of the diagonal, so they are
                    // never used.
                    l = h.OpAdd(rS, ZERO);
                    for (;;) {
                        if (l.OpGt(rS, l2)) break;
                        t1[p.toint()][l.toint()] = t1[p.toint()][l.toint()]
                                .OpSub(rS, q.OpMult(rS, t1[i.toint()][l.toint()]));
                        l = l.OpAdd(rS, ONE);
                    }
                    // This reset is required: the column loop above left l at n+1, and the row
                    // loop tests p against l, so without it the loop would run one row too far.
                    l = new Rexx(n);
                    b1[p.toint()] = b1[p.toint()]
                            .OpSub(rS, q.OpMult(rS, b1[i.toint()]));
                    p = p.OpAdd(rS, ONE);
                }
            }
            i = i.OpAdd(rS, ONE);
        }
        // The last pivot t1[n][n] is never examined by the loop above, so it is checked here
        // separately.
        if (sing.OpNotEq(rS, ZERO) || t1[n][n].OpEq(rS, ZERO)) {
            sing = ONE;
        }
        else {
            x[n] = b1[n].OpDiv(rS, t1[n][n]);
            i = new Rexx(n).OpSub(rS, ONE);
            // back substitution for rows n-1 down to 1
            for (;;) {
                if (i.OpEq(rS, ZERO)) break;
                q = ZERO;
                l = new Rexx(n);
                j = i.OpAdd(rS, ONE).OpAdd(rS, ZERO);
                for (;;) {
                    if (j.OpGt(rS, l)) break;
                    q = q.OpAdd(rS, t1[i.toint()][j.toint()]
                            .OpMult(rS, x[j.toint()]));
                    j = j.OpAdd(rS, ONE);
                }
                x[i.toint()] = b1[i.toint()].OpSub(rS, q)
                        .OpDiv(rS, t1[i.toint()][i.toint()]);
                i = i.OpSub(rS, ONE);
            }
        }
        return sing;
    }

    /**
     * The <b>random</b> function returns a random integer from the range 0..|r|-1
     * @param r - random number parameters
     * @return - random integer
     */
    public static Rexx random(Rexx r) {
        // Math.random is in [0, 1), so after truncation the result runs from 0 to |r| - 1. For r =
        // 20, that is 0..19, and r = 0 always gives 0.
        r = r.abs();
        Rexx rnd = new Rexx(Math.random());
        rnd = rnd.OpMult(null, r);
        return rnd.trunc();
    }
    /** random integer from range 0..999 */
    public static Rexx random() { return random(new Rexx((short)1000)); }

    /**
     * The <b>main</b> function is used to test functions in this class.
     */
    public static void main(String[] args) {
        RexxSet rS;
        rS = null;

        RexxIO.Say(xmath.n2cu(new Rexx(100000)));
        RexxIO.Say(xmath.n2cu(new Rexx((short)5000)));

        RexxIO.Say(xmath.s2h(new Rexx((short)7245)));
        RexxIO.Say(xmath.s2h(new Rexx(100000)));
        Rexx t;
        
        t = Rexx.toRexx("FFFF + 1A");
        RexxIO.Say(t.OpCcblank(rS, xmath.hexop(t)));
        t = Rexx.toRexx("1010 + 10");
        RexxIO.Say(t.OpCcblank(rS, xmath.binop(t)));
        RexxIO.Say(xmath.random(new Rexx((byte)20)));
        RexxIO.Say(xmath.random());
        Rexx r1,r2;
        
        r1 = new Rexx((byte)14);
        r2 = new Rexx((byte)77);
        RexxIO.Say(xmath.gcd(r1.toint(), r2.toint())); // expect 7
        /* for a 3x3 system of equations */
        int l = 3;
        // (l+1)x(l+1) 
        Rexx[][] a = new Rexx[new Rexx(l).OpAdd(rS, ONE).toint()][new Rexx(l).OpAdd(rS, ONE).toint()];
        Rexx[] b = new Rexx[new Rexx(l).OpAdd(rS, ONE).toint()];
        Rexx[] x = new Rexx[new Rexx(l).OpAdd(rS, ONE).toint()];
        Rexx rc;
        a[1][1] = new Rexx((byte)13);
        // OpMinus negates, giving -8.
        a[1][2] = EIGHT.OpMinus(rS);
        a[1][3] = THREE.OpMinus(rS);
        b[1] = new Rexx((byte)20);
        a[2][1] = EIGHT.OpMinus(rS);
        a[2][2] = new Rexx((byte)10);
        a[2][3] = ONE.OpMinus(rS);
        b[2] = FIVE.OpMinus(rS);
        a[3][1] = THREE.OpMinus(rS);
        a[3][2] = ONE.OpMinus(rS);
        a[3][3] = new Rexx((byte)11);
        b[3] = ZERO;
        // The arrays are sized l+1 to match the 1-based indexing in gauss.
        rc = xmath.gauss(l, a, b, x); // rc gets a value > 0 if singular
        RexxIO.Say(Rexx.toRexx("RC:").OpCcblank(rS, rc).OpCc(rS, new Rexx('.'))); // result 0
        RexxIO.Say("Solution:");
        r1 = new Rexx(l);
        for (r2 = ONE; !r2.OpGt(rS, r1); r2 = r2.OpAdd(rS, ONE)) {
            RexxIO.Say(x[r2.toint()].format(null, THREE));
        }

        System.exit(0);
    }

}
