/*
 * Checks the screens that come before the main one: the launcher splash, which on first load opens
 * the consent screen after a delay; the consent text's links to the agreement and policy pages;
 * the agree and disagree buttons; and the two text pages. Robolectric gives each test a fresh
 * application, so the first-load flag starts out absent in every test here.
 */
package com.calriro.waterweather4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.waterweather4.Activity.AgreementActivity;
import com.calriro.waterweather4.Activity.AnotherWelcomeActivity;
import com.calriro.waterweather4.Activity.MainActivity;
import com.calriro.waterweather4.Activity.PolicyActivity;
import com.calriro.waterweather4.Activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void launcherSplashShowsBackgroundThenOpensConsentOnFirstLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent resolves to the splash, which shows that the manifest marks
        // it as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        long start = System.currentTimeMillis();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        ImageView background = splash.findViewById(R.id.imageView);
        UiWait.until(() -> background.getDrawable());
        Intent next = UiWait.until(() -> shadowOf(splash).getNextStartedActivity());
        // At least 1.5 s of real time must pass before the consent screen is started, and the
        // splash must finish itself.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals(AnotherWelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentTextLinksOpenBothPagesAndAgreeOpensMainScreen() {
        AnotherWelcomeActivity consent = Robolectric.buildActivity(AnotherWelcomeActivity.class).setup().get();
        TextView policy = consent.findViewById(R.id.txtPolicy);
        String text = policy.getText().toString();
        // The text is R.string.policy, then the two page titles joined by 与, then
        // R.string.policy_more.
        assertEquals(consent.getString(R.string.policy) + "《服务协议》与《隐私政策》"
                + consent.getString(R.string.policy_more), text);

        Spanned spanned = (Spanned) policy.getText();
        String[] links = {"《服务协议》", "《隐私政策》"};
        Class<?>[] pages = {AgreementActivity.class, PolicyActivity.class};
        for (int i = 0; i < links.length; i++) {
            int at = text.indexOf(links[i]);
            // Exactly one clickable span must cover each title, starting and ending exactly at its
            // bounds.
            ClickableSpan[] spans = spanned.getSpans(at, at + links[i].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at, spanned.getSpanStart(spans[0]));
            assertEquals(at + links[i].length(), spanned.getSpanEnd(spans[0]));
            spans[0].onClick(policy);
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // activity started by its own click.
            assertEquals(pages[i].getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        }

        consent.findViewById(R.id.buttonAgree).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void disagreeClosesAndStoresNothing() {
        AnotherWelcomeActivity consent = Robolectric.buildActivity(AnotherWelcomeActivity.class).setup().get();
        consent.findViewById(R.id.txtDisagree).performClick();
        assertTrue(consent.isFinishing());
        // Disagreeing starts nothing and leaves the first-load key unwritten, so the next launch
        // still shows the consent screen.
        assertEquals(null, shadowOf(consent).getNextStartedActivity());
        assertFalse(consent.getSharedPreferences(WelcomeActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .contains(WelcomeActivity.IS_FIRST_LOAD_KEY));
    }

    @Test
    public void agreementPageShowsItsTitleAndBodyAndBackCloses() {
        checkTextPage(AgreementActivity.class, "开水天气服务协议", R.string.agreement_content);
    }

    @Test
    public void policyPageShowsItsTitleAndBodyAndBackCloses() {
        checkTextPage(PolicyActivity.class, "开水天气隐私政策", R.string.policy_content);
    }

    /**
     * Shared by the two text pages: the title must show both in the toolbar and as the body
     * heading, the body must equal the given string resource, and back must finish the page.
     */
    private void checkTextPage(Class<? extends Activity> page, String title, int body) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.txtToolBarName)).getText().toString());
        assertEquals(title, ((TextView) activity.findViewById(R.id.txtPolicyBodyTitel)).getText().toString());
        assertEquals(activity.getString(body), ((TextView) activity.findViewById(R.id.txtPolicyBody)).getText().toString());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
