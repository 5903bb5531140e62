/*
 * Shows a fixed list of files, one row per file with its name, its formatted size and a send
 * button. All rows reuse one click listener. Each bind stores the row's File in the button tag,
 * and the listener reads it back and passes it to LogFileClickListener. The adapter keeps the
 * given list as it is, so the count and the contents follow that list.
 */
package com.ixlevan.rooms.common.debug.log

import com.ixlevan.rooms.common.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.util.FileUtil
import java.io.File

class FileListAdapter(
  private val onLogFileItemClickListener: LogFileClickListener,
  private val context: Context,
  private val logFiles: List<File>) :
  RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

  /**
   * Because of `as?`, a click on a view whose tag is not a File is ignored rather than throwing.
   */
  private val clickListener = View.OnClickListener { v ->
    (v.tag as? File)?.let(onLogFileItemClickListener::onLogFileClick)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
    // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent still
    // gives the row the right layout params.
    val view: View = LayoutInflater.from(context)
      .inflate(R.layout.log_file_item, parent, false)
    return FileViewHolder(view)
  }

  override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
    holder.bind(logFiles, position, clickListener)
  }

  override fun getItemCount() = logFiles.size

  class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set on the first bind. Reading it before any bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var file: File
    /**
     * Each lazy lookup runs once per holder on the first bind and is then cached across rebinds of
     * the recycled holder.
     */
    private val fileName: TextView by lazy {
      itemView.findViewById<TextView>(R.id.fileName)!!
    }
    private val fileSize: TextView by lazy {
      itemView.findViewById<TextView>(R.id.fileSize)!!
    }
    private val sendButton: Button by lazy { itemView.findViewById<Button>(R.id.sendButton)!! }

    fun bind(files: List<File>, position: Int, listener: View.OnClickListener) {
      file = files[position]
      fileName.text = file.name
      // The size is read from disk on every bind. File.length() returns 0 for a file that no
      // longer exists.
      fileSize.text = FileUtil.formatFileSize(file.length())
      // The tag is rewritten on every bind because holders are recycled. A reused row would
      // otherwise send the file it showed before.
      sendButton.tag = file
      sendButton.setOnClickListener(listener)
    }
  }
}
