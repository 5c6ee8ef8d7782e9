/*
 * Runs a column's checkers in list order against one value and turns the first failure into a
 * RuntimeException that names the value, the column and the checker. A null or empty list passes,
 * and the method never returns false.
 */
package fr.dalvero.csopra.carboseq.checker.control;

import fr.dalvero.csopra.carboseq.checker.entity.Checker;

import java.util.List;

public class CheckerExecutor {

    public static boolean validate(List<Checker> checkers, String columnName, String value) {
        if (checkers == null) {
            return true;
        }
        for (Checker checker : checkers) {
            if (!checker.check(value)) {
                throw new RuntimeException("Validation failed for value '" + value + "' in the Column '" + columnName + "'."
                        + " Failure raised by the checker : " + checker.name());
            }
        }
        return true;
    }

}
