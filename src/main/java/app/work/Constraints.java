/*
 * Describes the conditions a background job needs: a network type, four device-state flags, and
 * content-URI triggers with two delays. Instances come from the no-argument constructor, from a
 * Builder that supplies only the network type and trigger settings, or from a copy constructor.
 * equals and hashCode use the same eight fields, so equal instances hash alike.
 */
package app.work;

import android.os.Build;

import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;

public final class Constraints {
    public NetworkType networkType = NetworkType.NOT_REQUIRED;
    /**
     * -1 marks a delay as unset; it is also the value that stays in place below API level N.
     */
    public long triggerContentUpdateDelay = -1L;
    public long triggerMaxContentDelay = -1L;
    public ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

    /**
     * Built from a fresh Builder during class initialization, so it has no network need, all flags
     * false, delays of -1 and an empty trigger set.
     */
    public static final Constraints DEFAULT = new Constraints(new Constraints.Builder());

    public boolean requiresBatteryNotLow;

    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresStorageNotLow;

    /**
     * Constructs a default set of {@link Constraints}, with no requirements.
     */
    public Constraints() {
        this.requiresBatteryNotLow = false;
        this.requiresCharging = false;
        this.networkType = NetworkType.NOT_REQUIRED;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        this.triggerContentUpdateDelay = -1;
        this.triggerMaxContentDelay = -1;
        this.contentUriTriggers = new ContentUriTriggers();
    }

    /**
     * The Builder carries no boolean flags, so all four requirements are false here. Below API
     * level N, the trigger set and delays keep their initial values, an empty set and -1, so the
     * Builder's trigger settings are dropped.
     */
    public Constraints(final Builder builder) {
        this.requiresBatteryNotLow = false;
        this.requiresCharging = false;
        this.networkType = builder.networkType;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.contentUriTriggers = builder.contentUriTriggers;
            this.triggerContentUpdateDelay = builder.triggerContentUpdateDelay;
            this.triggerMaxContentDelay = builder.triggerMaxContentDelay;
        }
    }

    /**
     * Copies every field; the trigger set is the same object as in the source, so a change to it
     * shows in both instances.
     */
    public Constraints(final Constraints constraints) {
        this.requiresBatteryNotLow = constraints.requiresBatteryNotLow;
        this.requiresCharging = constraints.requiresCharging;
        this.networkType = constraints.networkType;
        this.requiresDeviceIdle = constraints.requiresDeviceIdle;
        this.requiresStorageNotLow = constraints.requiresStorageNotLow;
        this.triggerContentUpdateDelay = constraints.triggerContentUpdateDelay;
        this.triggerMaxContentDelay = constraints.triggerMaxContentDelay;
        this.contentUriTriggers = constraints.contentUriTriggers;
    }

    public static final class Builder {
        public NetworkType networkType;
        public long triggerContentUpdateDelay;
        public long triggerMaxContentDelay;
        public ContentUriTriggers contentUriTriggers;

        public Builder() {
            this.networkType = NetworkType.NOT_REQUIRED;
            this.triggerContentUpdateDelay = -1;
            this.triggerMaxContentDelay = -1;
            this.contentUriTriggers = new ContentUriTriggers();
        }
    }

    /**
     * True when at least one content-URI trigger is registered.
     */
    public boolean hasContentUriTriggers() {
        return this.contentUriTriggers.size() > 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && Constraints.class == o.getClass()) {
            final Constraints that = (Constraints) o;
            return this.requiresBatteryNotLow == that.requiresBatteryNotLow &&
                    this.requiresCharging == that.requiresCharging &&
                    this.requiresDeviceIdle == that.requiresDeviceIdle &&
                    this.requiresStorageNotLow == that.requiresStorageNotLow &&
                    this.triggerContentUpdateDelay == that.triggerContentUpdateDelay &&
                    this.triggerMaxContentDelay == that.triggerMaxContentDelay &&
                    this.networkType == that.networkType &&
                    this.contentUriTriggers.equals(that.contentUriTriggers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.networkType.hashCode();
        result = 31 * result + (this.requiresBatteryNotLow ? 1 : 0);
        result = 31 * result + (this.requiresCharging ? 1 : 0);
        result = 31 * result + (this.requiresDeviceIdle ? 1 : 0);
        result = 31 * result + (this.requiresStorageNotLow ? 1 : 0);
        // Each long delay is folded as (int)(x ^ (x >>> 32)). For the default -1, this gives
        // 0xFFFFFFFF00000000, which casts to 0, so an unset delay adds nothing beyond the
        // multiply.
        result = 31 * result + (int) (this.triggerContentUpdateDelay ^ (this.triggerContentUpdateDelay >>> 32));
        result = 31 * result + (int) (this.triggerMaxContentDelay ^ (this.triggerMaxContentDelay >>> 32));
        result = 31 * result + this.contentUriTriggers.hashCode();
        return result;
    }
}
