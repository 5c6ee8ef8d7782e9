package fr.dalvero.csopra.carboseq.mapper.control;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import fr.dalvero.csopra.carboseq.checker.entity.Checker;
import fr.dalvero.csopra.carboseq.checker.entity.NotEmptyChecker;
import fr.dalvero.csopra.carboseq.checker.entity.RangeChecker;
import fr.dalvero.csopra.carboseq.checker.entity.TypeChecker;
import fr.dalvero.csopra.carboseq.mapper.entity.AdditionalColumnEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.AdditionalRowEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.AppFileEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.ColumnEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.ExtFileEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.MapperEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.RealColumnEntity;
import fr.dalvero.csopra.carboseq.rule.control.RuleFactory;
import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds a MapperEntity from a main JSON file whose 'config' section holds run settings and whose
 * 'mappers' section maps each mapper name to a mapper file path relative to the main file.
 */
public class MapperBuilder {

    private static final Logger LOGGER = Logger.getLogger(MapperBuilder.class.getName());

    /**
     * Keys read from the JSON configuration files; renaming one breaks every existing
     * configuration that uses it.
     */
    public static final String ATTRIBUT_CONFIG = "config";
    public static final String ATTRIBUT_MAPPERS = "mappers";
    public static final String ATTRIBUT_PARALLELISM = "parallelism";
    public static final String ATTRIBUT_CSV_PAR = "csv";
    public static final String ATTRIBUT_ZIP_PAR = "zip";
    public static final String ATTRIBUT_PERF_MODE = "perf-mode";
    public static final String ATTRIBUT_EXT_FILE_NAME = "extFileName";
    public static final String ATTRIBUT_APP_FILES = "appFiles";
    public static final String ATTRIBUT_APP_FILE_NAME = "appFileName";
    public static final String ATTRIBUT_COLUMNS = "columns";
    public static final String ATTRIBUT_ADDITIONAL_COLUMNS = "additionalColumns";
    public static final String ATTRIBUT_ADDITIONAL_ROWS = "additionalRows";
    public static final String ATTRIBUT_EXT_COLUMN_NAME = "extColumnName";
    public static final String ATTRIBUT_APP_COLUMN_NAME = "appColumnName";
    public static final String ATTRIBUT_URIFY_HEADER = "urifyHeader";
    public static final String ATTRIBUT_URIFY_VALUES = "urifyValues";
    /**
     * Also put into each column and additional column rule configuration, carrying the name of the
     * column that owns the rule.
     */
    public static final String ATTRIBUT_COLUMN_NAME = "columnName";
    public static final String ATTRIBUT_COLUMN_INDEX = "index";
    public static final String ATTRIBUT_COLUMN_VALUE = "columnValue";
    public static final String ATTRIBUT_RULE = "rules";
    public static final String RULE_CATEGORY_NAME = "ruleCategory";
    public static final String ATTRIBUT_URIFY_IN_ADDITIONAL_ROWS = "urifyInAdditionalRows";
    public static final String ATTRIBUT_CHECKER = "checkers";
    public static final String ATTRIBUT_CHECKER_TYPE = "type";
    public static final String ATTRIBUT_CHECKER_NOT_EMPTY = "notEmpty";
    public static final String ATTRIBUT_CHECKER_RANGE = "range";
    public static final String ATTRIBUT_CHECKER_RANGE_MIN = "min";
    public static final String ATTRIBUT_CHECKER_RANGE_MAX = "max";
    public static final String ATTRIBUT_REQUIRE_URI_FOR_HEADER = "requireUriForHeader";
    public static final String ATTRIBUT_REQUIRE_URI_FOR_VALUES = "requireUriForValues";

    private MapperBuilder() {
        // A class with a private constructor only has static methods
    }

    /**
     * Reads the main JSON file and processes mapper files, combining data into
     * a MapperEntity.
     *
     * @param jsonFilePath Path to the main JSON file.
     * @param mainMapperKey
     * @return A fully populated MapperEntity.
     */
    public static MapperEntity processJsonConfig(String jsonFilePath, String mainMapperKey) {
        // Only a failure reading the main file reaches this handler; a mapper file that fails to
        // load is logged and skipped inside readJsonFiles.
        try {
            // Objet principal ObjectMapper
            ObjectMapper mainObjectMapper = new ObjectMapper();
            // Lecture du fichier JSON principal
            MapperRecord mapperRecord = readJsonFiles(jsonFilePath, mainObjectMapper, mainMapperKey);

            return toMapperEntity(mapperRecord, mainObjectMapper);

        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Error processing JSON config", ex);
            throw new RuntimeException("Error processing JSON config. Validate your JSON at https://jsonlint.com/", ex);
        }
    }

    /**
     * Reads the main JSON config file and all its associated mapper files.
     *
     * @param mainFilePath Path to the main JSON config file.
     * @param objectMapper Main {@link ObjectMapper} instance.
     * @return An instance of {@link MapperRecord}.
     * @throws IOException If an I/O error occurs while reading the files.
     */
    private static MapperRecord readJsonFiles(String mainFilePath, ObjectMapper objectMapper, String mainMapperKey) throws IOException {
        // Chargement du fichier JSON principal
        Path mainPath = Paths.get(mainFilePath).toAbsolutePath();
        LOGGER.log(Level.INFO, "Reading main mapper file : {0}", mainPath);
        // Names are compared ignoring case, so names differing only by case share one entry and
        // the last one read wins; a mapper named like mainMapperKey replaces the main file path.
        Map<String, String> mapperFilesBinding = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        // Lecture du fichier principal
        JsonNode mainNode = objectMapper.readTree(mainPath.toFile());
        // path never returns null: an absent section is a missing node, so later has, isObject and
        // iteration calls on it just find nothing.
        JsonNode configNode = mainNode.path(ATTRIBUT_CONFIG);
        JsonNode mappersNode = mainNode.path(ATTRIBUT_MAPPERS);

        // Ajout du fichier mapper courant du path only
        mapperFilesBinding.put(mainMapperKey, mainPath.toFile().getAbsolutePath());

        // Parcourir les mappers dans le noeud "mappers"
        if (mappersNode.isObject()) {
            // Each path value is replaced by the parsed content of its file. Only existing keys
            // are overwritten, so the set of fields being iterated does not change.
            mappersNode.fields().forEachRemaining(entry -> {
                String mapperName = entry.getKey(); // Nom du mapper
                // Chemin relatif du fichier mapper
                String relativeFilePath = entry.getValue().asText();

                // Répertoire du fichier principal
                Path filePath = mainPath.getParent().resolve(relativeFilePath);
                LOGGER.log(Level.INFO, "Reading mapper file      : {0}", filePath);

                try {
                    // Lire le fichier mapper
                    JsonNode fileNode = objectMapper.readTree(filePath.toFile());
                    // Remplacer le chemin par son contenu dans le noeud "mappers"
                    ((ObjectNode) mappersNode).set(mapperName, fileNode);
                    mapperFilesBinding.put(mapperName, filePath.toAbsolutePath().toString());
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Error inthe mapper file  : " + filePath, e);
                }
            });
        }

        // mappersNode now holds file contents in place of paths; the main file's binding is under
        // mainMapperKey.
        return new MapperRecord(mapperFilesBinding, configNode, mappersNode);
    }

    /**
     * Converts a {@link MapperRecord} to a {@link MapperEntity}.
     *
     * @param mapperRecord {@link MapperRecord} to convert.
     * @param objectMapper Main {@link ObjectMapper} instance.
     * @return {@link MapperEntity}
     */
    private static MapperEntity toMapperEntity(MapperRecord mapperRecord, ObjectMapper objectMapper) {
        int csvParallelism = 1;
        int zipParallelism = 1;

        JsonNode configNode = mapperRecord.configNode;
        JsonNode mappersNode = mapperRecord.mappersNode;

        // Gérer les sections "config" et "parallelism"
        if (configNode.has(ATTRIBUT_PARALLELISM)) {
            // A value that is absent or cannot be read as an int, or a section that is not an
            // object, falls back to 1, the same as an absent parallelism section.
            csvParallelism = configNode.path(ATTRIBUT_PARALLELISM).path(ATTRIBUT_CSV_PAR).asInt(1);
            zipParallelism = configNode.path(ATTRIBUT_PARALLELISM).path(ATTRIBUT_ZIP_PAR).asInt(1);
        }

        // Gérer "perf-mode"
        int perfMode = configNode.path(ATTRIBUT_PERF_MODE).asInt(0);

        // Map pour stocker les fichiers par nom de mapper
        Map<String, List<ExtFileEntity>> mappers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        if (mappersNode.isObject()) {
            mappersNode.fields().forEachRemaining(entry -> {
                // pour chaque entrée dans le bloc "mappers"
                String mapperName = entry.getKey(); // nom du mapper

                // tableau de objets "extFileName" et "appFiles"
                JsonNode mapperFilesNode = entry.getValue();

                // Appel de la méthode pour traiter les fichiers
                List<ExtFileEntity> csvEntities = processExtFiles(mapperFilesNode, objectMapper);

                // Ajout des fichiers au map avec le nom du mapper comme clé
                mappers.put(mapperName, csvEntities);
            });
        }
        return new MapperEntity(csvParallelism, zipParallelism, perfMode, mapperRecord.mapperFilesBinding, mappers);
    }

    // Méthode pour traiter chaque fichier
    private static List<ExtFileEntity> processExtFiles(JsonNode mapperFilesNode, ObjectMapper objectMapper) {
        List<ExtFileEntity> csvEntities = new ArrayList<>();

        // S'assurer que fileNode est un tableau
        if (mapperFilesNode.isArray()) {
            for (JsonNode fileNode : mapperFilesNode) { // fileNode est un fichier CSV donné
                // Attributs de niveau fichier csv
                String extFileName = fileNode.path(ATTRIBUT_EXT_FILE_NAME).asText();
                // Attributs de niveau appFile
                List<AppFileEntity> appFiles = processAppFiles(fileNode.path(ATTRIBUT_APP_FILES), objectMapper);

                // Créer un ExtFileEntity et l'ajouter à la liste
                ExtFileEntity extFileEntity = new ExtFileEntity(extFileName, appFiles);
                csvEntities.add(extFileEntity);
            }
        }

        return csvEntities;
    }

    // traiter la liste des appFiles
    private static List<AppFileEntity> processAppFiles(JsonNode mappersNode, ObjectMapper objectMapper) {
        List<AppFileEntity> appFiles = new ArrayList<>();
        // Iterating a missing node yields no elements, so a file without appFiles gets an empty
        // list; the same holds for columns, additionalColumns, additionalRows and rules below.
        for (JsonNode appFileNode : mappersNode) {
            String appFileName = appFileNode.path(ATTRIBUT_APP_FILE_NAME).asText();
            List<ColumnEntity> columns = processColumns(appFileNode.path(ATTRIBUT_COLUMNS), objectMapper);
            List<ColumnEntity> additionalColumns = processAdditionalColumns(appFileNode.path(ATTRIBUT_ADDITIONAL_COLUMNS), objectMapper);
            List<AdditionalRowEntity> additionalRows = processAdditionalRows(appFileNode.path(ATTRIBUT_ADDITIONAL_ROWS), objectMapper);

            // Créer l'entité AppFileEntity
            AppFileEntity appFileEntity = new AppFileEntity(
                    appFileName,
                    columns,
                    additionalColumns,
                    additionalRows
            );
            appFiles.add(appFileEntity);
        }
        return appFiles;
    }

    // Traiter les colonnes
    private static List<ColumnEntity> processColumns(JsonNode columnsNode, ObjectMapper objectMapper) {
        List<ColumnEntity> columns = new ArrayList<>();
        for (JsonNode columnNode : columnsNode) {
            List<Rule> rules = new ArrayList<>();
            List<Checker> checkers = new ArrayList<>();
            // Real columns are named by extColumnName; additional columns use columnName.
            String columnName = columnNode.path(ATTRIBUT_EXT_COLUMN_NAME).asText();

            // Lire la valeur de l'index s'il est défini
            Integer columnIndex = null;
            if (columnNode.has(ATTRIBUT_COLUMN_INDEX)) {
                // Stays null when no index is given; a present but non-numeric index reads as 0.
                columnIndex = columnNode.path(ATTRIBUT_COLUMN_INDEX).asInt();
            }
            // All boolean flags read false when absent.
            Boolean urifyInAdditionalRows = columnNode.path(ATTRIBUT_URIFY_IN_ADDITIONAL_ROWS).asBoolean();
            if (columnNode.has(ATTRIBUT_RULE)) {
                for (JsonNode ruleNode : columnNode.path(ATTRIBUT_RULE)) {
                    // The column name overwrites any columnName the rule itself declares, tying
                    // the rule to this column.
                    Map<String, Object> ruleConfig = objectMapper.convertValue(ruleNode, Map.class);
                    // Ajout du nom de la colonne
                    ruleConfig.put(ATTRIBUT_COLUMN_NAME, columnName);
                    rules.add(RuleFactory.createRule(ATTRIBUT_COLUMNS, ruleConfig));
                }
            }
            if (columnNode.has(ATTRIBUT_CHECKER)) {
                // One checker node can add up to three checkers, in the order type, notEmpty,
                // range.
                for (JsonNode checkerNode : columnNode.get(ATTRIBUT_CHECKER)) {
                    if (checkerNode.has(ATTRIBUT_CHECKER_TYPE)) {
                        checkers.add(new TypeChecker(checkerNode.get(ATTRIBUT_CHECKER_TYPE).asText()));
                    }
                    // notEmpty set to false adds no checker.
                    if (checkerNode.has(ATTRIBUT_CHECKER_NOT_EMPTY) && checkerNode.get(ATTRIBUT_CHECKER_NOT_EMPTY).asBoolean()) {
                        checkers.add(new NotEmptyChecker());
                    }
                    // A bound left out leaves that side of the range open.
                    if (checkerNode.has(ATTRIBUT_CHECKER_RANGE)) {
                        int min = checkerNode.get(ATTRIBUT_CHECKER_RANGE).path(ATTRIBUT_CHECKER_RANGE_MIN).asInt(Integer.MIN_VALUE);
                        int max = checkerNode.get(ATTRIBUT_CHECKER_RANGE).path(ATTRIBUT_CHECKER_RANGE_MAX).asInt(Integer.MAX_VALUE);
                        checkers.add(new RangeChecker(min, max));
                    }
                }
            }

            // Créez une ColumnEntity à partir de columnNode
            RealColumnEntity columnEntity = new RealColumnEntity(
                    columnName,
                    columnNode.path(ATTRIBUT_APP_COLUMN_NAME).asText(),
                    columnNode.path(ATTRIBUT_URIFY_HEADER).asBoolean(),
                    columnNode.path(ATTRIBUT_URIFY_VALUES).asBoolean(),
                    checkers,
                    rules,
                    columnIndex,
                    urifyInAdditionalRows,
                    columnNode.path(ATTRIBUT_REQUIRE_URI_FOR_HEADER).asBoolean(),
                    columnNode.path(ATTRIBUT_REQUIRE_URI_FOR_VALUES).asBoolean()
            );
            columns.add(columnEntity);
        }
        // Unmodifiable: callers that reorder columns must copy first.
        return Collections.unmodifiableList(columns);
    }

    // Traiter additionalColumns
    private static List<ColumnEntity> processAdditionalColumns(JsonNode additionalColumnsNode, ObjectMapper objectMapper) {
        List<ColumnEntity> additionalColumns = new ArrayList<>();
        for (JsonNode additionalColumnNode : additionalColumnsNode) {
            String columnName = additionalColumnNode.path(ATTRIBUT_COLUMN_NAME).asText();
            // Lire la valeur de l'index s'il est défini
            Integer columnIndex = null;
            if (additionalColumnNode.has(ATTRIBUT_COLUMN_INDEX)) {
                columnIndex = additionalColumnNode.path(ATTRIBUT_COLUMN_INDEX).asInt();
            }
            List<Rule> additionalRules = new ArrayList<>();
            List<Checker> additionalCheckers = new ArrayList<>();
            if (additionalColumnNode.has(ATTRIBUT_RULE)) {
                for (JsonNode ruleNode : additionalColumnNode.path(ATTRIBUT_RULE)) {
                    Map<String, Object> ruleConfig = objectMapper.convertValue(ruleNode, Map.class);
                    // Ajout du nom de la colonne pour les additionnal columns
                    ruleConfig.put(ATTRIBUT_COLUMN_NAME, columnName);
                    additionalRules.add(RuleFactory.createRule(ATTRIBUT_ADDITIONAL_COLUMNS, ruleConfig));
                }
            }
            if (additionalColumnNode.has(ATTRIBUT_CHECKER)) {
                for (JsonNode checkerNode : additionalColumnNode.get(ATTRIBUT_CHECKER)) {
                    if (checkerNode.has(ATTRIBUT_CHECKER_TYPE)) {
                        additionalCheckers.add(new TypeChecker(checkerNode.get(ATTRIBUT_CHECKER_TYPE).asText()));
                    }
                    if (checkerNode.has(ATTRIBUT_CHECKER_NOT_EMPTY) && checkerNode.get(ATTRIBUT_CHECKER_NOT_EMPTY).asBoolean()) {
                        additionalCheckers.add(new NotEmptyChecker());
                    }
                    if (checkerNode.has(ATTRIBUT_CHECKER_RANGE)) {
                        int min = checkerNode.get(ATTRIBUT_CHECKER_RANGE).path(ATTRIBUT_CHECKER_RANGE_MIN).asInt(Integer.MIN_VALUE);
                        int max = checkerNode.get(ATTRIBUT_CHECKER_RANGE).path(ATTRIBUT_CHECKER_RANGE_MAX).asInt(Integer.MAX_VALUE);
                        additionalCheckers.add(new RangeChecker(min, max));
                    }
                }
            }

            Boolean urifyInAdditionalRows = additionalColumnNode.path(ATTRIBUT_URIFY_IN_ADDITIONAL_ROWS).asBoolean();

            // Receives columnValue in the position where a real column receives appColumnName.
            AdditionalColumnEntity additionalColumnEntity = new AdditionalColumnEntity(
                    columnName,
                    additionalColumnNode.path(ATTRIBUT_COLUMN_VALUE).asText(),
                    additionalColumnNode.path(ATTRIBUT_URIFY_HEADER).asBoolean(),
                    additionalColumnNode.path(ATTRIBUT_URIFY_VALUES).asBoolean(),
                    additionalCheckers,
                    additionalRules,
                    columnIndex,
                    urifyInAdditionalRows,
                    additionalColumnNode.path(ATTRIBUT_REQUIRE_URI_FOR_HEADER).asBoolean(),
                    additionalColumnNode.path(ATTRIBUT_REQUIRE_URI_FOR_VALUES).asBoolean()
            );
            additionalColumns.add(additionalColumnEntity);
        }
        return Collections.unmodifiableList(additionalColumns);
    }

    // Traiter additionalRows
    private static List<AdditionalRowEntity> processAdditionalRows(JsonNode additionalRowsNode, ObjectMapper objectMapper) {
        List<AdditionalRowEntity> additionalRows = new ArrayList<>();
        for (JsonNode additionalRowNode : additionalRowsNode) {
            List<Rule> rowRules = new ArrayList<>();
            // Row rules get no column name added and are created under the additionalRows
            // category.
            for (JsonNode ruleNode : additionalRowNode.path(ATTRIBUT_RULE)) {
                Map<String, Object> ruleConfig = objectMapper.convertValue(ruleNode, Map.class);
                rowRules.add(RuleFactory.createRule(ATTRIBUT_ADDITIONAL_ROWS, ruleConfig));
            }
            additionalRows.add(new AdditionalRowEntity(rowRules));
        }
        return Collections.unmodifiableList(additionalRows);
    }

    // Classe temporaire pour stocker les chemins et noeuds en cours de lecture
    record MapperRecord(Map<String, String> mapperFilesBinding, JsonNode configNode, JsonNode mappersNode) {

    }

}
