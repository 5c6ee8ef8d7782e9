package io.smallrye.faulttolerance.core.invocation;

import java.util.concurrent.CompletionStage;

/**
 * V is the result type and AT the async type that wraps it; the methods convert between AT and
 * CompletionStage<V>.
 */
public interface AsyncSupport<V, AT> {
    String mustDescription();
    String doesDescription();

    // Whether this async support applies to a method with the given parameter types and return type.
    boolean applies(Class<?>[] paramTypes, Class<?> returnType);

    AT createComplete(V result);

    CompletionStage<V> toCompletionStage(Invoker<AT> invoker) throws Exception;

    AT fromCompletionStage(Invoker<CompletionStage<V>> invoker) throws Exception;

    CompletionStage<V> fallbackResultToCompletionStage(AT result);
}
