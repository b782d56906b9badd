package com.tencent.tendinsv.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import auth.login.SdkConfig;

/** The SDK's IMEI cache on a phone that does not give out its IMEIs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    @Test
    public void anUnreadableImeiIsNeverWrittenToTheCacheFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // Saving twice checks that a second pass, which may read back the first one's values,
        // still writes nothing to the cache files.
        for (int i = 0; i < 2; i++) {
            DeviceInfoUtils.saveImei1(context);
            DeviceInfoUtils.saveImei2(context);
        }
        // Preferences keep these placeholder values while both cache files stay empty.
        assertEquals("i_-1", PreferenceUtils.getString(context, "deviceImei1", null));
        assertEquals("i2_-1", PreferenceUtils.getString(context, "deviceImei2", null));
        assertEquals("", CacheUtils.read(context, SdkConfig.jmInfoPath, SdkConfig.infoFilePrefix));
        assertEquals("", CacheUtils.read(context, SdkConfig.jmInfo2Path, SdkConfig.info2FilePrefix));
    }
}
