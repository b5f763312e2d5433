/*
 * A single shared instance stands for "no result", and its toString reports kotlin.Unit.
 */
package nb;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    public String toString() {
        return "kotlin.Unit";
    }
}
