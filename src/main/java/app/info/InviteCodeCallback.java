/*
 * Fills the invite-code text view of an InviteFragment with the code returned by the server. A
 * failed call leaves the view unchanged with no message. So does a null body, which Retrofit gives
 * for an HTTP error status.
 */
package app.info;

import android.widget.TextView;

import app.chart.ViewIds;
import app.api.UserApi;
import ir.pelnevik.bourse.ui.InviteFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InviteCodeCallback implements Callback<UserApi.ResultInviteCode> {
    public final InviteFragment fragment;

    public InviteCodeCallback(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<UserApi.ResultInviteCode> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<UserApi.ResultInviteCode> call, Response<UserApi.ResultInviteCode> response) {
        UserApi.ResultInviteCode body = response.body();
        if (body != null) {
            ((TextView) InviteFragment.getRoot(this.fragment).findViewById(ViewIds.txt_invite_code)).setText(body.getCode());
        }

    }
}
