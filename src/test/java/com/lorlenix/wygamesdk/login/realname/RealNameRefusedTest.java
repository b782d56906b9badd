package com.lorlenix.wygamesdk.login.realname;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.phone.PhoneScreens;

import gameserver.Phones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class RealNameRefusedTest {

    @Test
    public void idNumbersThatFailTheChecksAreRefused() throws Exception {
        // Real-name verification needs a logged-in account; the guest's uid is checked on the
        // server at the end.
        String uid = Game.loginAsGuest().getUid();
        List<Object> results = new ArrayList<>();
        RealNameTest.openRealName(results);
        Game.type("wy_real_name_et", "张三");
        // the form's own check: not an ID number; nothing is sent
        Game.type("wy_real_id_card_et", "12345");
        // Counted after typing, and the tap below must not raise the count.
        int calls = Game.server.calls.size();
        assertEquals("请输入正确的姓名和身份证号", PhoneScreens.tapForToast("wy_finish_btn"));
        assertEquals(calls, Game.server.calls.size());
        // the server's check: the check character does not match
        Game.type("wy_real_id_card_et", "110105194912310021");
        assertEquals("身份证号码校验失败", PhoneScreens.tapForToast("wy_finish_btn"));
        // The server's refusal also reaches the game's onFail, as the first result.
        assertEquals("身份证号码校验失败", results.get(0));
        assertTrue(Game.page() instanceof RealNameFragment);
        // Nothing was stored, so name and ID stay empty.
        assertArrayEquals(new String[]{"", ""}, Phones.of(Game.server).realName(uid));
    }
}
