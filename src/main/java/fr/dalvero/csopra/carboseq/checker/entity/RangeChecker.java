/*
 * Passes values that parse as a whole int lying within the inclusive bounds min to max.
 */
package fr.dalvero.csopra.carboseq.checker.entity;

public class RangeChecker implements Checker {

    private final double min;
    private final double max;

    public RangeChecker(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean check(String value) {
        // With bounds 0 and 100, "42" passes and "-5" fails. "4.5", "abc" and null all make
        // parseInt throw, so they fail too.
        try {
            int intValue = Integer.parseInt(value);
            return intValue >= min && intValue <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String name() {
        // Whole bounds print with no decimal part: 0.0 gives "0" while 2.5 stays "2.5", so the
        // label reads "RangeChecker ( 0 to 2.5 )".
        String minDisplay = (min == (int) min) ? String.valueOf((int) min) : String.valueOf(min);
        String maxDisplay = (max == (int) max) ? String.valueOf((int) max) : String.valueOf(max);
        return "RangeChecker ( " + minDisplay + " to " + maxDisplay + " )";
    }

}
