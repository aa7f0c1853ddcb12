package kd.sdk.sit.sitbs.business.tax.basic;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.sit.sitbs.entity.TaxItemEntity;

/**
 * 税务基础信息查询服务（SDK）
 */
public interface TaxBasicInfoQueryService {

    /** The tax items of the given ids, keyed by id. */
    Map<Long, TaxItemEntity> queryTaxItems(List<Long> itemIds);

    /** The audited tax periods of a period type that overlap the given dates. */
    DynamicObjectCollection queryTaxPeriods(Long periodType, Date startDate, Date endDate);
}
