/*
 * Lists the environments of one type, lets the user pick, add or edit entries, and passes results
 * on to the hosting activity. The fragment is the EnvListView of an EnvListPresenter. The
 * presenter loads environments and calls showList, and row clicks go to presenter.selectEnv, which
 * answers through onEnvSelected, showNameWarning or showSaveResult. The env type arrives as a
 * serialized argument and decides whether the add item shows and which detail screen an edit
 * opens. setupAdapter must run before initPresenter, because the presenter's first load calls
 * showList at once, and showList writes into the adapter.
 */
package com.ixlevan.rooms.common.debug.env

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvModel
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.debug.DebugNavigator

class EnvListFragment : BaseFragment(), EnvListView {
    /**
     * Implemented by the host context and picked up in onAttach; told after the current
     * environment changes.
     */
    interface EnvSelectionListener {
        fun onSelectionChanged()
    }

    /**
     * Implemented by the host context; told when request code 3 comes back with RESULT_OK.
     */
    interface EnvResultListener {
        fun onEnvUpdated()
    }

    private lateinit var adapter: EnvListAdapter
    /**
     * Both are created in onViewCreated, so calls that reach them earlier throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: EnvListPresenter
    /**
     * Null until handleArguments runs; while null the add item stays hidden, the adapter is not in
     * custom mode, and edits open openEnvDetail.
     */
    private var envType: EEnvType? = null
    private var selectionListener: EnvSelectionListener? = null
    private var resultListener: EnvResultListener? = null

    companion object {
        fun newInstance(envType: EEnvType): EnvListFragment {
            val fragment = EnvListFragment()
            val args = Bundle()
            // Stored under ENV_TYPE, the same key handleArguments reads back.
            args.putSerializable("ENV_TYPE", envType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves a listener null when the host does not implement its interface, so that
        // callback is skipped instead of crashing.
        selectionListener = context as? EnvSelectionListener
        resultListener = context as? EnvResultListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks below are never called.
        setHasOptionsMenu(true)
    }

    override fun handleArguments(args: Bundle?) {
        super.handleArguments(args)
        if (args != null) {
            envType = args.getSerializable("ENV_TYPE") as EEnvType?
        }
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(
            R.layout.fragment_env_list,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        initPresenter()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.env_list_menu, menu)
        val item = menu.findItem(R.id.menuAdd)
        if (item != null) {
            item.icon = IconDrawableFactory.createEnabledStateIcon(
                context,
                R.string.addIcon
            )
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menuAdd)
        if (item != null) {
            // Only the custom list offers adding a new environment.
            item.isVisible = envType == EEnvType.ENV_CUSTOM
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result: Boolean
        if (item.itemId == R.id.menuAdd) {
            DebugNavigator.openNewEnvDetail(this)
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 reloads and scrolls to the last row, code 2 only reloads, and code 3 only
        // forwards a successful result to the host.
        if (requestCode == 1) {
            loadEnvList()
            // Reading itemCount right after loadEnvList works because loadList fills the adapter
            // synchronously.
            val recyclerView = requireView().findViewById<RecyclerView>(
                R.id.recyclerView
            )!!
            // With an empty list there is no last row to scroll to.
            if (adapter.itemCount > 0) {
                recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            }
        } else if (requestCode == 2) {
            loadEnvList()
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            resultListener?.onEnvUpdated()
        }
    }

    override fun onDetach() {
        super.onDetach()
        selectionListener = null
    }

    /**
     * Replaces the adapter's data and selected id, then redraws every row; selectedEnvId is -1
     * when the current env is of another type.
     */
    override fun showList(environments: List<IEnvModel?>, selectedEnvId: Long) {
        val message = StringBuilder()
        message.append("Selection ").append(selectedEnvId)
        Logger2.info(
            "EnvListFragment", "(EnvListFragment.kt:101) showList " +
                    message.toString()
        )
        adapter.setEnvs(environments)
        adapter.setSelectedEnvId(selectedEnvId)
        adapter.notifyDataSetChanged()
    }

    fun loadEnvList() {
        presenter.loadList()
    }

    /**
     * Redraws with the new selection first, then notifies the host if one is attached.
     */
    override fun onEnvSelected(selectedEnvId: Long) {
        adapter.setSelectedEnvId(selectedEnvId)
        adapter.notifyDataSetChanged()
        if (selectionListener != null) {
            selectionListener!!.onSelectionChanged()
        }
    }

    /**
     * An untitled dialog with only an OK button that just dismisses it.
     */
    override fun showNameWarning() {
        val builder = LifecycleAlertDialog.Builder(
            requireContext()
        )
        builder.setTitle("")
        builder.setMessage(getString(R.string.nameWarning))
        builder.setPositiveButton(R.string.ok, null)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    fun scrollToLast() {
        val recyclerView = requireView().findViewById<RecyclerView>(
            R.id.recyclerView
        )!!
        recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
    }

    private fun setupAdapter() {
        // The custom flag is fixed here, so envType has to be read from the arguments before
        // onViewCreated.
        adapter = EnvListAdapter(envType == EEnvType.ENV_CUSTOM)
        // Hands the env at the clicked position to the presenter, which may switch the current env
        // and restart the app.
        adapter.setItemClickListener { view: View, position: Int ->
            val env = adapter.getEnv(position)
            presenter.selectEnv(env)
            Unit
        }
        adapter.setOnItemEditClick { view: View, position: Int ->
            val model = adapter.getEnv(position)
            // A null model at the position is ignored, and stable envs open the edit screen
            // instead of the detail screen.
            if (model != null) {
                if (envType == EEnvType.ENV_STABLE) {
                    DebugNavigator.openEditEnvDetail(this, model.id)
                } else {
                    DebugNavigator.openEnvDetail(this, model.id)
                }
            }
            Unit
        }
        val recyclerView = requireView().findViewById<RecyclerView>(
            R.id.recyclerView
        )!!
        recyclerView.adapter = adapter
    }

    private fun initPresenter() {
        presenter = EnvListPresenter(this, envType)
        presenter.loadList()
    }

    override fun showSaveResult(success: Boolean) {
        val toastText: String
        // The chosen word is put into the saveResult format string to build the toast text.
        toastText = if (success) {
            this.getString(R.string.saveSuccess)
        } else {
            this.getString(R.string.failed)
        }
        Toast.makeText(
            requireContext(),
            this.getString(R.string.saveResult, toastText),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
