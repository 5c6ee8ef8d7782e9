package fr.dalvero.csopra.carboseq.ontology.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.dalvero.csopra.carboseq.ontology.entity.TripleEntity;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ProcessorTest {

    @Test
    void uriAndEveryLabelLeadToTheSameTripleIgnoringCase() {
        Map<String, TripleEntity> ontology = Processor.load("src/test/resources/mapping/ontology.ttl");

        TripleEntity wheat = ontology.get("http://example.org/carboseq#Wheat");
        assertEquals("http://example.org/carboseq#Wheat", wheat.uri());
        assertSame(wheat, ontology.get("Wheat"));
        assertSame(wheat, ontology.get("Triticum"));
        assertSame(wheat, ontology.get("Soft wheat"));
        assertSame(wheat, ontology.get("SOFT WHEAT"));
        assertEquals("http://example.org/carboseq#Crop", ontology.get("crop").uri());
    }
}
