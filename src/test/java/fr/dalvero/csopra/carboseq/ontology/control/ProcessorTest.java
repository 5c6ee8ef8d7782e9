/*
 * Tests Processor.load, which reads a Turtle ontology into a map from lookup keys to TripleEntity.
 * One test checks that the URI and the labels lead to the same entity without regard to case. The
 * other checks that blank-node subjects add no entries.
 */
package fr.dalvero.csopra.carboseq.ontology.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.dalvero.csopra.carboseq.ontology.entity.TripleEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessorTest {

    @Test
    void uriAndEveryLabelLeadToTheSameTripleIgnoringCase() {
        Map<String, TripleEntity> ontology = Processor.load("src/test/resources/mapping/ontology.ttl");

        TripleEntity wheat = ontology.get("http://example.org/carboseq#Wheat");
        assertEquals("http://example.org/carboseq#Wheat", wheat.uri());
        // assertSame shows that every key of a class refers to a single TripleEntity instance.
        assertSame(wheat, ontology.get("Wheat"));
        assertSame(wheat, ontology.get("Triticum"));
        assertSame(wheat, ontology.get("Soft wheat"));
        // Label lookup ignores case, so "SOFT WHEAT" finds the entity labelled "Soft wheat".
        assertSame(wheat, ontology.get("SOFT WHEAT"));
        assertEquals("http://example.org/carboseq#Crop", ontology.get("crop").uri());
    }

    @Test
    void blankNodeSubjectsAreSkipped(@TempDir Path dir) throws IOException {
        // The bracketed restriction is a blank-node subject with its own triples.
        Path owl = Files.writeString(dir.resolve("restriction.ttl"), """
                @prefix rdfs: <http://www.w3.org/2000/01/rdf-schema#> .
                @prefix owl: <http://www.w3.org/2002/07/owl#> .
                @prefix cs: <http://example.org/carboseq#> .
                cs:Plot rdfs:label "Plot" ; rdfs:subClassOf [ a owl:Restriction ; owl:onProperty cs:hasCrop ] .
                """);

        Map<String, TripleEntity> ontology = Processor.load(owl.toString());

        // Found under lower-case "plot", although the label is "Plot".
        assertEquals("http://example.org/carboseq#Plot", ontology.get("plot").uri());
        // Only two keys remain, both for cs:Plot, so the blank node and cs:hasCrop add none.
        assertEquals(2, ontology.size());
    }
}
