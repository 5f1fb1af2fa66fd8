package app.util;

import java.util.Objects;

/**
 * Holder of two values, either of which may be null.
 */
public class Pair<F, S> {
    public final F f;
    public final S s;

    public Pair(F f, S s) {
        this.f = f;
        this.s = s;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }

        Pair p = (Pair) o;

        return Objects.equals(p.f, f) && Objects.equals(p.s, s);
    }

    @Override
    public int hashCode() {
        // This is the XOR of the two hashes, with null counted as 0, so Pair(a, b) and Pair(b, a)
        // hash alike.
        return (f == null ? 0 : f.hashCode()) ^ (s == null ? 0 : s.hashCode());

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Pair{");
        sb.append(f)
                .append(" ")
                .append(s)
                .append("}");
        return sb.toString();
    }
}
