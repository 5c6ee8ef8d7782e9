/*
 * Holds just the list of rules attached to one additional row.
 */
package fr.dalvero.csopra.carboseq.mapper.entity;

import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.util.List;

public record AdditionalRowEntity(List<Rule> rules) {
}
