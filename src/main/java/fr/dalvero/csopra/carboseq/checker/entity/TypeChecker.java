/*
 * Checks a value's textual shape against a type name given at construction, with the name matched
 * case-insensitively.
 */
package fr.dalvero.csopra.carboseq.checker.entity;

public class TypeChecker implements Checker {

    private final String type;

    public TypeChecker(String type) {
        this.type = type;
    }

    @Override
    public boolean check(String value) {
        switch (type.toLowerCase()) {
            // "int" accepts only runs of digits, so "-3" fails. "double" accepts an optional minus
            // followed by "5", "5.25" or ".5", but not "5.".
            case "int":
                return value.matches("\\d+");
            case "double":
                return value.matches("-?(\\d+(\\.\\d+)?|\\.\\d+)");
            case "bool":
                return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
            case "string":
                return true;
            // An unknown type name throws on every check call, not at construction.
            default:
                throw new IllegalArgumentException("Invalid Checher type : " + type);
        }
    }

    @Override
    public String name() {
        return "TypeChecker ( type is " + type + " ) ";
    }

}
