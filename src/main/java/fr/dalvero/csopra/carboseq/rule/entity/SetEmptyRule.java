/*
 * Blanks the listed columns by setting each to the empty string, adding any the row lacks; keys
 * are kept rather than removed, and the same map is returned.
 */
package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.Map;
import java.util.Set;

public class SetEmptyRule implements Rule {
    private final Set<String> columnsToClear;

    public SetEmptyRule(Set<String> columnsToClear) {
        this.columnsToClear = columnsToClear;
    }

    /***
     * Clear all columns records
     * @param columns 
     * @return updated Map
     */
    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        for (String column : columnsToClear) {
            columns.put(column, "");
        }
        return columns;
    }
}
