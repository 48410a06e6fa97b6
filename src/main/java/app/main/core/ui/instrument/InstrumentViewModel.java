package app.main.core.ui.instrument;

import androidx.lifecycle.ViewModel;

/**
 * The instrument screen's view model; it holds nothing yet.
 */
public final class InstrumentViewModel extends ViewModel {
}
