/*
 * Marker interface with no members, typed by its view component.
 */
package app.mvp.component;

public interface ComponentHolder<VC extends ViewComponent> {
}
