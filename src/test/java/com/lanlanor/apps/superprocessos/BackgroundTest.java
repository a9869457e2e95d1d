/*
 * Tests the app's pieces outside the screens: the application's foreground flag across starts,
 * stops and a recreate, the interstitial counter, the rating prompt's never button, stored string
 * lists, the token and message services' logs, and turning off the bottom bar's shifting. Each
 * test runs on the host AppTest sets up.
 */
package com.lanlanor.apps.superprocessos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.widget.Button;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanlanor.apps.superprocessos.Extras.MyFirebaseInstanceIDService;
import com.lanlanor.apps.superprocessos.Extras.MyFirebaseMessagingService;
import com.lanlanor.apps.superprocessos.Extras.RatingPrefs;
import com.lanlanor.apps.superprocessos.Extras.StringListStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class BackgroundTest extends AppTest {

    @Test
    public void foregroundWhileAnActivityIsStartedAndThroughRotation() {
        // Robolectric creates the application class that the manifest declares, so this checks
        // which class that is.
        assertTrue(app instanceof MultiDexApplicationFullConsultas);
        final List<Boolean> atStop = new ArrayList<>();
        // Registered before any activity starts, so it records the flag at every stop that
        // follows.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStopped(Activity activity) {
                atStop.add(MultiDexApplicationFullConsultas.isForeground);
            }
            public void onActivityCreated(Activity activity, Bundle bundle) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        ActivityController<MaisAppsActivity> screen = Robolectric.buildActivity(MaisAppsActivity.class).setup();
        assertTrue(MultiDexApplicationFullConsultas.isForeground);
        // A recreate stops the old instance while the new one starts. The single entry recorded as
        // true shows the flag stays set through that stop.
        screen.recreate();
        assertEquals(Arrays.asList(true), atStop);
        assertTrue(MultiDexApplicationFullConsultas.isForeground);
        // Once the only activity is paused and stopped, the flag turns false.
        screen.pause().stop();
        assertFalse(MultiDexApplicationFullConsultas.isForeground);
    }

    @Test
    public void interstitialIsOnlyCountedWhileNoAdIsLoaded() {
        startMain("Normal");
        // With the counter already at adInterval, each call still adds one, so two calls leave
        // adInterval + 2.
        MainActivity.adShowCounter = MainActivity.adInterval;
        MainActivity.maybeShowInterstitial(app);
        MainActivity.maybeShowInterstitial(app);
        assertEquals(MainActivity.adInterval + 2, MainActivity.adShowCounter);
    }

    @Test
    public void neverStopsTheRatingPrompt() {
        MainActivity main = startMain("Normal");
        // Fresh preferences allow the prompt.
        assertTrue(new RatingPrefs(main).shouldShowRating());
        MainActivity.showRatingDialog(main);
        List<Button> buttons = new ArrayList<>();
        collectButtons(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons);
        for (Button button : buttons) {
            // Only the button with this label is clicked; the others are left alone.
            if (button.getText().toString().equals("Não Incomodar")) {
                button.performClick();
            }
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A new RatingPrefs reads the same stored choice, so the never choice was saved and not
        // only held in memory.
        assertFalse(new RatingPrefs(main).shouldShowRating());
    }

    /**
     * Collects depth-first, without descending into a Button.
     */
    private static void collectButtons(android.view.View view, List<Button> buttons) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectButtons(((android.view.ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    @Test
    public void storedListsKeepOrderAbsentKeysAreEmptyNullKeysThrow() {
        StringListStorage storage = new StringListStorage(app);
        storage.putList("lista", new ArrayList<>(Arrays.asList("c", "a", "b")));
        // Read back through a new instance, so the list comes from storage and keeps the order c,
        // a, b.
        assertEquals(Arrays.asList("c", "a", "b"), new StringListStorage(app).getList("lista"));
        // An absent key yields an empty list rather than null.
        assertTrue(storage.getList("ausente").isEmpty());
        try {
            storage.putList(null, new ArrayList<String>());
            // Reached only when no exception is thrown; AssertionError is not caught by the
            // NullPointerException clause below.
            throw new AssertionError("a null key must throw");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        // Creates the service and runs onStartCommand with the instance ID action. The first log
        // under tag TAG must hold the current token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void messageLogsItsSenderAndANotificationsBody() {
        // The first message carries only a sender, while the second also carries a notification
        // body, so only the second logs a body line.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/novidades")).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "123").putExtra("gcm.notification.body", "Nova lei")).create().startCommand(0, 1);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MSG")) {
            logs.add(item.msg);
        }
        // Both services log under tag MSG in delivery order: sender, sender, then body.
        assertEquals(Arrays.asList("From: /topics/novidades", "From: 123", "Notification Message Body: Nova lei"), logs);
    }

    @Test
    public void bottomBarDoesNotShift() throws Exception {
        BottomNavigationView bar = startMain("Normal").findViewById(R.id.navigationView);
        // A fourth item is added before the call, so the check covers a bar with more than three
        // items.
        bar.getMenu().add("Quarto");
        BottomNavHelper.disableShiftMode(bar);
        // The private mShiftingMode fields are read by reflection: first on the menu view, which
        // is the bar's first child, then on each item view.
        Field shifting = BottomNavigationMenuView.class.getDeclaredField("mShiftingMode");
        shifting.setAccessible(true);
        assertFalse(shifting.getBoolean(bar.getChildAt(0)));
        Field itemShifting = BottomNavigationItemView.class.getDeclaredField("mShiftingMode");
        itemShifting.setAccessible(true);
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bar.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            assertFalse(itemShifting.getBoolean(menuView.getChildAt(i)));
        }
    }
}
