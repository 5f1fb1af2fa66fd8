package app.work;

import java.util.List;

/**
 * Base for strategies that combine several input data objects into one.
 */
public abstract class InputMerger {
    public static final String TAG = Logger.tagFor("InputMerger");

    /**
     * Merges a list of input data objects into a single output data object.
     *
     * @param input The data objects to merge.
     * @return The merged data object.
     */
    public abstract androidx.work.Data merge(List<androidx.work.Data> input);
}
