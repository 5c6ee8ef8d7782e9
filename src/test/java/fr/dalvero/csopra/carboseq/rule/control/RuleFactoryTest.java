/*
 * Tests RuleFactory.createRule for each rule type and RuleExecutor.applyRules. Each rule is
 * applied to a small row map of column names to string values, and the tests check the row it
 * returns. Rules keep state between calls, as the concat counter shows, and the factory rejects
 * bad configurations.
 */
package fr.dalvero.csopra.carboseq.rule.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RuleFactoryTest {

    /**
     * Builds the config map the factory reads: "type", "arguments" and, only when given,
     * "columnName".
     */
    static Rule rule(String type, String columnName, Map<String, Object> arguments) {
        // Copied into a HashMap because Map.of is immutable and put may follow.
        Map<String, Object> config = new HashMap<>(Map.of("type", type, "arguments", arguments));
        if (columnName != null) {
            config.put("columnName", columnName);
        }
        return RuleFactory.createRule("columns", config);
    }

    /**
     * Takes alternating keys and values. An odd count throws ArrayIndexOutOfBoundsException.
     */
    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    @Test
    void conditionalTakesConstantOrColumnAndRoundsDecimals() {
        Rule conditional = rule("conditional", "out", Map.of("condition", "a > 5",
                "value_if_true", Map.of("constant", "big"), "value_if_false", Map.of("column", "b")));

        assertEquals("big", conditional.apply(row("a", "7", "b", "x")).get("out"));
        assertEquals("x", conditional.apply(row("a", "3", "b", "x")).get("out"));
        // The decimal is rounded before the comparison: 5.6 becomes 6, which is above 5, and 5.4
        // becomes 5, which is not.
        assertEquals("big", conditional.apply(row("a", "5.6", "b", "x")).get("out"));
        assertEquals("x", conditional.apply(row("a", "5.4", "b", "x")).get("out"));
    }

    @Test
    void concatJoinsWithSeparatorCounterAcrossRowsAndConstant() {
        Rule concat = rule("concat", "out", Map.of("columns", "a,b", "separator", "-", "useCounter", true, "constant", "K"));

        // Parts are a, b, the counter and the constant, joined with "-".
        assertEquals("x-y-1-K", concat.apply(row("a", "x", "b", "y")).get("out"));
        // A missing column gives an empty part, and the counter reached 2 because it persists
        // across calls on the same rule.
        assertEquals("x--2-K", concat.apply(row("a", "x")).get("out"));
    }

    @Test
    void setEmptyBlanksListedColumns() {
        // Listed columns are blanked, and c is added even though it was absent. Other columns are
        // kept.
        Map<String, String> result = rule("setEmpty", null, Map.of("columns", "a,c")).apply(row("a", "x", "b", "y"));

        assertEquals(row("a", "", "b", "y", "c", ""), result);
    }

    @Test
    void setValueCopiesSourceColumnElseConstant() {
        // With columnName set, each listed column gets a copy of a.
        assertEquals(row("a", "x", "t", "x", "u", "x"),
                rule("setValue", null, Map.of("columns", "t,u", "columnName", "a", "constant", "k")).apply(row("a", "x")));
        // Without columnName, the constant is used.
        assertEquals(row("a", "x", "t", "k"),
                rule("setValue", null, Map.of("columns", "t", "constant", "k")).apply(row("a", "x")));
    }

    @Test
    void setMultipleValuesRunsOperationsInOrder() {
        Rule rule = rule("setMultipleValues", null, Map.of("values", List.of(
                Map.of("columns", "t", "constant", "k"),
                Map.of("columns", "u,v", "columnName", "t"))));

        // The second operation copies t, which the first has just set to "k", so u and v also get
        // "k".
        assertEquals(row("t", "k", "u", "k", "v", "k"), rule.apply(row()));
    }

    @Test
    void dropEmptiesTheRowWhenItsConditionHolds() {
        Rule drop = rule("drop", "a", Map.of("condition", "a = 0"));

        // When the condition holds, the whole row comes back empty.
        assertTrue(drop.apply(row("a", "0", "b", "y")).isEmpty());
        assertEquals(row("a", "1"), drop.apply(row("a", "1")));
    }

    @Test
    void proportionStoresOneMinusSourceAndRejectsEmptySource() {
        Rule proportion = rule("proportion", null, Map.of("columns", "share", "columnName", "rest"));

        // Stores 1 minus the source value: 1 - 0.25 = 0.75.
        assertEquals("0.75", proportion.apply(row("share", "0.25")).get("rest"));
        assertThrows(IllegalArgumentException.class, () -> proportion.apply(row("share", "")));
    }

    @Test
    void compositeRunsSubRulesOrMarksTheRow() {
        Map<String, Object> setValue = new HashMap<>(Map.of("type", "setValue", "arguments", Map.of("columns", "t", "constant", "k")));
        Rule composite = rule("composite", null, Map.of("condition", "a >= 10", "rules", List.of(setValue)));

        assertEquals(row("a", "10", "t", "k"), composite.apply(row("a", "10")));
        // When the condition fails, the sub-rules are skipped and the row gets an extra
        // NOT_APPLYD_R column with an empty value.
        assertEquals(row("a", "3", "NOT_APPLYD_R", ""), composite.apply(row("a", "3")));
    }

    @Test
    void factoryRejectsMissingTypeUnknownTypeAndMissingColumnName() {
        Map<String, Object> noType = new HashMap<>(Map.of("arguments", Map.of()));
        // A missing type throws some RuntimeException, while an unknown type and a concat without
        // a columnName throw IllegalArgumentException.
        assertThrows(RuntimeException.class, () -> RuleFactory.createRule("columns", noType));
        assertThrows(IllegalArgumentException.class, () -> rule("explode", "a", Map.of()));
        assertThrows(IllegalArgumentException.class, () -> rule("concat", null, Map.of("columns", "a,b", "separator", "-")));
    }

    @Test
    void executorStopsOnceARuleEmptiedTheRow() {
        // Rule is used as a lambda over the row map, and this one fails the test if it is ever
        // called.
        Rule mustNotRun = columns -> {
            throw new AssertionError("ran after the row was emptied");
        };
        Rule drop = rule("drop", "a", Map.of("condition", "a = 0"));

        // The drop rule empties the row, so the executor never reaches the second rule.
        assertTrue(RuleExecutor.applyRules(row("a", "0"), List.of(drop, mustNotRun)).isEmpty());
        assertFalse(RuleExecutor.applyRules(row("a", "1"), List.of(drop)).isEmpty());
    }
}
