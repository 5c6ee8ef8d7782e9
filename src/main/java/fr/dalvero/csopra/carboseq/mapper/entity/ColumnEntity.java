/*
 * Common view over column records: RealColumnEntity keeps distinct external and app names, while
 * AdditionalColumnEntity reuses one name and carries a value.
 */
package fr.dalvero.csopra.carboseq.mapper.entity;

import fr.dalvero.csopra.carboseq.checker.entity.Checker;
import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.util.List;

public interface ColumnEntity {

    String extColumnName();

    String appColumnName();

    String columnValue();

    List<Rule> rules();

    Boolean urifyHeader();

    Boolean urifyValues();

    Integer getIndex();

    Boolean urifyInAdditionalRows();

    Boolean  getRequireUriForHeader();

    Boolean  getRequireUriForValues();

    List<Checker> getCheckers();

}
