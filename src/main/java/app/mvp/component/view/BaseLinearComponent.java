/*
 * LinearLayout counterpart of the frame base, with only the single-context constructor. It passes
 * itself as factory to a new ComponentDelegate, which builds and binds the view component and
 * controller.
 */
package app.mvp.component.view;

import android.content.Context;
import android.widget.LinearLayout;

import app.mvp.component.BaseController;
import app.mvp.component.ComponentDelegate;
import app.mvp.component.ComponentFactory;
import app.mvp.component.ViewComponent;

public abstract class BaseLinearComponent<VC extends ViewComponent, CC extends BaseController<VC>>
        extends LinearLayout implements ComponentFactory<VC, CC> {
    public final ComponentDelegate<VC, CC> delegate;

    public BaseLinearComponent(Context context) {
        super(context);
        this.delegate = new ComponentDelegate<>(this, context);
    }

    /**
     * Returns the delegate's controller field as it currently stands.
     */
    public CC getControllerComponent() {
        return delegate.controllerComponent;
    }

    public VC getViewComponent() {
        return delegate.viewComponent;
    }
}
