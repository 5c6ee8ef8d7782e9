/*
 * Reads an RDF/OWL source into a Jena model and runs one SPARQL select over every triple, with
 * optional rdfs:label, skos:altLabel and skos:prefLabel values. It builds a case-insensitive
 * TreeMap in which both a subject's URI and each of its labels lead to one TripleEntity. The first
 * row seen for a URI fixes that entity's predicate and object. checkUri runs before each label is
 * stored so it can compare against the label's previous owner; it only logs, and the later put
 * still wins.
 */
package fr.dalvero.csopra.carboseq.ontology.control;

import fr.dalvero.csopra.carboseq.commons.LoggerFactory;
import fr.dalvero.csopra.carboseq.ontology.entity.TripleEntity;

import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jena.query.Query;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;

public class Processor {
    static final Logger LOGGER = LoggerFactory.getLogger(Processor.class);

    /**
     * Returns a map keyed by URIs and label strings together, so one lookup accepts either form.
     */
    public static TreeMap<String, TripleEntity> load(String owlFile) {

        LOGGER.log(Level.INFO, " Reading the Ontology from : {0}", owlFile);
        Model model = ModelFactory.createDefaultModel();
        model.read(owlFile);

        // CASE_INSENSITIVE_ORDER makes "Soil" and "soil" the same key; a second put keeps the
        // first key's spelling but replaces its value.
        TreeMap<String, TripleEntity> ontologyMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        // Each triple row is combined with every label combination of its subject, so a URI with
        // three triples and two altLabels yields six rows, and the same label is stored repeatedly
        // for the same entity.
        String sparqlQuery = " SELECT ?label ?altLabel ?prefLabel ?uri ?predicate ?object WHERE {" +
                "             ?uri ?predicate ?object.                                           " +
                "                                                                                  " +
                "       OPTIONAL { ?uri <http://www.w3.org/2000/01/rdf-schema#label> ?label        } " +

                "   OPTIONAL { ?uri <http://www.w3.org/2004/02/skos/core#altLabel> ?altLabel   } " +
                "   OPTIONAL { ?uri <http://www.w3.org/2004/02/skos/core#prefLabel> ?prefLabel }" +
                " }\n";
        Query q = QueryFactory.create(sparqlQuery);


        try (QueryExecution qexec = QueryExecutionFactory.create(q, model)) {
            ResultSet results = qexec.execSelect();
            while (results.hasNext()) {
                QuerySolution soln = results.nextSolution();
                String uri = soln.getResource("uri").getURI();
                // A blank node, such as an OWL restriction, has no URI to map to.
                if (uri == null) {
                    continue;
                }

                String predicate = soln.getResource("predicate").getURI();
                // The object may be a resource or a literal, so it is read as a generic node and
                // stored as its string form.
                String object = soln.get("object").toString();

                // Later rows for a URI reuse this entity, so its predicate and object stay those
                // of the first row returned.
                TripleEntity triple = ontologyMap.get(uri);

                if (triple == null) {
                    triple = new TripleEntity(uri, predicate, object);
                    ontologyMap.put(uri, triple);

                }

                if (soln.contains("label")) {
                    String label = soln.getLiteral("label").getString();
                    checkUri(label, triple, ontologyMap);
                    // Overwrites any earlier mapping; a label shared by two URIs ends up pointing
                    // at whichever URI's row came last.
                    ontologyMap.put(label, triple);
                }

                if (soln.contains("altLabel")) {
                    String altLabel = soln.getLiteral("altLabel").getString();
                    checkUri(altLabel, triple, ontologyMap);
                    ontologyMap.put(altLabel, triple);
                }

                if (soln.contains("prefLabel")) {
                    String prefLabel = soln.getLiteral("prefLabel").getString();
                    checkUri(prefLabel, triple, ontologyMap);
                    ontologyMap.put(prefLabel, triple);
                }

            }
        }
        // The count includes URI keys as well as distinct labels, so it exceeds the number of
        // labels alone.
        LOGGER.log(Level.INFO, "Total number of Labels read from the ontology : {0} ", ontologyMap.size());
        return ontologyMap;
    }

    /**
     * Warns only when the label already maps to a different URI; repeats from the same URI, caused
     * by the row combinations above, stay silent.
     */
    private static void checkUri(String label, TripleEntity newTripleEntity, TreeMap<String, TripleEntity> ontologyMap) {
        if (ontologyMap.containsKey(label)) {
            TripleEntity alreadyExistTripleEntity = ontologyMap.get(label);
            if (!newTripleEntity.uri().equals(alreadyExistTripleEntity.uri())) {
                LOGGER.log(Level.WARNING, "Duplicate label in the ontology : {0}", label);

            }
        }
    }

}
