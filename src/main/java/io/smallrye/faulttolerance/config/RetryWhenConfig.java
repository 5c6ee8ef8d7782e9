/*
 * Combines RetryWhen with Config, and its default validate performs no check.
 */
package io.smallrye.faulttolerance.config;

import io.smallrye.faulttolerance.api.RetryWhen;
import io.smallrye.faulttolerance.autoconfig.Config;

public interface RetryWhenConfig extends RetryWhen, Config {
    @Override
    default void validate() {
        // nothing to validate
    }
}
