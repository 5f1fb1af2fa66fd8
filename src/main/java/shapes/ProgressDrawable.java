package shapes;

/**
 * The progress part of DashedCircularProgress (an ArcProgressDrawable).
 */
public interface ProgressDrawable {
}
