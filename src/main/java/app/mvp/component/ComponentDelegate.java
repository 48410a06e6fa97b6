/*
 * Builds a view component and its controller from a factory as soon as it is constructed, then
 * binds the controller to the view and keeps both in public fields. Each factory result passes
 * through a null check that throws a NullPointerException naming the outside caller.
 */
package app.mvp.component;

import android.content.Context;
import android.view.LayoutInflater;

public class ComponentDelegate<VC extends ViewComponent, CC extends BaseController<VC>>
        implements ComponentFactory<VC, CC>, ComponentHolder<VC> {
    public final ComponentFactory<VC, CC> factory;
    public VC viewComponent;
    public CC controllerComponent;

    /**
     * The view is built first and the controller second, so setViewComponent receives a finished
     * view. The factory methods run inside this constructor; when the factory is a view still
     * being constructed, its subclass fields are not yet assigned.
     */
    public ComponentDelegate(ComponentFactory<VC, CC> factory, Context context) {
        this.factory = factory;
        viewComponent = createViewComponent(LayoutInflater.from(context));
        controllerComponent = createControllerComponent();
        controllerComponent.setViewComponent(viewComponent);
    }

    // Throws with the first caller outside this package prefixed to the message
    public final void checkNotNull(Object obj, String errorMessage) {
        if (obj == null) {
            StringBuilder messageBuilder = new StringBuilder();
            StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
            String currentPackage = ComponentDelegate.class.getPackage().getName();
            String callerClass = "";
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                // This is a substring test, so classes in subpackages such as
                // app.mvp.component.view are skipped too; if no such frame is found the prefix
                // stays empty.
                if (!stackTraceElement.getClassName().contains(currentPackage)) {
                    callerClass = stackTraceElement.getClassName() + ":";
                    break;
                }
            }
            messageBuilder
                    .append(callerClass)
                    .append(errorMessage);
            throw new NullPointerException(messageBuilder.toString());
        }
    }

    @Override
    public VC createViewComponent(LayoutInflater layoutInflater) {
        VC viewComponent = factory.createViewComponent(layoutInflater);
        checkNotNull(viewComponent, "createViewComponent method can't return null");
        return viewComponent;
    }

    @Override
    public CC createControllerComponent() {
        CC controllerComponent = factory.createControllerComponent();
        checkNotNull(controllerComponent, "createControllerComponent method can't return null");
        return controllerComponent;
    }
}
