/*
 * Loads tax items and turns each into a TaxItemEntity keyed by id. loadTaxItems builds a filter
 * list with genCommonFilter and widens the country condition to take general items too. It then
 * appends optional caller, category and group conditions and folds the list into one QFilter with
 * convertFilter. One query through SitDataServiceHelper follows, and a LinkedHashMap keeps the
 * query's row order.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbp.business.servicehelper.SitDataServiceHelper;
import kd.sit.sitbp.common.api.TaxItemService;
import kd.sit.sitbp.common.entity.TaxItemEntity;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbp.common.model.PropertiesQueryInfo;

public class TaxItemServiceImpl implements TaxItemService {
    
    @Override
    public String name() {
        return "TaxItemService";
    }

    @Override
    public Map<Long, TaxItemEntity> loadTaxItems(long countryId, long categoryId, long groupId, boolean status, QFilter... preFilter) {
        List<QFilter> filters = genCommonFilter(countryId, status);
        // 同时查询国家为空且国家类型为0的通用项目
        QFilter comfilter=new QFilter("country.id", QCP.equals, 0);
        comfilter.and("countrytype",QCP.equals,"0");
        filters.get(0).or(comfilter);
        if (preFilter != null) {
            filters.addAll(Arrays.asList(preFilter));
        }
        // Zero means no restriction for both categoryId and groupId; a non-zero categoryId matches
        // items that have it among their taxcategories entries.
        if (categoryId != 0) {
            filters.add(new QFilter("taxcategories.fbasedataid_id", QCP.equals, categoryId));
        }
        if (groupId != 0) {
            filters.add(new QFilter("taxcategories.fbasedataid.group.id", QCP.equals, groupId));
        }
        QFilter filter = convertFilter(filters);
        
        // Of the referenced records, only scale from dataprecision, amtprecision from currency and
        // implclasskey from splitalgo are loaded, which are the only sub-fields read below.
        PropertiesQueryInfo info = PropertiesQueryInfo.special("sitbs_taxitem", new String[] {"id", "number", "status", "enable", "name", "taxcategories",
            "dataround", "datatype", "datalength", "caltaxtype", "incomeitem", "taxitemtype"})
            .subProp("dataprecision", new String[] {"scale"})
            .subProp("currency", new String[] {"amtprecision"})
            .subProp("splitalgo", new String[] {"implclasskey"});
        DynamicObject[] query = SitDataServiceHelper.commonQuery(info, new QFilter[] {filter});
        Map<Long, TaxItemEntity> result = new LinkedHashMap<>(query.length);
        for (DynamicObject obj : query) {
            long id = obj.getLong("id");
            TaxItemEntity item = new TaxItemEntity();
            item.setId(id);
            item.setNumber(obj.getString("number"));
            item.setName(obj.getLocaleString("name"));
            item.setStatus(obj.getString("status"));
            item.setEnable(obj.getString("enable"));
            // Amount-type items take precision from their currency, all others from dataprecision.
            // E.g. an amount item whose currency has amtprecision 2 gets scale 2 whatever its
            // dataprecision says.
            if (SitDataTypeEnum.AMOUNT.getId() == obj.getLong("datatype.id")) {
                item.setDataPrecisionScale(obj.getInt("currency.amtprecision"));
            } else {
                item.setDataPrecisionScale(obj.getInt("dataprecision.scale"));
            }            
            item.setDataRoundId(obj.getLong("dataround.id"));
            item.setDatatypeId(obj.getLong("datatype.id"));
            item.setDataLength(obj.getInt("datalength")); 
            item.setCaltaxtypeId(obj.getLong("caltaxtype.id"));
            item.setSplitAlgo(obj.getString("splitalgo.implclasskey")); // 获取分摊算法java类全路径
            item.setIncomeItem(obj.getBoolean("incomeitem"));
            item.setTaxItemType(obj.getLong("taxitemtype.id"));
            DynamicObjectCollection catObjs = obj.getDynamicObjectCollection("taxcategories");
            // Category ids are copied in entry order from each taxcategories row's fbasedataid_id.
            List<Long> cats = new ArrayList<>(catObjs.size());
            for (DynamicObject catObj : catObjs) {
                long catId = catObj.getLong("fbasedataid_id");
                cats.add(catId);
            }
            item.setCategories(cats);
            result.put(id, item);
        }
        return result;
    }




    /**
     * Mutates and returns the first filter, chaining each later one onto it with and(). The list
     * always has an entry 0, since genCommonFilter always adds the country filter.
     */
    private QFilter convertFilter(List<QFilter> filters) {
        QFilter filter = filters.get(0);
        for (int i = 1; i < filters.size(); i++) {
            filter.and(filters.get(i));
        }
        return filter;
    }

    /**
     * The country filter goes first because loadTaxItems ORs the general-item condition onto index
     * 0. status true adds audited "C" and enabled "1".
     */
    private static List<QFilter> genCommonFilter(Long countryId, boolean status) {
        List<QFilter> filters = new ArrayList<>(5);
        filters.add(new QFilter("country.id", QCP.equals, countryId));
        if (status) {
            filters.add(new QFilter("status", QCP.equals, "C"));
            filters.add(new QFilter("enable", QCP.equals, "1"));
        }
        return filters;
    }

}
