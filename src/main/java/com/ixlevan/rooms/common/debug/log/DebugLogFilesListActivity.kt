/*
 * Lists the files in the app's log directory and lets the user share any one of them. The activity
 * serves as the click listener for FileListAdapter and as the view for DebugLogPresenter. A click
 * on a row's send button reaches onLogFileClick, and the presenter zips that file and shares the
 * archive. The upload-status callbacks from the view interface are not used on this screen.
 */
package com.ixlevan.rooms.common.debug.log

import com.ixlevan.rooms.common.R
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.debug.settings.DebugLogPresenter
import com.ixlevan.rooms.common.debug.settings.DebugLogUploadView
import net.gotev.uploadservice.UploadInfo
import java.io.File

class DebugLogFilesListActivity : AbstractRoomsActivity(), LogFileClickListener,
                                  DebugLogUploadView {

  /**
   * Built at construction with this activity as its view, so it already exists when onCreate asks
   * it for the file list.
   */
  private val presenter = DebugLogPresenter(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.debug_log_files_list)
    // The list is read once here, so log files written later appear only when the activity is
    // created again.
    setupFileList()
  }

  override fun setupAppBar(): Boolean = false

  private fun setupFileList() {
    // The activity is passed twice: first as the click listener, then as the inflation context.
    // Passing true makes the presenter scan the log directory recursively.
    val fileListAdapter =
      FileListAdapter(this, this, presenter.getLogFiles(this, true))
    // The `!!` makes the activity crash here if the layout has no view with this id.
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = fileListAdapter
  }

  /**
   * The file comes from the tag that FileListAdapter stored on the pressed send button.
   */
  override fun onLogFileClick(logFile: File) {
    presenter.shareLogFile(this, logFile)
  }

  // Log upload UI
  override fun showUploadStatus(fileName: String) {
    // DO NOTHING
  }

  override fun showUploadInfo(uploadInfo: UploadInfo?) {
    // DO NOTHING
  }

  override fun close() {
    // DO NOTHING
  }
}
