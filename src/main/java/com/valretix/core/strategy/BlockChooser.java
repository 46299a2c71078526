package com.valretix.core.strategy;

import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.load.SplashDataParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Orders the third-party blocks of one of our blocks for loading, as the splash candidates do:
 * the priority blocks in their order first, then the general blocks in a rate-weighted random
 * order. A general block with rate 0 is never served, and a block past its show limit is left out.
 */
public class BlockChooser {
    private static final Random sRandom = new Random();

    /**
     * @return the blocks to try in turn; empty when the config does not know our block
     */
    public static LinkedList<SplashBlock> order(AggregationConfigParser.RealConfig config, String ourBlockId) {
        LinkedList<SplashBlock> ordered = new LinkedList<>();
        if (config == null || ourBlockId == null || SplashDataParser.isEmpty(config)
                || !SplashDataParser.match(config, ourBlockId)) {
            return ordered;
        }
        List<SplashBlock> priority = new ArrayList<>();
        List<SplashBlock> general = new ArrayList<>();
        for (SplashBlock block : SplashDataParser.from(config)) {
            if (!ourBlockId.equals(block.getOurBlockID())) {
                continue;
            }
            if (block.isPriority()) {
                priority.add(block);
            } else if (block.getRate() > 0) {
                general.add(block);
            }
        }
        Collections.sort(priority, new Comparator<SplashBlock>() {
            @Override
            public int compare(SplashBlock lhs, SplashBlock rhs) {
                return lhs.getIndex() - rhs.getIndex();
            }
        });
        ordered.addAll(priority);
        while (!general.isEmpty()) {
            double total = 0;
            for (SplashBlock block : general) {
                total += block.getRate();
            }
            double judge = sRandom.nextDouble() * total;
            int position = 0;
            for (double sum = general.get(0).getRate(); sum <= judge && position < general.size() - 1; ) {
                sum += general.get(++position).getRate();
            }
            ordered.add(general.remove(position));
        }
        return ordered;
    }

    /**
     * The block config of our block, for the settings that come with it (banner interval and close button).
     */
    public static AggregationConfigParser.AppBlockConfig blockConfig(AggregationConfigParser.RealConfig config,
                                                                    String ourBlockId) {
        for (AggregationConfigParser.AppBlockConfig block : config.thirdBlockList) {
            if (block.blockId.equals(ourBlockId)) {
                return block;
            }
        }
        return new AggregationConfigParser.AppBlockConfig();
    }
}
