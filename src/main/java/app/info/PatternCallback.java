/*
 * Delivers a patterns result to a PatternFragment and switches its loading and error views. A
 * non-null body is passed to showResult, the loading view is hidden, and an event is logged with
 * the pattern type given at construction. A null body or a failed call shows the error view and
 * hides the loading view.
 */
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

public final class PatternCallback implements Callback<PatternApi.PatternsResult> {
    public final PatternFragment fragment;
    /**
     * Only used as the value of the analytics parameter.
     */
    public final String patternType;

    public PatternCallback(PatternFragment fragment, String patternType) {
        this.fragment = fragment;
        this.patternType = patternType;
    }

    @Override
    public void onFailure(Call<PatternApi.PatternsResult> call, Throwable t) {
        // The error view replaces the loading view.
        NumberTextFormatter.setChildVisibility(this.fragment.rootView, ViewIds.error, "root.error", View.VISIBLE);
        NumberTextFormatter.setChildVisibility(this.fragment.rootView, ViewIds.loading, "root.loading", View.GONE);
    }

    @Override
    public void onResponse(Call<PatternApi.PatternsResult> call, Response<PatternApi.PatternsResult> response) {
        PatternApi.PatternsResult body = response.body();
        PatternApi.PatternsResult result = body;
        if (body != null) {
            this.fragment.showResult(result);
            NumberTextFormatter.setChildVisibility(this.fragment.rootView, ViewIds.loading, "root.loading", View.GONE);
            UiHelper.helper.logEventWithParam("Patterns", "Type", this.patternType);
        } else {
            NumberTextFormatter.setChildVisibility(this.fragment.rootView, ViewIds.error, "root.error", View.VISIBLE);
            NumberTextFormatter.setChildVisibility(this.fragment.rootView, ViewIds.loading, "root.loading", View.GONE);
        }

        // Runs on both branches, so a null body also overwrites the fragment's last result with
        // null; onFailure does not touch it.
        this.fragment.setLastResult(result);
    }
}
