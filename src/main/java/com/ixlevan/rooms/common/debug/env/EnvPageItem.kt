/*
 * Pager page that shows an EnvListFragment for one environment type, with that type's title.
 */
package com.ixlevan.rooms.common.debug.env

import android.content.Context
import androidx.fragment.app.Fragment
import com.selvedex.core.common.EEnvType
import com.selvedex.widgets.viewpage.BasePagerItem
import com.ixlevan.rooms.common.R

class EnvPageItem(context: Context, private val envType: EEnvType) :
    BasePagerItem(context) {
    override fun createFragment(): Fragment {
        return EnvListFragment.newInstance(envType)
    }

    override fun getPageTitle(): CharSequence {
        val title: String
        // Only the stable and custom types have titles; any other type throws, so such a page
        // cannot be shown.
        title = when (envType) {
            EEnvType.ENV_STABLE -> mContext.getString(R.string.stable)
            EEnvType.ENV_CUSTOM -> mContext.getString(R.string.custom)
            else -> throw IllegalArgumentException("$envType is not supported.")
        }
        return title
    }
}
