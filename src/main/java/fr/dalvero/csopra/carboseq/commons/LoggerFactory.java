/*
 * Hands out a java.util.logging logger named after the class's fully qualified name.
 */
package fr.dalvero.csopra.carboseq.commons;

import java.util.logging.Logger;

public class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        return Logger.getLogger(clazz.getName());
    }

}
