/*
 * Runs the login step of pairing. When its view is created, it hides the tips and has its login
 * presenter sign in with the pair code. Success moves the flow to PAIR_FINISH. Failure posts a
 * connection-lost event, tells the pairing presenter, and returns the flow to PAIR_CODE.
 */
package com.ixlevan.rooms.host.welcome

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.host.R

class PairLoginFragment  : HostPairBaseFragment(), HostLoginView {

    override public fun getLayoutRes(): Int {
        return R.layout.fragment_pair_status;
    }

    /**
     * Built at construction with this fragment as its HostLoginView, so results come back to
     * onLoggedIn or onNotLoggedIn.
     */
    private val loginHelper = HostPairLoginPresenter(this);

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        monitor.postEvent(RcvEventName.PAIR_SIGN_IN_IN_PROGRESS);
        (findCachedView(R.id.tips_view) as TextView).setVisibility(View.GONE);
        loginHelper.loginWithPairCode();
    }

    override fun onDestroyView() {
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_IN_PROGRESS);
        pairHelper.removeConnectionListener();
        super.onDestroyView();
        clearViews();
    }

    override fun onLoggedIn() {
        setPairStatus(HostPairStatus.PAIR_FINISH);
    }

    /**
     * In HostPairFlowActivity this puts PairCodeFragment back, since the stored status then
     * differs from PAIR_CODE.
     */
    override fun onNotLoggedIn() {
        monitor.postEvent(RcvEventName.PAIR_SIGN_IN_CONNECTION_LOST);
        pairHelper.onHostSignInFailed();
        setPairStatus(HostPairStatus.PAIR_CODE);
    }

    private var  cachedViews: HashMap<Int, View?>? = null;
    override public fun findCachedView(it: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap();
        }
        var cachedView = cachedViews!![it];
        if (cachedView == null) {
            val rootView = view
            if (rootView != null){
                cachedView = rootView.findViewById(it);
                cachedViews!![it] = cachedView;
            }
        }
        return cachedView;
    }

    override public fun clearViews() {
        if (cachedViews != null) {
            cachedViews!!.clear();
        }
    }

}
