/*
 * Groups an app file name with its regular columns, additional columns and additional-row rule
 * lists.
 */
package fr.dalvero.csopra.carboseq.mapper.entity;

import java.util.List;

public record AppFileEntity(String appFileName,
                            List<ColumnEntity> columns,
                            List<ColumnEntity> additionalColumns,
                            List<AdditionalRowEntity> additionalRows
) {
}
