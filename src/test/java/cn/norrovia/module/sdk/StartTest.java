/*
 * Robolectric tests that start ULActivity and check, through the static fields the TapTap SDK
 * classes expose, what the module named in ul_config.json did at start-up. They also check what it
 * does before anyone has logged in.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULActivity;

import com.eclipsesource.json.JsonObject;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.TapLoginHelper;
import com.tds.tapdb.sdk.TapDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.core.event.Event;
import sdk.core.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startCreatesAndInitialisesTheConfiguredModule() {
        // setup drives create, start and resume, so NorroViaManager.init runs and calls the
        // module's onInit.
        Robolectric.buildActivity(ULActivity.class).setup();
        // Expects one client id to reach the login, anti-addiction and analytics SDKs, the
        // analytics channel to be taptap, and login to have started already with only the
        // public_profile permission.
        assertEquals("sample_client_id", TapLoginHelper.clientId);
        assertEquals("sample_client_id", AntiAddictionUIKit.config.clientId);
        assertEquals("sample_client_id", TapDB.clientId);
        assertEquals("taptap", TapDB.channel);
        assertArrayEquals(new String[]{"public_profile"}, TapLoginHelper.permissions);
    }

    @Test
    public void beforeLoginNoUserInfoAndNoPlayTime() {
        ActivityController<ULActivity> controller = Robolectric.buildActivity(ULActivity.class).setup();
        final JsonObject[] answer = new JsonObject[1];
        // Captures the payload the module sends back under its user-info reply name.
        EventBus.getInstance().addListener("/c/getUserInfoMsgResult", 0, new Event.EventListener() {
            @Override
            public void onEvent(Event event) {
                answer[0] = (JsonObject) event.data;
            }
        });
        // A user-info request made before any TapTap login must echo userData and answer with code
        // 0 and the authorization-failure message.
        EventBus.getInstance().dispatch("eventGetUserInfoMsg", new JsonObject().add("userData", "u"));
        assertEquals(new JsonObject().add("userData", "u").add("code", 0).add("msg", "TapTap用户授权失败"), answer[0]);

        // The play-time flag is set by hand, first to true and then to false. This shows that
        // without a verified user, neither stop, game pause nor resume may enter or leave play
        // time.
        AntiAddictionUIKit.inGame = true;
        controller.pause().stop();
        // Game pause has no activity callback, so the test calls the manager directly.
        NorroViaManager.onGamePause();
        assertTrue(AntiAddictionUIKit.inGame);
        AntiAddictionUIKit.inGame = false;
        controller.restart().start().resume();
        assertFalse(AntiAddictionUIKit.inGame);
    }
}
