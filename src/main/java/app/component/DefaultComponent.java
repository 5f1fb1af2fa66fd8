package app.component;

/**
 * The object AdHelper provides from get().
 */
public class DefaultComponent {
}
