/*
 * Builds a white screen with a single centred start button entirely in code, without a layout
 * resource, and leaves for the mobile login page when the button is tapped.
 */
package com.cyneren.wfx.module.view.splash.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

/**
 * Shown once on the first start of the enterprise app, before the login page: a start button
 * leads on to the login page.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        Button start = new Button(this);
        start.setText("立即体验");
        start.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MobileLoginActivity.class);
                // CLEAR_TOP with NEW_TASK makes login the top of its task, clearing anything above
                // an existing login instance. finish() takes the guide off the stack so Back from
                // login does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        root.addView(start);
        setContentView(root);
    }
}
