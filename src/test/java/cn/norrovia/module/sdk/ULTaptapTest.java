/*
 * Robolectric tests of the TapTap login module, driven only through the event bus. Each test
 * starts ULActivity and plays the login and anti-addiction services by calling the callbacks the
 * module registered with them. It then checks the replies on the bus, the dialogs, the toasts and
 * the SDK state that was recorded. The helpers chain in order: askLogin requests a login,
 * tapTapSignsIn reports a signed-in profile, and verdict answers the real-name check and drains
 * the main looper.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULActivity;

import com.eclipsesource.json.JsonObject;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.tapdb.sdk.TapDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdk.core.event.Event;
import sdk.core.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ULTaptapTest {
    /**
     * Kept so tests can drive pause, stop and resume and can check whether the activity is
     * finishing.
     */
    private ActivityController<ULActivity> controller;
    /**
     * Holds the last payload per reply name, so a later reply overwrites an earlier one.
     */
    private final Map<String, JsonObject> received = new HashMap<>();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(ULActivity.class).setup();
        // Subscribes at priority 0 to all three reply names, and each listener records what
        // arrives under its own name.
        for (final String name : new String[]{"/c/userLoginResult", "eventOnUserLoginCallback", "/c/getUserInfoMsgResult"}) {
            EventBus.getInstance().addListener(name, 0, new Event.EventListener() {
                @Override
                public void onEvent(Event event) {
                    received.put(name, (JsonObject) event.data);
                }
            });
        }
    }

    private void askLogin(boolean fromGame, String userData) {
        // fromGame decides whether the reply also goes to /c/userLoginResult, as
        // loginNotFromGameIsOnlyAnnouncedOnTheBus shows.
        EventBus.getInstance().dispatch("eventOnUserLogin", new JsonObject().add("fromGame", fromGame).add("userData", userData));
    }

    private void tapTapSignsIn() {
        // The profile must be set before onLoginSuccess, because the success handling is expected
        // to read it: open1 becomes the analytics user and union1 starts anti-addiction.
        TapLoginHelper.currentProfile = new Profile("open1", "union1", "Nick", "http://img/1.png");
        TapLoginHelper.callback.onLoginSuccess(new AccessToken());
    }

    private void verdict(int code) {
        // Answers the anti-addiction check with a code and no extras, then runs the main looper so
        // toasts, dialogs and replies the module posts to the UI thread exist before the
        // assertions run.
        AntiAddictionUIKit.callback.onCallback(code, null);
        ShadowLooper.idleMainLooper();
    }

    private void login() {
        // A complete login: request, TapTap success, then code 500, which
        // loginReportsToTheGameAfterVerification shows to be the verified outcome.
        askLogin(true, "u1");
        tapTapSignsIn();
        verdict(500);
    }

    private AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Matches only the start of the message, so long texts are identified by their opening
        // words.
        assertTrue(dialog.isShowing() && shadowOf(dialog).getMessage().toString().startsWith(message));
        return dialog;
    }

    private void click(AlertDialog dialog, int button, String text) {
        // Checking the label first makes sure the intended button, retry or exit, is the one
        // pressed.
        assertEquals(text, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
    }

    private JsonObject loginResult(String userData) {
        // Expected success reply: code 1, the echoed userData, and loginData holding mgid 10001,
        // channel taptap and the TapTap open id.
        return new JsonObject().add("userData", userData).add("code", 1).add("msg", "登录成功").add("loginData",
                new JsonObject().add("mgid", "10001").add("channel", "taptap").add("openId", "open1"));
    }

    @Test
    public void loginReportsToTheGameAfterVerification() {
        askLogin(true, "u1");
        tapTapSignsIn();
        // After sign-in but before verification, analytics and anti-addiction already know the
        // user, but the game has not been told.
        assertEquals("open1", TapDB.user);
        assertEquals("union1", AntiAddictionUIKit.userId);
        assertNull(received.get("/c/userLoginResult"));
        verdict(500);
        // Code 500 shows the verification-success toast, sends the login reply to both names and
        // enters play time.
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(loginResult("u1"), received.get("/c/userLoginResult"));
        assertEquals(loginResult("u1"), received.get("eventOnUserLoginCallback"));
        assertTrue(AntiAddictionUIKit.inGame);
    }

    @Test
    public void loginNotFromGameIsOnlyAnnouncedOnTheBus() {
        askLogin(false, "u2");
        tapTapSignsIn();
        verdict(500);
        assertEquals(loginResult("u2"), received.get("eventOnUserLoginCallback"));
        // With fromGame false, only the broadcast name receives the reply.
        assertNull(received.get("/c/userLoginResult"));
    }

    private void fail(boolean cancel) {
        if (cancel) {
            TapLoginHelper.callback.onLoginCancel();
        } else {
            // The error path carries a message that appears only through toJsonString.
            TapLoginHelper.callback.onLoginError(new AccountGlobalError("network"));
        }
    }

    private void retryThenExit(boolean cancel, String message, String retry) {
        askLogin(true, "u3");
        fail(cancel);
        // The callback is cleared and then used again by tapTapSignsIn, which proves that pressing
        // retry registers a fresh login callback; otherwise the next call throws
        // NullPointerException.
        TapLoginHelper.callback = null;
        click(dialog(message), AlertDialog.BUTTON_POSITIVE, retry);
        tapTapSignsIn();
        verdict(500);
        assertEquals(loginResult("u3"), received.get("/c/userLoginResult"));
        // A second failure reopens the same dialog, and its negative exit button must finish the
        // activity.
        fail(cancel);
        click(dialog(message), AlertDialog.BUTTON_NEGATIVE, "退出");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelledLoginCanOnlyBeRetriedOrExited() {
        // Cancelling gets the cannot-cancel message and a re-login button, while an error gets the
        // failure message and a continue button.
        retryThenExit(true, "为确保防沉迷功能正常运行，登录不可取消", "重新登录");
    }

    @Test
    public void failedLoginCanBeRetriedOrExited() {
        retryThenExit(false, "登录失败", "继续");
    }

    @Test
    public void refusedVerificationStartsAgainForTheSameUser() {
        // Codes 1030 and 9002 each show a refusal dialog with an OK button, and pressing it must
        // start anti-addiction again for the same union id.
        login();
        String[] messages = {"你为未成年玩家", "根据国家新闻出版署"};
        int[] codes = {1030, 9002};
        for (int i = 0; i < codes.length; i++) {
            // userId is cleared first, so seeing union1 again proves startup was called again
            // rather than left over.
            AntiAddictionUIKit.userId = null;
            verdict(codes[i]);
            click(dialog(messages[i]), AlertDialog.BUTTON_POSITIVE, "确定");
            assertEquals("union1", AntiAddictionUIKit.userId);
        }
        // 1001, switch account: logged only.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the map makes the emptiness check see only what code 1001 produces.
        received.clear();
        verdict(1001);
        // The same dialog object means 1001 opened no new dialog.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(received.isEmpty());
    }

    @Test
    public void logoutStopsCountingAndKeepsTheGame() {
        login();
        // Code 1000 must leave play time, clear the anti-addiction user and show the sign-out
        // toast without ending the game.
        verdict(1000);
        assertFalse(AntiAddictionUIKit.inGame);
        assertNull(AntiAddictionUIKit.userId);
        assertEquals("退出账号", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertFalse(AntiAddictionUIKit.inGame);
        // A null latest dialog means no dialog appeared at any point in this test, including after
        // the resume.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void timeLimitEndsTheGame() {
        login();
        // Code 1050 shows the time-limit dialog, and pressing OK must finish the activity.
        verdict(1050);
        click(dialog("游戏时长已达上限"), AlertDialog.BUTTON_POSITIVE, "确定");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void userInfoAfterLogin() {
        login();
        // After login, user info comes from the signed-in profile with code 1, and gender is sent
        // as the string "0".
        EventBus.getInstance().dispatch("eventGetUserInfoMsg", new JsonObject().add("userData", "q"));
        assertEquals(new JsonObject().add("userData", "q").add("code", 1).add("msg", "TapTap用户授权成功").add("userInfo",
                new JsonObject().add("nickName", "Nick").add("gender", "0").add("avatarUrl", "http://img/1.png")),
                received.get("/c/getUserInfoMsgResult"));
    }

    @Test
    public void playTimeFollowsTheActivityAndTheGame() {
        login();
        // Unlike before login, stop now leaves play time, resume enters it again and game pause
        // leaves it.
        controller.pause().stop();
        assertFalse(AntiAddictionUIKit.inGame);
        controller.restart().start().resume();
        assertTrue(AntiAddictionUIKit.inGame);
        NorroViaManager.onGamePause();
        assertFalse(AntiAddictionUIKit.inGame);
    }
}
