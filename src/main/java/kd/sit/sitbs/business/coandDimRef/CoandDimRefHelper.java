/*
 * Builds the show parameters that open the sitbs_coanddimref form, and runs two queries on that
 * entity. The add, view and change pages open as modal BaseShowParameter instances. The list opens
 * as a bos_list in a new main tab and shows only current versions. Each builder copies the
 * caller's custom parameters first and then writes its own keys on top, so its own values win over
 * any caller entries with the same keys. The two queries both use HRBaseServiceHelper: one maps
 * welfare payers to their linked standards, and the other finds the live record behind a selected
 * row.
 */
package kd.sit.sitbs.business.coandDimRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.constants.newhismodel.EnumHisDataVersionStatus;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 描述：服务端帮助类
 */
public class CoandDimRefHelper {

    private static final Log LOGGER = LogFactory.getLog(CoandDimRefHelper.class);
    public static final String ADD_NEW = "addNew";
    public static final String MUL_SIN_SUR_STD = "mulsinsurstd";
    public static final String CONFIRM_CHANGE = "confirmchangebutton";
    public static final String VIEW = "view";
    /**
     * Key under which openAddNewPage, openViewPage and openModifyPage store ADD_NEW, VIEW or
     * CONFIRM_CHANGE respectively.
     */
    public static final String PAGE_TYPE = "pageType";
    public static final String CURRENT_DATA_ID = "currentDataId";
    public static final String BO_ID = "boid";


    /**
     * Returns a modal add page with no primary key set; pageType is written after the caller's
     * map, so it is always addNew.
     */
    public static FormShowParameter openAddNewPage(Map<String, Object> customParamMap) {
        // 打开新增界面
        LOGGER.info("打开新增页面");
        BaseShowParameter baseShowParameter = new BaseShowParameter();
        baseShowParameter.setFormId("sitbs_coanddimref");
        baseShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        // A null map is skipped, and the page then carries only the pageType parameter.
        if(customParamMap != null){
            baseShowParameter.setCustomParams(customParamMap);
        }
        baseShowParameter.setCustomParam(PAGE_TYPE, ADD_NEW);
        baseShowParameter.setCaption(ResManager.loadKDString("关联参保标准", "CoandDimRefHelper_1", "sit-sitbs-business"));
        return baseShowParameter;
    }

    /**
     * Same as the add page, except it opens in VIEW status on the record identified by pkId, and
     * pageType is forced to view.
     */
    public static FormShowParameter openViewPage(Object pkId, Map<String, Object> customParamMap) {
        // 打开查看页面
        LOGGER.info("打开查看页面");
        BaseShowParameter baseShowParameter = new BaseShowParameter();
        baseShowParameter.setFormId("sitbs_coanddimref");
        baseShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        baseShowParameter.setStatus(OperationStatus.VIEW);
        baseShowParameter.setPkId(pkId);
        if(customParamMap != null){
            baseShowParameter.setCustomParams(customParamMap);
        }
        baseShowParameter.setCustomParam(PAGE_TYPE, VIEW);
        baseShowParameter.setCaption(ResManager.loadKDString("关联参保标准", "CoandDimRefHelper_1", "sit-sitbs-business"));
        return baseShowParameter;
    }
    /**
     * Opens the sitbs_coanddimref bill inside the generic bos_list form, in a new main tab rather
     * than a modal.
     */
    public static FormShowParameter showCurrentList(Map<String, Object> customParamMap, String pageId){
        ListShowParameter showParameter = new ListShowParameter();
        showParameter.setBillFormId("sitbs_coanddimref");
        showParameter.setFormId("bos_list");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // Limits the list to rows flagged as the current version, so older history versions stay
        // hidden.
        QFilter currentVersionFilter = new QFilter("iscurrentversion", "=", '1');
        showParameter.getListFilterParameter().getQFilters().add(currentVersionFilter);
        if(customParamMap != null){
            showParameter.setCustomParams(customParamMap);
        }
        // A null or empty pageId leaves the page id unset instead of overwriting it.
        if(!HRStringUtils.isEmpty(pageId)){
            showParameter.setPageId(pageId);
        }
        showParameter.setCaption(ResManager.loadKDString("参保单位关联参保标准", "CoandDimRefHelper_0", "sit-sitbs-business"));
        return showParameter;
    }

    /**
     * Change page: pageType is confirmchangebutton, and the page is opened with rights already
     * granted.
     */
    public static FormShowParameter openModifyPage(Map<String, Object> customParamMap) {
        LOGGER.info("打开变更页面");
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId("sitbs_coanddimref");
        if (customParamMap != null) {
            showParameter.setCustomParams(customParamMap);
        }
        showParameter.setCustomParam(PAGE_TYPE, CONFIRM_CHANGE);
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCaption(ResManager.loadKDString("关联参保标准", "CoandDimRefHelper_1", "sit-sitbs-business"));
        // 以历史数据复制的方式打开变更页面
        showParameter.setCustomParam("fromPage", "fromHisAction");
        showParameter.setCustomParam("option", "insertdata_his");
        showParameter.setCustomParam("his_action", "open_copy_his_data_page");
        showParameter.setHasRight(true);
        return showParameter;
    }

    /**
     * Runs one query for current-version records whose welfarepayer is among welfarePayerIds, and
     * maps each payer id to the base data objects of its mulsinsurstd entries. For example, ids
     * [10, 20] where only payer 10 has a current record with standards A and B gives {10=[A, B]};
     * payer 20 gets no key at all.
     */
    public static Map<Long, List<DynamicObject>> querySinSurStd(List<Object> welfarePayerIds){
        Map<Long, List<DynamicObject>> coandDimRefValue = new HashMap<>(16);
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("sitbs_coanddimref");
        QFilter qFilter = new QFilter("welfarepayer", "in", welfarePayerIds);
        QFilter isCurrentVersionFilter = new QFilter("iscurrentversion", "=", Boolean.TRUE);
        DynamicObject[] coandDimRefs = hrBaseServiceHelper.query("welfarepayer,sinsurstd,mulsinsurstd", new QFilter[] {qFilter.and(isCurrentVersionFilter)});
        for(DynamicObject coandDimRef: coandDimRefs){
            DynamicObjectCollection mulSinSurStds = coandDimRef.getDynamicObjectCollection("mulsinsurstd");
            // The list is sized to the entry count, and a record with no entries yields an empty
            // list rather than no key.
            List<DynamicObject> sinSurStds = new ArrayList<>(mulSinSurStds.size());
            for(DynamicObject mulSinSurStd: mulSinSurStds){
                sinSurStds.add(mulSinSurStd.getDynamicObject("fbasedataid"));
            }
            // If two current records share a payer, the later one in query order replaces the
            // earlier one's list.
            coandDimRefValue.put(coandDimRef.getLong("welfarepayer.id"),sinSurStds);
        }
        return coandDimRefValue;
    }

    /**
     * Treats the selected row's primary key as a welfare payer id and returns only id and boid of
     * that payer's current-version record, excluding any whose datastatus is discarded.
     */
    public static DynamicObject getCoandDimRef(ListSelectedRow currentSelectedRowInfo){
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("sitbs_coanddimref");
        QFilter qFilter = new QFilter("welfarepayer", "=", currentSelectedRowInfo.getPrimaryKeyValue());
        QFilter currentDataFilter = new QFilter("iscurrentversion", "=", '1');
        QFilter dataStatusFilter = new QFilter("datastatus", "!=", EnumHisDataVersionStatus.DISCARDED.getStatus());
        qFilter.and(currentDataFilter);
        qFilter.and(dataStatusFilter);
        return hrBaseServiceHelper.queryOne("id,boid", new QFilter[]{qFilter});
    }

}
