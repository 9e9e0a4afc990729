/*
 * Covers signing in by SMS code and the screens around it: registration, password reset, the
 * code-entry screen and the agreement links. sendSms types a phone number, taps send and reads the
 * code the backend recorded for that phone. The code then goes through the UI like a user's input.
 * Sign-in results are checked in three places: the toast, the token saved in shared preferences
 * and the token the app holds in Constant.DEFAULT_TOKEN, which State maps to a user.
 */
package com.wn.wdlcd.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.songsenior.verifyedittext.VerifyEditText;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.ForgetActivity;
import com.wn.wdlcd.ui.activity.ForgetcodeActivity;
import com.wn.wdlcd.ui.activity.LoginActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.NewPasswordActivity;
import com.wn.wdlcd.ui.activity.RegisterActivity;
import com.wn.wdlcd.ui.activity.WebActivity;
import com.wn.wdlcd.ui.fragment.MyFragment;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in by SMS code, the sign-in paths, register, reset password and the agreement pages. */
public class LoginTest extends AppTest {

    /** Opened as MainActivity and MarketFragment open it. */
    private LoginActivity openLogin() {
        // An explicit intent naming LoginActivity, with no extras.
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the send-code button and waits for the stand-in's answer. */
    private String sendSms(android.app.Activity a, String phone) {
        // The code comes from State's record of the last code sent to this phone, so the test
        // never guesses it.
        type(a, R.id.edit_login_phone, phone);
        a.findViewById(R.id.btn_sendsms).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return state().lastSmsCode(phone);
    }

    /** A second tap on a NoDoubleClickListener counts only after a second of real time. */
    private static void tapAgain(android.view.View v) {
        try {
            // 1100 ms is just past the one-second window the listener ignores.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    private static String token() {
        // The saved token, read under the "token" key, or an empty string when none is saved.
        return SPUtils.get(RuntimeEnvironment.getApplication(), "token", "").toString();
    }

    @Test
    public void smsCodeSignsInAndOpensMain() {
        LoginActivity login = openLogin();
        // The agreement box must be ticked as well, or the login stops with a toast.
        type(login, R.id.edit_login_code, sendSms(login, PHONE));
        ((CheckBox) login.findViewById(R.id.checked_agreen)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(next(login, MainActivity.class));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Constant.DEFAULT_TOKEN, token());
        // State maps the token the app received to the demo user.
        assertEquals(State.DEMO_USER_ID, state().tokens.get(token()).id);
    }

    @Test
    public void loginRefusesEmptyFieldsUntickedBoxAndWrongCode() {
        LoginActivity login = openLogin();
        // The checks run in order: phone, then code, then the agreement box. Each failure shows
        // its own toast and stops the login before the next check.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String code = sendSms(login, PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_code, code);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请同意并继续", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checked_agreen)).setChecked(true);
        // Chooses a six-digit code that cannot equal the one sent.
        type(login, R.id.edit_login_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Constant.DEFAULT_TOKEN);
        assertEquals("", token());
        // A wrong code opens no screen.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedOutMeEntryReachesPhoneLogin() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_me).performClick();
        // A one-element array, because the lambda cannot assign a local variable.
        Fragment[] my = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) my[0] = f;
            return my[0] != null && my[0].getView() != null;
        });
        GridView grid = my[0].getView().findViewById(R.id.gv1);
        grid.performItemClick(grid, 4, 4);          // 设置, which needs a signed-in user
        LoginActivity login = next(main, LoginActivity.class);
        // Signed out, the "我的" grid sends the user to LoginActivity showing the SMS-code form.
        assertTrue(texts(login.getWindow().getDecorView()).contains("验证码登录"));
        assertNotNull(login.findViewById(R.id.edit_login_code));
    }

    @Test
    public void registerSendsPhoneCodeAndPasswordThenReturns() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.text_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        String phone = "13900001111";
        // A fresh phone number, so registration creates a new user in State, which then holds the
        // typed password.
        type(reg, R.id.edit_login_code, sendSms(reg, phone));
        type(reg, R.id.edit_newpassword, "abc123");
        reg.findViewById(R.id.btn_register).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", state().user(phone).password);
    }

    @Test
    public void forgetSetsNewPasswordAndSignsIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.text_forget).performClick();
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.edit_login_code, sendSms(forget, PHONE));
        type(forget, R.id.edit_newpassword, "newpw1");
        type(forget, R.id.edit_newpasswordagain, "newpw2");
        forget.findViewById(R.id.btn_next).performClick();
        // Mismatched passwords stop the reset with a toast before any request.
        assertEquals("两次密码不相同，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edit_newpasswordagain, "newpw1");
        // The retry has to wait out the double-click guard on the same button, hence tapAgain.
        tapAgain(forget.findViewById(R.id.btn_next));
        assertNotNull(next(forget, MainActivity.class));
        // The reset changes the stored password and signs in, leaving the same token checks as an
        // SMS login.
        assertEquals("newpw1", state().user(PHONE).password);
        assertEquals(Constant.DEFAULT_TOKEN, token());
        assertEquals(State.DEMO_USER_ID, state().tokens.get(token()).id);
    }

    @Test
    public void forgetCodeScreenTakesCodeAndOpensNewPassword() {
        ForgetcodeActivity fc = start(ForgetcodeActivity.class, new Intent());
        VerifyEditText vet = fc.findViewById(R.id.vet_code);
        ((EditText) vet.getChildAt(0)).setText("123456");
        assertEquals("123456", ShadowToast.getTextOfLatestToast());
        fc.findViewById(R.id.btn_submit).performClick();
        assertNotNull(next(fc, NewPasswordActivity.class));
    }

    @Test
    public void agreementLinksOpenWebPageWithTitle() {
        LoginActivity login = openLogin();
        TextView agree = login.findViewById(R.id.text_agree);
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        Spanned text = (Spanned) agree.getText();
        // The later of the two clickable spans in the agreement text is the one taken as the
        // privacy link.
        ClickableSpan privacy = text.getSpanStart(links[0]) > text.getSpanStart(links[1]) ? links[0] : links[1];
        privacy.onClick(agree);                       // 「隐私政策」
        WebActivity web = next(login, WebActivity.class);
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.top_menu_title)).getText().toString());
        // The web screen loads the page address held in Constant.YSZC.
        assertEquals(Constant.YSZC, Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.web_url)).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }
}
