/*
 * Logs at INFO how long has passed since a millisecond timestamp, given in both seconds and
 * minutes.
 */
package fr.dalvero.csopra.carboseq.commons;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TimeUtils {

    static final Logger LOGGER = LoggerFactory.getLogger(TimeUtils.class);

    public static void logElapsedTime(long startTime, String message) {
        // startTime must come from System.currentTimeMillis for the difference to mean anything.
        long elapsedTimeMillis = System.currentTimeMillis() - startTime;
        double elapsedTimeSeconds = elapsedTimeMillis / 1000.0;
        double elapsedTimeMinutes = elapsedTimeSeconds / 60.0;
        DecimalFormat df = new DecimalFormat("#.##");
        // message is a logging pattern: {0} gets the seconds and {1} the minutes, each with at
        // most two decimals. For example, 90500 ms gives "90.5" and "1.51".
        LOGGER.log(Level.INFO, message,
                new Object[]{df.format(elapsedTimeSeconds), df.format(elapsedTimeMinutes)});
    }

}
