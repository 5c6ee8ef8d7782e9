package fr.dalvero.csopra.carboseq.rule.entity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Joins the listed columns into columnName, optionally followed by a running counter and then a
 * constant.
 */
public class ConcatRule implements Rule {
    private final String columnName;
    private final String[] columnsToConcat;
    private final String separator;
    private final boolean useCounter;
    private final String constant;
    /**
     * One counter per instance, shared by every row it processes, so numbering starts at 1 and
     * continues across calls.
     */
    private final AtomicInteger counter;

    public ConcatRule(String columnName, String[] columnsToConcat, String separator, boolean useCounter, String constant) {
        this.columnName = columnName;
        this.columnsToConcat = columnsToConcat;
        this.separator = separator;
        this.useCounter = useCounter;
        this.counter = new AtomicInteger(1); // Initialisation du compteur
        // A blank constant counts as no constant, so nothing is appended.
        this.constant = constant == null || constant.isBlank() ? null : constant; // Constante optionnelle
    }

    /**
     * Missing columns contribute "" but keep their separator: A="x", B absent, separator "-" gives
     * "x-".
     */
    @Override
    public Map<String, String> apply(Map<String, String> columns) {
        // Récupérer les valeurs des colonnes spécifiées et les concaténer
        String result = Stream.of(columnsToConcat)
                .map(col -> columns.getOrDefault(col, ""))
                .collect(Collectors.joining(separator));

        // Ajouter un compteur si useCounter est vrai
        if (useCounter) {
            int currentCount = counter.getAndIncrement(); // Obtenir et incrémenter le compteur
            // E.g. A="x", B="y", separator "-", constant "K": the first row gets "x-y-1-K" and the
            // second "x-y-2-K".
            result += separator + currentCount; // Ajouter le compteur à la concaténation
        }

        if (constant!=null){
            result += separator + constant;
        }

        // Mettre à jour la colonne avec le résultat
        columns.put(columnName, result);
        return columns;
    }
}
