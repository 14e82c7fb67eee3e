/*
 * Evaluates an arithmetic formula of numbers, named variables, parentheses and the binary
 * operators + - * / ^. Each eval call tokenizes the trimmed input, reorders the tokens into
 * postfix with the shunting-yard algorithm using PREC and RIGHT_ASSOC, then computes the value on
 * a stack, reading variables from the map filled by with. Malformed input surfaces as an exception
 * from one of these stages.
 */
package tfar.effectformulas;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Expression {
    private final String input;
    /**
     * Bindings persist on this instance across eval calls; unbound names evaluate to 0.
     */
    private final Map<String, Double> vars = new HashMap<>();
    /**
     * A higher number binds tighter, so "2 + 3 * 4" groups as 2 + (3 * 4) = 14.
     */
    private static final Map<String, Integer> PREC = Map.of(
            "^", 4,
            "*", 3,
            "/", 3,
            "+", 2,
            "-", 2
    );
    /**
     * Only ^ groups right to left: "2 ^ 3 ^ 2" is 2 ^ 9 = 512.
     */
    private static final Set<String> RIGHT_ASSOC = Set.of("^");

    public Expression(String input) {
        this.input = Objects.requireNonNull(input).trim();
    }

    /** Set/override a variable, e.g., with("x", 3) */
    public Expression with(String name, double value) {
        vars.put(name, value);
        return this;
    }

    /** Evaluate the expression. */
    public double eval() {
        List<Token> tokens = tokenize(input);
        List<Token> rpn = toRPN(tokens);
        return evalRPN(rpn);
    }

    // ---------- Lexer ----------
    private static List<Token> tokenize(String s) {
        ArrayList<Token> out = new ArrayList<>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }

            // number (supports digits and one dot; no exponent notation here)
            if (Character.isDigit(c) || c == '.') {
                int j = i;
                // At most one dot is taken per number, so "1.2.3" lexes as 1.2 and .3, which
                // leaves two values on the stack and fails; a lone "." makes parseDouble throw
                // NumberFormatException.
                boolean dot = c == '.';
                j++;
                while (j < n) {
                    char d = s.charAt(j);
                    if (Character.isDigit(d)) { j++; continue; }
                    if (d == '.' && !dot) { dot = true; j++; continue; }
                    break;
                }
                double val = Double.parseDouble(s.substring(i, j));
                out.add(new Token(val));
                i = j; continue;
            }

            // variable
            if (Character.isLetter(c) || c == '_') {
                // Names continue with letters, digits or underscores, so "level2" is a single
                // variable.
                int j = i + 1;
                while (j < n) {
                    char d = s.charAt(j);
                    if (Character.isLetterOrDigit(d) || d == '_') j++;
                    else break;
                }
                String name = s.substring(i, j);
                out.add(new Token(Type.VAR, name));
                i = j; continue;
            }

            // parentheses
            if (c == '(') { out.add(new Token(Type.LPAREN, "(")); i++; continue; }
            if (c == ')') { out.add(new Token(Type.RPAREN, ")")); i++; continue; }

            // operator
            if ("+-*/^".indexOf(c) >= 0) {
                String op = String.valueOf(c);
                out.add(new Token(Type.OP, op, Double.NaN, PREC.get(op), RIGHT_ASSOC.contains(op)));
                i++; continue;
            }

            throw new IllegalArgumentException("Invalid character in expression: '" + c + "'");
        }
        return out;
    }

    // ---------- Shunting-Yard (to RPN) ----------
    private static List<Token> toRPN(List<Token> in) {
        ArrayList<Token> out = new ArrayList<>();
        Deque<Token> ops = new ArrayDeque<>();
        for (Token t : in) {
            switch (t.t) {
                case NUM, VAR -> out.add(t);
                case OP -> {
                    while (!ops.isEmpty()) {
                        Token top = ops.peek();
                        if (top.t != Type.OP) break;
                        // A right-associative operator pops only strictly tighter operators, while
                        // a left-associative one also pops equal precedence, so "8 - 3 - 2"
                        // becomes 8 3 - 2 - and gives 3.
                        if ((t.rightAssoc && t.prec < top.prec) || (!t.rightAssoc && t.prec <= top.prec)) {
                            out.add(ops.pop());
                        } else break;
                    }
                    ops.push(t);
                }
                case LPAREN -> ops.push(t);
                case RPAREN -> {
                    while (!ops.isEmpty() && ops.peek().t != Type.LPAREN) out.add(ops.pop());
                    // The matching left parenthesis is popped and discarded; a right parenthesis
                    // with none open throws.
                    if (ops.isEmpty() || ops.pop().t != Type.LPAREN)
                        throw new IllegalArgumentException("Mismatched parentheses");
                }
            }
        }
        while (!ops.isEmpty()) {
            Token t = ops.pop();
            if (t.t == Type.LPAREN || t.t == Type.RPAREN)
                throw new IllegalArgumentException("Mismatched parentheses");
            out.add(t);
        }
        return out;
    }

    // ---------- RPN Evaluator ----------
    private double evalRPN(List<Token> rpn) {
        Deque<Double> st = new ArrayDeque<>();
        for (Token t : rpn) {
            switch (t.t) {
                // For example, "2 * 2 ^ level" arrives as 2 2 level ^ * and with level 1 yields 2
                // * 2 = 4.
                case NUM -> st.push(t.v);
                case VAR -> st.push(vars.getOrDefault(t.s, 0.0)); // unknown -> 0
                case OP -> {
                    // b is popped first because it is the right operand, which matters for -, /
                    // and ^.
                    double b = st.pop();
                    double a = st.pop();
                    st.push(apply(t.s, a, b));
                }
                default -> throw new IllegalStateException("Unexpected token: " + t.t);
            }
        }
        // Exactly one value must remain; empty input leaves none and "2 3" leaves two.
        if (st.size() != 1) throw new IllegalStateException("Invalid expression");
        return st.pop();
    }

    private static double apply(String op, double a, double b) {
        return switch (op) {
            case "+" -> a + b;
            case "-" -> a - b;
            case "*" -> a * b;
            // Any zero divisor yields positive infinity, including 0 / 0 and negative numerators.
            case "/" -> b == 0 ? Double.POSITIVE_INFINITY : a / b;
            case "^" -> Math.pow(a, b);
            default -> throw new IllegalArgumentException("Unknown operator: " + op);
        };
    }

    // ---------- Data structures ----------
    private enum Type { NUM, VAR, OP, LPAREN, RPAREN }
    /**
     * Non-number tokens carry NaN as their value, and non-operator tokens carry -1 precedence;
     * only OP tokens use prec and rightAssoc.
     */
    private record Token(Type t, String s, double v, int prec, boolean rightAssoc) {
        // VAR and parenthesis ctor
        Token(Type t, String s) { this(t, s, Double.NaN, -1, false); }
        // NUM ctor
        Token(double v) { this(Type.NUM, null, v, -1, false); }
    }
}
