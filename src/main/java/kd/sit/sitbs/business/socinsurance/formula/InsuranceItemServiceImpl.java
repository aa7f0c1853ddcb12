/*
 * Loads tax items from the sitbs_taxitem entity as TaxItemEntity objects for a given country,
 * optionally narrowed by status, caller filters, tax category and category group. loadTaxItems
 * builds a list of filters with genCommonFilter, adds the optional ones, folds them into one
 * filter with convertFilter, runs a single query and maps each row into an entity. The first
 * filter in the list is the one every later condition is attached to, so its position matters.
 */
package kd.sit.sitbs.business.socinsurance.formula;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbp.business.servicehelper.SitDataServiceHelper;
import kd.sit.sitbp.common.api.TaxItemService;
import kd.sit.sitbp.common.entity.TaxItemEntity;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbp.common.model.PropertiesQueryInfo;

public class InsuranceItemServiceImpl implements TaxItemService {

    /**
     * Returns the fixed service name "TaxItemService".
     */
    public String name() {
        return "TaxItemService";
    }

    /**
     * Returns items keyed by id in query order; a categoryId or groupId of 0 means that
     * restriction is skipped, and status true limits results to audited ("C") and enabled ("1")
     * items.
     */
    @Override public Map<Long, TaxItemEntity> loadTaxItems(long countryId, long categoryId, long groupId, boolean status,
        QFilter... preFilter) {
        // The country filter always comes first, so convertFilter never gets an empty list.
        List<QFilter> filters = genCommonFilter(countryId, status);
        // Items with country id 0 and countrytype "0" are ORed into the country filter, so the
        // AND chain below applies to them too.
        QFilter comfilter = new QFilter("country.id","=",0);
        comfilter.and("countrytype","=","0");
        filters.get(0).or(comfilter);
        // A caller may pass null for the varargs array itself, so it is checked before being
        // wrapped as a list.
        if (preFilter != null){
            filters.addAll(Arrays.asList(preFilter));
        }
        if (categoryId != 0){
            filters.add(new QFilter("taxcategories.fbasedataid_id", "=", categoryId));
        }
        if (groupId != 0){
            filters.add(new QFilter("taxcategories.fbasedataid.group.id", "=", groupId));
        }
        QFilter filter = convertFilter(filters);
        PropertiesQueryInfo info = PropertiesQueryInfo.special("sitbs_taxitem",
            new String[] {"id", "number", "status", "enable", "name", "taxcategories", "dataround",
                "datatype", "datalength", "caltaxtype", "incomeitem", "taxitemtype"})
            .subProp("dataprecision", new String[] {"scale"})
            .subProp("currency", new String[] {"amtprecision"})
            .subProp("splitalgo", new String[] {"implclasskey"});
        DynamicObject[] query = SitDataServiceHelper.commonQuery(info, new QFilter[] {filter });
        // LinkedHashMap keeps the row order from the query; a repeated id would overwrite the
        // earlier entry.
        Map<Long, TaxItemEntity> result = new LinkedHashMap<>(query.length);
        for (DynamicObject obj : query) {
            long id = obj.getLong("id");
            TaxItemEntity item = new TaxItemEntity();
            item.setId(id);
            item.setNumber(obj.getString("number"));
            item.setName(obj.getLocaleString("name"));
            item.setStatus(obj.getString("status"));
            item.setEnable(obj.getString("enable"));
            // Amount-type items take their decimal places from the currency's amtprecision, every
            // other data type from dataprecision.scale.
            item.setDataPrecisionScale(
                SitDataTypeEnum.AMOUNT.getId() == obj.getLong("datatype.id") ? obj.getInt("currency.amtprecision")
                    : obj.getInt("dataprecision.scale"));
            item.setDataRoundId(obj.getLong("dataround.id"));
            item.setDatatypeId(obj.getLong("datatype.id"));
            item.setDataLength(obj.getInt("datalength"));
            item.setCaltaxtypeId(obj.getLong("caltaxtype.id"));
            item.setSplitAlgo(obj.getString("splitalgo.implclasskey"));
            item.setIncomeItem(obj.getBoolean("incomeitem"));
            item.setTaxItemType(obj.getLong("taxitemtype.id"));

            // Category ids are copied from the multi-select taxcategories collection; an item with
            // no categories gets an empty list.
            DynamicObjectCollection catObjs = obj.getDynamicObjectCollection("taxcategories");
            List<Long> cats = new ArrayList<>(catObjs.size());
            for (DynamicObject catObj : catObjs) {
                cats.add(catObj.getLong("fbasedataid_id"));
            }
            item.setCategories(cats);
            result.put(id, item);
        }
        return result;

    }

    /**
     * Mutates and returns the first filter in place by ANDing every later one onto it; the list
     * must not be empty.
     */
    private QFilter convertFilter(List<QFilter> filters) {
        QFilter filter = filters.get(0);
        for (int i = 1; i < filters.size(); ++i) {
            filter.and(filters.get(i));
        }
        return filter;
    }

    /**
     * The country filter always sits at index 0; status true appends the audited and enabled
     * conditions, so the list holds one or three filters.
     */
    private static List<QFilter> genCommonFilter(Long countryId, boolean status) {
        List<QFilter> filters = new ArrayList<>(5);
        filters.add(new QFilter("country.id", "=", countryId));
        if (status) {
            filters.add(new QFilter("status", "=", "C"));
            filters.add(new QFilter("enable", "=", "1"));
        }
        return filters;
    }
}
