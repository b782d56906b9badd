package com.lorlenix.wygamesdk.login.realname;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.bean.cp.RealNameInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.login.phone.PhoneScreens;
import com.lorlenix.wygamesdk.result.IResult;

import gameserver.Phones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /** The game asks for real-name verification (WyGame.realName) of the logged-in account; the form is shown. */
    static void openRealName(List<Object> results) throws Exception {
        WyGame.realName(new IResult<RealNameInfo>() {
            @Override
            public void onSuccess(RealNameInfo info) {
                results.add(info);
            }

            @Override
            public void onFail(String message) {
                results.add(message);
            }
        });
        PhoneScreens.waitForPage(RealNameFragment.class);
    }

    @Test
    public void realNameAcceptedReachesTheGame() throws Exception {
        String uid = Game.loginAsGuest().getUid();
        List<Object> results = new java.util.ArrayList<>();
        openRealName(results);
        Game.type("wy_real_name_et", "张三");
        // The same first seventeen characters as the refused number, with X as the check
        // character, which the server accepts.
        Game.type("wy_real_id_card_et", "11010519491231002X");
        assertEquals("实名认证成功", PhoneScreens.tapForToast("wy_finish_btn"));
        RealNameInfo info = (RealNameInfo) results.get(0);
        assertEquals("张三", info.getName());
        assertEquals("11010519491231002X", info.getIdCard());
        // Success closes the form.
        assertNull(Game.page());
        // The server keeps the name and ID against the guest's uid.
        assertArrayEquals(new String[]{"张三", "11010519491231002X"}, Phones.of(Game.server).realName(uid));
    }
}
