/*
 * Runs the same input and mapping through the two urify engines, parameterized by engine 0 or 1,
 * and compares what they write. The mapping, the ontology and the input CSV are read from test
 * resources. Each test writes into its own temporary folder, except one that writes to a bare
 * relative file name.
 */
package fr.dalvero.csopra.carboseq.csv.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.dalvero.csopra.carboseq.mapper.control.MapperBuilder;
import fr.dalvero.csopra.carboseq.mapper.entity.AppFileEntity;
import fr.dalvero.csopra.carboseq.ontology.control.Processor;
import fr.dalvero.csopra.carboseq.ontology.entity.TripleEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both engines get the same input and mapping, and must write the same rows.
 */
class UrifyerTest {

    /**
     * A relative path, so the tests must run from the project folder.
     */
    static final Path DATA = Path.of("src/test/resources/mapping");
    static final String INPUT = DATA.resolve("farm.csv").toString();
    /**
     * Loaded once in a static field and shared by every test, for both engines.
     */
    static final Map<String, TripleEntity> ONTOLOGY = Processor.load(DATA.resolve("ontology.ttl").toString());
    static final String CS = "http://example.org/carboseq#";

    /**
     * JUnit injects a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    Path out;

    /**
     * Parses main.json again on each call and takes the first external file of the "farm" mapper.
     * orElseThrow fails the test when no application file has the given name.
     */
    static AppFileEntity appFile(String name) {
        return MapperBuilder.processJsonConfig(DATA.resolve("main.json").toString(), "main").mappers().get("farm").get(0)
                .appFiles().stream().filter(appFile -> appFile.appFileName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Chooses the engine the same way the resource chooses by perfMode: 0 selects V0 and any other
     * value selects V1.
     */
    static void urify(int engine, Path output, AppFileEntity appFile) {
        if (engine == 0) {
            UrifyerV0.urify(INPUT, output.toString(), ONTOLOGY, appFile);
        } else {
            UrifyerV1.urify(INPUT, output.toString(), ONTOLOGY, appFile);
        }
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void writesOrderedUrifiedRowsWithAdditionalColumnAndRow(int engine) throws IOException {
        Path output = out.resolve("plots.csv");

        urify(engine, output, appFile("plots.csv"));

        // readAllLines drops line endings, so the comparison does not depend on CRLF or LF.
        // "barley" keeps its plain value where the other crop values become URIs.
        assertEquals(List.of(
                CS + "Crop,plotId,surface,name,source",
                CS + "Wheat,P1,12,P1-north,survey",
                CS + "Maize,P1,12,P1-north,survey",
                CS + "Wheat,P2,5,P2-south,survey",
                "barley,P3,20,P3-east,survey",
                CS + "Maize,P3,20,P3-east,survey"), Files.readAllLines(output));
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void valueWithoutUriFailsWhenOneIsRequired(int engine) {
        // The strict mapping requires a URI for every crop value, and "barley" has none in the
        // ontology.
        RuntimeException failure = assertThrows(RuntimeException.class,
                () -> urify(engine, out.resolve("strict.csv"), appFile("strict.csv")));

        assertTrue(failure.getMessage().startsWith("No URI found for the value 'barley' in the column 'crop'"));
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void missingRequiredColumnWritesErrorsInsteadOfOutput(int engine) throws IOException {
        // The output file is not created. The error goes into errors.txt in the same folder as the
        // requested output.
        urify(engine, out.resolve("missing.csv"), appFile("missing.csv"));

        assertFalse(Files.exists(out.resolve("missing.csv")));
        assertEquals(List.of("Required column 'yield' is missing in the file 'farm.csv' needed to generate 'missing.csv'"),
                Files.readAllLines(out.resolve("errors.txt")));
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void outputGivenAsABareFileNameIsWrittenInTheWorkingFolder(int engine) throws IOException {
        // A relative name, resolved against the working folder, and deleted in finally even when
        // the assertion fails.
        Path output = Path.of("urifyer-test-bare-name.csv");
        try {
            urify(engine, output, appFile("plots.csv"));

            // Six lines: the header plus five data rows, as in the ordered-rows test.
            assertEquals(6, Files.readAllLines(output).size());
        } finally {
            Files.deleteIfExists(output);
        }
    }
}
