/*
 * Decides, after a poll request, whether to show a poll dialog or a rating prompt. A body carrying
 * a poll stores it in the shared PollBuilder and shows the dialog through it, unless the app's
 * open count is below the poll's minimum. The rate flag matters only when there is no poll: if it
 * is true, MainActivity is asked to rate the app. Failures and null bodies do nothing.
 */
package app.info;

import android.app.Activity;

import app.chart.PrefsHolder;
import app.api.PollApi;
import ir.pelnevik.bourse.MainActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PollCallback implements Callback<PollApi.PollResult> {
    public final PollBuilder pollBuilder;
    public final Activity activity;

    public PollCallback(PollBuilder pollBuilder, Activity activity) {
        this.pollBuilder = pollBuilder;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<PollApi.PollResult> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<PollApi.PollResult> call, Response<PollApi.PollResult> response) {
        PollApi.PollResult result = response.body();
        if ((result != null ? result.getPoll() : null) != null) {
            PollBuilder builder = this.pollBuilder;
            PollApi.Poll poll = result.getPoll();
            if (poll == null) {
                throw new NullPointerException();
            }

            // The poll is stored on the builder before the open-count checks, so it is kept even
            // when the dialog is then skipped.
            builder.poll = poll;
            // Nothing is shown when the open count is exactly 1
            if (PrefsHolder.accessor.getOpenCount() != 1L) {
                if (this.pollBuilder.poll.getMinOpenCount() != null) {
                    long openCount = PrefsHolder.accessor.getOpenCount();
                    Integer minOpenCount = this.pollBuilder.poll.getMinOpenCount();
                    if (minOpenCount == null) {
                        throw new NullPointerException();
                    }

                    // Example: with an open count of 3 and a minimum of 5, the method returns
                    // without showing anything. A null minimum skips this check entirely.
                    if (openCount < (long) minOpenCount.intValue()) {
                        return;
                    }
                }

                PollBuilder dialogBuilder = this.pollBuilder;
                Activity dialogActivity = this.activity;
                PollApi.Poll dialogPoll = result.getPoll();
                if (dialogPoll == null) {
                    throw new NullPointerException();
                }

                dialogBuilder.showPollDialog(dialogActivity, dialogPoll);
            }
        } else if ((result != null ? result.getRate() : null) != null) {
            Boolean rate = result.getRate();
            if (rate == null) {
                throw new NullPointerException();
            }

            if (rate.booleanValue()) {
                Activity currentActivity = this.activity;
                // Any other activity type yields null, so no prompt is shown and no cast error is
                // thrown.
                MainActivity mainActivity = (MainActivity) (!(currentActivity instanceof MainActivity) ? null : currentActivity);
                if (mainActivity != null) {
                    mainActivity.rateApp(false);
                }
            }
        }

    }
}
