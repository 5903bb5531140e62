/*
 * Builds a two-page pager: first an EditEnvFragment page for the chosen env and mode, then an
 * EnvEditFragment page. The adapter keeps no direct reference to the page fragments. Instead,
 * instantiateItem records the tag the fragment manager gives each page, and getFragmentAt later
 * resolves that tag back through the manager; the editFragment and listFragment accessors rely on
 * this lookup.
 */
package com.ixlevan.rooms.common.debug.env

import com.ixlevan.rooms.common.R
import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class EnvPagerAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val envId: Long,
    private val envEditMode: EnvEditMode
) : androidx.fragment.app.FragmentPagerAdapter(fragmentManager) {
    private val fragmentClasses: List<Class<out Fragment>> =
        listOf(EditEnvFragment::class.java, EnvEditFragment::class.java)

    private val fragmentTags: SparseArray<String> = SparseArray(fragmentClasses.size)

    /**
     * For the list above this is 1 and listIndex is 0; the order in fragmentClasses alone decides
     * both.
     */
    private val editIndex = if (fragmentClasses.contains(EnvEditFragment::class.java)) {
        fragmentClasses.indexOf(EnvEditFragment::class.java)
    } else null

    val editFragment: EnvEditFragment?
        get() {
            return editIndex?.let {
                // Null until that page has been instantiated, or when the tagged fragment is not
                // of this type.
                getFragmentAt(it) as? EnvEditFragment
            }
        }

    private val listIndex = if (fragmentClasses.contains(EditEnvFragment::class.java)) {
        fragmentClasses.indexOf(EditEnvFragment::class.java)
    } else null

    val listFragment: EditEnvFragment?
        get() = listIndex?.let {
            getFragmentAt(it) as? EditEnvFragment
        }

    override fun getItem(position: Int): Fragment {
        // Obtain the fragment class from the list using the position.
        val fragmentClass = fragmentClasses[position]
        return if (fragmentClass == EditEnvFragment::class.java) {
            EditEnvFragment.newInstance(envId, envEditMode)
        } else {
            // Use the newInstance() method to create a new instance of the fragment.
            fragmentClass.newInstance()
        }
    }

    override fun getCount(): Int {
        // Return the total number of pages.
        return fragmentClasses.size
    }

    /**
     * Remembers the tag of each instantiated fragment so it can be looked up again by position.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass returns the fragment already attached under its tag when one exists, and
        // calls getItem only otherwise.
        val fragment = super.instantiateItem(container, position)
        (fragment as? Fragment)?.tag?.let { tag ->
            fragmentTags.put(position, tag)
        }

        return fragment
    }

    /**
     * Return the title for each page based on its position.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (listIndex != null && position == listIndex) {
            context.getString(R.string.envListPageTitle)
        } else {
            context.getString(R.string.envEditPageTitle)
        }
    }

    fun getFragmentAt(position: Int): Fragment? {
        return fragmentTags[position]?.let {
            fragmentManager.findFragmentByTag(it)
        }
    }
}
