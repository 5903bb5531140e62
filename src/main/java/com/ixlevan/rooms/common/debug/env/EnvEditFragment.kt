/*
 * Hosts a local env edit server for the life of the fragment, shows its URL, and hands every
 * edited JSON the server receives to the hosting context. The view is created first. Then the
 * server controller is built with this fragment as its callback, and any saved or preset JSON is
 * pushed to it. Edits flow back through onEnvEdited to the listener, and onDestroy stops the
 * server.
 */
package com.ixlevan.rooms.common.debug.env

import com.ixlevan.rooms.common.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.ToastUtil

/**
 * this is the fragment to process the edit of env json
 */
class EnvEditFragment() : BaseFragment(),
    EnvInputCallback {

    /**
     * Exists only from onViewCreated on; before that pushEditJson does nothing, so a JSON set
     * early only reaches the server through startServer.
     */
    private var hostController: EnvServerController? = null
    private var listener: EnvEditListener? = null
    private var editJson: String? = null

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_env_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller must exist before restoreState runs, because restoreState pushes the
        // restored JSON through it.
        startHostServer()
        restoreState(savedInstanceState)
    }

    /**
     * Attach the EnvEditListener if the context implements it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the context does not implement the listener, edits from the server are dropped.
        if (context is EnvEditListener) {
            listener = context
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        hostController?.stopServer()
    }

    override fun onServerStartFailed() {
        ToastUtil.createToastFromRes(requireContext(), R.string.envServerStartFailed)

        finishHostActivity()
    }

    override fun onServerUrl(url: String) {
        requireView().findViewById<TextView>(R.id.hostText)!!.text = url
    }

    //region state
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_JSON, editJson)
        super.onSaveInstanceState(outState)
    }

    override fun onEnvEdited(envJson: String) {
        listener?.onEnvEdited(envJson)
    }

    /**
     * Stores the JSON even when no view exists yet, so it is sent when the server starts; once the
     * controller exists, it is pushed immediately.
     */
    fun setEditJson(envJson: String) {
        this.editJson = envJson
        pushEditJson()
    }

    private fun startHostServer() {
        hostController = EnvServerController(requireContext(), this)
            .also {
                it.startServer(editJson)
                it.checkServerRunning()
            }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            editJson = savedInstanceState.getString(KEY_JSON)
        }
        pushEditJson()
    }
    //endregion

    fun pushEditJson() {
        editJson?.let {
            hostController?.pushEnvJson(it)
        }
    }

    interface EnvEditListener {
        fun onEnvEdited(json: String)
    }

    companion object {
        private const val KEY_JSON = "edit_json"
    }
}
