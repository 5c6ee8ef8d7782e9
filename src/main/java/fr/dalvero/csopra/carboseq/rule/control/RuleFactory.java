package fr.dalvero.csopra.carboseq.rule.control;

import fr.dalvero.csopra.carboseq.rule.entity.CompositeRule;
import fr.dalvero.csopra.carboseq.rule.entity.ConcatRule;
import fr.dalvero.csopra.carboseq.rule.entity.ConditionalRule;
import fr.dalvero.csopra.carboseq.rule.entity.DropRule;
import fr.dalvero.csopra.carboseq.rule.entity.ProportionRule;
import fr.dalvero.csopra.carboseq.rule.entity.Rule;
import fr.dalvero.csopra.carboseq.rule.entity.SetEmptyRule;
import fr.dalvero.csopra.carboseq.rule.entity.SetMultipleValuesRule;
import fr.dalvero.csopra.carboseq.rule.entity.SetValueRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factory class for creating rules based on the rule configuration.
 */
public class RuleFactory {

    /**
     * Creates a rule based on the provided rule category and configuration.
     *
     * @param ruleCategory the category of the rule
     * @param ruleConfig   the configuration of the rule as a map
     * @return the created rule
     * @throws IllegalArgumentException if the rule type is unknown or a required column name is missing
     */
    @SuppressWarnings("unchecked")
    public static Rule createRule(String ruleCategory, Map<String, Object> ruleConfig) {
        // The "arguments" map is required as well: without it, the lookup of columnName below
        // throws NullPointerException.
        if (!ruleConfig.containsKey("type")) {
            throw new RuntimeException("Type not provided in " + ruleConfig);
        }
        String ruleType = (String) ruleConfig.get("type");
        Map<String, Object> arguments = (Map<String, Object>) ruleConfig.get("arguments");
        // A columnName inside arguments takes precedence over a top-level columnName.
        String columnName = (String) arguments.get("columnName");
        if (columnName == null) {
            columnName = (String) ruleConfig.get("columnName");
        }

        // Validate that columnName is provided, except for composite, setEmpty, setValue and setMultipleValues rules
        if (!ruleType.equalsIgnoreCase("composite") &&
                columnName == null && !ruleType.equalsIgnoreCase("setEmpty") && !ruleType.equalsIgnoreCase("setValue") && !ruleType.equalsIgnoreCase("setMultipleValues")) {
            throw new IllegalArgumentException("columnName is required in arguments for rules in additionalRows, except for setEmpty, setValue and setMultipleValues rules.\n" + ruleConfig);
        }

        // Store the ruleCategory in the rule configuration
        ruleConfig.put("ruleCategory", ruleCategory);

        // The type match here is case-sensitive, unlike the equalsIgnoreCase checks above. For
        // example, "SetEmpty" passes validation but falls through to the default branch.
        return switch (ruleType) {
            case "conditional" -> {
                String condition = (String) arguments.get("condition");
                Map<String, Object> valueIfTrue = (Map<String, Object>) arguments.get("value_if_true");
                Map<String, Object> valueIfFalse = (Map<String, Object>) arguments.get("value_if_false");
                yield new ConditionalRule(columnName, condition, valueIfTrue, valueIfFalse);
            }
            case "concat" -> {
                // "columns" is one comma-separated string. split does not trim, so "a, b" yields
                // "a" and " b".
                String[] columnsToConcat = ((String) arguments.get("columns")).split(",");
                String separator = (String) arguments.get("separator");
                // useCounter defaults to false when absent.
                boolean useCounter = arguments.get("useCounter") != null ? (Boolean) arguments.get("useCounter") : false;
                String constant = (String) arguments.get("constant");
                yield new ConcatRule(columnName, columnsToConcat, separator, useCounter, constant);
            }
            case "setEmpty" -> {
                // Set.of throws IllegalArgumentException on duplicate names, so "a,a" fails here.
                Set<String> columnsToClear = Set.of(((String) arguments.get("columns")).split(",")); // Column name is not required for setEmpty rule
                yield new SetEmptyRule(columnsToClear);
            }

            case "setValue" -> {
                // Parse the `columns` argument from a comma-separated string to a List<String>
                List<String> targetColumns = List.of(((String) arguments.get("columns")).split(","));
                // Reads columnName from arguments only, not from the top-level fallback resolved
                // above.
                String sourceColumn = (String) arguments.get("columnName"); // Column name from which to fetch the value (optional)
                String constantValue = (String) arguments.get("constant");  // Constant value if provided

                yield new SetValueRule(targetColumns, sourceColumn, constantValue);
            }
            case "setMultipleValues" -> {
                List<Map<String, Object>> valueOperations = (List<Map<String, Object>>) arguments.get("values");
                List<SetMultipleValuesRule.SetValueOperation> operationsList = new ArrayList<>();

                for (Map<String, Object> operation : valueOperations) {
                    // Each operation needs its own "columns" string. The outer columnName is not
                    // used.
                    List<String> targetColumns = List.of(((String) operation.get("columns")).split(","));
                    String sourceColumn = (String) operation.get("columnName");
                    String constantValue = (String) operation.get("constant");

                    operationsList.add(new SetMultipleValuesRule.SetValueOperation(targetColumns, sourceColumn, constantValue));
                }

                yield new SetMultipleValuesRule(operationsList);
            }
            // Validation above requires a columnName, but DropRule receives only the condition.
            case "drop" -> {
                String condition = (String) arguments.get("condition");
                yield new DropRule(condition);
            }
            case "proportion" -> {
                // Here "columns" names the single source column and is not split. columnName, as
                // resolved above, is the target.
                String sourceColumn = (String) arguments.get("columns");
                String targetColumn = columnName;
                yield new ProportionRule(sourceColumn, targetColumn);
            }
            case "composite" -> {
                String condition = (String) arguments.get("condition");
                // Sub-rules are built recursively under the same category, and each sub-config is
                // validated and marked with that category. The composite's own columnName is not
                // passed down.
                List<Map<String, Object>> subRulesConfig = (List<Map<String, Object>>) arguments.get("rules");
                List<Rule> subRules = new ArrayList<>();
                for (Map<String, Object> subRuleConfig : subRulesConfig) {
                    subRules.add(createRule(ruleCategory, subRuleConfig));
                }
                yield new CompositeRule(condition, subRules);
            }
            default -> throw new IllegalArgumentException("Unknown rule type: " + ruleType);
        };
    }
}
