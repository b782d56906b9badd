package com.lorlenix.wygamesdk.login.phone.recover;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.phone.PhoneScreens;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;

import gameserver.Phones;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class RecoverPwdTest {

    @Test
    public void recoverThePasswordBySmsThenLogInWithTheNewOne() throws Exception {
        PhoneScreens.openChooser();
        Phones phones = Phones.of(Game.server);
        // The account must already have this phone, since recovery finds it by phone.
        phones.addAccount("player01", "oldpass1", "13900139000");
        Game.click("wk_account_login_iv");
        PhoneScreens.waitForPage(WyAccountRegisterOrLoginFragment.class);
        Game.click("wy_forget_pwd_tv");
        PhoneScreens.waitForPage(RecoverPwdFragment.class);
        Game.type("wy_phone_num_et", "13900139000");
        assertEquals("验证码已发送", PhoneScreens.tapForToast("wy_get_verification_code_btn"));
        Game.type("wy_verification_code_et", phones.lastCode("13900139000"));
        Game.type("wy_pwd_et", "newpass1");
        assertEquals("密码修改成功", PhoneScreens.tapForToast("wy_finish_btn"));
        // The success page shows the account and the new password in plain text for the user to
        // note.
        assertEquals("player01", Game.text("wy_account_tv"));
        assertEquals("newpass1", Game.text("wy_password_tv"));

        Game.click("wy_return_login_btn");
        PhoneScreens.waitForPage(WyAccountRegisterOrLoginFragment.class);
        // Going back fills in the recovered account, so only the password is typed.
        assertEquals("player01", Game.text("wk_account_et"));
        Game.type("wy_pwd_et", "newpass1");
        Game.click("wy_register_or_login_btn");
        JSONObject result = Game.waitForLoginResult(0, 10000);
        // The new password logs into the account the phone belongs to.
        assertEquals(phones.uidOf("13900139000"), result.getString("uid"));
    }
}
