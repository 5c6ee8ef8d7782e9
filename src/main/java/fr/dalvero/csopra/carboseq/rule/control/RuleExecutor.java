package fr.dalvero.csopra.carboseq.rule.control;

import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.util.List;
import java.util.Map;

/**
 * Class responsible for applying rules in a specific order.
 * It ensures that each rule is applied to the CSV record map in a defined sequence.
 */
public class RuleExecutor {

    /**
     * Applies the given rules to the CSV record map in the specified order.
     * <p>
     * Each rule is applied in sequence, modifying the {@code csvRecordMap}.
     * The execution stops if the record map becomes empty.
     * </p>
     *
     * @param csvRecordMap The CSV record map to apply the rules on.
     * @param rules        The list of rules to be applied.
     * @return The modified CSV record map after applying all rules.
     */
    public static Map<String, String> applyRules(Map<String, String> csvRecordMap, List<Rule> rules) {
        for (Rule rule : rules) {
            // Checked before each rule. Once a rule empties the record, no later rule runs, and a
            // record that is empty on entry is returned as is.
            if (csvRecordMap.isEmpty()) {
                return csvRecordMap;
            }
            // Each rule receives the previous rule's output, so reordering rules can change the
            // result.
            csvRecordMap = rule.apply(csvRecordMap);
        }
        return csvRecordMap;
    }

    /**
     * Applies each list of rules in the given map to the CSV record map in turn.
     * <p>
     * The execution stops if the record map becomes empty.
     * </p>
     *
     * @param csvRecordMap The CSV record map to apply the rules on.
     * @param rules        A map of rule sets where each entry represents a list of rules to apply.
     * @return The modified CSV record map after applying all rules.
     */
    public static Map<String, String> applyRulesToMap(Map<String, String> csvRecordMap, Map<String, List<Rule>> rules) {
        // Rule sets run in the map's iteration order. Pass an ordered map such as LinkedHashMap
        // when that order matters.
        for (Map.Entry<String, List<Rule>> entry : rules.entrySet()) {
            if (csvRecordMap.isEmpty()) {
                return csvRecordMap;
            }
            csvRecordMap = applyRules(csvRecordMap, entry.getValue());
        }
        return csvRecordMap;
    }
}
