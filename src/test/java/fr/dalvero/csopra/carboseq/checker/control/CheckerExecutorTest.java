/*
 * Unit tests for the column checkers and for CheckerExecutor.validate. They pin the accepted
 * formats of each checker, the inclusive range bounds and the exact failure message.
 */
package fr.dalvero.csopra.carboseq.checker.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.dalvero.csopra.carboseq.checker.entity.NotEmptyChecker;
import fr.dalvero.csopra.carboseq.checker.entity.RangeChecker;
import fr.dalvero.csopra.carboseq.checker.entity.TypeChecker;

import java.util.List;

import org.junit.jupiter.api.Test;

class CheckerExecutorTest {

    @Test
    void typeCheckerByType() {
        assertTrue(new TypeChecker("INT").check("12"));
        // The int type rejects the negative "-3", while the double type accepts "-1.5". The first
        // line also shows that "INT" in capitals is an accepted type name.
        assertFalse(new TypeChecker("int").check("-3"));
        assertTrue(new TypeChecker("double").check("-1.5"));
        assertFalse(new TypeChecker("double").check("1.5a"));
        assertTrue(new TypeChecker("bool").check("False"));
        assertFalse(new TypeChecker("bool").check("yes"));
        assertTrue(new TypeChecker("string").check("anything"));
        // An unsupported type name throws IllegalArgumentException, either when the checker is
        // built or when it checks.
        assertThrows(IllegalArgumentException.class, () -> new TypeChecker("date").check("2024-01-01"));
    }

    @Test
    void notEmptyCheckerRejectsNullAndBlank() {
        NotEmptyChecker checker = new NotEmptyChecker();
        assertFalse(checker.check(null));
        assertFalse(checker.check("  "));
        assertTrue(checker.check("x"));
    }

    @Test
    void rangeCheckerIncludesItsBounds() {
        // Both bounds are inclusive, and a decimal such as 3.5 fails even though it lies inside
        // the range.
        RangeChecker checker = new RangeChecker(0, 100);
        assertTrue(checker.check("0"));
        assertTrue(checker.check("100"));
        assertFalse(checker.check("101"));
        assertFalse(checker.check("-1"));
        assertFalse(checker.check("3.5"));
    }

    @Test
    void failureNamesTheColumnAndTheChecker() {
        // The NotEmptyChecker passes "11" and the RangeChecker fails it. The message names that
        // failing checker together with its bounds.
        RuntimeException failure = assertThrows(RuntimeException.class, () -> CheckerExecutor.validate(
                List.of(new NotEmptyChecker(), new RangeChecker(0, 10)), "area", "11"));

        assertEquals("Validation failed for value '11' in the Column 'area'. Failure raised by the checker : RangeChecker ( 0 to 10 )",
                failure.getMessage());
        // A null checker list validates anything, even an empty value.
        assertTrue(CheckerExecutor.validate(null, "area", ""));
    }
}
