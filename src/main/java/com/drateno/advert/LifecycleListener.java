/*
 * Declares the hooks an implementer receives when the application is created, at each activity
 * lifecycle step, and for activity results and new intents. Every activity hook is passed the
 * activity involved.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public interface LifecycleListener {

    public void onCreateApplication(Application application);

    public void onCreate(Activity activity);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onRestart(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onNewIntent(Activity activity, Intent intent);
}
