/* Stand-in for the native core (see StandIn): the sign-in controller. */
package com.selvedex.core.standin;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.IAccount;
import com.selvedex.core.common.ILoginUiController;
import com.selvedex.core.common.ILoginViewModel;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.LoginType;
import com.selvedex.core.common.LogoutType;

/**
 * There is no account server here: a login signs the room in and its delegate hears the result
 * (a sign-out reaches every login delegate); logout signs it out. A pair-code login needs the room paired; an auth-code login needs a
 * code the room list or the sign-in page issued, a token login a token the sign-in page issued (the run's), and each signs in as
 * that room or as the room admin; a code or token signs in once.
 */
final class LoginUiController extends ILoginUiController {
    private final StandIn state = StandIn.get();
    private final ILoginViewModelDelegate delegate;
    private final ILoginViewModel viewModel = new ILoginViewModel() {
        @Override public IAccount getAccount() { return state.account; }
    };

    LoginUiController(ILoginViewModelDelegate delegate) {
        this.delegate = delegate;
        if (delegate != null) state.loginDelegates.add(delegate);
    }

    @Override public ILoginViewModel getLoginViewModel() { return viewModel; }

    @Override public boolean validateCredentials() { return true; }

    @Override public void login() {
        if (delegate != null) StandIn.post(() -> delegate.onLoginStatusUpdated(LoginStatus.IN_PROGRESS, EErrorCodeType.NO_ERROR_CODE));
        Account account = state.account;
        if (account.loginType == LoginType.VIA_PAIR_CODE && !state.paired) {
            state.reportLogin(LoginStatus.NOT_LOGGED_IN, EErrorCodeType.NOT_AUTHORIZED, delegate);
        } else if (account.loginType == LoginType.VIA_RC_AUTHCODE) {
            RoomExtensionUiController.Room room = state.authCodes.remove(account.rCAuthCode);
            if (room != null) state.signIn(room, delegate);
            else if (state.adminAuthCodes.remove(account.rCAuthCode)) state.signInAdmin(delegate);
            else state.reportLogin(LoginStatus.NOT_LOGGED_IN, EErrorCodeType.INVALID_GRANT, delegate);
        } else if (account.loginType == LoginType.VIA_PAIR_CODE) {
            state.signIn(null, delegate);
        } else if (state.authTokens.containsKey(account.authToken)) {
            RoomExtensionUiController.Room room = state.authTokens.remove(account.authToken);
            if (room != null) state.signIn(room, delegate);
            else state.signInAdmin(delegate);
        } else {
            state.reportLogin(LoginStatus.NOT_LOGGED_IN, EErrorCodeType.INVALID_GRANT, delegate);
        }
    }

    @Override public void abort() { }

    @Override public void logout(LogoutType logoutType) { state.signOut(); }
}
