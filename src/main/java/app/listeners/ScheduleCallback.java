package app.listeners;

/**
 * Told when a scheduled event has been handed on.
 */
public interface ScheduleCallback {
}
