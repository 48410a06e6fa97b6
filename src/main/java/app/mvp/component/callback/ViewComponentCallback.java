/*
 * Single-method callback that receives a view component, used by runWithViewComponent.
 */
package app.mvp.component.callback;

import app.mvp.component.ViewComponent;

public interface ViewComponentCallback<VC extends ViewComponent> {
    void accept(VC viewComponent);
}
