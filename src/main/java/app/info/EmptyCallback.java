/*
 * Retrofit callback for a contact result that takes no action on failure and reacts to no response
 * field, so the UI ignores the call's outcome.
 */
package app.info;

import app.api.ContactApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmptyCallback implements Callback<ContactApi.ContactResult> {
    @Override
    public void onFailure(Call<ContactApi.ContactResult> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ContactApi.ContactResult> call, Response<ContactApi.ContactResult> response) {
        ContactApi.ContactResult body = response.body();
    }
}
