/*
 * Immutable, serializable two-value tuple with value equality. Two pairs are equal when both
 * components compare equal, and the hash combines both components.
 */
package nb;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair<A, B> pair = (Pair) other;
        return xb.i_2.a(this.first, pair.first) && xb.i_2.a(this.second, pair.second);
    }

    /**
     * A null component hashes as 0. For example, component hashes 2 and 3 give 2*31 + 3 = 65, and
     * (null, null) gives 0.
     */
    public int hashCode() {
        A first = this.first;
        int hash = (first == null ? 0 : first.hashCode()) * 31;
        B second = this.second;
        return hash + (second != null ? second.hashCode() : 0);
    }

    /**
     * Components are concatenated as strings, so a first of 1 and a null second print as "(1,
     * null)".
     */
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
