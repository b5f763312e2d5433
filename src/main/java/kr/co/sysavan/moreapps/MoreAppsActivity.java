package kr.co.sysavan.moreapps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ReportCallback;

import membership.ActivityBravaRelDelegate;

public final class MoreAppsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoreAppsView view = new MoreAppsView(this);
        // the page's address comes with the intent that opens the screen
        view.setStartUrl(getIntent().getDataString());
        // leaving the app from the page (store, other app, browser) asks the kids-lock question first
        view.setShowBravaRelDelegate(new ActivityBravaRelDelegate(this, true));
        setContentView(view);
        view.setOnCloseMoreAppsHandler(new ReportCallback(this));
    }
}
