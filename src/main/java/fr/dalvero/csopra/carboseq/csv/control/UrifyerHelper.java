/*
 * Static, stateless helpers for CSV urification. They build lookups from column mappings, gather
 * the rules of additional rows, place columns at their output positions, find columns by external
 * name and open UTF-8 buffered streams. Only orderColumnsByIndex changes its argument, rewriting
 * the list in place.
 */
package fr.dalvero.csopra.carboseq.csv.control;

import fr.dalvero.csopra.carboseq.mapper.entity.AdditionalRowEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.ColumnEntity;
import fr.dalvero.csopra.carboseq.rule.entity.Rule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class UrifyerHelper {

    /**
     * Gives each column's app name a consecutive position starting at initialIndex, in list order:
     * columns a and b with 3 give a=3 and b=4. toMap throws if two app names repeat.
     */
    public static Map<String, Integer> getHeaderAdditionalMap(List<ColumnEntity> csvAdditionalCol, int initialIndex) {
        AtomicInteger index = new AtomicInteger(initialIndex);
        return csvAdditionalCol.stream()
                .collect(Collectors.toMap(
                        ColumnEntity::appColumnName,
                        col -> index.getAndIncrement()
                ));
    }

    /**
     * Maps each additional column's app name to its fixed value, which is later added to every
     * record.
     */
    public static Map<String, String> getAdditionalColumnsValues(List<ColumnEntity> csvAdditionalCol) {
        return csvAdditionalCol.stream()
                .collect(Collectors.toMap(
                        ColumnEntity::appColumnName,
                        ColumnEntity::columnValue
                ));
    }

    /**
     * Puts each indexed column at its index and fills the remaining slots with the unindexed
     * columns in list order. For example, A(index 2), B and C give [B, C, A]. Each index must lie
     * between 0 and size minus 1.
     */
    public static void orderColumnsByIndex(List<ColumnEntity> selectedCsvColEntities) {
        // Filling with nulls makes every slot addressable by set, and null marks a slot that is
        // still free.
        List<ColumnEntity> orderedList = new ArrayList<>(selectedCsvColEntities.size());
        for (int i = 0; i < selectedCsvColEntities.size(); i++) {
            orderedList.add(null);
        }
        for (ColumnEntity column : selectedCsvColEntities) {
            if (column.getIndex() != null) {
                orderedList.set(column.getIndex(), column);
            }
        }
        // currentIndex only moves forward, so the free slots are scanned once across all unindexed
        // columns.
        int currentIndex = 0;
        for (ColumnEntity column : selectedCsvColEntities) {
            if (column.getIndex() == null) {
                while (currentIndex < orderedList.size() && orderedList.get(currentIndex) != null) {
                    currentIndex++;
                }
                orderedList.set(currentIndex, column);
            }
        }
        for (int i = 0; i < orderedList.size(); i++) {
            selectedCsvColEntities.set(i, orderedList.get(i));
        }
    }

    /**
     * Null instead of an empty list lets callers skip additional rows with a simple null check.
     */
    public static List<Rule> getAdditionalRowRules(List<AdditionalRowEntity> addRowEntity) {
        List<Rule> addRows = addRowEntity.stream()
                .flatMap(ar -> ar.rules().stream())
                .collect(Collectors.toList());
        return addRows.isEmpty() ? null : addRows;
    }

    /**
     * The first column with that external name wins; -1 means none matched.
     */
    public static int getColumnIndexByExtColumnName(List<ColumnEntity> columnEntities, String extColumnName) {
        for (int x = 0; x < columnEntities.size(); x++) {
            if (columnEntities.get(x).extColumnName().equals(extColumnName)) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Opening the file truncates it; the caller owns and closes the writer.
     */
    public static BufferedWriter instWriter(String filePath, int defaultCharBufferSize) throws FileNotFoundException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8), defaultCharBufferSize);
    }

    public static BufferedReader instReader(String filePath, int defaultCharBufferSize) throws FileNotFoundException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8), defaultCharBufferSize);
    }

    /**
     * Starts from the additional values and then overlays the header/value pairs, so an input
     * header of the same name wins. values needs at least as many entries as headers.
     */
    public static Map<String, String> mergeHeadersAndAddColumnsAndValues(List<String> headers, List<String> values, Map<String, String> addColumns) {
        Map<String, String> map = new HashMap<>(addColumns);
        for (int x = 0; x < headers.size(); x++) {
            map.put(headers.get(x), values.get(x));
        }
        return map;
    }

    /**
     * A repeated string keeps its last position: [x, y, x] gives x=2 and y=1.
     */
    public static Map<String, Integer> listToMapWithIndices(List<String> listData) {
        Map<String, Integer> map = new HashMap<>(listData.size());
        for (int i = 0; i < listData.size(); i++) {
            map.put(listData.get(i), i);
        }
        return map;
    }

}
