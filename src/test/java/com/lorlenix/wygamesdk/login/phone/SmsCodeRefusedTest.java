package com.lorlenix.wygamesdk.login.phone;

import static org.junit.Assert.*;

import gameserver.Phones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeRefusedTest {

    @Test
    public void badPhoneEmptyWrongAndExpiredCodesAreRefused() throws Exception {
        PhoneScreens.openChooser();
        Game.click("wy_mobile_login_iv");
        PhoneScreens.waitForPage(PhoneLoginFragment.class);
        // Server calls are counted before the local checks, and the count must stay the same until
        // the code is requested.
        int calls = Game.server.calls.size();
        // the page's own checks; nothing is sent
        Game.type("wy_phone_num_et", "1380013800");
        assertEquals("请输入正确的手机号", PhoneScreens.tapForToast("wy_get_verification_code_btn"));
        assertEquals("请输入正确的手机号", PhoneScreens.tapForToast("wy_login_btn"));
        Game.type("wy_phone_num_et", "13800138000");
        assertEquals("请输入验证码", PhoneScreens.tapForToast("wy_login_btn"));
        assertEquals(calls, Game.server.calls.size());
        // the server's checks
        assertEquals("验证码已发送", PhoneScreens.tapForToast("wy_get_verification_code_btn"));
        String code = Phones.of(Game.server).lastCode("13800138000");
        // Any value but the sent code; two fixed values cover a sent code that equals one of them.
        Game.type("wy_verification_code_et", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", PhoneScreens.tapForToast("wy_login_btn"));
        Game.type("wy_verification_code_et", code);
        // Moves the server's clock six minutes ahead, beyond the code's validity, so the right
        // code now counts as expired.
        Phones.of(Game.server).passTime(6 * 60 * 1000);
        assertEquals("验证码已过期，请重新获取", PhoneScreens.tapForToast("wy_login_btn"));
        // None of the refusals reached the game, and the page stays open for another try.
        assertEquals(0, Game.loginResults());
        assertTrue(Game.page() instanceof PhoneLoginFragment);
    }
}
