/*
 * Picks one platform for a block ID by a weighted random draw over each platform's rate, using the
 * inherited allPlatforms map, and accepts only blocks not flagged as priority.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

import java.util.List;
import java.util.Random;

/**
 * Send out an advertising request based on rate priority
 */
public class RateCandidate extends BaseCandidate {

    public RateCandidate(List<SplashBlock> blocks, int requestAsyncCount) {
        super(blocks, requestAsyncCount);
    }

    @Override
    protected SplashPlatform getNextRequest(String ourBlocID) {
        List<SplashPlatform> platforms = allPlatforms.get(ourBlocID);
        if (platforms == null || platforms.size() == 0) {
            return null;
        }
        // Builds running totals of rate × 100, so rates 0.2, 0.5 and 0.3 give 20, 70 and 100.
        double [] base = new double[platforms.size()];
        double curNum = 0;
        for (int i = 0; i < platforms.size(); i++) {
            curNum += platforms.get(i).getBlock().getRate() * 100.0;
            base[i] = curNum;
        }
        // A zero or negative total means no platform carries weight, so nothing is chosen.
        if (curNum <= 0) {
            return null;
        }
        Random mRandom = new Random();
        // The draw lies in [0, total), so the scan stops within bounds at the first running total
        // above it; a judge of 45 lands on index 1, since 20 ≤ 45 < 70.
        double judge = mRandom.nextDouble() * curNum;
        int position = 0;
        while (base[position] <= judge) {
            position++;
        }
        return platforms.get(position);
    }

    @Override
    protected void adjustPlatforms(List<SplashPlatform> platforms) {
        // Do nothing here.
    }

    @Override
    protected boolean takeIn(SplashBlock block) {
        // General slots have isPriority false, because SplashDataParser.from sets that flag.
        return !block.isPriority();
    }
}
