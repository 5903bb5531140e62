/*
 * Builds and starts intents for the sign-in, welcome and web pages. Each sign-in launch starts
 * from createLoginIntent, which asks PageRouterProxy for the login page and sets the current
 * environment's platform server as the intent data. Callers then add extras such as TITLE_ID,
 * sizes, screen name, nav options or a start cause. The welcome launch chooses its flags from
 * forReset, and the web page opens in WebViewActivity with a URL and title taken from string
 * resources.
 */
package com.ixlevan.rooms.common.signin;

import com.ixlevan.rooms.common.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.selvedex.uikit.base.activity.WebViewActivity;
import com.ixlevan.rooms.common.delegates.RoomsUiControllers;
import com.ixlevan.rooms.common.navigation.PageRouterProxy;
import com.ixlevan.rooms.common.navigation.PageType;

public class AppNavigator {
    /**
     * Returns the same sign-in intent with the login title added and a flag that clears any
     * activities above an existing instance of that screen.
     */
    public static Intent createLoginTaskIntent(Context context) {
        Intent createLoginIntent = createLoginIntent(context);
        createLoginIntent.putExtra("TITLE_ID", R.string.login_title);
        // FLAG_ACTIVITY_CLEAR_TOP
        createLoginIntent.addFlags(67108864);
        return createLoginIntent;
    }

    /** The sign-in screen, on the sign-in page of the environment the core is on. */
    public static Intent createLoginIntent(Context context) {
        return PageRouterProxy.INSTANCE.getPageIntent(context, PageType.TYPE_LOGIN, null)
                .setData(Uri.parse(RoomsUiControllers.createEnvSettingUiController().currentEnv().getRcvEnv().getPlatformServer()));
    }

    /**
     * titleSize and actionBarSize are dimension resource ids and titleId is a string id. The
     * resolved title is shown as nav text, with no nav icon.
     */
    public static void startTitledScreen(Context context, int titleSize, int actionBarSize, int titleId, String screenName) {
        Resources resources = context.getResources();
        launchScreen(context, resources.getDimension(titleSize), resources.getDimensionPixelSize(actionBarSize), false, true, resources.getString(titleId), screenName);
    }

    /**
     * Shows the nav icon and no nav text, because the text is passed as null.
     */
    public static void startScreenWithTitleIcon(Context context, int titleSize, int actionBarSize, String screenName) {
        Resources resources = context.getResources();
        launchScreen(context, resources.getDimension(titleSize), resources.getDimensionPixelSize(actionBarSize), true, false, null, screenName);
    }

    /**
     * titleSize arrives as a float from getDimension, while actionBarSize arrives as whole pixels
     * from getDimensionPixelSize.
     */
    private static void launchScreen(Context context, float titleSize, int actionBarSize, boolean showNavIcon, boolean showNavText, String navText, String screenName) {
        Intent createLoginIntent = createLoginIntent(context);
        createLoginIntent.putExtra("TITLE_ID", R.string.login_title);
        createLoginIntent.putExtra("title_size", titleSize);
        createLoginIntent.putExtra("action_bar_size", actionBarSize);
        createLoginIntent.putExtra("SCREEN_NAME", screenName);
        createLoginIntent.putExtra("extra-is_show_nav_icon", showNavIcon);
        // The nav-text extra is left out unless text is wanted and non-empty, so
        // startScreenWithTitleIcon never sets it.
        if (showNavText && !TextUtils.isEmpty(navText)) {
            createLoginIntent.putExtra("extra-nav_text", navText);
        }
        context.startActivity(createLoginIntent);
    }

    public static void startScreen(Context context) {
        startScreenWithFlags(context, 0, 0);
    }

    /**
     * flags are added to the flags the intent already carries. cause travels as the start_cause
     * extra, and startScreen passes 0.
     */
    public static void startScreenWithFlags(Context context, int flags, int cause) {
        Intent createLoginIntent = createLoginIntent(context);
        createLoginIntent.addFlags(flags);
        createLoginIntent.putExtra("TITLE_ID", R.string.login_title);
        createLoginIntent.putExtra("start_cause", cause);
        context.startActivity(createLoginIntent);
    }

    public static void openWebPage(Context context) {
        Uri parse = Uri.parse(context.getString(R.string.web_page_url));
        String string = context.getString(R.string.web_page_title);
        WebViewActivity.start(context, parse, string, "");
    }

    public static void openWelcome(Context context, boolean forReset) {
        openWelcomeWithLogout(context, forReset, false);
    }

    public static void openWelcomeWithLogout(Context context, boolean forReset, boolean forceLogout) {
        Intent intent = new Intent(context, PageRouterProxy.INSTANCE.getPageClass(PageType.TYPE_WELCOME));
        // setFlags replaces all flags, so a reset launch carries only the no-animation flag and
        // does not clear the task.
        if (forReset) {
            // FLAG_ACTIVITY_NO_ANIMATION
            intent.setFlags(65536);
        } else {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.setFlags(268468224);
        }
        intent.putExtra("isForceLogout", forceLogout);
        context.startActivity(intent);
    }
}
