/*
 * Every public function ends in the CharSequence createDialog. It builds a LifecycleAlertDialog
 * with one OK button that has no click listener, sets the dismiss listener, the lifecycle and the
 * timeout, and shows the dialog. The resource-id overload first turns the ids into text and then
 * calls it. All the other names only forward with fixed arguments. JvmOverloads gives Java one
 * overload per trailing default, and JvmName gives some overloads a separate Java name.
 */
package com.selvedex.uikit.util

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.R
import com.selvedex.uikit.view.LifecycleAlertDialog

/**
 * One-button (OK) alerts. Each is shown at once and returned; a given Lifecycle dismisses it when
 * destroyed, and a timeout closes it by itself. Title and message are string resources (0 for
 * none) or texts. The several names are the ones the screens call; they all show the same alert.
 */
object AlertDialogs {

    /**
     * Building and showing happen in one chain, so the returned dialog is already on screen. The
     * caller may keep it to dismiss it early.
     */
    @JvmStatic
    @JvmOverloads
    fun createDialog(
        context: Context,
        title: CharSequence?,
        message: CharSequence?,
        listener: DialogInterface.OnDismissListener? = null,
        lifecycle: Lifecycle? = null,
        timeout: Long? = null
    ): LifecycleAlertDialog = LifecycleAlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null as DialogInterface.OnClickListener?)
        .setOnDismissListener(listener)
        .setLifecycleOwner(lifecycle)
        .setTimeout(timeout)
        .show()

    /**
     * Each id goes through text, so 0 becomes a null title or message. For example, title 0 with a
     * real message id shows an alert with a message and no title.
     */
    @JvmStatic
    @JvmOverloads
    fun createDialog(
        context: Context,
        title: Int,
        message: Int,
        listener: DialogInterface.OnDismissListener? = null,
        lifecycle: Lifecycle? = null,
        timeout: Long? = null
    ): LifecycleAlertDialog =
        createDialog(context, text(context, title), text(context, message), listener, lifecycle, timeout)

    /**
     * A resource id is never 0, which is why 0 can stand for "no text".
     */
    private fun text(context: Context, res: Int): CharSequence? = if (res != 0) context.getText(res) else null

    // Alerts with a title and a message.
    @JvmStatic @JvmOverloads
    fun show(context: Context, title: Int, message: Int, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        createDialog(context, title, message, listener, lifecycle)
    @JvmStatic @JvmOverloads
    fun show(context: Context, title: CharSequence?, message: CharSequence?, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        createDialog(context, title, message, listener, lifecycle)
    /**
     * Java callers see this form as showInLifecycle, which keeps it apart from the listener
     * overloads of show.
     */
    @JvmStatic @JvmName("showInLifecycle")
    fun show(context: Context, title: Int, message: Int, lifecycle: Lifecycle?) = createDialog(context, title, message, null, lifecycle)

    @JvmStatic @JvmOverloads
    fun showAlert(context: Context, title: Int, message: Int, listener: DialogInterface.OnDismissListener? = null) =
        createDialog(context, title, message, listener)
    @JvmStatic @JvmOverloads
    fun showAlert(context: Context, title: CharSequence?, message: CharSequence?, listener: DialogInterface.OnDismissListener? = null) =
        createDialog(context, title, message, listener)
    @JvmStatic @JvmName("showAlertInLifecycle")
    fun showAlert(context: Context, title: Int, message: Int, lifecycle: Lifecycle?) = createDialog(context, title, message, null, lifecycle)
    /**
     * Shares the Java name showAlertInLifecycle with the int form above. The parameter types, int
     * or CharSequence, keep the two apart.
     */
    @JvmStatic @JvmName("showAlertInLifecycle")
    fun showAlert(context: Context, title: CharSequence?, message: CharSequence?, lifecycle: Lifecycle?) =
        createDialog(context, title, message, null, lifecycle)
    /**
     * A null owner passes a null lifecycle, so the alert is tied to no lifecycle.
     */
    @JvmStatic @JvmName("showAlertForOwner")
    fun showAlert(context: Context, title: Int, message: Int, owner: LifecycleOwner?) =
        createDialog(context, title, message, null, owner?.lifecycle)

    /** The generic "something went wrong" alert. */
    @JvmStatic
    fun showAlert(context: Context) = createDialog(context, R.string.uikit_error_title, R.string.uikit_error_message)

    /**
     * content is the message resource; the alert is the same as from showAlert.
     */
    @JvmStatic @JvmOverloads
    fun showAlertDialog(context: Context, title: Int, content: Int, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        createDialog(context, title, content, listener, lifecycle)
    @JvmStatic @JvmName("showAlertDialogInLifecycle")
    fun showAlertDialog(context: Context, title: Int, content: Int, lifecycle: Lifecycle?) = createDialog(context, title, content, null, lifecycle)

    /**
     * This form has no JvmOverloads, so Java sees only this four-argument signature.
     */
    @JvmStatic
    fun showAlertRes(context: Context, title: Int, message: Int, lifecycle: Lifecycle?) = createDialog(context, title, message, null, lifecycle)

    /**
     * Despite the name, it shows the same one-button alert with the given texts.
     */
    @JvmStatic @JvmOverloads
    fun showErrorDialog(context: Context, title: Int, message: Int, listener: DialogInterface.OnDismissListener? = null) =
        createDialog(context, title, message, listener)

    /** Tells the user no browser is installed to open the sign-in page. */
    @JvmStatic
    fun showBrowserNotFound(context: Context) =
        createDialog(context, R.string.uikit_browser_not_found_title, R.string.uikit_browser_not_found_message)

    // The network alert: the device has no connection.
    @JvmStatic @JvmOverloads
    fun showNetworkErrorDialog(context: Context, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        createDialog(context, R.string.uikit_network_error_title, R.string.uikit_network_error_message, listener, lifecycle)
    /**
     * With only a context, show opens the network alert, not an empty one, because this overload
     * sits beside the title-and-message forms of show.
     */
    @JvmStatic @JvmOverloads
    fun show(context: Context, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        showNetworkErrorDialog(context, listener, lifecycle)
    @JvmStatic @JvmOverloads
    fun showNoNetworkDialog(context: Context, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        showNetworkErrorDialog(context, listener, lifecycle)
    @JvmStatic @JvmOverloads
    fun showNoNetworkAlert(context: Context, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        showNetworkErrorDialog(context, listener, lifecycle)
    @JvmStatic @JvmOverloads
    fun showNetworkError(context: Context, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        showNetworkErrorDialog(context, listener, lifecycle)
    @JvmStatic @JvmOverloads
    fun showNetworkErrorAlert(context: Context, listener: DialogInterface.OnDismissListener? = null, lifecycle: Lifecycle? = null) =
        showNetworkErrorDialog(context, listener, lifecycle)
    /**
     * Java sees only this one-argument signature; the listener and lifecycle stay null.
     */
    @JvmStatic
    fun showNetworkAlert(context: Context) = showNetworkErrorDialog(context)
    @JvmStatic
    fun showNetworkUnavailable(context: Context) = showNetworkErrorDialog(context)
}

/** Network alert for the given context. */
fun showNetworkErrorAlert(context: Context) = AlertDialogs.showNetworkErrorDialog(context)

/**
 * A top-level function, so Java reaches it through the file class of AlertDialogs.kt. Its
 * Lifecycle? parameter picks the lifecycle overload of showAlert.
 */
fun showAlert(context: Context, title: Int, message: Int, lifecycle: Lifecycle?) =
    AlertDialogs.showAlert(context, title, message, lifecycle)

/** Shows a one-button alert with these title and message resources. */
fun Context.showDialog(title: Int, message: Int) = AlertDialogs.showAlert(this, title, message)
