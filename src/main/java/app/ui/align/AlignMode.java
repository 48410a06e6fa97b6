/*
 * Declares the alignment modes auto and center, in that ordinal order.
 */
package app.ui.align;

public enum AlignMode {
    auto, center
}
