package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class SidebarAccountRemoveTest {

    @Test
    public void accountRemovalLinkRemovesTheAccountLogsOutAndOffersTheLogin() throws Exception {
        MainActivity main = Ball.loggedIn();
        // Kept so the test can check that no saved account still holds this uid after removal.
        String uid = SdkConfig.uid;
        FloatBallSidebarFrameLayout sidebar = Ball.openSidebar(main);
        int sent = UnityPlayer.sentMessages.size();

        assertTrue(Ball.tapLink(Ball.webView(sidebar), "注销账号"));
        // Removal ends the session: the uid is cleared, the engine gets a logout callback, and the
        // login dialog opens.
        assertTrue(Game.waitFor(() -> ShadowToast.showedToast("账号注销成功！"), 10000));
        assertTrue(Game.waitFor(() -> !sidebar.isAdded() && Game.loginDialog() != null, 3000));
        assertEquals("", SdkConfig.uid);
        assertEquals("{\"callback\":\"logout\",\"data\":\"\"}", UnityPlayer.sentMessages.get(sent)[2]);
        for (AccountInfo saved : Game.savedAccounts()) {
            assertNotEquals(uid, saved.getUid());
        }
    }
}
