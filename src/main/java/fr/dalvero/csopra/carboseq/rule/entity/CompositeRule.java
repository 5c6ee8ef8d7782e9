/*
 * Runs a list of child rules on a row, held as a column-name-to-text map, only when one numeric
 * comparison holds. The constructor turns the condition text into a predicate. apply tests it,
 * then either chains the children in list order, each getting the map the previous one returned,
 * or tags the row with a marker key.
 */
package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CompositeRule implements Rule {
    /**
     * Key put with an empty value into rows whose condition was false, in which case no child rule
     * runs.
     */
    public static final String NOT_APPLYED_RULE_KEY = "NOT_APPLYD_R";
    private final Predicate<Map<String, String>> condition; // (C1 >= C2)
    private final List<Rule> rules;

    public CompositeRule(String condition, List<Rule> rules) {
        this.condition = parseCondition(condition);
        this.rules = rules;
    }

    /**
     * Needs exactly three tokens split on single spaces, e.g. "C1 >= C2"; "C1>=C2" fails at
     * construction, while an unknown operator only throws once a row is tested.
     */
    private Predicate<Map<String, String>> parseCondition(String conditionStr){
        String[] parts = conditionStr.split(" ");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid condition format: " + conditionStr);
        }

        String left = parts[0];
        String operator = parts[1];
        String right = parts[2];

        return columns -> {
            // Try to get value from columns map else: number
            Double leftValue = parseValue(left, columns);
            Double rightValue = parseValue(right, columns);

            if (leftValue == null || rightValue == null) {
                throw new IllegalArgumentException("Column values or constants not found for condition evaluation" +
                        " -  // Columns : " + columns + " left ( "+ left + " )  right ( " + right + " ) ");
            }

            return switch (operator) {
                case ">" -> leftValue > rightValue;
                case "<" -> leftValue < rightValue;
                case ">=" -> leftValue >= rightValue;
                case "<=" -> leftValue <= rightValue;
                case "=" -> leftValue.equals(rightValue);
                default -> throw new IllegalArgumentException("Unsupported operator: " + operator);
            };
        };
    }

    /**
     * A token naming a column yields that column's text, and any other token is read as a literal:
     * with C1 = "5", "C1" gives 5.0 and "3" gives 3.0. Non-numeric text throws.
     */
    private Double parseValue(String key, Map<String, String> columns) {
        // Check columns for value
        String value = columns.getOrDefault(key, key);

        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            try {
                return (double) Math.round(Double.parseDouble(value));
            } catch (NumberFormatException ex) {
                throw new RuntimeException("The key : " + key + " is not a number or not found in the row : " + columns);
            }
        }

    }

    /***
     * Apply multiple rules and return the updated Map
     * @param columns 
     * @return updated Map
     */
    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        // With C1 = "5" and C2 = "3", "C1 >= C2" compares 5.0 >= 3.0, so the children run.
        if(condition.test(columns)){
            for (Rule rule : rules) {
                columns = rule.apply(columns);
            }
        }else{
            columns.put(NOT_APPLYED_RULE_KEY,"");
        }
        return columns;
    }
}
