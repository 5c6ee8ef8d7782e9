/*
 * Applies several set-value operations to one row, in list order. Each operation copies either a
 * constant or one source column's text into all of its target columns. Because the row is updated
 * as it goes, later operations see what earlier ones wrote.
 */
package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.List;
import java.util.Map;

public class SetMultipleValuesRule implements Rule {
    private final List<SetValueOperation> operations;

    /***
     * Set multiple columns values
     * @param operations 
     */
    public SetMultipleValuesRule(List<SetValueOperation> operations) {
        this.operations = operations;
    }

    /***
     * Apply Set columns operation
     * @param columns 
     * @return updated Map
     */
    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        // E.g. with X = "7", the operations {targets A, B; source X} then {targets C; source A}
        // leave A, B and C all "7"; a column named in two operations keeps the last write.
        for (SetValueOperation operation : operations) {
            // A source column absent from the row yields null, which is stored into every target.
            String valueToSet = operation.useConstant() 
                    ? operation.getConstantValue() 
                    : columns.get(operation.getSourceColumn());
            for (String column : operation.getTargetColumns()) {
                columns.put(column, valueToSet);
            }
        }
        return columns;
    }

    @Override
    public String toString() {
        return "SetMultipleValuesRule" +
                "{operations=" + operations +
                '}';
    }

    /***
     * Get operations to use 
     */
    public static class SetValueOperation {
        private final List<String> targetColumns;
        private final String sourceColumn;
        private final String constantValue;
        private final boolean useConstant;

        public SetValueOperation(List<String> targetColumns, String sourceColumn, String constantValue) {
            this.targetColumns = targetColumns;
            this.sourceColumn = sourceColumn;
            this.constantValue = constantValue;
            // A null or blank source selects the constant, even when the constant is itself null.
            this.useConstant = sourceColumn == null || sourceColumn.isBlank();
        }

        public List<String> getTargetColumns() {
            return targetColumns;
        }

        public String getSourceColumn() {
            return sourceColumn;
        }

        public String getConstantValue() {
            return constantValue;
        }

        public boolean useConstant() {
            return useConstant;
        }

        @Override
        public String toString() {
            return "SetValueOperation" +
                    "{targetColumns=" + targetColumns +
                    ", sourceColumn='" + sourceColumn + '\'' +
                    ", constantValue='" + constantValue + '\'' +
                    ", useConstant=" + useConstant +
                    '}';
        }
    }
}
