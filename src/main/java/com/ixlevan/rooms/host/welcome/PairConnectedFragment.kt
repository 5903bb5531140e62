/*
 * Shows the connected pairing step. It reuses the status layout with the connected tips text,
 * posts the pairing-complete event, and moves the flow to login once the device code is verified.
 */
package com.ixlevan.rooms.host.welcome

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.host.R

class PairConnectedFragment  : HostPairBaseFragment() {

    override public fun getLayoutRes(): Int {
        return R.layout.fragment_pair_status;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        (findCachedView(R.id.tips_view) as TextView).setText(getString(R.string.pair_connected_tips));
        monitor.postEvent(RcvEventName.PAIR_SIGN_IN_PAIRING_COMPLETE);
    }

    /**
     * The presenter's connection listener stays registered until the view is destroyed here.
     */
    override fun onDestroyView() {
        monitor.postStickyEvent(RcvEventName.PAIR_SIGN_IN_PAIRING_COMPLETE);
        pairHelper.removeConnectionListener();
        super.onDestroyView();
        clearViews();
    }

    /**
     * In HostPairFlowActivity this status swaps in PairLoginFragment.
     */
    override fun onDeviceCodeVerified() {
        setPairStatus(HostPairStatus.PAIR_LOGIN);
    }

    private var  cachedViews4: HashMap<Int, View?>? = null;
    /**
     * Own view cache for this fragment. Base-class lookups also dispatch here, and clearViews
     * empties it when the view is destroyed.
     */
    override public fun findCachedView(it: Int): View? {
        if (cachedViews4 == null) {
            cachedViews4 = HashMap();
        }
        var cachedView = cachedViews4!![it];
        if (cachedView == null) {
            val rootView = view
            if (rootView != null){
                cachedView = rootView.findViewById(it);
                cachedViews4!![it] = cachedView;
            }
        }
        return cachedView;
    }

    override public fun clearViews() {
        if (cachedViews4 != null) {
            cachedViews4!!.clear();
        }
    }

}
