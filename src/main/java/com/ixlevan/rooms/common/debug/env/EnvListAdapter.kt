/*
 * Shows environments as radio rows, each with an edit or view action beside it. The owner supplies
 * the list, the selected id and the action callback. Binding checks the row whose id matches the
 * selected id and wires the action text to the callback with the row's position. The setters only
 * store values, so the owner has to notify the adapter for the list to redraw.
 */
package com.ixlevan.rooms.common.debug.env

import com.ixlevan.rooms.common.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.IEnvModel
import com.selvedex.widgets.recyclerview.ItemClickAdapter as BaseRecyclerAdapter

/**
 * Adapter for the list of environments.
 */
class EnvListAdapter(private val isEditable: Boolean) :
    BaseRecyclerAdapter<EnvListAdapter.EnvViewHolder>() {
    private var envModels: List<IEnvModel?>? = null
    /**
     * Must be set before any action text is tapped, because the click listener invokes it
     * directly.
     */
    private lateinit var onItemEditClickAction: (View, Int) -> Unit
    /**
     * Stays -1 until setSelectedEnvId is called; a row is checked only when a non-null item has
     * exactly this id.
     */
    private var selectedEnvId: Long = -1

    fun setOnItemEditClick(action: (View, Int) -> Unit) {
        this.onItemEditClickAction = action
    }

    /**
     * View holder for the environment list item.
     */
    class EnvViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val envRadioButton = root.findViewById<RadioButton>(R.id.envRadioButton)!!
        /**
         * get the textView of the environment list item
         */
        val actionText: TextView = root.findViewById<TextView>(R.id.envActionText)!!

        fun bind(item: IEnvModel?, selectedId: Long, isEditable: Boolean) {
            envRadioButton.text = item?.name
            envRadioButton.isChecked = item != null && item.id == selectedId

            val resId = if (isEditable) {
                R.string.envActionEdit
            } else {
                R.string.envActionView
            }
            actionText.setText(resId)
        }
    }

    /**
     * set the environment list.
     */
    fun setEnvs(items: List<IEnvModel?>) {
        this.envModels = items
    }

    /**
     * set the selected environment id.
     */
    fun setSelectedEnvId(envId: Long) {
        this.selectedEnvId = envId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnvViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_env, parent, false)

        return EnvViewHolder(view)
    }

    /**
     * get the environment model by position.
     */
    fun getEnv(position: Int) = envModels?.get(position)

    override fun getItemCount(): Int = envModels?.size ?: 0

    override fun onBindViewHolder(viewHolder: EnvViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        viewHolder.actionText.setOnClickListener {
            // The position is captured when the row is bound, so the callback receives the index
            // the row had at its last bind.
            onItemEditClickAction.invoke(it, position)
        }

        // bind the environment data to the view holder
        viewHolder.bind(getEnv(position), selectedEnvId, isEditable)
    }
}
