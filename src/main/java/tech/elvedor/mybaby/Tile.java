/*
 * Holds one day-widget tile as fields fixed at construction. amount is a plain double and is
 * always set, while usualAmount is a boxed Double that can be null.
 */
package tech.elvedor.mybaby;

/** One tile of the day widget: today's value against the usual one. */
public final class Tile {
    public final int icon;
    public final int color;
    public final String label;
    public final String value;
    public final String usualText;
    public final double amount;
    public final Double usualAmount;

    public Tile(int icon, int color, String label, String value, String usualText, double amount, Double usualAmount) {
        this.icon = icon;
        this.color = color;
        this.label = label;
        this.value = value;
        this.usualText = usualText;
        this.amount = amount;
        this.usualAmount = usualAmount;
    }
}
