/*
 * Immutable triple of strings; toString prints the three fields as name=value pairs.
 */
package fr.dalvero.csopra.carboseq.ontology.entity;

public record TripleEntity(String uri, String predicate, String object) {

    @Override
    public String toString() {
        return String.format("uri=%s, predicate=%s, object=%s", uri, predicate, object);
    }
}
