package kr.co.sysavan.moreapps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ReportCallback;

public final class MoreAppsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoreAppsView view = new MoreAppsView(this);
        setContentView(view);
        view.setOnCloseMoreAppsHandler(new ReportCallback(this));
    }
}
