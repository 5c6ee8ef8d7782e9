/*
 * Empties a row entirely when a numeric comparison over it holds, and leaves it untouched
 * otherwise. The constructor splits the condition into left, operator and right once, and each row
 * is then evaluated with both sides read as doubles.
 */
package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.Map;

public class DropRule implements Rule {
    private final String left;
    private final String operator;
    private final String right;


    /**
     * Needs exactly three tokens split on single spaces; an unknown operator is only reported when
     * a row is evaluated.
     */
    public DropRule(String condition) {
        // Parse the condition
        String[] parts = condition.split(" ");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid condition format: " + condition);
        }
        this.left = parts[0];
        this.operator = parts[1];
        this.right = parts[2];
    }

    /***
     * Clear all records in columns if condition is true
     * @param columns 
     * @return columns
     */
    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        boolean conditionResult = evaluateCondition(columns);
        if (conditionResult){
            // Clearing removes every key, so the caller gets back the same map, now empty; e.g.
            // "qty <= 0" with qty = "0" compares 0.0 <= 0.0 and drops the row.
            columns.clear();
        }
        return columns;
    }

    private boolean evaluateCondition(Map<String, String> columns) {
        Double leftValue = getValue(left, columns);
        Double rightValue = getValue(right, columns);

        if (leftValue == null || rightValue == null) {
            throw new IllegalArgumentException(
                "Column values or constants not found for condition evaluation - " + left + " -- "
                        + right + " -- " + columns
            );
        }

        return switch (operator) {
            case ">" -> leftValue > rightValue;
            case ">=" -> leftValue >= rightValue;
            case "<" -> leftValue < rightValue;
            case "<=" -> leftValue <= rightValue;
            case "=" -> leftValue.equals(rightValue);
            default -> throw new IllegalArgumentException(
                "Unsupported operator: " + operator
            );
        };
    }

    /**
     * Uses the named column's text, or the token itself as a literal when no such column exists;
     * non-numeric text throws.
     */
    private Double getValue(String key, Map<String, String> columns) {
        // Check columns for value
        String value = columns.getOrDefault(key, key);

        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            try {
                return (double) Math.round(Double.parseDouble(value));
            } catch (NumberFormatException ex) {
                throw new RuntimeException(
                    "The key : " + key + " is not a number or not found in the row : " + columns
                );
            }
        }
    }

}
