/*
 * Holds two final references and compares pairs by the values in both slots; either slot may be
 * null.
 */
package app.util;

import java.util.Objects;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }

        Pair p = (Pair) o;

        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, with null counting as 0, so (a, b) and (b, a) hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());

    }

    @Override
    public String toString() {
        // Renders as Pair{first second}; for example, Pair{1 x}.
        StringBuilder sb = new StringBuilder("Pair{");
        sb.append(first)
                .append(" ")
                .append(second)
                .append("}");
        return sb.toString();
    }
}
