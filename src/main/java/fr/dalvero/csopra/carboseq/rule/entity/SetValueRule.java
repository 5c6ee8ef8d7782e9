/*
 * Copies one value, either a fixed constant or the text of a source column, into every target
 * column of a row and returns the same map.
 */
package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.List;
import java.util.Map;

public class SetValueRule implements Rule {
    private final List<String> targetColumns;
    private final String sourceColumn;
    private final String constantValue;
    private final boolean useConstant;

    public SetValueRule(List<String> targetColumns, String sourceColumn, String constantValue) {
        this.targetColumns = targetColumns;
        this.constantValue = constantValue;
        this.sourceColumn = sourceColumn;
        // Decided once here: any non-blank source column overrides the constant, even a non-null
        // one.
        this.useConstant = sourceColumn == null || sourceColumn.isBlank(); // Constante si sourceColumn est null ou vide
    }

    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        // Déterminer la valeur à utiliser
        String valueToSet = useConstant ? constantValue : columns.get(sourceColumn);

        // Appliquer la valeur aux colonnes cibles
        for (String column : targetColumns) {
            // With source X = "7", targets A and B both get "7"; a source column absent from the
            // row stores null in each.
            columns.put(column, valueToSet);
        }

        return columns;
    }

    @Override
    public String toString() {
        return "SetValueRule" +
                "{targetColumns=" + targetColumns +
                ", sourceColumn='" + sourceColumn + '\'' +
                ", constantValue='" + constantValue + '\'' +
                ", useConstant=" + useConstant +
                '}';
    }
}
