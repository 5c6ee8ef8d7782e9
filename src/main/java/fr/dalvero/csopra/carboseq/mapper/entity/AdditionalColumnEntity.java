/*
 * Describes a configured column that has one name and a fixed value rather than separate external
 * and app names. It implements ColumnEntity partly through its own record accessors and partly
 * through the explicit overrides below, which return the stored components unchanged.
 */
package fr.dalvero.csopra.carboseq.mapper.entity;

import fr.dalvero.csopra.carboseq.checker.entity.Checker;
import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.util.List;

public record AdditionalColumnEntity(String columnName,
                                     String columnValue,
                                     Boolean urifyHeader,
                                     Boolean urifyValues,
                                     List<Checker> checkers,
                                     List<Rule> rules,
                                     Integer index,
                                     Boolean urifyInAdditionalRows,
                                     Boolean requireUriForHeader,
                                     Boolean requireUriForValues) implements ColumnEntity {

    /**
     * Both extColumnName and appColumnName return the same columnName, so this column's source and
     * target headers are always identical.
     */
    @Override
    public String extColumnName() {
        return columnName;
    }

    @Override
    public String appColumnName() {
        return columnName;
    }


    /**
     * ColumnEntity uses get-prefixed names, so these overrides expose the index, URI-requirement
     * flags and checkers that the record accessors alone would not satisfy.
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
