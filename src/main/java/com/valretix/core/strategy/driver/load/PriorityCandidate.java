/*
 * A candidate that keeps only priority blocks and sorts each block ID's pool by ascending block
 * index. It always requests the head of the pool. Because requestAD removes each chosen platform,
 * successive picks walk down the sorted list.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 该类代表优先级候选集<br/>
 * 不进行数据打乱/权重计算操作</br>
 * 只要是属于优先级渠道的,就全部进行显示优先级排序</br>
 * 
 */
public class PriorityCandidate extends BaseCandidate {

	public PriorityCandidate(List<SplashBlock> blocks,int requestAsyncCount) {
		super(blocks, requestAsyncCount);
	}

	@Override
	protected SplashPlatform getNextRequest(String ourBlocID) {
		// Returns null for a missing or empty pool, which ends the request loop.
		return allPlatforms.get(ourBlocID) != null && allPlatforms.get(ourBlocID).size() > 0 ? allPlatforms.get(ourBlocID).get(0) : null;
	}


	
	@Override
	protected void adjustPlatforms(List<SplashPlatform> platforms) {
		Collections.sort(platforms, new Comparator<SplashPlatform>() {
			@Override
			public int compare(SplashPlatform lhs, SplashPlatform rhs) {
				// Example: indexes 3 and 1 give 2, so the index-1 platform sorts first.
				return lhs.getBlock().getIndex() - rhs.getBlock().getIndex();
			}
		});
	}

	@Override
	protected boolean takeIn(SplashBlock splashPlatform) {
		return splashPlatform.isPriority();
	}


}
