/*
 * Turns a parsed aggregation config into a flat list of SplashBlock entries, one for each admitted
 * third-party slot. from walks each block's general slots and then its priority slots. It uses
 * ShowLimitHelper to drop slots whose show count has reached their limit, and it hands each
 * remaining slot to getFrom. getFrom copies rate, version and IDs, attaches the app show limit and
 * the matching advertiser's key and secret, and wraps the secret in JSON for names ending in
 * "_YS". isEmpty and match are plain checks on the app block list.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.bean.SplashBlock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析 Sercvice 处理得到的
 */
public class SplashDataParser {

    private static final String TAG = "ValretixAds_SplashDataParser";

    /**
     * 从配置中获取所有的 Splash广告位，并添加到表中，供上一层调用
     * <p>
     * 不仅要解析有能力请求第三方的广告位，也要解析没能力请求第三方的广告位
     *
     * @param config 配置
     * @return 表中有足够的 Splash 信息，没有内容时会返回.size() == 0
     */
    public static List<SplashBlock> from(AggregationConfigParser.RealConfig config) {
        // These three lists are read without null checks, so each must be non-null. thirdBlockList
        // drives the loop, and the other two serve as lookup tables inside getFrom.
        List<AggregationConfigParser.AppBlockInfo> ourBlockInfo = config.appBlockIdList;
        List<AggregationConfigParser.AppBlockConfig> thirdPartyBlockInfo = config.thirdBlockList;
        List<AggregationConfigParser.ThirdPartyAppInfo> advertisers = config.thirdPartyAppInfo;
        List<SplashBlock> splashBlocks = new ArrayList<>();
        for (AggregationConfigParser.AppBlockConfig block : thirdPartyBlockInfo) {
            String ourBlockID = block.blockId;
            // The index restarts at 1 for each block ID. It counts only priority slots that pass
            // the limit check and the conversion, so skipped slots leave no gaps.
            int priorityIndex = 1;
            //合并普通广告位
            for (AggregationConfigParser.BlockConfig bConfig : block.generalConfigs) {
                String thirdPartyBlockID = bConfig.thirdPartyBlockId;
                // The key is built with the priority flag false here and true in the second loop,
                // so one third-party ID keeps separate counters in the general and priority lists.
                String limitKey = ShowLimitHelper.getKey(false, ourBlockID, thirdPartyBlockID);
                // A showNumber of zero or less skips the limit check, so the slot is always
                // admitted after the key is passed to insertShowLimit. Otherwise the stored count
                // is synced and compared with showNumber first.
                if(bConfig.showNumber<=0){
                    ShowLimitHelper.insertShowLimit(limitKey);
                }else{
                    ShowLimitHelper.syncShowLimit(limitKey);
                    if(ShowLimitHelper.outOfLimit(limitKey,bConfig.showNumber)){
                        continue;
                    }
                }
                SplashBlock sbk = getFrom(block, bConfig, ourBlockInfo, advertisers, config.globalConfig);
                if (sbk == null) {
                    /* 数据转换失败，直接略过且不进行进一步的处理 */
                    continue;
                }
                // This flag is what RateCandidate.takeIn reads to decide which slots it handles.
                sbk.setPriority(false);
                splashBlocks.add(sbk);
            }
            //合并优先广告位
            for (AggregationConfigParser.BlockConfig bConfig : block.prioritConfig) {
                String thirdPartyBlockID = bConfig.thirdPartyBlockId;
                String limitKey = ShowLimitHelper.getKey(true, ourBlockID, thirdPartyBlockID);
                if(bConfig.showNumber<=0){
                    ShowLimitHelper.insertShowLimit(limitKey);
                }else{
                    ShowLimitHelper.syncShowLimit(limitKey);
                    if(ShowLimitHelper.outOfLimit(limitKey,bConfig.showNumber)){
                        continue;
                    }
                }
                SplashBlock sbk = getFrom(block, bConfig, ourBlockInfo, advertisers, config.globalConfig);
                if (sbk == null) {
                    /* 数据转换失败，直接略过且不进行进一步的处理 */
                    continue;
                }
                // setIndex records the order of the surviving priority slots within the block,
                // starting at 1.
                sbk.setPriority(true);
                sbk.setIndex(priorityIndex);
                splashBlocks.add(sbk);
                priorityIndex++;
            }
        }
        return splashBlocks;
    }

    /**
     * 根据接口中获取的广告位信息和开发者配置的广告位匹配，转换为能够处理的广告数据
     *
     * @param appBlockConfig BlockConfig 属性中包含 CSJ/优量汇
     * @param blockInfo      BlockConfig 属性中的 blockInfo
     * @param appBlockInfos  开发者配置中的 BlockInfo
     * @return 以 appBlockConfig 为基础属性、 BlockConfig 中包含的 ourBlockID 和广告位类型
     */
    public static SplashBlock getFrom(AggregationConfigParser.AppBlockConfig appBlockConfig,
                                      AggregationConfigParser.BlockConfig blockInfo,
                                      List<AggregationConfigParser.AppBlockInfo> appBlockInfos,
                                      List<AggregationConfigParser.ThirdPartyAppInfo> advertisers,
                                      AggregationConfigParser.GlobalConfig globalConfig
    ) {
        // Fields come from both the block-level and the slot-level config.
        // blockInfo.thirdPartyName must be non-null, because equals is called on it below.
        SplashBlock block = new SplashBlock();
        block.setOurBlockID(appBlockConfig.blockId);
        block.setBlockIdName(appBlockConfig.blockIdName);
        block.setRate(blockInfo.rate);
        block.setAdsVersion(blockInfo.adsVersion);
        block.setShowNumber(blockInfo.showNumber);
        block.setThirdPartyBlockID(blockInfo.thirdPartyBlockId);
        block.setThirdPartyName(blockInfo.thirdPartyName);

        // There is no break, so if several entries share the block ID the last one's
        // showLimitNumber wins. With no match, the SplashBlock default stays.
        for (AggregationConfigParser.AppBlockInfo appBlockInfo : appBlockInfos) {
            if (appBlockInfo.ourBlockId.equals(appBlockConfig.blockId)) {
                block.setOurShowLimit(appBlockInfo.showLimitNumber);
            }
        }
        // Only the first advertiser with a matching name supplies credentials. With no match, the
        // key and secret stay unset.
        for (AggregationConfigParser.ThirdPartyAppInfo advertiser : advertisers) {
            if (blockInfo.thirdPartyName.equals(advertiser.thirdPartyName)) {
                block.setAppKey(advertiser.thirdPartyAppkey);
                block.setAppSecret(advertiser.thirdPartyAppsecret);
                // For these names the plain secret set above is replaced by a JSON string holding
                // the secret, the global template show time and the template URL, so globalConfig
                // must be non-null here. Any exception drops the whole slot by returning null, and
                // from skips it.
                if (blockInfo.thirdPartyName.endsWith("_YS")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("appSecret", advertiser.thirdPartyAppsecret);
                        jsonObject.put("time", globalConfig.templateShowTime);
                        jsonObject.put("htmlUrl", globalConfig.templateUrl);
                        block.setAppSecret(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d(TAG, "parse splash config error :" + e.getMessage());
                        return null;
                    }
                }
                break;
            }
        }

        return block;
    }


    /**
     * 判断广告位信息是否为空
     *
     * @param config 配置
     * @return 未找到有效内容返回true
     */
    public static boolean isEmpty(AggregationConfigParser.RealConfig config){
        // Only the app block list is checked, so a false result does not mean the third-party
        // block list has entries.
        List<AggregationConfigParser.AppBlockInfo> appBlockInfoList = config.appBlockIdList;
        return (appBlockInfoList == null || appBlockInfoList.isEmpty());
    }

    /**
     * 判断配置信息中是否有开发者想要加载的广告类型
     *
     * @param ourBlockID 需要加载的广告位类型
     * @param config     配置信息
     * @return 返回是否在配置清单中找到想要加载的广告位
     */
    public static boolean match(AggregationConfigParser.RealConfig config, String ourBlockID) {
        boolean match = false;
        // appBlockIdList and ourBlockID must be non-null. The loop stops at the first entry whose
        // ourBlockId equals the requested ID.
        for (AggregationConfigParser.AppBlockInfo info : config.appBlockIdList) {
            if (ourBlockID.equals(info.ourBlockId)) {
                match = true;
                break;
            }
        }
        return match;
    }

}
