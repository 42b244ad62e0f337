/*
 * Shows the service agreement screen. onCreate makes the status bar transparent with dark icons,
 * inflates activity_agreement, looks up the views through initViews, then fills in the heading,
 * the toolbar name and the body. The toolbar's back layout only finishes the activity, which
 * returns control to the screen that opened it, such as the agreement link in
 * AnotherWelcomeActivity.
 */
package com.calriro.waterweather4.Activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calriro.waterweather4.R;

public class AgreementActivity extends AppCompatActivity {
    private TextView policyBodyTitleView;
    private TextView toolBarNameView;
    private TextView policyBodyView;
    private LinearLayout backButton;

    /**
     * This must run after setContentView, because the ids are resolved against the inflated layout
     * and backButton is used right away.
     */
    public void initViews() {
        policyBodyTitleView = findViewById(R.id.txtPolicyBodyTitel);
        toolBarNameView = findViewById(R.id.txtToolBarName);
        policyBodyView = findViewById(R.id.txtPolicyBody);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void applyTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);//改变状态栏颜色
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTransparentStatusBar();//透明化状态栏

        setContentView(R.layout.activity_agreement);
        initViews();

        // The heading and the toolbar name get the same literal, while the body comes from the
        // agreement_content string resource.
        policyBodyTitleView.setText("开水天气服务协议");
        toolBarNameView.setText("开水天气服务协议");
        policyBodyView.setText(R.string.agreement_content);
    }
}
