package com.lorlenix.wygamesdk.login.phone.bind;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.phone.PhoneScreens;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;

import gameserver.Accounts;
import gameserver.Phones;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void bindAPhoneAfterALoginThatAsksForIt() throws Exception {
        PhoneScreens.openChooser();
        Phones phones = Phones.of(Game.server);
        // The account starts with no phone bound.
        phones.addAccount("player02", "secret12", "");
        // With mobile action "0", the server's login answer asks for a phone bind before the game
        // gets the login.
        Accounts.of(Game.server).mobileAction = "0";
        Game.click("wk_account_login_iv");
        PhoneScreens.waitForPage(WyAccountRegisterOrLoginFragment.class);
        Game.type("wk_account_et", "player02");
        Game.type("wy_pwd_et", "secret12");
        Game.click("wy_register_or_login_btn");
        assertNotNull(PhoneScreens.waitForPage(AskBindPhoneFragment.class));
        // The login result is held back while the bind prompt is shown.
        assertEquals(0, Game.loginResults());

        Game.click("wy_bind_phone_btn");
        PhoneScreens.waitForPage(BindPhoneFragment.class);
        Game.type("wy_phone_num_et", "13700137000");
        assertEquals("验证码已发送", PhoneScreens.tapForToast("wy_get_verification_code_btn"));
        Game.type("wy_verification_code_et", phones.lastCode("13700137000"));
        assertEquals("绑定手机成功", PhoneScreens.tapForToast("wy_finish_btn"));
        JSONObject result = Game.waitForLoginResult(0, 10000);
        // After the bind, the game gets the uid the server now ties to this phone.
        assertEquals(phones.uidOf("13700137000"), result.getString("uid"));
        assertNull(Game.page());
        // Exactly one result, so the bind finishes the held login and does not add a second one.
        assertEquals(1, Game.loginResults());
    }
}
