/*
 * View model with no state or behaviour of its own.
 */
package app.viewmodel.base;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
    public EmptyViewModel() {
        super();
    }
}
