package com.wellalix.allnewspapersapp;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase before any screen asks for it. On a device FirebaseInitProvider has done so
 * already and this call does nothing; where no content provider runs, it is the one that does.
 */
public class NewspapersApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
