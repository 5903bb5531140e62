/* Stand-in for the native core (see StandIn): the sign-in controller. */
package com.selvedex.core.standin;

import com.selvedex.core.common.ILoginUiController;
import com.selvedex.core.common.ILoginViewModel;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.LogoutType;

/**
 * There is no account server here: a login signs the room in (a host that was paired signs in
 * through the pairing) and every login delegate hears the status; logout signs it out.
 */
final class LoginUiController extends ILoginUiController {
    private final StandIn state = StandIn.get();
    private final ILoginViewModelDelegate delegate;
    private final ILoginViewModel viewModel = new ILoginViewModel() { };

    LoginUiController(ILoginViewModelDelegate delegate) {
        this.delegate = delegate;
        if (delegate != null) state.loginDelegates.add(delegate);
    }

    @Override public ILoginViewModel getLoginViewModel() { return viewModel; }

    @Override public boolean validateCredentials() { return true; }

    @Override public void login() {
        if (delegate != null) StandIn.post(() -> delegate.onLoginStatusUpdated(LoginStatus.IN_PROGRESS, null));
        state.signIn();
    }

    @Override public void abort() { }

    @Override public void logout(LogoutType logoutType) { state.signOut(); }
}
