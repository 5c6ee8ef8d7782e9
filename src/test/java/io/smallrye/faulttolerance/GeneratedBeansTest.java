/*
 * Tests two fault-tolerance beans by calling their create methods directly. SpecCompatibility must
 * take its flag from the injected config value and treat null as false, and
 * RequestContextIntegration must be created.
 */
package io.smallrye.faulttolerance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.test.junit.QuarkusTest;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

/**
 * A QuarkusTest, since the ConfigProperty literal exists only once Quarkus has built the application.
 */
@QuarkusTest
class GeneratedBeansTest {

    static SpecCompatibility create(Object configValue) {
        // The provider ignores its creational context and always returns the given value.
        Supplier<InjectableReferenceProvider<Object>> provider = () -> context -> configValue;
        return new SpecCompatibility_Bean(provider).create(new CreationalContextImpl<>(null));
    }

    @Test
    void specCompatibilityTakesTheProvidedValueAndFalseForNull() {
        assertEquals(new SpecCompatibility(true).inspectExceptionCauseChain(), create(true).inspectExceptionCauseChain());
        // A null config value produces the same result as an explicit false.
        assertEquals(new SpecCompatibility(false).inspectExceptionCauseChain(), create(null).inspectExceptionCauseChain());
    }

    @Test
    void requestContextIntegrationIsCreated() {
        assertNotNull(new RequestContextIntegration_Bean().create(new CreationalContextImpl<>(null)));
    }
}
