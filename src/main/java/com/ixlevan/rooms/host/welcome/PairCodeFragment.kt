/*
 * Shows the first pairing step: a pair code box, a sign-in button and the app version. While the
 * fragment is started, the pairing presenter refreshes the code and listens for the connection.
 * The presenter calls back to show a code, a code error, or a lost or regained network. Each
 * callback updates the views and posts banner events. The sign-in button is enabled once a code is
 * shown and disabled while the network is down.
 */
package com.ixlevan.rooms.host.welcome

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.signin.AppNavigator
import com.ixlevan.rooms.common.widget.BoxEditText
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.analytics.HostAnalytics

class PairCodeFragment : HostPairBaseFragment() {

    /**
     * Opens the sign-in screen with the host title and icon dimensions and its tracking name, then
     * records the button tap.
     */
    private val signInClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            AppNavigator.startScreenWithTitleIcon(
                    requireContext(),
                    R.dimen.sign_in_title,
                    R.dimen.sign_in_icon,
                    "RCV_RoomsHost_signInScreen"
            )
            HostAnalytics.trackSignInButton()
        }
    };

    override public fun getLayoutRes(): Int {
        return R.layout.fragment_pair_code;
    }

    /**
     * Until the presenter reports a code, the box shows the placeholder text. The version label
     * formats a fixed version name.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        (findCachedView(R.id.pair_code_edit_text) as BoxEditText).setText(getString(R.string.pair_code_placeholder));
        (findCachedView(R.id.sign_in_button) as TextView).setOnClickListener(signInClickListener);
        (findCachedView(R.id.app_version) as TextView).text = getString(
            R.string.app_version_format, AppUtil.formatVersionName(requireContext(), "21.4.20.073")
        );
    }

    /**
     * Each start asks for a fresh code and adds the connection listener. The listener is removed
     * in onDestroyView, not in onStop.
     */
    override fun onStart() {
        super.onStart();
        pairHelper.refreshPairCode();
        pairHelper.addConnectionListener();
    }

    override fun onStop() {
        super.onStop();
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_CONNECTION_LOST);
    }

    override fun onDestroyView() {
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_NO_PAIR_CODE);
        pairHelper.removeConnectionListener();
        super.onDestroyView();
        clearViews();
    }

    /**
     * Re-enables the button that showNoNetwork disabled. hideNetworkError only refreshes, so the
     * button stays disabled until this callback runs.
     */
    override fun showPairCode(pairCode: String) {
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_NO_PAIR_CODE);
        val btn = findCachedView(R.id.sign_in_button) as TextView
        btn.setEnabled(true);
        (findCachedView(R.id.pair_code_edit_text) as BoxEditText).setText(pairCode);
        (findCachedView(R.id.pair_code_title) as TextView).setText(R.string.pair_code_ready_title);
        (findCachedView(R.id.pair_code_hint) as TextView).setText(R.string.pair_code_ready_hint);
    }

    /**
     * On error the box falls back to the placeholder, and the button is left as it was.
     */
    override fun showPairCodeError() {
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_CONNECTION_LOST);
        monitor.postEvent(RcvEventName.PAIR_SIGN_IN_NO_PAIR_CODE);
        (findCachedView(R.id.pair_code_edit_text) as BoxEditText).setText(getString(R.string.pair_code_placeholder));
    }

    override fun showNoNetwork() {
        monitor.postEvent(RcvEventName.HOST_NETWORK_UNAVALIBLE);
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_CONNECTION_LOST);
        // Refreshing stops until hideNetworkError calls refreshPairCode again.
        pairHelper.stopRefreshing();
        val btn = findCachedView(R.id.sign_in_button) as TextView
        btn.setEnabled(false);
    }

    override fun hideNetworkError() {
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_NO_PAIR_CODE);
        monitor.postStickyEvent(RcvEventName.HOST_NETWORK_UNAVALIBLE);
        pairHelper.refreshPairCode();
    }

    private var  cachedViews3: HashMap<Int, View?>? = null;
    /**
     * Base-class calls such as setupDebugEntrance dispatch here too, so this map holds every
     * lookup for this fragment.
     */
    override public fun findCachedView(it: Int): View? {
        if (cachedViews3 == null) {
            cachedViews3 = HashMap();
        }
        var cachedView = cachedViews3!![it];
        if (cachedView == null) {
            val rootView = view
            if (rootView != null){
                cachedView = rootView.findViewById(it);
                cachedViews3!![it] = cachedView;
            }
        }
        return cachedView;
    }

    /**
     * Runs from the base onDestroyView and again right after it in this class's onDestroyView.
     */
    override public fun clearViews() {
        if (cachedViews3 != null) {
            cachedViews3!!.clear();
        }
    }

    companion object
}
