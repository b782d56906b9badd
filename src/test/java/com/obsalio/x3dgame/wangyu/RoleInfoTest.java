package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.telvotec.x3dgame.lib.PlatformInterfaceManager;

import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class RoleInfoTest {

    /**
     * Counts only lines whose message matches exactly.
     */
    private static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    /** The engine's role info; waits for the SDK to handle it. */
    private static void setUserInfo(String uid, int sid, int rid, String role, int level) throws Exception {
        PlatformHelper.setUserInfo(0, sid, rid, uid, "guest", sid + "区", role, level, "");
        // The condition is never true, so every call waits the full second for the SDK to report.
        Game.waitFor(() -> false, 1000);
    }

    /** After the engine's logout: the engine opens the login again and the user logs the saved account back in. */
    private static LoginInfo loginAgain() throws Exception {
        int seen = Game.loginResults();
        Game.openLogin();
        // The button is clicked only if shown; the login result is awaited either way.
        if (Game.view("wy_login_btn") != null) {
            Game.click("wy_login_btn");
        }
        org.json.JSONObject result = Game.waitForLoginResult(seen, 15000);
        // Null when no new result arrives within 15 s.
        return result == null ? null : new LoginInfo(result.getString("uid"), result.getString("token"));
    }

    private static String role(JsonObject r) {
        return r.get("server").getAsString() + "/" + r.get("role").getAsString() + "/" + r.get("level").getAsString()
                + "/" + r.get("name").getAsString();
    }

    @Test
    public void serverSelectEnterGameCreateRoleAndLevelUpsReachTheSdk() throws Exception {
        LoginInfo user = Game.loginAsGuest();
        Reports reports = Reports.of(Game.server);
        PlatformInterfaceManager.Instance().CallPlatformFunc("clickSeverList", "{\"server_id\":\"3\",\"server_name\":\"3区\"}", "");
        Game.waitFor(() -> false, 200);
        assertEquals(1, logged("WySDK", "selectServer:3"));
        // A well-formed server choice must log no parameter error.
        assertEquals(0, ShadowLog.getLogsForTag("WySDK").stream().filter(l -> l.msg.startsWith("selectServer接口参数异常")).count());

        // the first role info of a new role at level 1: created and entered
        setUserInfo(user.getUid(), 3, 7, "剑客", 1);
        assertEquals(1, reports.roles.size());
        assertEquals(user.getUid(), reports.roles.get(0).get("uid").getAsString());
        assertEquals("3/7/1/剑客", role(reports.roles.get(0)));
        assertEquals(1, logged("report", "游戏上报：创角"));
        // level-ups are reported when the level rises, once per level
        setUserInfo(user.getUid(), 3, 7, "剑客", 2);
        setUserInfo(user.getUid(), 3, 7, "剑客", 2);
        setUserInfo(user.getUid(), 3, 7, "剑客", 1);
        setUserInfo(user.getUid(), 3, 7, "剑客", 4);
        // From level 1: 2 is reported, the repeated 2 and the drop to 1 are not, 4 is, so 1 + 2 =
        // 3 reports.
        assertEquals(3, reports.roles.size());
        assertEquals("3/7/2/剑客", role(reports.roles.get(1)));
        assertEquals("3/7/4/剑客", role(reports.roles.get(2)));
        // The highest level is kept per uid, server and role id.
        assertEquals("4", reports.levels.get(user.getUid() + "/3/7"));

        // a later session: the same role is entered, not created again; a new role on that server is created
        PlatformHelper.logout(user.getUid());
        user = loginAgain();
        setUserInfo(user.getUid(), 3, 7, "剑客", 1);
        assertEquals("3/7/1/剑客", role(reports.roles.get(reports.roles.size() - 1)));
        // The create-role log count is cumulative over the test: still 1 because role 7 already
        // exists.
        assertEquals(1, logged("report", "游戏上报：创角"));
        PlatformHelper.logout(user.getUid());
        user = loginAgain();
        setUserInfo(user.getUid(), 3, 8, "法师", 1);
        // Role 8 is new on server 3, so the count rises to 2.
        assertEquals(2, logged("report", "游戏上报：创角"));
        assertEquals("3/8/1/法师", role(reports.roles.get(reports.roles.size() - 1)));
    }
}
