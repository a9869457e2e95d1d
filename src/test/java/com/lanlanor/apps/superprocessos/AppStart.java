/*
 * Drives the whole app in Robolectric, starting from the launcher intent and printing every screen
 * it reaches. The server's package page lists this app's own package and its site page names a
 * page on the server, so the splash takes the accepted-package path. Each loop turn builds the
 * activity named by the previous intent, runs pending main-thread work, prints the visible views
 * and any open dialog, then takes the next intent that activity started. print() walks the view
 * tree depth-first.
 */
package com.lanlanor.apps.superprocessos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (README): the host's part only. It serves the app server's pages from the stand-in,
 * reports the build's empty signature list, launches the launcher activity, runs its background
 * work and main looper, follows each activity it starts and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer server = new AppServer()
                .put("/processos/package.html", "<html><body><package>" + app.getPackageName() + "</package></body></html>")
                .put("/processos/site.html", "<html><body><site>https://appserver.example/processos/index.html</site></body></html>")
                .start();
        try {
            // This build is not signed with the maker's key: the host reports no signature.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[0];
            // AsyncTasks run inline on the calling thread, so their background work finishes
            // inside setup().
            ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Ends when an activity starts nothing, or when its intent names no component, such as
            // a view intent meant for a browser.
            while (intent != null && intent.getComponent() != null) {
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Runs the callbacks posted to the main looper so that the screen is complete
                // before it is printed.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
                print(activity.getWindow().getDecorView());
                // The latest dialog can belong to an earlier activity, so only a dialog still
                // showing is printed.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("  dialog:");
                    print(dialog.getWindow().getDecorView());
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // The server is stopped even when building or printing an activity throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view and everything under it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is tested before ViewGroup because it is one. In the other order its children
        // would be walked and the loaded address never printed.
        if (view instanceof WebView) {
            System.out.println("  web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
