/*
 * Checks that UmEventUtil.sendEvent records one analytics event: the newest entry in
 * MobclickAgent.EVENTS must carry the event id "ad" and the value "req_banner" under the key
 * "demo".
 */
package com.obvotor.um;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UmEventUtilTest {
    @Test
    public void sendEventFilesTheValueUnderTheChannelKey() {
        UmEventUtil.sendEvent(RuntimeEnvironment.getApplication(), UmEventUtil.VALUE_AD_STYLE_REQ_BANNER);

        // Reads the last entry, so events recorded earlier in the same run do not matter.
        Map<String, Object> event = MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1);
        assertEquals("ad", event.get("event"));
        assertEquals("req_banner", event.get("demo"));
    }
}
