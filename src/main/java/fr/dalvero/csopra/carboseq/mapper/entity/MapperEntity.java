/*
 * Top-level record with three integer settings, a string-to-string binding map, and lists of
 * external file entities keyed by string.
 */
package fr.dalvero.csopra.carboseq.mapper.entity;

import java.util.List;
import java.util.Map;

public record MapperEntity(Integer csvParallelism,
                           Integer zipParallelism,
                           Integer perfMode,
                           Map<String, String> mappersFileBinding,
                           Map<String, List<ExtFileEntity>> mappers
) {
}
