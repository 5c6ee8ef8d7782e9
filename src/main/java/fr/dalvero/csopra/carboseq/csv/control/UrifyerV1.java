/*
 * Turns one external CSV file into an application CSV whose columns, headers and cell values come
 * from an AppFileEntity and an ontology map keyed by text. The header record is read first and
 * used to check that every configured real column is present. It also builds the output header,
 * replacing names with ontology URIs where asked. Each later record becomes a map keyed by
 * external column name; column rules transform it, checkers validate it, and one output row is
 * written. Additional-row rules can then add a second row from the same map. If real columns are
 * missing, they are reported in errors.txt beside the output, the output file is deleted and
 * nothing is written.
 */
package fr.dalvero.csopra.carboseq.csv.control;

import de.siegmar.fastcsv.reader.CloseableIterator;
import de.siegmar.fastcsv.reader.CsvReader;
import de.siegmar.fastcsv.reader.CsvRecord;
import de.siegmar.fastcsv.writer.CsvWriter;

import fr.dalvero.csopra.carboseq.checker.control.CheckerExecutor;
import fr.dalvero.csopra.carboseq.commons.FileUtils;
import fr.dalvero.csopra.carboseq.commons.LoggerFactory;
import fr.dalvero.csopra.carboseq.mapper.entity.AppFileEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.ColumnEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.RealColumnEntity;
import fr.dalvero.csopra.carboseq.ontology.entity.TripleEntity;
import fr.dalvero.csopra.carboseq.rule.control.RuleExecutor;
import fr.dalvero.csopra.carboseq.rule.entity.CompositeRule;
import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates a urified csv file from an external csv file
 */
public class UrifyerV1 {

    static final Logger LOGGER = LoggerFactory.getLogger(UrifyerV1.class);

    /**
     * Creates a urified csv file from an external csv file
     *
     * @param inputFilePath
     * @param outputFilePath
     * @param ontologyModel
     * @param appFileEntity
     */
    public static void urify(final String inputFilePath,
            final String outputFilePath,
            final Map<String, TripleEntity> ontologyModel,
            final AppFileEntity appFileEntity
    ) {
        // Reader and writer are both try-with-resources, so they are closed on the early returns
        // below as well as on exceptions.
        try (CloseableIterator<CsvRecord> it = CsvReader.builder()
                .ofCsvRecord(Path.of(inputFilePath))
                .iterator();
                CsvWriter csv = CsvWriter.builder().build(Path.of(outputFilePath))) {

            // Input with no header record returns without writing any record.
            if (!it.hasNext()) {
                return;
            }

            // The first record is the header; its names are checked against real columns and key
            // every row map built below.
            CsvRecord csvRecordHeader = it.next();
            List<String> headers = csvRecordHeader.getFields();

            // Holds positions in the sorted selected column list, later matched against the cell
            // position i of each output row.
            List<Integer> idxColToUrifyValues = new ArrayList<>();

            // Rules keyed by external column name; a column with urifyValues set never contributes
            // rules, because of the else-if below.
            Map<String, List<Rule>> rules = new TreeMap<>();

            // Real columns come before additional ones, then both are sorted by index so that
            // position i names the same column in recordHeader and every record.
            List<ColumnEntity> selectedCsvColEntities = new ArrayList<>(appFileEntity.columns());
            selectedCsvColEntities.addAll(appFileEntity.additionalColumns());

            Map<String, String> additionalColumnsValues = UrifyerHelper.getAdditionalColumnsValues(appFileEntity.additionalColumns());

            List<Rule> additionalRowRules = UrifyerHelper.getAdditionalRowRules(appFileEntity.additionalRows());

            // Trier les colonnes selon l'index pour réorganiser la liste selectedCsvColEntities
            UrifyerHelper.orderColumnsByIndex(selectedCsvColEntities);

            String[] recordHeader = new String[selectedCsvColEntities.size()];

            Path extFileName = Paths.get(inputFilePath).getFileName();
            Path appFileName = Paths.get(outputFilePath).getFileName();

            // Déterminer le répertoire de sortie où écrire le fichier des erreurs
            Path outputDir = FileUtils.getDirectory(Paths.get(outputFilePath));
            Path writeTo = outputDir.resolve("errors.txt");

            // The flag accumulates instead of stopping at the first gap, so every missing real
            // column is logged and appended before the run is abandoned.
            boolean errInHdrs = false;
            for (int i = 0; i < selectedCsvColEntities.size(); i++) {
                ColumnEntity column = selectedCsvColEntities.get(i);
                String extColumn = column.extColumnName();
                String appColumn = column.appColumnName();
                Boolean urifyHeader = column.urifyHeader();
                Boolean urifyValues = column.urifyValues();
                Boolean reqUriForHeader = column.getRequireUriForHeader();

                // Get headers in file if the column is a RealColumnEntity
                if (column instanceof RealColumnEntity) {
                    // Only real columns must exist in the input header; additional columns take
                    // their values from configuration.
                    if (!headers.contains(extColumn)) {
                        errInHdrs = true;
                        String mssg = "Required column '" + extColumn + "' is missing in the file '" + extFileName + "' needed to generate '" + appFileName + "'";
                        LOGGER.warning(mssg);
                        FileUtils.appendToFile(writeTo, mssg + "\n");
                    }
                }

                // Get uri for column
                if (reqUriForHeader) {
                    // With requireUriForHeader an unknown name is fatal; otherwise a URI is used
                    // only if urifyHeader is set and the name is a key, e.g. an unknown "x" falls
                    // back to appColumnName.
                    TripleEntity trpEnt = ontologyModel.get(extColumn);
                    if (trpEnt == null) {
                        throw new RuntimeException("No URI found for the column '" + extColumn + "' in the file '" + extFileName
                                + "'. This column must have a corresponding URI in the ontology.\n"
                                + "Alternatively, set 'requireUriForHeader' to false in the mapper configuration for this column.");
                    } else {
                        recordHeader[i] = trpEnt.uri();
                    }
                } else {
                    if (urifyHeader && ontologyModel.containsKey(extColumn)) {
                        recordHeader[i] = ontologyModel.get(extColumn).uri();
                    } else {
                        recordHeader[i] = appColumn;
                    }
                }

                // Get index of columns whose values are to be urified
                if (urifyValues) {
                    // The position is looked up by name in the sorted list; -1 means no selected
                    // column has that name, which aborts the run.
                    int colIndex = UrifyerHelper.getColumnIndexByExtColumnName(selectedCsvColEntities, extColumn);
                    if (colIndex == -1) {
                        throw new RuntimeException("Column : " + extColumn + " not found in : " + selectedCsvColEntities);
                    }
                    idxColToUrifyValues.add(colIndex);
                } else if (column.rules() != null && !column.rules().isEmpty()) {
                    rules.put(extColumn, column.rules());
                }
            }

            // Vérifier si des colonnes requises manquent pour l'enrichissement du fichier Application
            if (errInHdrs) {
                // Il faut supprimer le fichier écrit
                Path.of(outputFilePath).toFile().delete();
                // Returns without throwing, so the caller sees success with no output file and the
                // details only in errors.txt.
                return;
            }
            // Le header écrit
            csv.writeRecord(recordHeader);
            // Read all the other lines en créer une map pour appliquer les règles
            while (it.hasNext()) {
                CsvRecord csvRecord = it.next();
                List<String> fields = csvRecord.getFields();
                // Row map keys are external column names, matching the extColumnName lookups in
                // the loops below; a name with no entry yields null.
                Map<String, String> csvRecordMap = UrifyerHelper.mergeHeadersAndAddColumnsAndValues(headers, fields, additionalColumnsValues);

                // Appliquer les règles de transformation sur cette map
                RuleExecutor.applyRulesToMap(csvRecordMap, rules);

                // Si la map est non vide après l'application des règles
                if (!csvRecordMap.isEmpty()) {
                    // Créer l'enregistrement à écrire avec les transformations appliquées
                    String[] record = new String[selectedCsvColEntities.size()];

                    // Construire le tableau record à partir de selectedCsvColEntities
                    for (int i = 0; i < selectedCsvColEntities.size(); i++) {
                        ColumnEntity col = selectedCsvColEntities.get(i);
                        String extColumnName = col.extColumnName();
                        String columnValue = csvRecordMap.get(extColumnName); // Récupérer la valeur depuis la map

                        // Checkers see the value after rules but before any URI replacement.
                        CheckerExecutor.validate(col.getCheckers(), extColumnName, columnValue);

                        // Ajouter la valeur traitée à l'enregistrement
                        if (col.getRequireUriForValues()) {
                            // With requireUriForValues every value, including null or empty, must
                            // be an ontology key or the whole run fails.
                            TripleEntity trpEnt = ontologyModel.get(columnValue);
                            if (trpEnt == null) {
                                throw new RuntimeException("No URI found for the value '" + columnValue + "' in the column '" + extColumnName + "' of the file '" + extFileName
                                        + "'. All values in the column '" + extColumnName + "' must have a corresponding URI in the ontology.\n"
                                        + "Alternatively, set 'requireUriForValues' to false in the mapper configuration for this column.");
                            } else {
                                record[i] = trpEnt.uri();
                            }
                        } else {
                            // A value is replaced only for columns collected in
                            // idxColToUrifyValues and only if it is a key; e.g. an unknown "wheat"
                            // is written as "wheat".
                            if (idxColToUrifyValues.contains(i) && ontologyModel.containsKey(columnValue)) {
                                record[i] = ontologyModel.get(columnValue).uri();
                            } else {
                                record[i] = columnValue;
                            }
                        }

                    }
                    // Écrire l'enregistrement dans le fichier CSV
                    csv.writeRecord(record);
                }
                // Les additionnals rows doivent être ajoutées même si la map est vide
                if (additionalRowRules != null) {
                    // Runs on the same map after the column rules, so additional-row rules see
                    // already transformed values and may change the map further.
                    RuleExecutor.applyRules(csvRecordMap, additionalRowRules);
                    // A row is written only if the map is not empty and carries no
                    // NOT_APPLYED_RULE_KEY entry, so the presence of that key suppresses the extra
                    // row.
                    if (!csvRecordMap.isEmpty() && !csvRecordMap.containsKey(CompositeRule.NOT_APPLYED_RULE_KEY)) {
                        String[] record = new String[selectedCsvColEntities.size()];
                        for (int i = 0; i < selectedCsvColEntities.size(); i++) {
                            ColumnEntity col = selectedCsvColEntities.get(i);
                            String extColumnName = col.extColumnName();
                            String colValue = csvRecordMap.get(extColumnName);
                            // Extra rows use urifyInAdditionalRows instead of urifyValues or
                            // requireUriForValues, and run no checkers.
                            if (col.urifyInAdditionalRows() && ontologyModel.containsKey(colValue)) {
                                record[i] = ontologyModel.get(colValue).uri();
                            } else {
                                record[i] = colValue;
                            }
                        }
                        // Écrire l'enregistrement dans le fichier CSV
                        csv.writeRecord(record);
                    }
                }
            }
        } catch (IOException ex) {
            // I/O failures are logged and rethrown unchecked, so urify declares no checked
            // exception; any rows already written stay in the output file.
            LOGGER.log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }
}
