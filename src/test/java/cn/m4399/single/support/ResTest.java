/*
 * Resolves resources by name through Res once AppContext holds the application. Known layout and
 * id names give nonzero ids, and an unknown id name gives 0. Strings and colors come back as
 * values, and format fills a printf-style pattern, so "a %d b" with 6 gives "a 6 b".
 */
package cn.m4399.single.support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ResTest {
    @Test
    public void findsResourcesByNameAndFormatsNamesOrTexts() {
        AppContext.set(RuntimeEnvironment.getApplication());
        assertNotEquals(0, Res.layout("m4399single_component_confirm_dialog"));
        assertNotEquals(0, Res.id("m4399single_id_tv_positive"));
        assertEquals(0, Res.id("m4399single_no_such_view"));
        assertEquals("确定", Res.string("m4399single_action_confirm"));
        assertEquals(0xFF333333, Res.color("m4399single_color_txt_primary"));
        assertEquals("a 6 b", Res.format("a %d b", new Object[] {6}));
    }
}
