/*
 * Declares three anchor positions, outside, anywhere and targetView, in ordinal order.
 */
package app.ui.align;

public enum AnchorPosition {
    outside, anywhere, targetView
}
