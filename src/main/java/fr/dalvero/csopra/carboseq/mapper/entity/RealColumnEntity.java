/*
 * Describes a column with separate external and app names. It carries no value, so it answers
 * columnValue with null. Its other ColumnEntity methods come from record accessors or return the
 * stored components.
 */
package fr.dalvero.csopra.carboseq.mapper.entity;

import fr.dalvero.csopra.carboseq.checker.entity.Checker;
import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.util.List;

public record RealColumnEntity(String extColumnName,
                               String appColumnName,
                               Boolean urifyHeader,
                               Boolean urifyValues,
                               List<Checker> checkers,
                               List<Rule> rules,
                               Integer index,
                               Boolean urifyInAdditionalRows,
                               Boolean requireUriForHeader,
                               Boolean requireUriForValues) implements ColumnEntity {

    /**
     * Always null because the record has no value component; code reading columnValue through
     * ColumnEntity must handle null for this type.
     */
    @Override
    public String columnValue() {
        return null;
    }


    /**
     * These get-prefixed methods satisfy ColumnEntity by returning the record components as
     * stored.
     */
    @Override
    public Integer getIndex() {
        return index;
    }

    @Override
    public Boolean getRequireUriForHeader() {
        return requireUriForHeader;
    }

    @Override
    public Boolean getRequireUriForValues() {
        return requireUriForValues;
    }

    @Override
    public List<Checker> getCheckers() {
        return checkers;
    }

}
