/*
 * Checks how PriorityCandidate and RateCandidate pick a SplashBlock, and how SplashDataParser
 * drops a block that has used up its show limit. The block() helper builds GDT blocks for our
 * block 2001 and varies only the third-party id, the priority flag, the index and the rate. setUp
 * installs the application context in ClientProperties before each test.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.bean.SplashBlock;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CandidateSelectionTest {

    @Before
    public void setUp() {
        ClientProperties.sApplicationContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Every block shares our block id, platform and app key, so the candidates can differ only in
     * the parameters passed here.
     */
    private static SplashBlock block(String thirdBlockId, boolean priority, int index, double rate) {
        SplashBlock block = new SplashBlock();
        block.setOurBlockID("2001");
        block.setThirdPartyName("GDT");
        block.setThirdPartyBlockID(thirdBlockId);
        block.setAppKey("gdt_app_1");
        block.setPriority(priority);
        block.setIndex(index);
        block.setRate(rate);
        return block;
    }

    @Test
    public void priorityGoesByIndexAndRateNeverPicksAZeroRate() {
        List<SplashBlock> blocks = Arrays.asList(block("second", true, 2, 0), block("first", true, 1, 0),
                block("never", false, 0, 0), block("weighted", false, 0, 1));

        // Of the two priority blocks, index 1 wins even though it appears second in the list.
        assertEquals("first", new PriorityCandidate(blocks, 1).getNextRequest("2001").getBlock()
                .getThirdPartyBlockID());
        RateCandidate rate = new RateCandidate(blocks, 2);
        // 500 draws must all pick "weighted", the only block with a nonzero rate; "never" and both
        // priority blocks have rate 0.
        for (int i = 0; i < 500; i++) {
            assertEquals("weighted", rate.getNextRequest("2001").getBlock().getThirdPartyBlockID());
        }
        // With only a zero-rate block to choose from, no request is returned.
        assertNull(new RateCandidate(Arrays.asList(block("zero", false, 0, 0)), 2).getNextRequest("2001"));
    }

    @Test
    public void aBlockPastItsShowLimitIsLeftOut() throws Exception {
        // One general config for GDT with rate 1 and showNumber 1; org.json accepts the unquoted
        // keys and single-quoted strings.
        AggregationConfigParser.RealConfig config = AggregationConfigParser.parse(new JSONObject(
                "{appBlockIdList:[{ourBlockId:'2001'}],"
                        + "thirdBlockList:[{blockId:'2001',generalConfigs:[{thirdPartyName:'GDT',"
                        + "thirdPartyBlockId:'limited',rate:1,showNumber:1}],prioritConfig:[]}],"
                        + "thirdPartyAppInfo:[{thirdPartyName:'GDT',thirdPartyAppkey:'gdt_app_1'}]}"));
        // The key is built from the same false flag, our block id and third-party id that the
        // parsed config carries.
        String key = ShowLimitHelper.getKey(false, "2001", "limited");
        ShowLimitHelper.insertShowLimit(key);

        // Before any show is counted, the block is still offered.
        assertEquals(1, SplashDataParser.from(config).size());
        // One increase against a limit of 1 reaches the limit, so the next parse leaves the block
        // out.
        ShowLimitHelper.increaseAndCheckOutOutLimit(key, 1);
        assertEquals(0, SplashDataParser.from(config).size());
    }
}
