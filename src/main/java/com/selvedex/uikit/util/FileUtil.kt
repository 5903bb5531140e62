/*
 * File helpers for crash logs and sending them. Logs live under files/logs, are bundled by
 * IncidentIdHelper.zipFiles, are named by incident id, and are handed out through the app's
 * FileProvider to the share sheet or a mail app. uriForFile is the only way here to get a content
 * address, so FileShareUtil and EmailUtil grant read access under the same authority.
 */
package com.selvedex.uikit.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtil {
    /** The app's log folder (files/logs), created when missing. */
    @JvmStatic
    fun getLogDir(context: Context): File = File(context.filesDir, "logs").apply { mkdirs() }

    /** A file of that name in the log folder, so crash reports are sent with the logs. */
    @JvmStatic
    fun createCrashLogFile(context: Context, fileName: String): File = File(getLogDir(context), fileName)

    /**
     * Never returns null. A null or blank name, or one that is only an extension, gives an empty
     * result.
     */
    @JvmStatic
    fun getIncidentId(fileName: String?): String = IncidentIdHelper.getIncidentId(fileName).orEmpty()

    /** Byte count for people: "512 B", "1.5 KB", "3.2 MB", "1.0 GB". */
    @JvmStatic
    fun formatFileSize(bytes: Long): String {
        // Anything below 1024 is shown as whole bytes. For example, 1536 divides once to 1.5 and
        // prints "1.5 KB".
        if (bytes < 1024) return "$bytes B"
        var value = bytes.toDouble()
        // Divides by 1024 once per unit until the value is under 1024. GB is the last unit, so 5
        // TiB prints as "5120.0 GB".
        for (unit in arrayOf("KB", "MB", "GB")) {
            value /= 1024
            // Locale.US keeps a dot as the decimal mark whatever the device language.
            if (value < 1024 || unit == "GB") return String.format(Locale.US, "%.1f %s", value, unit)
        }
        return "$bytes B"
    }

    /** content:// address of a file under the app's files, through the app's FileProvider. */
    @JvmStatic
    fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}

/**
 * A log archive is named after its incident: the id is the archive's file name without folder
 * and extension.
 */
object IncidentIdHelper {
    /**
     * Drops the folders and the last extension only, so "a/b.tar.gz" gives "b.tar".
     */
    @JvmStatic
    fun getIncidentId(path: String?): String? {
        if (path.isNullOrBlank()) return null
        return File(path).nameWithoutExtension.takeIf { it.isNotEmpty() }
    }

    /**
     * Zips the files (folders with their content) into outputFile, leaving out what lies in a
     * folder named in excludedFolders (but for the file names in namesToInclude) and any file whose
     * name contains one of excludeSubstrings.
     */
    @JvmStatic
    fun zipFiles(
        files: List<File?>,
        outputFile: File,
        excludedFolders: List<String>?,
        namesToInclude: List<String>?,
        excludeSubstrings: List<String>?
    ) {
        // A substring match excludes a file first, even if namesToInclude lists it. A listed name
        // then wins over folder exclusion. Otherwise, any folder in the entry's path excludes it,
        // but the file's own name is not checked.
        fun wanted(f: File, name: String): Boolean {
            if (excludeSubstrings?.any { f.name.contains(it) } == true) return false
            if (namesToInclude?.contains(f.name) == true) return true
            // For example, "logs/cache/x.txt" checks "logs" and "cache" against excludedFolders.
            return name.split("/").dropLast(1).none { excludedFolders?.contains(it) == true }
        }
        val entries = ArrayList<Pair<File, String>>()
        fun collect(f: File, name: String) {
            if (f.isDirectory) {
                // Children are sorted by name so the archive order is stable. A null listing, from
                // an unreadable folder, adds nothing.
                f.listFiles()?.sortedBy { it.name }?.forEach { collect(it, name + "/" + it.name) }
            } else if (f.isFile && f != outputFile && wanted(f, name)) {
                entries.add(f to name)
            }
        }
        // Each top-level file or folder is named by its own name, so its parent path is not stored
        // in the archive.
        files.filterNotNull().forEach { collect(it, it.name) }
        // use closes the stream, which also writes the zip's central directory, even when a copy
        // fails.
        ZipOutputStream(outputFile.outputStream().buffered()).use { zip ->
            val names = HashSet<String>()
            for ((file, name) in entries) {
                // When two sources map to the same entry name, only the first is kept, because
                // ZipOutputStream throws on a duplicate entry.
                if (!names.add(name)) continue
                zip.putNextEntry(ZipEntry(name))
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}

object FileShareUtil {
    /** Opens the system share sheet for the file. */
    @JvmStatic
    fun shareFile(context: Context, file: File) {
        // A generic binary type, so any receiving app may accept the file.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/octet-stream")
            .putExtra(Intent.EXTRA_STREAM, FileUtil.uriForFile(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets a context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

object EmailUtil {
    /** Opens a mail app with the message filled in; a null address list leaves the recipients empty. */
    @JvmStatic
    fun sendEmail(context: Context, addresses: Array<String>?, subject: String?, body: String?, attachment: File?) {
        // SENDTO with a mailto: address limits the choice to mail apps but does not carry an
        // attachment, so a message with an attachment uses SEND instead.
        val intent = Intent(if (attachment != null) Intent.ACTION_SEND else Intent.ACTION_SENDTO)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        if (addresses != null) intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        if (attachment != null) {
            // The type message/rfc822 steers SEND toward apps that handle mail.
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_STREAM, FileUtil.uriForFile(context, attachment))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.data = Uri.parse("mailto:")
        }
        // The subject doubles as the chooser title, and a null subject is passed as is.
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
