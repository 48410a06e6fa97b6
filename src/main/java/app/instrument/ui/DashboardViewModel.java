/*
 * View model exposing one LiveData string that starts with a fixed placeholder text set in the
 * constructor.
 */
package app.instrument.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DashboardViewModel extends ViewModel {

    public final MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard Fragment");
    }
}
