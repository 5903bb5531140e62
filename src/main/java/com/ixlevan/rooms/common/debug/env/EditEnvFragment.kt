/*
 * Shows an env's JSON in an editable text field, sends saves through EnvEditPresenter and switches
 * between read-only and editing states. onViewCreated fixes the order: arguments are read first,
 * and the presenter is built with them. The presenter immediately loads JSON back into the view
 * through showEnvJson, and only then is the save button wired and the read-only state applied. The
 * host activity receives the shown JSON and mode changes only when it implements EnvSaveCallback
 * or EditModeListener. Only the read-only flag survives recreation; the env id and mode come from
 * the arguments each time.
 */
package com.ixlevan.rooms.common.debug.env

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.R

class EditEnvFragment : BaseFragment(), EnvDebugView {

    private var presenter: EnvEditPresenter? = null

    private var modeListener: EditModeListener? = null
    private var saveListener: EnvSaveCallback? = null

    /**
     * Saved in onSaveInstanceState so a user's toggle outlives recreation.
     */
    private var isReadOnly: Boolean = false
    /**
     * Stays -1, and editMode stays ADD, when no arguments were set.
     */
    private var envId: Long = -1L

    private var editMode: EnvEditMode = EnvEditMode.ADD

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_edit_env, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before createPresenter, which needs editMode to choose a strategy and envId to
        // load.
        readArguments(savedInstanceState)
        createPresenter()
        setupSaveButton()
        applyEditState()
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_READ_ONLY, isReadOnly)
        super.onSaveInstanceState(outState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each listener stays null unless the host implements it, and every call on it is then
        // skipped.
        if (context is EnvSaveCallback) {
            saveListener = context
        }

        if (context is EditModeListener) {
            modeListener = context
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_edit_env, menu)
        val editItem = menu.findItem(R.id.edit_env_menu_item)
        // Only DUPLICATE mode, which starts read-only, gets the toggle item, so other modes have
        // no way to become read-only.
        if (editMode == EnvEditMode.DUPLICATE) {
            editItem?.icon = IconDrawableFactory.createEnabledStateIcon(requireContext(), R.string.icon_edit)
            editItem?.isVisible = true
        } else {
            editItem?.isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_env_menu_item) {
            onEditClicked()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onDetach() {
        saveListener = null
        modeListener = null
        super.onDetach()
    }

    /**
     * show the env json and pass it to the save listener
     *
     * @param envJson
     */
    override fun showEnvJson(envJson: String) {
        // The presenter calls this right after loading, so the save listener gets the loaded JSON
        // even before any edit.
        requireView().findViewById<EditText>(R.id.envEditText)!!.setText(envJson)
        saveListener?.onEnvSaved(envJson)
    }

    /**
     * show the success tips, set the result and finish self
     */
    override fun showEnvSaved() {
        ToastUtil.createStyledToast(
            requireContext(),
            ToastUtil.ToastPosition.CENTER,
            ToastUtil.ToastType.SUCCESS,
            getString(R.string.env_saved)
        ).show()
        // Only this path sets RESULT_OK; a save with JSON that does not parse finishes the host
        // without a result.
        requireActivity().setResult(Activity.RESULT_OK)
        finishHostActivity()
    }

    /**
     * finish self and show warning string
     */
    override fun showNameWarning() {
        ToastUtil.createToastFromRes(requireContext(), R.string.invalid_env_json)
        finishHostActivity()
    }

    /**
     * save the edited env to local
     */
    fun saveEnv(envJson: String) {
        // Same path as the save button, but the JSON is passed on untrimmed.
        presenter?.saveEnv(envId, envJson)
    }

    fun readArguments(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            envId = arguments!!.getLong(ENV_ID)
            editMode = arguments!!.getSerializable(ENV_EDIT_MODE) as EnvEditMode
        }
        // On a fresh start the screen is read-only only in DUPLICATE mode. After recreation the
        // saved flag wins, so a DUPLICATE screen the user unlocked reopens editable; the DUPLICATE
        // check is only a fallback if the key is absent.
        isReadOnly = if (savedInstanceState == null) {
            editMode == EnvEditMode.DUPLICATE
        } else {
            savedInstanceState.getBoolean(KEY_READ_ONLY, editMode == EnvEditMode.DUPLICATE)
        }
    }

    private fun createPresenter() {
        presenter = EnvEditPresenter(this, editMode).apply {
            loadEnvJson(envId)
        }
    }

    private fun setupSaveButton() {
        requireView().findViewById<Button>(R.id.saveButton)!!.text =
            getString(R.string.save)
        requireView().findViewById<Button>(R.id.saveButton)!!.setOnClickListener {
            // Surrounding whitespace is trimmed before the presenter parses it.
            val envConfig =
                requireView().findViewById<EditText>(R.id.envEditText)!!.text.toString()
                    .trim()
            presenter?.saveEnv(envId, envConfig)
        }
    }

    private fun applyEditState() {
        if (isReadOnly) {
            enableReadOnlyMode()
        } else {
            enableEditingMode()
        }
    }

    /**
     * set the editing state as edit mode or non-edit mode
     */
    private fun onEditClicked() {
        // Each direction asks for confirmation; cancel leaves the state as it is.
        if (isReadOnly) {
            showEnableEditingDialog()
        } else {
            showDisableEditingDialog()
        }
    }

    /**
     * show the confirm dialog when you input to enable editing
     */
    private fun showEnableEditingDialog() {
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.enable_editing_title)
            .setPositiveButton(R.string.ok) { _, _ -> enableEditingMode() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * show the confirm dialog when you input to cancel editing
     */
    private fun showDisableEditingDialog() {
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.disable_editing_title)
            .setPositiveButton(R.string.ok) { _, _ -> enableReadOnlyMode() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun enableReadOnlyMode() {
        isReadOnly = true
        // TYPE_NULL stops keyboard input, while setTextIsSelectable keeps the JSON selectable for
        // copying.
        requireView().findViewById<EditText>(R.id.envEditText)!!
            .setRawInputType(InputType.TYPE_NULL)
        requireView().findViewById<EditText>(R.id.envEditText)!!.setTextIsSelectable(true)
        val applyButton: Button = super.requireView().findViewById(R.id.saveButton)!!
        // Hiding the save button leaves no way to save while read-only.
        applyButton.visibility = View.GONE
        modeListener?.onReadOnlyEnabled()
    }

    private fun enableEditingMode() {
        isReadOnly = false
        // TYPE_CLASS_TEXT restores keyboard input.
        requireView().findViewById<EditText>(R.id.envEditText)!!
            .setRawInputType(InputType.TYPE_CLASS_TEXT)
        requireView().findViewById<EditText>(R.id.envEditText)!!.setTextIsSelectable(true)
        val applyButton: Button = super.requireView().findViewById(R.id.saveButton)!!
        // The save button returns so edits can be submitted.
        applyButton.visibility = View.VISIBLE
        modeListener?.onEditingEnabled()
    }

    companion object Factory {
        private const val ENV_ID = "env_id"
        private const val ENV_EDIT_MODE = "env_edit_mode"
        private const val KEY_READ_ONLY = "is_read_only"

        /**
         * Writes both keys that readArguments expects.
         */
        fun newInstance(envId: Long, envEditMode: EnvEditMode): EditEnvFragment {
            val fragment = EditEnvFragment()
            val args = Bundle()
            args.putLong(ENV_ID, envId)
            args.putSerializable(ENV_EDIT_MODE, envEditMode)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by the host activity; receives the JSON each time showEnvJson displays it.
     */
    interface EnvSaveCallback {
        fun onEnvSaved(envJson: String)
    }

    /**
     * Implemented by the host activity to learn when the text switches between read-only and
     * editable.
     */
    interface EditModeListener {
        fun onReadOnlyEnabled()
        fun onEditingEnabled()
    }
}
