/*
 * Contract for one value check: check says whether a string passes, and name labels the failure in
 * CheckerExecutor's message.
 */
package fr.dalvero.csopra.carboseq.checker.entity;

public interface Checker {

    boolean check(String value);

    String name();

}
