package shapes;

/**
 * The ring under the progress of DashedCircularProgress (a DashedRingDrawable).
 */
public interface RingDrawable {
}
