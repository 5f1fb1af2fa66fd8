package app.work;

import android.os.Build;

import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import androidx.work.impl.model.WorkSpec;

/**
 * Identity, spec and tags of a work request.
 */
public abstract class WorkRequestBase {

    public UUID id;
    public WorkSpec workSpec;
    public Set<String> tags;

    public WorkRequestBase(UUID id,
            WorkSpec workSpec,
            Set<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }

    public String getStringId() {
        return id.toString();
    }

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequestBase> {
        public UUID        id;
        public WorkSpec    workSpec;
        public Set<String> tags;

        /**
         * Each builder starts with a random id, a spec under that id, and the worker class name as
         * a tag.
         */
        public Builder(Class<? extends ListenableWorker> workerClass) {
            id = UUID.randomUUID();
            workSpec = new WorkSpec(id.toString(), workerClass.getName());
            tags = new HashSet<>();
            tags.add(workerClass.getName());
        }

        /**
         * Creates a new {@link WorkRequestBase} based on this {@link Builder}.
         * Note: this generates a new {@link WorkRequestBase} object each time it's called. Repeated
         * calls to {@code build()} will create {@link WorkRequestBase} objects with different IDs.
         *
         * @return A new {@link WorkRequestBase} based on this {@link Builder}
         */
        public final W build() {
            // Works only when this builder is a OneTimeWorkRequest.Builder; any other subclass
            // fails this cast.
            OneTimeWorkRequest returnValue = new OneTimeWorkRequest((OneTimeWorkRequest.Builder) this);
            androidx.work.Constraints constraints = workSpec.constraints;
            // Content triggers count only from API 24, and charging only from API 23.
            boolean contentUriTriggersSet = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && constraints.hasContentUriTriggers();
            boolean isExpedited =
                    contentUriTriggersSet
                            || constraints.requiresDeviceIdle()
                            || constraints.requiresBatteryNotLow()
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && constraints.requiresCharging());

            // Expedited work allows only network and storage constraints and no initial delay. The
            // constraint check runs first.
            if (workSpec.expedited && isExpedited) {
                throw new IllegalArgumentException(
                        "Expedited jobs only support network and storage constraints");
            } else if (workSpec.expedited && workSpec.initialDelay > 0) {
                throw new IllegalArgumentException("Expedited jobs cannot be delayed");
            }
            // Create a new id and a new WorkSpec so that each build call
            // produces separate work.
            id = UUID.randomUUID();

            // The built request keeps the old spec object, and the builder moves to a copy under
            // the new id, so later builder changes do not touch it.
            WorkSpec newWorkSpec = new WorkSpec(workSpec);
            newWorkSpec.id = id.toString();
            workSpec = newWorkSpec;

            return (W) returnValue;
        }
    }
}
