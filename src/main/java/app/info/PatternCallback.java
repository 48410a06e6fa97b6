package app.info;

import android.view.View;

import app.chart.UiHelper;
import app.chart.ViewIds;
import app.api.PatternApi;
import ir.pelnevik.bourse.ui.PatternFragment;
import lib.common.view.util.NumberTextFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the patterns for patternType and shows them, or shows the error view.
 */
public final class PatternCallback implements Callback<PatternApi.PatternsResult> {
    public final PatternFragment fragment;
    public final String patternType;

    public PatternCallback(PatternFragment fragment, String patternType) {
        this.fragment = fragment;
        this.patternType = patternType;
    }

    @Override
    public void onFailure(Call<PatternApi.PatternsResult> call, Throwable t) {
        // Only the error view is made visible here; the loading view is not touched.
        NumberTextFormatter.setChildVisibility(PatternFragment.getRoot(this.fragment), ViewIds.error, "root.error", View.VISIBLE);
    }

    @Override
    public void onResponse(Call<PatternApi.PatternsResult> call, Response<PatternApi.PatternsResult> response) {
        PatternApi.PatternsResult body = response.body();
        PatternApi.PatternsResult result = body;
        // The patterns are shown before the loading view is hidden, and the event is logged with
        // patternType.
        if (body != null) {
            PatternFragment.showPatterns(this.fragment, result);
            NumberTextFormatter.setChildVisibility(PatternFragment.getRoot(this.fragment), ViewIds.loading, "root.loading", View.GONE);
            UiHelper.helper.logEvent("Patterns", "Type", this.patternType);
        } else {
            NumberTextFormatter.setChildVisibility(PatternFragment.getRoot(this.fragment), ViewIds.error, "root.error", View.VISIBLE);
        }

        // This is stored even when the body is null, so a failed load replaces any earlier result
        // with null.
        this.fragment.patternsResult = result;
    }
}
