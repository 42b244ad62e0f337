/*
 * Presents the consent screen that WelcomeActivity opens when the first-load preference is true or
 * missing. onCreate sets up the status bar, inflates the layout and binds the views. It then
 * builds the policy sentence, whose two inline links open AgreementActivity and PolicyActivity.
 * Disagreeing only finishes this activity. Agreeing starts MainActivity and then finishes, so
 * pressing Back from the main screen does not return here.
 */
package com.calriro.waterweather4.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calriro.waterweather4.R;

public class AnotherWelcomeActivity extends AppCompatActivity {
    private TextView disagreeView;
    private Button agreeButton;
    private TextView policyTextView;

    private void initViews() {
        disagreeView = findViewById(R.id.txtDisagree);
        agreeButton = findViewById(R.id.buttonAgree);
        policyTextView = findViewById(R.id.txtPolicy);
    }
    /**
     * Unlike the two document screens, this one also requests LAYOUT_FULLSCREEN, so the content is
     * laid out underneath the transparent status bar.
     */
    public void applyTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 延展到全屏并使用深色状态栏图标
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    /**
     * Joins policy, a clickable 《服务协议》, 与, a clickable 《隐私政策》 and policy_more into one builder.
     * Each link gets its spans on its own SpannableString first, covering index 0 to its length,
     * so appending it carries those spans over at the right offset. EXCLUSIVE_EXCLUSIVE keeps the
     * text appended straight after a link from being styled as part of it.
     */
    public void setupPolicyText(){
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.policy));
        // 单独的特殊处理
        SpannableString agreementLink = new SpannableString("《服务协议》");
        agreementLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AnotherWelcomeActivity.this,AgreementActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the paint's link color and underline, and the next line then turns
                // off only the underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去除下划线
            }
        }, 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementLink.setSpan(new ForegroundColorSpan(Color.parseColor("#5795E8")), 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(agreementLink);
        builder.append("与");
        SpannableString policyLink = new SpannableString("《隐私政策》");
        policyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AnotherWelcomeActivity.this,PolicyActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去除下划线
            }
        }, 0, policyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyLink.setSpan(new ForegroundColorSpan(Color.parseColor("#5795E8")), 0, policyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(policyLink);
        builder.append(getString(R.string.policy_more));
        policyTextView.setText(builder);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans, so
        // the links would do nothing.
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the background drawn behind a pressed link from the transport color resource.
        policyTextView.setHighlightColor(ContextCompat.getColor(getApplicationContext(), R.color.transport));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTransparentStatusBar();//透明化状态栏
        setContentView(R.layout.activity_another_welcome);

        // initViews has to come before setupPolicyText, because setupPolicyText writes into
        // policyTextView.
        initViews();
        setupPolicyText();
        //为控件设置点击事件处理
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnotherWelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
