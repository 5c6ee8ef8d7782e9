package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.Map;

/**
 * Transforms one row keyed by column name. Callers continue with the returned map, as
 * CompositeRule does.
 */
public interface Rule {

    /***
     * Apply a rule between records
     * @param columns 
     * @return updated Map
     */
    Map<String, String> apply(Map<String, String> columns);
}
