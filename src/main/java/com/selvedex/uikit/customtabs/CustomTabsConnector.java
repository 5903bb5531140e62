/*
 * Keeps one binding to the Custom Tabs service of the browser that CustomTabsHelper picks, and
 * makes a session from the client only when it is first asked for. bind starts the connection. The
 * service callbacks then set or clear client, warm the browser up and notify the
 * ConnectionCallback. getSession and launchUrl both go through client, so before the connection
 * arrives, or after unbind, they return null and false. Call unbind when done to release the
 * service; bind can then run again.
 */
package com.selvedex.uikit.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.List;

/**
 * Binds to the Custom Tabs service of the browser and keeps a session, so pages can be
 * pre-loaded and opened in a warmed-up tab.
 */
public class CustomTabsConnector {

    public interface ConnectionCallback {
        void onCustomTabsConnected();

        void onCustomTabsDisconnected();
    }

    /** Opens a URI when no Custom Tabs browser is installed. */
    public interface UriOpener {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabsClient client;
    private CustomTabsSession session;
    private CustomTabsServiceConnection connection;
    private ConnectionCallback callback;

    /**
     * Opens the URI in a Custom Tab, or hands it to the fallback when no Custom Tabs browser is
     * installed.
     */
    public static void launch(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, UriOpener fallback) {
        // A null package means no Custom Tabs browser is installed. The fallback, if one is given,
        // then opens the URI; otherwise nothing happens.
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageName == null) {
            if (fallback != null) fallback.openUri(activity, uri);
        } else {
            // Pins the intent to that browser, so the view intent resolves only to it.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    /** The session once connected, else null. */
    public CustomTabsSession getSession() {
        // Without a client, any earlier session is dropped. With a client, a session is made on
        // the first call and reused afterwards, so all pre-load hints share it.
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    /** Binds to the service; does nothing when bound already or when no browser supports it. */
    public void bind(Context context) {
        // If either field is set, a binding is already live or pending, so a second call does not
        // bind twice.
        if (client != null || connection != null) return;
        String packageName = CustomTabsHelper.getPackageNameToUse(context);
        if (packageName == null) return;
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                // Warms up the browser process right away so a later tab opens faster. The 0 is
                // the flags argument.
                client.warmup(0L);
                if (callback != null) callback.onCustomTabsConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing both makes getSession return null until the service connects again.
                client = null;
                session = null;
                if (callback != null) callback.onCustomTabsDisconnected();
            }
        };
        // If the bind fails, the connection is dropped so a later bind call can try again.
        if (!CustomTabsClient.bindCustomTabsService(context, packageName, connection)) {
            connection = null;
        }
    }

    public void unbind(Context context) {
        if (connection == null) return;
        // The fields are cleared by hand here, because unbinding does not trigger
        // onServiceDisconnected.
        context.unbindService(connection);
        client = null;
        session = null;
        connection = null;
    }

    /** Tells the browser the URI is likely to be opened so it can pre-load it. */
    public boolean launchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        CustomTabsSession s = getSession();
        // Returns false when there is no session yet or when the browser refuses the hint.
        return s != null && s.mayLaunchUrl(uri, extras, otherLikelyBundles);
    }
}
