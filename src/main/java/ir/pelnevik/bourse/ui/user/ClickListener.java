/*
 * Routes clicks from two buttons of the membership screen to a MembershipFragment, choosing the
 * behaviour by the action code fixed when the listener is built. In both cases the target is cast
 * to MembershipFragment.
 */
package ir.pelnevik.bourse.ui.user;

import android.view.View;

import ir.pelnevik.bourse.R;

import androidx.navigation.fragment.NavHostFragment;

// Action 0 reloads the packages, action 1 opens the invite screen.
public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            MembershipFragment.access$loadPackages((MembershipFragment) this.target);
        } else if (i == 1) {
            NavHostFragment.findNavController((MembershipFragment) this.target).navigate(R.id.navigation_invite, null, null);
        } else {
            // Any other action code throws a NullPointerException, because throwing null does
            // that.
            throw null;
        }
    }
}
