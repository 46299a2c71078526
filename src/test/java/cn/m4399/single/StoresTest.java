/*
 * Checks two persistence paths under Robolectric. A JSON value saved through ConfigStore reads
 * back unchanged while external storage is mounted. A DualPreferences string put while storage is
 * removed is still returned after the commit. The first test sets up SdkEnv with the host context
 * before ConfigStore is touched.
 */
package cn.m4399.single;

import android.os.Environment;

import cn.m4399.single.support.SdkEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void aSavedJsonValueIsReadBack() throws Exception {
        SdkEnv.setup(new SdkEnv.Builder().context(Host.install()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfigStore.saveJsonValue("stores-test.json", "channel", "demo");
        assertEquals("demo", ConfigStore.readJsonValue("stores-test.json", "channel"));
    }

    @Test
    public void storageMountedLaterKeepsWhatWasCommitted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DualPreferences prefs = new DualPreferences(Host.install(), "stores-test", "dual", true, true);
        prefs.putString("uid", "10001");
        // Storage is mounted between the put and the commit, so the value has to survive that
        // state change to be read back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs.commit();
        assertEquals("10001", prefs.getString("uid"));
    }
}
