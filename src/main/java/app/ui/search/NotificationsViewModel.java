/*
 * Holds one observable text for a notifications screen; it is set at construction to a fixed
 * placeholder string, so an observer gets a value as soon as it subscribes.
 */
package app.ui.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class NotificationsViewModel extends ViewModel {
    @org.jetbrains.annotations.NotNull()
    public final MutableLiveData<java.lang.String> message;

    //region Instantiator
    public NotificationsViewModel() {
        super();
        MutableLiveData<java.lang.String> text = new MutableLiveData<>();
        text.setValue("This is notifications Fragment");
        message = text;
    }
    //endregion
}
