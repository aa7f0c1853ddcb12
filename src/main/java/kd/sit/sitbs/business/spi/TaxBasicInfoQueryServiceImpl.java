/*
 * Answers tax base data queries. queryTaxItems loads tax items by id into entity objects, and
 * queryTaxPeriods lists the periods of one period type that overlap a date range. Both read
 * through SitDataServiceHelper.commonQuery with an explicit property list.
 */
package kd.sit.sitbs.business.spi;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.sdk.sit.sitbs.business.tax.basic.TaxBasicInfoQueryService;
import kd.sdk.sit.sitbs.entity.TaxItemEntity;
import kd.sit.sitbp.business.servicehelper.SitDataServiceHelper;
import kd.sit.sitbp.common.model.PropertiesQueryInfo;

/**
 * 税务基础信息查询接口
 */
public class TaxBasicInfoQueryServiceImpl implements TaxBasicInfoQueryService {
    @Override
    public Map<Long, TaxItemEntity> queryTaxItems(List<Long> itemIds) {

        // Besides the item's own fields, the query loads scale from the linked dataprecision and
        // amtprecision from the linked currency.
        PropertiesQueryInfo info = PropertiesQueryInfo.special("sitbs_taxitem",
                        new String[]{"id", "number", "name", "dataround", "datatype", "datalength", "caltaxtype"})
                .subProp("dataprecision", new String[]{"scale"})
                .subProp("currency", new String[]{"amtprecision"});

        DynamicObject[] query = SitDataServiceHelper.commonQuery(info, new QFilter[]{
                new QFilter("id", "in", itemIds)
        });

        // Keys follow the order in which the query returns rows, not the order of itemIds. Ids
        // with no matching row are simply absent.
        Map<Long, TaxItemEntity> result = new LinkedHashMap<>(query.length);
        for (DynamicObject obj : query) {
            result.put(obj.getLong("id"), TaxItemEntity.fromDyObj(obj));
        }
        return result;
    }

    @Override
    public DynamicObjectCollection queryTaxPeriods(Long periodType, Date startDate, Date endDate) {
        DynamicObjectCollection dynamicObjects = new DynamicObjectCollection();
        // If any argument is missing, an empty collection is returned and no query runs.
        if (null == periodType || null == startDate || null == endDate) {
            return dynamicObjects;
        }
        PropertiesQueryInfo info = PropertiesQueryInfo.special("sitbs_taxperiod",
                new String[]{"id", "taxperiodprg", "startdate", "enddate", "declarestartdate", "declareenddate", "perioddate", "name", "number"});
        QFilter filter = new QFilter("taxperiodprg.id", "=", periodType);
        // The two date conditions select periods that overlap the range, including both ends. A
        // period from 1 to 31 January matches a range from 15 January to 10 February, because it
        // starts on or before the range end and ends on or after the range start.
        QFilter dateFilter = new QFilter("startdate", "<=", endDate);
        dateFilter.and("enddate", ">=", startDate);
        QFilter statusFilter = new QFilter("status", "=", "C");
        DynamicObject[] dys = SitDataServiceHelper.commonQuery(info, new QFilter[]{filter, dateFilter, statusFilter});
        Arrays.stream(dys).forEach(dynamicObjects::add);
        return dynamicObjects;
    }
}
