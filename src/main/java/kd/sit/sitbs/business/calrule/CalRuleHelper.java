/*
 * Backs the calculation rule form with queries for tax items, formulas and existing rule versions,
 * permission filters for formula lookup, and opening a formula in a view tab. getFormulaDys loads
 * selected formula ids in request order. checkSameTaxItemFormula and checkEntryFormula each move
 * rejected formulas out of the caller's list into a separate list, so after both the list holds
 * only formulas whose result tax item is unique and not already in the entry rows. The formula
 * page opens only after the view-permission check in openFormulaSettingPage.
 */
package kd.sit.sitbs.business.calrule;

import com.google.common.collect.Lists;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.login.utils.DateUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;
import kd.sit.sitbp.common.enums.YesOrNoEnum;

/**
 * description: 计算规则Helper
 */
public class CalRuleHelper {

    /**
     *  根据对应的纳税类别、纳税国家查询税款项目
     * @param taxCategoryId   纳税类别ID
     * @param countryId       纳税国家ID
     * @return
     */
    public static DynamicObject[] getTaxItemsByTaxCategoryIdAndCountry(Long taxCategoryId, Long countryId) {
        HRBaseServiceHelper taxItemHelper = new HRBaseServiceHelper("sitbs_taxitem");
        // Matches tax items whose multi-select taxcategories field contains the category, that are
        // enabled, in status C and belong to the country; only id and taxcategories are loaded.
        QFilter qFilter = new QFilter("taxcategories.fbasedataid_id", "=", taxCategoryId);
        qFilter.and(new QFilter("enable", "=", "1"));
        qFilter.and("status", "=", "C");
        qFilter.and("country.id", "=", countryId);
        return taxItemHelper.query("id,taxcategories", new QFilter[]{qFilter});
    }


    /**
     * 获取taxCalFormula的DynamicObject
     * @param toAddFormulaIds   计算公式List
     * @return
     */
    public static List<DynamicObject> getFormulaDys(Object[] toAddFormulaIds){
        HRBaseServiceHelper helper =new HRBaseServiceHelper("sitbs_taxcalformula");
        QFilter qFilter = new QFilter("id","in",toAddFormulaIds);
        DynamicObject[] formulaDys =helper.query("id,resultitem",new QFilter[]{qFilter});
        // Returns null, not an empty list, when no formula matches.
        if(ObjectUtils.isEmpty(formulaDys)){
            return null;
        }
        //有序查询
        List<DynamicObject> result = Lists.newArrayListWithExpectedSize(formulaDys.length);
        // The map loses query order, and duplicate ids keep the first record. The loop rebuilds
        // the input order, and an id with no matching record adds null at its position, so the
        // list length always equals the input array length.
        Map<Long, DynamicObject> resultMap = Arrays.stream(formulaDys).collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy, (k1, k2) -> k1));
        for (Object toAddFormulaId : toAddFormulaIds) {
            result.add(resultMap.get(toAddFormulaId));
        }
        return result;
    }

    /**
     * 打开计算公式设置页面
     *
     * @param formView
     * @param pkId
     * @param name
     */
    public static void openFormulaSettingPage(IFormView formView, Long pkId, String name) {
        boolean hasPagePermission = SITPermissionServiceHelper.hasViewPermission("17/+7RIW4SCJ", "sitbs_taxcalformula");
        if (!hasPagePermission) {
            formView.showMessage(ResManager.loadKDString("无\"计算公式\"查看权，请联系管理员。", "CalRuleHelper_0", "sit-sitbs-business"));
            return;
        }
        CalRuleHelper.opeanFormulaPage(pkId, name, formView);
    }


    /**
     * 打开计算公式页面
     * @param pkId
     */
    public static void opeanFormulaPage(Long pkId, String name, IFormView formView) {
        // Shows the formula record in a new main tab, with view status for both form and bill, the
        // "hide" custom parameter set to YES, and the formula name in the caption.
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId("sitbs_taxcalformula");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setPkId(pkId);
        showParameter.setStatus(OperationStatus.VIEW);
        showParameter.setBillStatus(BillOperationStatus.VIEW);
        showParameter.setCustomParam("hide", YesOrNoEnum.YES.getCode());
        showParameter.setCaption(MessageFormat.format(ResManager.loadKDString("计算公式 - {0}", "CalRuleHelper_1", "sit-sitbs-business"), name));
        formView.showForm(showParameter);
    }


    /**
     * 判断相同的纳税类别，已经存在的数据是否是生效状态
     * @param taxCategoryId 纳税类别ID
     * @param boid  计算规则boid
     * @param createOrgId 计算规则创建组织
     * @return
     */
    public static boolean checkTaxCategoryAndCalrule(long taxCategoryId, long boid, long createOrgId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_calrule");
        // Returns true only when no other rule with a different boid exists under the same
        // creating organization and tax category that is enabled, in status B or C, in data status
        // -3, 0 or 1, with bsled equal to the parsed constant below.
        QFilter qFilter = new QFilter("taxcategory.id", "=", taxCategoryId);
        qFilter.and("enable", "=", "1");
        qFilter.and("status", "in", new String[]{"C", "B"});
        qFilter.and("datastatus", "in", new String[]{"-3", "0", "1"});
        qFilter.and("boid", "!=", boid);
        qFilter.and("createorg.id", "=", createOrgId);
        //最新版
        Date date = DateUtils.parseDate("2999-12-31");
        qFilter.and("bsled", "=",date);
        return !helper.isExists(qFilter);
    }

    /**
     * 校验公式是否符合（相同税款项目过滤——不能针对一个税款项目有多个公式）规定
     * @param formulaDys
     * @param unPassFormulaDys
     */
    public static void checkSameTaxItemFormula(List<DynamicObject> formulaDys, List<DynamicObject> unPassFormulaDys){
        // Groups formulas by result tax item id, and each group of two or more is copied whole
        // into unPassFormulaDys, so every clashing formula is rejected. For example, A and B both
        // producing item 10 are both rejected, while C producing item 11 stays.
        Map<Long, List<DynamicObject>> groupMap = formulaDys.stream().collect(Collectors.groupingBy(dy -> dy.getLong("resultitem.id")));
        for (Map.Entry<Long, List<DynamicObject>> entry : groupMap.entrySet()) {
            if (entry.getValue().size() > 1) {
                unPassFormulaDys.addAll(entry.getValue());
            }
        }
        // Removes the rejected formulas from the caller's list, which therefore must be
        // modifiable.
        formulaDys.removeAll(unPassFormulaDys);
    }

    /**
     * 比较选择的公式（formulaDys）结果税款项目是否已经在分录（entryDys）中存在
     * @param formulaDys
     * @param unPassEntryFormulaDys
     * @param entryDys
     */
    public static void checkEntryFormula(List<DynamicObject> formulaDys, List<DynamicObject> unPassEntryFormulaDys ,DynamicObjectCollection entryDys){
        // Each formula whose result tax item already appears in an entry row moves to
        // unPassEntryFormulaDys. It is removed through the iterator, so formulaDys is changed
        // safely while the loop runs.
        Set<Long> taxItemIds = entryDys.stream().map(dy -> dy.getLong("taxitem.id")).collect(Collectors.toSet());
        Iterator<DynamicObject> it = formulaDys.iterator();
        while (it.hasNext()){
            DynamicObject formulaDy = it.next();
            long taxItemId = formulaDy.getLong("resultitem.id");
            if(taxItemIds.contains(taxItemId)){
                unPassEntryFormulaDys.add(formulaDy);
                it.remove();
            }
        }
    }


    /**
     *  获取计算规则当前版本（最新版）
     * @param boid
     * @return
     */
    public static DynamicObject getCurrentVersionDy(long boid){
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_calrule");
        // Loads only the row of this boid marked as current version, with the listed fields.
        QFilter qFilter = new QFilter("boid", "=", boid);
        qFilter.and("iscurrentversion", "=", YesOrNoEnum.YES.getCode());
        return helper.queryOne("countrytype,country,currency,taxcategory,createorg", qFilter);
    }

    /**
     * 计算公式过滤条件(人力云，计算规则-计算公式)
     * @param appId     应用标识
     * @param orgId     组织主键
     * @return
     */
    public static List<QFilter> getFormulaQFilter(String appId, Long orgId){
        // Each permission filter is added only when its service returns one, so the list can be
        // empty.
        List<QFilter> qFilters = Lists.newArrayListWithExpectedSize(4);
        //基础数据被调用、归属组织过滤
        QFilter baseDataFilter = SITPermissionServiceHelper.getBaseDataFilter("sitbs_taxcalformula", orgId);
        if (null != baseDataFilter) {
            qFilters.add(baseDataFilter);
        }
        //本地化实体的引用界面，过滤调用它的界面的数据权限
        QFilter formula = SITPermissionServiceHelper.getDataRuleForBdProp(appId, "sitbs_calrule", "formula");
        if (formula != null) {
            qFilters.add(formula);
        }
        return qFilters;
    }
}
