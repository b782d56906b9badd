package com.lorlenix.wygamesdk.login.visitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @Test
    public void newGuestFromTheChooserShowsAccountAndPasswordSavesScreenshotThenEntersGame() throws Exception {
        Game.startServer().autoLogin = "0";
        Game.game();
        // the device's media store takes the screenshot
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The screenshot's insert gets a fixed id, so its URI is known beforehand and its bytes
        // land in gallery.
        shadowOf(Game.main.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(Game.main.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);

        assertTrue(Game.openLogin() instanceof FirstLoginFragment);
        // the chooser shows the options of the init answer's skin, with its images
        for (String tile : new String[]{"wy_visitor_login_ll", "wk_account_rigiest_ll", "wy_mobile_login_ll", "wy_wx_login_ll"}) {
            assertTrue(Game.view(tile).isShown());
        }
        // Each tile's image was fetched from the test server.
        assertTrue(Game.server.calls.containsAll(Arrays.asList("/img/guest.png", "/img/register.png", "/img/mobile.png", "/img/weixin.png")));
        Game.click("wy_user_privacy_select_iv");
        Game.click("wy_visitor_login_iv");
        Game.waitFor(() -> Game.permissionPrompt() != null, 10000);
        assertTrue(Game.page() instanceof VisitorRegisterFragment);
        String name = Game.text("xx_account_tv");
        String password = Game.text("wy_pwd_tv");
        // A generated guest name starts with "yk" and its password has eight characters.
        assertTrue(name.startsWith("yk"));
        assertEquals(8, password.length());

        // Storage permission is granted, so the screenshot is saved.
        Game.answerPermissionPrompt(true);
        Game.waitFor(() -> false, 200);
        assertEquals("账号密码截图已保存到相册", Game.text("wy_tips_tv"));
        // Bytes reached the media store's stream.
        assertTrue(gallery.size() > 0);
        // The page counts down, then enters the game by itself.
        assertTrue(Game.text("wy_count_down_tv").endsWith("秒后进入游戏"));

        JSONObject result = Game.waitForLoginResult(0, 10000);
        List<AccountInfo> saved = Game.savedAccounts();
        assertEquals(1, saved.size());
        assertEquals(name, saved.get(0).getAccount());
        // "0" marks a guest login.
        assertEquals("0", saved.get(0).getLoginType());
        assertEquals(saved.get(0).getUid(), result.getString("uid"));
        // The saved token equals the one the game got.
        assertEquals(saved.get(0).getToken(), result.getString("token"));
        assertNull(Game.loginDialog());
    }
}
