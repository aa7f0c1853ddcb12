/*
 * Resolves the page scheme for a tax region and business type in three cached steps: region to
 * country-ownership id, ownership id to page scheme id, and scheme id to scheme details. Each
 * failed step returns a map holding only a localized resultMsg, while success returns cfgid and
 * formid, so the presence of resultMsg marks a failure.
 */
package kd.sit.sitbs.business.multiview;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.business.multiview.CombinePageCfgCacheService;

public class CombinePageCfgService {

  // 日志
  private static final Log logger = LogFactory.getLog(CombinePageCfgService.class);

  // 单例
  private static final CombinePageCfgService combinePageCfgService = new CombinePageCfgService();

  private static final String RESULT_MSG = "resultMsg";

  public static CombinePageCfgService getInstance() {
    return combinePageCfgService;
  }

  private CombinePageCfgService() {
  }

  /**
   * 根据国家/地区、业务类型获取页面方案信息
   */
  public Map<String, Object> getPageCfgInfo(Map<String, Object> params) {
    logger.error("invoke getPageCfgInfo, params is {}", params);
    // The casts require taxregionid to be a Long and businesstype to be a String; a value of any
    // other type throws ClassCastException.
    Long taxRegionId = (Long) params.get("taxregionid");
    String businessType = (String) params.get("businesstype");
    // 从缓存里获取国家/地区归属
    String belongCountryId = BelongCountryCacheService.getInstance().getBelongCountry(taxRegionId, businessType);
    logger.error("invoke getPageCfgInfo, belongCountryId is {}", belongCountryId);
    // A null or empty ownership id stops here with the ownership message, because the next step
    // needs its numeric value to look up a page scheme.
    if (HRStringUtils.isNotEmpty(belongCountryId)) {
      // 从缓存里获取页面方案id
      Long pageCfgId = CombinePageCfgCacheService.getInstance().getPageCfgId(Long.valueOf(belongCountryId));
      logger.error("invoke getPageCfgInfo, pageCfgId is {}", pageCfgId);
      if (null != pageCfgId) {
        // 从缓存里获取页面方案信息
        Map<String, Object> cfgDetailMap = CombinePageCfgCacheService.getInstance().getCfg(pageCfgId);
        logger.error("invoke getPageCfgInfo, cfgDetailMap is {}", cfgDetailMap);
        // pageframereg becomes formid in the result. Status and enable go through String.valueOf,
        // so a missing value reads as "null" and fails the check below.
        String pageFrameId = (String) cfgDetailMap.get("pageframereg");
        String cfgStatus = String.valueOf(cfgDetailMap.get("status"));
        String cfgEnable = String.valueOf(cfgDetailMap.get("enable"));
        // The scheme must have status C and enable 1 after trimming; anything else returns the
        // unavailable-scheme message instead of cfgid and formid.
        if (!"C".equals(cfgStatus.trim()) || !"1".equals(cfgEnable.trim())) {
          logger.error("目前视图方案不可用，需要重新设置。视图方案信息为{}", cfgDetailMap.toString());
          String msg = ResManager.loadKDString("目前视图方案不可用，需要重新设置。", "CombinePageCfgService_2", "sit-sitbs-business", new Object[0]);
          Map<String, Object> resultMap = new HashMap<>(16);
          resultMap.put(RESULT_MSG, msg);
          return resultMap;
        }
        Map<String, Object> resultMap = new HashMap<>(16);
        resultMap.put("cfgid", pageCfgId);
        resultMap.put("formid", pageFrameId);
        return resultMap;
      } else {
        logger.error("目前没有可用的视图方案，需要重新设置。视图方案id为{}", pageCfgId);
        String msg = ResManager.loadKDString("目前没有可用的视图方案，需要重新设置。", "CombinePageCfgService_1", "sit-sitbs-business", new Object[0]);
        Map<String, Object> resultMap = new HashMap<>(16);
        resultMap.put(RESULT_MSG, msg);
        return resultMap;
      }
    } else {
      logger.error("目前没有可用的国家/地区归属，需要重新设置。国家/地区归属id为{}", belongCountryId);
      String msg = ResManager.loadKDString("目前没有可用的国家/地区归属，需要重新设置。", "CombinePageCfgService_0", "sit-sitbs-business", new Object[0]);
      Map<String, Object> resultMap = new HashMap<>(16);
      resultMap.put(RESULT_MSG, msg);
      return resultMap;
    }
  }
}
