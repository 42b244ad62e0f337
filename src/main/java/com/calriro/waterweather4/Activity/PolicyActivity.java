/*
 * Shows the privacy policy screen, built the same way as the agreement screen. onCreate makes the
 * status bar transparent, inflates activity_policy, binds the views through initViews, then sets
 * the heading, the toolbar name and the body from policy_content. The back layout finishes the
 * activity, so control returns to the screen that started it, such as the privacy link in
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

public class PolicyActivity extends AppCompatActivity {
    private TextView policyTitleView;
    private TextView toolBarNameView;
    private TextView policyBodyView;
    private LinearLayout backButton;
    /**
     * These ids are the same names AgreementActivity uses, but they resolve against
     * activity_policy, so this must run after setContentView.
     */
    public void initViews() {
        policyTitleView = findViewById(R.id.txtPolicyBodyTitel);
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
        applyTransparentStatusBar();
        setContentView(R.layout.activity_policy);
        initViews();

        policyTitleView.setText("开水天气隐私政策");
        toolBarNameView.setText("开水天气隐私政策");
        policyBodyView.setText(R.string.policy_content);
    }
}
