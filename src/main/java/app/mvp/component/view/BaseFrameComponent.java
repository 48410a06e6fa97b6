/*
 * FrameLayout base whose subclasses act as their own component factory. Each constructor creates a
 * ComponentDelegate with this, which at once calls the subclass's factory methods and binds the
 * controller to the view.
 */
package app.mvp.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.mvp.component.BaseController;
import app.mvp.component.ComponentDelegate;
import app.mvp.component.ComponentFactory;
import app.mvp.component.ViewComponent;

public abstract class BaseFrameComponent<VC extends ViewComponent, CC extends BaseController<VC>>
        extends FrameLayout implements ComponentFactory<VC, CC> {
    public final ComponentDelegate<VC, CC> delegate;

    /**
     * The factory methods run inside this call, before the subclass constructor body.
     */
    public BaseFrameComponent(Context context) {
        super(context);
        this.delegate = new ComponentDelegate<>(this, context);
    }

    public BaseFrameComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.delegate = new ComponentDelegate<>(this, context);
    }

    public BaseFrameComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.delegate = new ComponentDelegate<>(this, context);
    }

    /**
     * Both getters read the delegate's public fields, so they reflect any reassignment made there.
     */
    public CC getControllerComponent() {
        return delegate.controllerComponent;
    }

    public VC getViewComponent() {
        return delegate.viewComponent;
    }
}
