/*
 * Re-parses the stored tax calculation formulas for country 1000001 so their saved form is rebuilt
 * from current formula inputs. execute collects the ids of all matching formulas, passes them to
 * updateCalFormula in batches, and finally disables the schedule of the running task. For each
 * formula, updateCalFormula gathers the tree nodes, tax result items and data grades of that
 * formula's tax category, marks its result item as category TI, and parses it with
 * FormulaParseService. It writes each batch's parsed objects in one new transaction. Formulas
 * whose parse fails are logged and left unchanged.
 */
package kd.sit.sitbs.business.task;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.hr.hbp.business.service.formula.FormulaParseService;
import kd.hr.hbp.business.service.formula.entity.item.DataGradeItem;
import kd.hr.hbp.business.service.formula.entity.item.ResultItem;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.business.api.FormulaNodeItemBuilder;
import kd.sit.sitbp.business.formula.builder.BaseFormulaNodeItemBuilder;
import kd.sit.sitbp.common.api.TaxCalItemUniCodeResolver;
import kd.sit.sitbp.common.api.TaxItemService;
import kd.sit.sitbp.common.entity.TaxItemEntity;
import kd.sit.sitbp.common.enums.CalDataTypeEnum;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbp.common.enums.YesOrNoEnum;
import kd.sit.sitbp.common.util.BizServiceFactory;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 存量税务计算公式数据升级（ITC）
 */
public class ItcFormulaDataUpGrade23330Task extends AbstractTask {

    private static final Log LOGGER = LogFactory.getLog(ItcFormulaDataUpGrade23330Task.class);

    private static final long CHINA_COUNTRY_ID = 1000001L;

    private static final String APP_ID = "17/+CT1QBPNP";

    private static final String APP_NUMBER = "itc";

    /**
     * Sets the upper bound on formulas loaded and updated together; 1,200 ids become batches of
     * 500, 500 and 200.
     */
    private static final int BATCH_SIZE = 500;

    private final HRBaseServiceHelper taxCalFormulaHelper = new HRBaseServiceHelper("sitbs_taxcalformula");

    /**
     * Looked up once per task instance and used to load tax items for each category.
     */
    private final TaxItemService taxItemService = BizServiceFactory.lookup("TaxItemService");

    private final HRBaseServiceHelper dataGradeHelper = new HRBaseServiceHelper("sitbs_datagrade");

    private final FormulaParseService parseService = new FormulaParseService();

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        QFilter qFilter = new QFilter("country.id", "=", CHINA_COUNTRY_ID);
        // Only ids are read here. Full objects are loaded per batch in updateCalFormula, so at
        // most one batch of full objects is held at a time.
        DynamicObject[] formulaObjs = taxCalFormulaHelper.query("id", new QFilter[]{qFilter});
        if (ArrayUtils.isEmpty(formulaObjs)) {
            return;
        }
        List<Long> fidList = new ArrayList<>(formulaObjs.length);
        for (DynamicObject obj : formulaObjs) {
            fidList.add(obj.getLong("id"));
        }
        //开启批量处理
        boolean isUnitTest = MapUtils.isNotEmpty(map) && ObjectUtils.isNotEmpty(map.get("unittest"));
        // Batches run one after another. An exception from one batch stops the remaining batches
        // and the schedule disabling below.
        ListUtils.partition(fidList, BATCH_SIZE).forEach(list -> updateCalFormula(list, isUnitTest));

        //关闭定时任务
        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
        // Only the schedule is disabled here; the job itself is not changed.
        service.disableSchedule(taskInfo.getScheduleId());
    }

    /**
     * Loads one batch and rebuilds its formulas. The three input lists are fetched again for each
     * formula from that formula's own tax category. This way, formulas of different categories in
     * one batch each get matching inputs.
     */
    private void updateCalFormula(List<Long> fidList, boolean isUnitTest) {
        LOGGER.info("updataCalFormula fidList is:{} ", fidList);
        DynamicObject[] formulaObjs = taxCalFormulaHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", fidList)});
        List<DynamicObject> newList = new ArrayList<>(formulaObjs.length);
        for (DynamicObject obj : formulaObjs) {
            long taxCategoryId = obj.getLong("taxcategory.id");
            List<TreeNodeItem> treeNodeItems = getAllTreeNodeList(taxCategoryId);
            List<ResultItem> resultItems = getResultItemList(taxCategoryId);
            List<TreeNodeItem> dataGradeItems = getDataGrade(taxCategoryId);
            //修复除内置项目TI类型
            DynamicObject resultItemObj = obj.getDynamicObject("resultitem");
            if (!Objects.isNull(resultItemObj)) {
                // The category is set on the loaded object before parsing, so the parse sees the
                // result item as TI. A formula without a result item is parsed unchanged.
                resultItemObj.set("itemcategory", "TI");
            }
            try {
                //如果运行单测，不执行公式
                if (isUnitTest) {
                    // In unit test mode the loop continues before parsing, so newList stays empty
                    // and nothing is written.
                    continue;
                }
                DynamicObject newFormula = parseService.parseFormulaDy(obj, obj.getLong("boid"), APP_NUMBER, treeNodeItems, resultItems, dataGradeItems, false);
                newList.add(newFormula);
            } catch (Exception ex) {
                LOGGER.error("ItcFormulaDataUpGrade23330Task invoke FormulaParseService fail,formula id is:{},boid is:{},number is:{}, Exception:{}", obj.getLong("id"), obj.getLong("boid"), obj.getString("number"), ex);
            }
        }
        // 更新记录，发生异常时回滚事务并抛出异常
        if (!CollectionUtils.isEmpty(newList)) {
            // requiresNew gives each batch its own transaction. If the update fails, the
            // transaction is marked for rollback and the exception is rethrown, which stops
            // execute before later batches and the schedule disabling. close in finally runs in
            // both cases.
            TXHandle tx = TX.requiresNew();
            try {
                taxCalFormulaHelper.update(toArray(newList));
            } catch (Exception ex) {
                LOGGER.error("ItcFormulaDataUpGrade23330Task updataCalFormula fail:{} ", ex.getMessage());
                tx.markRollback();
                throw ex;
            } finally {
                tx.close();
            }
        }
    }

    /**
     * Copies the list into an array and logs the numbers about to be updated, each preceded by a
     * comma; two formulas F1 and F2 log ",F1,F2".
     */
    private DynamicObject[] toArray(List<DynamicObject> list) {
        DynamicObject[] array = new DynamicObject[list.size()];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
            sb.append(',').append(list.get(i).getString("number"));
        }
        LOGGER.info("taxCalFormulaHelper.update number is:{} ", sb.toString());
        return array;
    }

    /**
     * Gathers a tax category's formula tree nodes from all registered node builders. The builders
     * are copied before sorting, so the registry's own values are not reordered. They are sorted
     * by the seq each one reports for this country, app and category. Only builders whose match
     * returns true add their nodes, appended in that seq order. The same empty condition map is
     * passed to every call.
     */
    private List<TreeNodeItem> getAllTreeNodeList(long category) {
        List<TreeNodeItem> treeNodeItems = new LinkedList<>();
        Map<String, Object> cond = new HashMap<>(0);
        List<FormulaNodeItemBuilder> copyBuilders = Lists.newArrayList(BaseFormulaNodeItemBuilder.getInstances().values());
        copyBuilders.sort(Comparator.comparingInt(builder -> builder.seq(CHINA_COUNTRY_ID, APP_NUMBER, category, cond)));
        for (FormulaNodeItemBuilder builder : copyBuilders) {
            if (!builder.match(CHINA_COUNTRY_ID, APP_NUMBER, category, cond)) {
                continue;
            }
            List<TreeNodeItem> treeNodeItem = builder.rootWithAllNode(CHINA_COUNTRY_ID, APP_NUMBER, category, cond);
            if (CollectionUtils.isEmpty(treeNodeItem)) {
                continue;
            }
            treeNodeItems.addAll(treeNodeItem);
        }
        return treeNodeItems;
    }

    /**
     * Turns each tax item of the category into a ResultItem under parent TI. Each gets the item id
     * as a string and a unique code from the TI resolver, and is marked global, not custom and not
     * a proportion item.
     */
    private List<ResultItem> getResultItemList(long taxCategoryId) {
        List<ResultItem> resultItems = new ArrayList<>(10);
        Map<Long, TaxItemEntity> taxItems = taxItemService.loadTaxItems(CHINA_COUNTRY_ID, taxCategoryId, 0L, true);
        for (Map.Entry<Long, TaxItemEntity> entry : taxItems.entrySet()) {
            TaxItemEntity item = entry.getValue();
            ResultItem resultItem = new ResultItem();
            String id = item.getId() + "";
            String uniCode = TaxCalItemUniCodeResolver.getResolverBy("TI").uniCode(id);
            resultItem.setId(id);
            resultItem.setUniqueCode(uniCode);
            resultItem.setParentId("TI");
            resultItem.setItemCategory("TI");
            resultItem.setName(LocaleString.fromMap(item.getName()).getLocaleValue());
            resultItem.setDataType(CalDataTypeEnum.getEnumById(item.getDatatypeId()));
            resultItem.setCustomItem(false);
            resultItem.setGlobalEffect(true);
            resultItem.setCalProportionItem(false);
            resultItem.setScale(item.getDataPrecisionScale());
            // A data length of 0 falls back to the default length of the item's data type. An item
            // stored with 0 gets SitDataTypeEnum's default, while one stored with 12 keeps 12.
            int dataLength = item.getDataLength();
            if (0 == dataLength) {
                SitDataTypeEnum enumById = SitDataTypeEnum.getEnumById(item.getDatatypeId());
                resultItem.setDataLength(enumById.getDefLen());
            } else {
                resultItem.setDataLength(dataLength);
            }
            resultItems.add(resultItem);
        }
        return resultItems;
    }

    /**
     * Builds data grade nodes for the category. Every matching grade is returned, but grades that
     * fail the checks below are hidden.
     */
    private List<TreeNodeItem> getDataGrade(long taxCategoryId) {
        List<TreeNodeItem> resultList = new ArrayList<>(16);
        QFilter qFilter = new QFilter("country.id", "=", CHINA_COUNTRY_ID);
        // Grades whose uniquecode is "0" are excluded, and the category is matched against the
        // multi-valued taxcategories field.
        qFilter.and("uniquecode", "!=", "0");
        qFilter.and("taxcategories.fbasedataid_id", "=", taxCategoryId);
        DynamicObject[] objs = dataGradeHelper.query("id,boid,number,name,description,datagradeparam,uniquecode,status,enable,iscurrentversion,datastatus,uniquecode", new QFilter[]{qFilter});
        if (ArrayUtils.isEmpty(objs)) {
            return resultList;
        }
        // The map matches each built item back to its row by id, keeping the first row if an id
        // repeats. Item ids are parsed with Long.valueOf, so DataGradeItem must keep the row id as
        // a decimal string.
        Map<Long, DynamicObject> idToObjMap = Arrays.stream(objs).collect(Collectors.toMap(obj -> obj.getLong("id"), obj -> obj, (k1, k2) -> k1));
        for (DynamicObject obj : objs) {
            resultList.add(DataGradeItem.getDataGradeItem(obj));
        }
        for (TreeNodeItem item : resultList) {
            String idStr = item.getId();
            DynamicObject obj = idToObjMap.get(Long.valueOf(idStr));
            // A grade stays visible only when status is "C", enable is "1", datastatus is "1" and
            // iscurrentversion differs from the NO code. Failing any one of these sets show to
            // false; for example, a grade with enable "0" is still returned but hidden.
            if ("C".equals(obj.getString("status")) && "1".equals(obj.getString("enable")) && "1".equals(obj.getString("datastatus"))
                    && !YesOrNoEnum.NO.getCode().equals(obj.getString("iscurrentversion"))) {
                continue;
            }
            item.setShow(false);
        }
        return resultList;
    }
}
