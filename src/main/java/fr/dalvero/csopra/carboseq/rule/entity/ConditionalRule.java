/*
 * Writes one of two values into a target column depending on an integer comparison over the row.
 * The constructor reads each branch's "column" and "constant" entries and splits the condition
 * into left, operator and right. apply evaluates the comparison, stores the chosen branch's
 * constant or else the text of its source column, and returns the same map.
 */
package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.Map;

public class ConditionalRule implements Rule {
    private final String columnName;
    private final String condition;
    private final String trueColumn;
    private final String falseColumn;
    private final String trueConstant;
    private final String falseConstant;
    // Condition to validate
    private final String operator;
    private final String left;
    private final String right;


    public ConditionalRule(String columnName, String condition, Map<String, Object> valueIfTrue, Map<String, Object> valueIfFalse) {
        this.columnName = columnName;
        this.condition = condition;
        this.trueColumn = (String) valueIfTrue.get("column");
        this.falseColumn = (String) valueIfFalse.get("column");
        this.trueConstant = valueIfTrue.containsKey("constant") ? (String) valueIfTrue.get("constant") : null;
        this.falseConstant = valueIfFalse.containsKey("constant") ? (String) valueIfFalse.get("constant") : null;

        // Parse the condition
        String[] parts = condition.split(" ");
        // Exactly three space-separated tokens are required, so a malformed condition fails at
        // construction; the operator is only checked when a row is evaluated.
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid condition format : " + condition);
        }
        this.left = parts[0];
        this.operator = parts[1];
        this.right = parts[2];
    }

    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        boolean conditionResult = evaluateCondition(columns);

        // A constant wins whenever the "constant" entry holds a non-null value; otherwise the
        // branch copies its column, and a column missing from the row puts null into the target.
        if (conditionResult) {
            if (trueConstant != null) {
                columns.put(columnName, trueConstant);
            } else {
                columns.put(columnName, columns.get(trueColumn));
            }
        } else {
            if (falseConstant != null) {
                columns.put(columnName, falseConstant);
            } else {
                columns.put(columnName, columns.get(falseColumn));
            }
        }

        return columns;
    }

    private boolean evaluateCondition(Map<String, String> columns) {
        Integer leftValue = getValue(left, columns);
        Integer rightValue = getValue(right, columns);

        if (leftValue == null || rightValue == null) {
            throw new IllegalArgumentException(
                "Column values or constants not found for condition evaluation - " + left + " -- "
                        + right + " -- Row ( " + columns + " ). Condition : " + condition
            );
        }

        return switch (operator) {
            case ">" -> leftValue > rightValue;
            case ">=" -> leftValue >= rightValue;
            case "<" -> leftValue < rightValue;
            case "<=" -> leftValue <= rightValue;
            case "=" -> leftValue.equals(rightValue);
            default -> throw new IllegalArgumentException(
                "Unsupported operator : " + operator + " ( Condition : " + condition + " ) "
            );
        };
    }

    /**
     * The column's text, or the token itself when no column has that name, is read as an int;
     * decimals are rounded half up, so "2.5" gives 3 and "2.4 > 2" becomes 2 > 2, which is false.
     * Values past the int range wrap when the rounded long is narrowed. Non-numeric text throws.
     */
    private Integer getValue(String key, Map<String, String> columns) {
        // Check columns for value
        String value = columns.getOrDefault(key, key);

        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Math.round(Double.parseDouble(value));
            } catch (NumberFormatException ex) {
                throw new RuntimeException(
                    "The key : " + key + " is not a number or not found in the row : " + columns
                            + " ( Condition : " + condition + " ) "
                );
            }
        }
    }

}
