/*
 * Tests the ApplicationScoped context-instances class, which holds one handle per accepted id. One
 * test walks through computeIfAbsent, the lookups, remove and removeEach, and the rejection of an
 * id it does not accept.
 */
package io.quarkus.arc.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.ContextInstanceHandle;
import io.quarkus.arc.impl.ContextInstanceHandleImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class ApplicationScopedContextInstancesTest {

    /**
     * The two fixed ids the instances class accepts. Any other string is rejected, as the last
     * assertion shows.
     */
    static final String ID = "QdZg1cXs34dPRiG8Uz7lyUDudlo";
    static final String OTHER_ID = "N80A159oF8msb0BBZG1sW4wdTGk";

    @Test
    void keepsOneHandlePerKnownId() {
        Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances instances =
                new Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances();
        AtomicInteger created = new AtomicInteger();
        // Counts how many times a handle is created, so the test can tell whether computeIfAbsent
        // reused the stored handle.
        Supplier<ContextInstanceHandle<String>> factory = () ->
                new ContextInstanceHandleImpl<>(null, "bean" + created.incrementAndGet(), null);

        ContextInstanceHandle first = instances.computeIfAbsent(ID, factory);
        // The second call for the same id returns the stored handle without calling the factory
        // again.
        assertSame(first, instances.computeIfAbsent(ID, factory));
        assertEquals(1, created.get());
        ContextInstanceHandle other = instances.computeIfAbsent(OTHER_ID, factory);

        assertSame(first, instances.getIfPresent(ID));
        assertEquals(Set.of(first, other), instances.getAllPresent());
        // remove returns the handle it dropped, after which a lookup for that id gives null.
        assertSame(first, instances.remove(ID));
        assertNull(instances.getIfPresent(ID));
        List<Object> removed = new ArrayList<>();
        // removeEach passes each remaining handle to the consumer and leaves nothing present.
        instances.removeEach(removed::add);
        assertEquals(List.of(other), removed);
        assertTrue(instances.getAllPresent().isEmpty());
        // An id outside the known ones throws IllegalArgumentException instead of storing a
        // handle.
        assertThrows(IllegalArgumentException.class, () -> instances.computeIfAbsent("unknown", factory));
    }
}
