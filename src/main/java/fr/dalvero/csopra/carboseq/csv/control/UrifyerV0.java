/*
 * Copies an input CSV to an output CSV, replacing headers and cells with ontology URIs as the file
 * mapping directs. urify first fixes the column order and prints the header row, noting missing
 * input columns in errors.txt beside the output; any such miss deletes the output and stops. Each
 * record then receives the additional column values, goes through the mapping rules and the
 * checkers, and is printed as a row. The additional-row rules may then print a second row from the
 * same record. Headers are looked up in the ontology by column name, cells by value.
 */
package fr.dalvero.csopra.carboseq.csv.control;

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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

public class UrifyerV0 {

    static final Logger LOGGER = LoggerFactory.getLogger(UrifyerV0.class);
    /**
     * Character buffer size for both the reader and the writer.
     */
    static int DEFAULT_CHAR_BUFFER_SIZE = 8192;

    /**
     * Urifies the headers and values of a CSV file based on the provided
     * ontology model and application file mapping.
     *
     * This method reads a CSV file specified by {@code inputFilePath}, processes
     * its headers and values according to the {@code AppFileEntity}
     * configuration {@code appFileEntity}, and writes the result to an output
     * file specified by {@code outputFilePath}. The process involves converting
     * headers and values to URIs based on the {@code ontologyModel}, depending
     * on the configuration flags defined in {@code AppFileEntity}.
     *
     * @param inputFilePath - the path to the input CSV file.
     * @param outputFilePath - the path to the output CSV file where the
     * processed data will be written.
     * @param ontologyModel - a map representing the ontology model used for
     * URIfying headers and values.
     * @param appFileEntity - an object that contains configuration entities.
     * @throws RuntimeException if there is an error reading or writing the CSV
     * files.
     */
    public static void urify(final String inputFilePath, final String outputFilePath, final Map<String, TripleEntity> ontologyModel, final AppFileEntity appFileEntity) {
        // Both streams close when the method ends, including on the early return after header
        // errors and on any exception.
        try (BufferedReader reader = UrifyerHelper.instReader(inputFilePath, DEFAULT_CHAR_BUFFER_SIZE);
                BufferedWriter writer = UrifyerHelper.instWriter(outputFilePath, DEFAULT_CHAR_BUFFER_SIZE)) {
            // setHeader() with no names takes the first record as the header, so getHeaderNames
            // lists the input columns and the record loop sees only data rows.
            CSVParser csvParser = new CSVParser(reader, CSVFormat.DEFAULT.builder().setHeader().build());
            CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT);
            // Positions in the reordered column list of the columns whose values get URIs when the
            // ontology knows them.
            List<Integer> idxColToUrifyValues = new ArrayList<>();
            // Rules keyed by external column name, kept in sorted key order.
            Map<String, List<Rule>> rules = new TreeMap<>();
            // Mapped columns come first and additional columns follow; orderColumnsByIndex then
            // decides the final output order.
            List<ColumnEntity> selectedCsvColEntities = new ArrayList<>(appFileEntity.columns());
            selectedCsvColEntities.addAll(appFileEntity.additionalColumns());
            Map<String, String> additionalColumnsValues = UrifyerHelper.getAdditionalColumnsValues(appFileEntity.additionalColumns());
            List<Rule> additionalRowRules = UrifyerHelper.getAdditionalRowRules(appFileEntity.additionalRows());
            // Ordering must come before the header loop, because a column's position i here is the
            // one the record loop prints and idxColToUrifyValues stores.
            UrifyerHelper.orderColumnsByIndex(selectedCsvColEntities);
            Path extFileName = Paths.get(inputFilePath).getFileName();
            Path appFileName = Paths.get(outputFilePath).getFileName();
            // errors.txt goes in the output's directory, and because appendToFile only appends,
            // messages build up across runs.
            Path outputDir = FileUtils.getDirectory(Paths.get(outputFilePath));
            Path writeTo = outputDir.resolve("errors.txt");
            // Missing columns are collected instead of thrown, so one run reports all of them.
            boolean errInHdrs = false;
            for (ColumnEntity column : selectedCsvColEntities) {
                String extColumn = column.extColumnName();
                String appColumn = column.appColumnName();
                Boolean urifyHeader = column.urifyHeader();
                Boolean urifyValues = column.urifyValues();
                Boolean reqUriForHeader = column.getRequireUriForHeader();
                // Column is not found on the csv file
                if (column instanceof RealColumnEntity && !csvParser.getHeaderNames().contains(extColumn)) {
                    errInHdrs = true;
                    String mssg = "Required column '" + extColumn + "' is missing in the file '" + extFileName + "' needed to generate '" + appFileName + "'";
                    LOGGER.warning(mssg);
                    FileUtils.appendToFile(writeTo, mssg + "\n");
                }
                // With requireUriForHeader, the external name must be an ontology key or the run
                // stops. Otherwise urifyHeader prints the URI when one is known and falls back to
                // the app column name.
                if (reqUriForHeader) {
                    TripleEntity trpEnt = ontologyModel.get(extColumn);
                    if (trpEnt == null) {
                        throw new RuntimeException("No URI found for the column '" + extColumn + "' in the file '" + extFileName
                                + "'. This column must have a corresponding URI in the ontology.\n"
                                + "Alternatively, set 'requireUriForHeader' to false in the mapper configuration for this column.");
                    }
                    csvPrinter.print(trpEnt.uri());
                } else {
                    if (urifyHeader && ontologyModel.containsKey(extColumn)) {
                        csvPrinter.print(ontologyModel.get(extColumn).uri());
                    } else {
                        csvPrinter.print(appColumn);
                    }
                }
                if (urifyValues) {
                    // The lookup is by external name in the reordered list, so it returns this
                    // column's own position unless an earlier column shares that name.
                    int colIndex = UrifyerHelper.getColumnIndexByExtColumnName(selectedCsvColEntities, extColumn);
                    if (colIndex == -1) {
                        throw new RuntimeException("Col :" + extColumn + " not found in : " + selectedCsvColEntities);
                    }
                    idxColToUrifyValues.add(colIndex);
                } else {
                    // Rules are registered only for columns that do not urify values, so a column
                    // with both settings gets no rules applied.
                    if (column.rules() != null && !column.rules().isEmpty()) {
                        rules.put(extColumn, column.rules());
                    }
                }
            }
            if (errInHdrs) {
                // Missing columns end the run without an exception. The partial output is closed
                // and removed, and only errors.txt records why.
                writer.close();
                Path.of(outputFilePath).toFile().delete();
                return;
            }
            // Ends the header row, which is reached only when no required column was missing.
            csvPrinter.println();
            for (CSVRecord csvRecord : csvParser) {
                // Additional values are put after the record, so they override an input column of
                // the same name.
                Map<String, String> csvRecordMap = csvRecord.toMap();
                csvRecordMap.putAll(additionalColumnsValues);
                RuleExecutor.applyRulesToMap(csvRecordMap, rules);
                // An empty map after the rules prints no main row for this record.
                if (!csvRecordMap.isEmpty()) {
                    for (int i = 0; i < selectedCsvColEntities.size(); i++) {
                        ColumnEntity col = selectedCsvColEntities.get(i);
                        String extColumnName = col.extColumnName();
                        String columnValue = csvRecordMap.get(extColumnName);
                        // A failing checker throws and aborts the whole file. Checkers see the
                        // value after the rules ran, and a column absent from the map passes null.
                        CheckerExecutor.validate(col.getCheckers(), extColumnName, columnValue);
                        // requireUriForValues demands a URI for every value. Otherwise a
                        // value-urified column prints the URI when the value is an ontology key
                        // and prints the raw value when it is not.
                        if (col.getRequireUriForValues()) {
                            TripleEntity trpEnt = ontologyModel.get(columnValue);
                            if (trpEnt == null) {
                                throw new RuntimeException("No URI found for the value '" + columnValue + "' in the column '" + extColumnName + "' of the file '"
                                        + extFileName + "'. "
                                        + "All values in the column '" + extColumnName + "' must have a corresponding URI in the ontology.\n"
                                        + "Alternatively, set 'requireUriForValues' to false in the mapper configuration for this column.");
                            }
                            csvPrinter.print(trpEnt.uri());
                        } else {
                            // contains(i) matches by position, since idxColToUrifyValues holds
                            // indexes in the reordered list.
                            if (idxColToUrifyValues.contains(i) && ontologyModel.containsKey(columnValue)) {
                                csvPrinter.print(ontologyModel.get(columnValue).uri());
                            } else {
                                csvPrinter.print(columnValue);
                            }
                        }
                    }
                    csvPrinter.println();
                }
                // Additional rows work on the same map, already changed by the column rules, so
                // they see the values after those rules.
                if (additionalRowRules != null) {
                    RuleExecutor.applyRules(csvRecordMap, additionalRowRules);
                    // A map that holds CompositeRule.NOT_APPLYED_RULE_KEY after these rules
                    // produces no extra row.
                    if (!csvRecordMap.isEmpty() && !csvRecordMap.containsKey(CompositeRule.NOT_APPLYED_RULE_KEY)) {
                        for (ColumnEntity col : selectedCsvColEntities) {
                            String extColumnName = col.extColumnName();
                            String colValue = csvRecordMap.get(extColumnName);
                            // Additional rows skip the checkers and the strict URI demands; only
                            // urifyInAdditionalRows decides whether a known value becomes its URI.
                            if (col.urifyInAdditionalRows() && ontologyModel.containsKey(colValue)) {
                                csvPrinter.print(ontologyModel.get(colValue).uri());
                            } else {
                                csvPrinter.print(colValue);
                            }
                        }
                        csvPrinter.println();
                    }
                }
            }
        } catch (IOException ex) {
            // I/O failures are logged at SEVERE and rethrown unchecked, so callers need no checked
            // handling.
            LOGGER.log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

}
