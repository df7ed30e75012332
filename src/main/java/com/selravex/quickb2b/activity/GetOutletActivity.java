package com.selravex.quickb2b.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selravex.quickb2b.R;

/** The outlet choice of the larger app, whose code is not here: a screen that shows its title. */
public class GetOutletActivity extends AppCompatActivity {
    /**
     * Only sets the layout. The screen's text comes from activity_get_outlet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_outlet);
    }
}
