package app.persistence;

/**
 * Where scheduled events are kept until they are uploaded.
 */
public interface EventStore {
}
