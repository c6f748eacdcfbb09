/*
 * Builds a title-less dialog from custom_dialog_internet_connection and registers itself as the
 * click listener of its one OK button, which only dismisses it.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Pop-up telling the user that no network is connected, with a button that dismisses it. Its
 * callers show it again on dismiss while still offline.
 */
public class Custom_Dialog_Internet_Connection extends Dialog implements View.OnClickListener {

    public Custom_Dialog_Internet_Connection(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_internet_connection);
        findViewById(R.id.btn_Internet_Ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
