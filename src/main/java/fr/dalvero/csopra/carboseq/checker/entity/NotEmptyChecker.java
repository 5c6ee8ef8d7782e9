/*
 * Passes a value only when it is non-null and still has some character after trimming, so "  "
 * fails.
 */
package fr.dalvero.csopra.carboseq.checker.entity;

public class NotEmptyChecker implements Checker {

    @Override
    public boolean check(String value) {
        return value != null && !value.trim().isEmpty();
    }

    @Override
    public String name() {
        return "NotEmptyChecker";
    }

}
