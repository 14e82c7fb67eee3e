/*
 * Checks Expression with level bound to 2: precedence and grouping, numbers without a leading
 * digit, unknown names reading as 0, and the exception each kind of malformed input raises.
 */
package tfar.effectformulas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ExpressionTest {

    private static double eval(String formula) {
        return new Expression(formula).with("level", 2).eval();
    }

    @Test
    void evaluatesByItsRules() {
        assertEquals(14, eval("2 + 3 * 4"));
        // Minus and divide group from the left, so (8 - 4) - 3 = 1 and (8 / 2) / 2 = 2.
        assertEquals(1, eval("8 - 4 - 3"));
        assertEquals(2, eval("8 / 2 / 2"));
        // Power groups from the right: 2 ^ (3 ^ 2) = 2 ^ 9 = 512, not 8 ^ 2 = 64.
        assertEquals(512, eval("2 ^ 3 ^ 2"));
        assertEquals(20, eval("(2 + 3) * 4"));
        assertEquals(1.75, eval(".5 + 1.25"));
        assertEquals(8, eval("2 ^ level * 2"));
        assertEquals(0, eval("unknown"));
        assertEquals(Double.POSITIVE_INFINITY, eval("1 / 0"));
    }

    @Test
    void rejectsMalformedInput() {
        assertThrows(IllegalArgumentException.class, () -> eval("2 $ 3"));
        assertThrows(IllegalArgumentException.class, () -> eval("(1 + 2"));
        assertThrows(IllegalArgumentException.class, () -> eval("1 + 2)"));
        assertThrows(IllegalStateException.class, () -> eval(""));
        assertThrows(NoSuchElementException.class, () -> eval("2 *"));
    }
}
