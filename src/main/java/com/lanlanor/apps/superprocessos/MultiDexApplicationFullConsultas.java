/*
 * Tracks whether any of the app's activities is started by counting lifecycle callbacks, which are
 * registered in onCreate. The result is published in the static isForeground flag that
 * MainActivity.maybeShowInterstitial reads. A stop caused by a configuration change does not clear
 * the flag, and the next start does not set it again. The other callbacks only print to standard
 * output.
 */
package com.lanlanor.apps.superprocessos;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class MultiDexApplicationFullConsultas extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds isChangingConfigurations of the last stopped activity and is updated only in
     * onActivityStopped.
     */
    private boolean changingConfigurations = false;

    public static boolean isForeground = false;

    private int startedCount = 0;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        System.out.println("ac monitoramento -  criada " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        System.out.println("ac monitoramento -  destruida" + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        System.out.println("ac monitoramento -  pausada" + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        System.out.println("ac monitoramento -  resume" + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        System.out.println("ac monitoramento -  save instace" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.startedCount++;
        // Trace across a rotation: the stop takes the count from 1 to 0 with the flag true, so
        // isForeground stays true. The new instance takes the count back to 1 and returns early
        // for the same reason.
        if (this.startedCount != 1 || this.changingConfigurations) {
            return;
        }
        isForeground = true;
        System.out.println("app estado visivel");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.changingConfigurations = activity.isChangingConfigurations();
        this.startedCount--;
        if (this.startedCount != 0 || this.changingConfigurations) {
            return;
        }
        isForeground = false;
        System.out.println("app estado background");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
