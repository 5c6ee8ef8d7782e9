/*
 * Pairs an external file name with a list of app file entities.
 */
package fr.dalvero.csopra.carboseq.mapper.entity;

import java.util.List;

public record ExtFileEntity(String extFileName, List<AppFileEntity> appFiles) {
}
