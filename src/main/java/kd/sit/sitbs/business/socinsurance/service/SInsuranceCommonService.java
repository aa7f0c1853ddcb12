/*
 * Shared helpers for social-insurance forms and data. They bind F7 select listeners, fill and lock
 * country and currency from the business application's country mapping, build reusable QFilter
 * conditions, look up insurance items and run save or change operations. The form helpers take the
 * calling plugin as Object and cast it to AbstractBasePlugIn, so they work only when called from
 * such a plugin. Every country lookup by app id goes through GetAppInfoService with the
 * sitbs_sappcountryrel key and returns a string map whose countryid entry is parsed into a Long.
 * The static filter builders compose: the audit-and-enable filter is the base, data status and
 * version conditions go on top, and the date window is added last.
 */
package kd.sit.sitbs.business.socinsurance.service;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.operation.OperationServiceImpl;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbs.business.multiview.GetAppInfoService;

/**
 * 社会保险公共操作服务类
 *
 */
public class SInsuranceCommonService {
    private static final Log log = LogFactory.getLog(SInsuranceCommonService.class);
    /**
     * Data status codes passed as the value of the in condition built by getDataStatusQFilter.
     */
    private static final String[] VALID_DATA_STATUSES = new String[]{"1", "0", "2"};

    private SInsuranceCommonService() {
    }

    /**
     * The class has no instance fields, so every instance behaves the same and the private
     * constructor only makes callers go through this method.
     */
    public static SInsuranceCommonService createInstance() {
        return new SInsuranceCommonService();
    }

    /**
     * 设置字段的 BeforeF7Select 监听为当前（调用该方法的）插件
     *
     * @param plugin
     * @param fieldArr 字段数组，为 null 或者长度为 0 时，不进行设置
     */
    public void multiSetBeforeF7SelectListener(Object plugin, String... fieldArr) {
        // A null or empty array skips the loop. Otherwise plugin must be both an
        // AbstractBasePlugIn and a BeforeF7SelectListener, and each named field must be a
        // BasedataEdit control, or the casts throw ClassCastException.
        Optional.ofNullable(fieldArr).filter(arr -> !HRArrayUtils.isEmpty(arr)).ifPresent(arr -> {
            for (String field : arr) {
                BasedataEdit baseDataEdit = ((AbstractBasePlugIn) plugin).getControl(field);
                baseDataEdit.addBeforeF7SelectListener((BeforeF7SelectListener) plugin);
            }
        });
    }

    /**
     * 根据业务领域给国家地区和币别自动赋值,并锁死
     *
     * @param pluginObj
     * @param fields    目前支持 country, currency
     */
    public void setDefaultCountryAndCurrency(Object pluginObj, List<String> fields) {
        // Maps each supported form field to the key under which the app info map stores its id.
        Map<String, String> defaultFieldMap = new HashMap<>(4);
        defaultFieldMap.put("country", "countryid");
        defaultFieldMap.put("currency", "currencyid");

        // Returns without touching the form when fields is empty or holds any name other than
        // country or currency.
        if (CollectionUtils.isEmpty(fields) || !defaultFieldMap.keySet().containsAll(fields)) {
            return;
        }

        AbstractBasePlugIn plugIn = (AbstractBasePlugIn) pluginObj;
        IFormView iFormView = plugIn.getView();
        IDataModel model = plugIn.getView().getModel();
        String serviceAppId = iFormView.getFormShowParameter().getCheckRightAppId();
        // Without a permission app id there is nothing to look up, so the form stays as it is.
        if (serviceAppId == null) {
            return;
        }

        // The lookup is made once and reused for every field. A null result skips all fields, so
        // none of them is filled or disabled.
        Map<String, String> appInfo = GetAppInfoService.getInstance().getAppInfo(serviceAppId, "sitbs_sappcountryrel");
        for (String field : fields) {
            if (appInfo == null) {
                continue;
            }
            // For example, field currency reads appInfo key currencyid. A missing entry skips only
            // that field, which then stays editable.
            String fieldId = appInfo.get(defaultFieldMap.get(field));
            if (fieldId == null) {
                continue;
            }
            // The value is written only when it differs from the current one; the field is locked
            // either way.
            if (!fieldId.equals(model.getDataEntity().getString(field + ".id"))) {
                model.setValue(field, Long.valueOf(fieldId));
            }
            iFormView.setEnable(Boolean.FALSE, new String[]{field});
            iFormView.updateView(field);
        }
        // Clears the changed flag so that the values set here do not count as user edits.
        model.setDataChanged(false);
    }

    /**
     * Uses the same app-country lookup as setDefaultCountryAndCurrency and returns null when the
     * app id, the mapping or its countryid entry is absent.
     */
    public static Long getCountryIdByAppId(String serviceAppId) {
        if (serviceAppId == null) {
            return null;
        }

        Map<String, String> appInfo = GetAppInfoService.getInstance().getAppInfo(serviceAppId, "sitbs_sappcountryrel");
        if (appInfo == null || appInfo.get("countryid") == null) {
            return null;
        }
        return Long.valueOf(appInfo.get("countryid"));
    }

    /**
     * Combines enable with audited status, the accepted data statuses and iscurrentversion false
     * into one filter. The code ignores the return value of and, so it relies on each condition
     * being added to the filter object it is called on; each call builds a fresh base.
     */
    public static QFilter getAuditEnableAndValidQFilter() {
        QFilter auditAndEnableQFilter = getAuditAndEnableQFilter();

        auditAndEnableQFilter.and(getDataStatusQFilter());

        auditAndEnableQFilter.and("iscurrentversion", "=", Boolean.FALSE);

        return auditAndEnableQFilter;
    }

    /**
     * Adds the bsed/bsled window from getDateFilter on top of getAuditEnableAndValidQFilter, so a
     * row matches only when endDate falls inside its range.
     */
    public static QFilter getAuditEnableValidBsedQFilter(Date endDate) {
        QFilter auditAndEnableQFilter = getAuditEnableAndValidQFilter();

        auditAndEnableQFilter.and(getDateFilter(endDate));

        return auditAndEnableQFilter;
    }

    public static QFilter getAuditAndEnableQFilter() {
        // Base condition that the other builders extend: enable equal to string 1 and status C.
        QFilter filter = new QFilter("enable", "=", "1");
        filter.and("status", "=", "C");
        return filter;
    }

    public static QFilter getDataStatusQFilter() {
        return new QFilter("datastatus", "in", VALID_DATA_STATUSES);
    }

    public static QFilter getDateFilter(Date endDate) {
        // Both bounds are inclusive, so an endDate equal to bsed or to bsled still matches.
        QFilter filter = new QFilter("bsed", "<=", endDate);
        filter.and("bsled", ">=", endDate);
        return filter;
    }

    /**
     * 历史页面锁定编码和国家地区字段
     * 
     * @param iFormView
     * @return void
     */
    public void lockCommonFields(IFormView iFormView) {

        // Only history pages are locked. A null view or a normal page leaves both controls
        // unchanged, and a control is skipped when the form has none with that key.
        if (iFormView != null && BaseDataHisHelper.isHisPage(iFormView)) {
            TextEdit numberEdit = iFormView.getControl("number");
            if (Objects.nonNull(numberEdit)) {
                numberEdit.setEnable(null, false, 0);
            }
            
            BasedataEdit basedataEdit = iFormView.getControl("country"); 
            if (Objects.nonNull(basedataEdit)) {
                basedataEdit.setEnable(null, false, 0);
            }
        }
    }

    /**
     * 根据保险项目ids获取保险项目信息
     * 
     * @param ids
     * @return Map<保险ID, Map<字段key,字段value>>
     */

    public Map<Long, Map<String, String>> getInsuranceItemByStatus(List<Long> ids, Integer status) {
        // Status 0 queries every insurance item through the constant 1 = 1 filter and ignores ids.
        // Any other value, including null, restricts the query to ids.
        HRBaseServiceHelper itemHelper = new HRBaseServiceHelper("sitbs_insuranceitem");
        QFilter qFilter;
        if (Integer.valueOf(0).equals(status)) {
            qFilter = new QFilter("1", "=", 1);
        } else {
            qFilter = new QFilter("id", "in", ids);
        }
        DynamicObject[] items =
            itemHelper.query("id,group.name,name,number,datatype.id,datatype.storagetype", qFilter.toArray());

        // The result is keyed by item id. Each value holds the group name, item name, number,
        // storage type and data type id as strings, under keys groupname, insuranceitemname,
        // insuranceitemnumber, storagetype and datatypeId.
        Map<Long, Map<String, String>> resultMap = new HashMap<>(16);
        for (DynamicObject item : items) {
            Map<String, String> fieldMap = new HashMap<>(16);
            fieldMap.put("groupname", item.getString("group.name"));
            fieldMap.put("insuranceitemname", item.getString("name"));
            fieldMap.put("insuranceitemnumber", item.getString("number"));
            fieldMap.put("storagetype", item.getString("datatype.storagetype"));
            fieldMap.put("datatypeId", item.getString("datatype.id"));
            resultMap.put(item.getLong("id"), fieldMap);
        }
        return resultMap;
    }

    public Map<Long, Map<String, String>> getInsuranceItemByIds(List<Long> ids) {
        // Status 1 takes the id-restricted branch of getInsuranceItemByStatus.
        return getInsuranceItemByStatus(ids, 1);
    }

    /**
     * Reads the current business app id from the option variable currbizappid. A null option, a
     * missing variable or a missing mapping each yield a new empty map rather than null, which
     * checkCountryWhenImport treats as nothing to check.
     */
    public static Map<String, String> getCountryInfoForAppIdByOption(OperateOption operateOption) {
        if (operateOption != null) {
            String appId = operateOption.getVariableValue("currbizappid", null);
            if (appId != null) {
                Map<String, String> appInfo =
                    GetAppInfoService.getInstance().getAppInfo(appId, "sitbs_sappcountryrel");
                if (appInfo != null) {
                    return appInfo;
                }
            }
        }
        return new HashMap<>(0);
    }

    /**
     * 导入时，校验所属国家地区是否与当前业务领域默认国家地区一致，不一致时返回错误信息
     * 
     * @param appInfo
     * @param countryIdStr
     * @param errInfo
     * @return java.lang.String
     */
    public static String checkCountryWhenImport(Map<String, String> appInfo, String countryIdStr, String errInfo) {
        // Returns null, meaning no error, when the mapping is empty, the country id is blank, the
        // app has no default country, or the ids match. For example, app countryid 1001 and import
        // value 1002 produce errInfo formatted as a MessageFormat pattern.
        if (!CollectionUtils.isEmpty(appInfo) && HRStringUtils.isNotEmpty(countryIdStr)) {
            String appDefaultCountryId = appInfo.get("countryid");
            if (appDefaultCountryId != null && !appDefaultCountryId.equals(countryIdStr)) {
                return MessageFormat.format(errInfo, appInfo.get("country.name"), appInfo.get("country.name"));
            }
        }
        return null;
    }

    /**
     * 获取符合条件的保险项目ID集合
     * 
     * @param filters
     * @return
     */
    public List<Long> getInsuranceItemIdsByFilters(List<QFilter> filters) {
        HRBaseServiceHelper itemHelper = new HRBaseServiceHelper("sitbs_insuranceitem");
        // The filter list must not be null. The ids come back as a list with one entry per
        // matching item row.
        DynamicObjectCollection items =
            itemHelper.queryOriginalCollection("id", filters.toArray(new QFilter[0]));
        return items.stream().map(obj -> obj.getLong("id")).collect(Collectors.toList());
    }

    /**
     * 公共方法，用于保存或者变更。
     *
     * @param newDys 动态对象集合
     * @param status 状态,new/A/C
     * @return OperationResult或者null
     */
    public static OperationResult saveDynamicObject(Collection<DynamicObject> newDys, String status) {
        // A null or empty collection returns null without running any operation.
        if (CollectionUtils.isEmpty(newDys)) {
            return null;
        }
        OperationServiceImpl opImpl = new OperationServiceImpl();
        OperateOption operateOption = OperateOption.create();
        String opName;
        // Statuses new and A both run save and pass the status in the option, while C runs
        // confirmchange without it. Any other status, including null, returns null.
        if ("new".equals(status)) {
            operateOption.setVariableValue("status", status);
            opName = "save";
        } else if ("A".equals(status)) {
            operateOption.setVariableValue("status", status);
            opName = "save";
        } else if ("C".equals(status)) {
            opName = "confirmchange";
        } else {
            return null;
        }
        // All objects go through one local operation call, and its OperationResult is returned
        // unchanged.
        return opImpl.localInvokeOperation(opName, newDys.toArray(new DynamicObject[0]), operateOption);
    }
}
