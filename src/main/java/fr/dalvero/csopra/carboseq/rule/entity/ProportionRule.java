/*
 * Writes the complement of a fraction: the target column receives 1 minus the source column's
 * number, as text.
 */
package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.Map;

public class ProportionRule implements Rule {
    private final String sourceColumn;
    private final String targetColumn;

    public ProportionRule(String sourceColumn, String targetColumn) {
        this.sourceColumn = sourceColumn;
        this.targetColumn = targetColumn;
    }

    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        String valueStr = columns.get(sourceColumn);

        // A missing or empty source throws rather than falling back to a default.
        if (valueStr == null || valueStr.isEmpty()) {
            throw new IllegalArgumentException(
                "The column '" + sourceColumn + "' is empty or not found in the Row : " + columns
            );
        }

        try {
            double value = Double.parseDouble(valueStr);
            // There is no range check: "0.25" gives "0.75" and "1.5" gives "-0.5". String.valueOf
            // formats the result, so "0" gives "1.0".
            double result = 1.0 - value;
            // Mettre à jour la colonne cible avec le résultat
            columns.put(targetColumn, String.valueOf(result));
        } catch (NumberFormatException e) {
            // Non-numeric text is rethrown with the row attached and the parse error as cause.
            throw new IllegalArgumentException(
                "The value in the column '" + sourceColumn + "' is not a valid number : " + valueStr + ". Row : " + columns,
                e
            );
        }

        return columns;
    }

    @Override
    public String toString() {
        return "ProportionRule{" +
                "sourceColumn='" + sourceColumn + '\'' +
                ", targetColumn='" + targetColumn + '\'' +
                '}';
    }
}
