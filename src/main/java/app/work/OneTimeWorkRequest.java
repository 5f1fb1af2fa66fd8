/*
 * A concrete work request whose builder runs the inherited setup and then sets the input merger to
 * OverwritingInputMerger.
 */
package app.work;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

public final class OneTimeWorkRequest extends WorkRequestBase {

    /**
     * A Builder for {@link OneTimeWorkRequest}s.
     */
    public static final class Builder extends WorkRequestBase.Builder<Builder, OneTimeWorkRequest> {
        public Builder(Class<? extends ListenableWorker> worker) {
            super(worker);
            workSpec.inputMergerClassName = OverwritingInputMerger.class.getName();
        }
    }

    public OneTimeWorkRequest(Builder builder) {
        // Takes the builder's current id, spec and tag set by reference, without copying them.
        super(builder.id, builder.workSpec, builder.tags);
    }

}
