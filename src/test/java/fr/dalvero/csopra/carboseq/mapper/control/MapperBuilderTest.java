/*
 * Tests MapperBuilder.processJsonConfig against the main.json in test resources and against small
 * JSON files written to temporary folders. They cover the config section and its defaults, how
 * mapper files are resolved beside the main file, how checkers with one range bound behave, and
 * the column, additional column and additional row entities that are built.
 */
package fr.dalvero.csopra.carboseq.mapper.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.dalvero.csopra.carboseq.checker.entity.Checker;
import fr.dalvero.csopra.carboseq.checker.entity.NotEmptyChecker;
import fr.dalvero.csopra.carboseq.checker.entity.RangeChecker;
import fr.dalvero.csopra.carboseq.checker.entity.TypeChecker;
import fr.dalvero.csopra.carboseq.mapper.entity.AppFileEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.ColumnEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.ExtFileEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.MapperEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.RealColumnEntity;
import fr.dalvero.csopra.carboseq.rule.entity.CompositeRule;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapperBuilderTest {

    static final Path DATA = Path.of("src/test/resources/mapping");

    @Test
    void readsConfigAndMapperFileBesideTheMainFile() {
        // Expects 2, 3 and 1 below, taken from the config section of the test main.json.
        MapperEntity mapper = MapperBuilder.processJsonConfig(DATA.resolve("main.json").toString(), "main");

        assertEquals(2, mapper.csvParallelism());
        assertEquals(3, mapper.zipParallelism());
        assertEquals(1, mapper.perfMode());
        // The relative mapper file name in main.json is stored as an absolute path resolved beside
        // main.json.
        assertEquals(DATA.resolve("farm-mapper.json").toAbsolutePath().toString(), mapper.mappersFileBinding().get("farm"));
        // The binding key is "farm", yet the upper-case name "FARM" still finds its external
        // files.
        List<ExtFileEntity> extFiles = mapper.mappers().get("FARM");
        assertEquals("farm.csv", extFiles.get(0).extFileName());
        assertEquals(3, extFiles.get(0).appFiles().size());
    }

    @Test
    void configDefaultsWhenAbsent(@TempDir Path dir) throws IOException {
        // An empty object has neither a config section nor a mappers section.
        Path main = Files.writeString(dir.resolve("main.json"), "{}");

        MapperEntity mapper = MapperBuilder.processJsonConfig(main.toString(), "main");

        // With no config, both parallelisms default to 1 and perfMode to 0.
        assertEquals(1, mapper.csvParallelism());
        assertEquals(1, mapper.zipParallelism());
        assertEquals(0, mapper.perfMode());
        assertTrue(mapper.mappers().isEmpty());
    }

    @Test
    void parallelismFallsBackToOneForAMissingSettingOrANonObjectSection(@TempDir Path dir) throws IOException {
        // Only csv is set, so zip falls back to 1.
        Path csvOnly = Files.writeString(dir.resolve("csv-only.json"), "{\"config\": {\"parallelism\": {\"csv\": 4}}}");
        // Here parallelism is a number rather than an object, so csv falls back to 1 as well.
        Path scalar = Files.writeString(dir.resolve("scalar.json"), "{\"config\": {\"parallelism\": 4}}");

        MapperEntity mapper = MapperBuilder.processJsonConfig(csvOnly.toString(), "main");
        assertEquals(4, mapper.csvParallelism());
        assertEquals(1, mapper.zipParallelism());
        assertEquals(1, MapperBuilder.processJsonConfig(scalar.toString(), "main").csvParallelism());
    }

    @Test
    void rangeWithOneBoundLeavesTheOtherOpen(@TempDir Path dir) throws IOException {
        // m.json is given relative to main.json and resolved in the same temporary folder.
        Files.writeString(dir.resolve("main.json"), "{\"mappers\": {\"m\": \"m.json\"}}");
        // The column has only a max bound and the additional column has only a min bound.
        Files.writeString(dir.resolve("m.json"), "[{\"appFiles\": [{"
                + "\"columns\": [{\"extColumnName\": \"a\", \"checkers\": [{\"range\": {\"max\": 100}}]}],"
                + "\"additionalColumns\": [{\"columnName\": \"b\", \"checkers\": [{\"range\": {\"min\": 10}}]}]}]}]");

        AppFileEntity appFile = MapperBuilder.processJsonConfig(dir.resolve("main.json").toString(), "main")
                .mappers().get("m").get(0).appFiles().get(0);

        Checker atMost100 = appFile.columns().get(0).getCheckers().get(0);
        // -5 passes because the missing min leaves the lower side open.
        assertTrue(atMost100.check("-5"));
        assertFalse(atMost100.check("101"));
        Checker atLeast10 = appFile.additionalColumns().get(0).getCheckers().get(0);
        // 100000 passes because the missing max leaves the upper side open.
        assertTrue(atLeast10.check("100000"));
        assertFalse(atLeast10.check("9"));
    }

    @Test
    void buildsColumnsAdditionalColumnsAndRows() {
        AppFileEntity plots = MapperBuilder.processJsonConfig(DATA.resolve("main.json").toString(), "main")
                .mappers().get("farm").get(0).appFiles().get(0);

        // Index 1 of the columns is the crop column.
        ColumnEntity crop = plots.columns().get(1);
        assertInstanceOf(RealColumnEntity.class, crop);
        assertEquals("crop", crop.extColumnName());
        assertTrue(crop.urifyHeader() && crop.urifyValues() && crop.urifyInAdditionalRows());
        assertEquals(false, crop.getRequireUriForValues());
        // The crop column has index 0, while the surface column below has a null index.
        assertEquals(0, crop.getIndex());

        ColumnEntity area = plots.columns().get(2);
        assertEquals("surface", area.appColumnName());
        assertNull(area.getIndex());
        // Checkers are kept in the order the mapping lists them: type, then not-empty, then range.
        assertEquals(List.of(TypeChecker.class, NotEmptyChecker.class, RangeChecker.class),
                area.getCheckers().stream().map(Object::getClass).toList());
        assertEquals(1, plots.columns().get(3).rules().size());

        assertEquals("survey", plots.additionalColumns().get(0).columnValue());
        // The first rule of the first additional row is built as a CompositeRule.
        assertInstanceOf(CompositeRule.class, plots.additionalRows().get(0).rules().get(0));
    }

    @Test
    void mainFileThatIsNotJsonThrows() {
        // A Turtle file given as the main file fails JSON parsing with a RuntimeException.
        assertThrows(RuntimeException.class,
                () -> MapperBuilder.processJsonConfig(DATA.resolve("ontology.ttl").toString(), "main"));
    }
}
