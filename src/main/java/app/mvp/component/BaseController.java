/*
 * Holds the view component a controller works on and gives guarded access to it; setViewComponent
 * must be called before the view component can be reached.
 */
package app.mvp.component;

import android.content.Context;

import app.mvp.component.callback.ViewComponentCallback;

public abstract class BaseController<VC extends ViewComponent> implements ComponentHolder<VC> {
    public VC viewComponent;

    public void setViewComponent(VC viewComponent) {
        this.viewComponent = viewComponent;
    }

    /**
     * Does nothing when the callback, the view component or its view is null.
     */
    public void runWithViewComponent(ViewComponentCallback<VC> callback) {
        if (callback == null)
            return;
        if (viewComponent != null) {
            if (viewComponent.view != null) {
                callback.accept(viewComponent);
            }
        }
    }

    public Context getContext() {
        if (viewComponent != null) {
            return viewComponent.view.getContext();
        }
        return null;
    }

}
