/*
 * Creates the view component and controller pair that ComponentDelegate binds.
 */
package app.mvp.component;

import android.view.LayoutInflater;

public interface ComponentFactory<VC extends ViewComponent, CC extends BaseController> {

    VC createViewComponent(LayoutInflater layoutInflater);

    CC createControllerComponent();
}
