/*
 * Represents the fixed version 1.8.0, exposed as the shared CURRENT instance. Ordering, equality
 * and hashing all work through one packed integer code.
 */
package nb;

public final class c_2 implements Comparable {

    public static final c_2 CURRENT = new c_2();
    public final int major;
    public final int minor;
    public final int patch;
    // Components packed into one comparable number: (major << 16) + (minor << 8) + patch
    public final int code;

    /**
     * The components are fixed, and the guard throws IllegalArgumentException when its condition
     * is false. The code is (1 << 16) + (8 << 8) + 0 = 65536 + 2048 = 67584.
     */
    public c_2() {
        this.major = 1;
        this.minor = 8;
        this.patch = 0;
        if (!(1 <= new ac.c_2(0, 255).u && 8 <= new ac.c_2(0, 255).u && new ac.c_2(0, 255).u >= 0)) {
            throw new IllegalArgumentException("Version components are out of range: 1.8.0".toString());
        }
        this.code = 67584;
    }

    @Override
    public int compareTo(Object obj) {
        c_2 other = (c_2) obj;
        xb.i_2.f(other, "other");
        // Subtracting the codes gives a negative, zero or positive result as this version is lower
        // than, equal to or higher than the other.
        return this.code - other.code;
    }

    public boolean equals(Object other) {
        c_2 version = other instanceof c_2 ? (c_2) other : null;
        // Only code is compared, matching hashCode. An object that is not a c_2, including null,
        // is never equal.
        return version != null && this.code == ((c_2) other).code;
    }

    public int hashCode() {
        return this.code;
    }

    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
