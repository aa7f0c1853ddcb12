/*
 * Controls the visibility, required status and values of the country, currency and
 * tax-calculation-type fields on a tax item library form. The driver is whether the entity's
 * "countrytype" is general ("0") or assigned ("1") and which country is chosen. setCurrency looks
 * up the chosen country's currency in the sitbs_appcountryrel relation through
 * queryCurrencyByCountryId and hands it to ctrlFieldVisible, which shows it read-only only for the
 * amount data type. Other helpers read the app key or app id from the parent view, fetch
 * app-country info for the permission app, and check a tax category collection.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbs.business.multiview.GetAppInfoService;
import kd.sit.sitbs.common.taxitemlibrary.TaxItemLibraryConstants;

public class TaxLibraryHelper {

    /**
     * Values of the entity's "countrytype" field: "0" needs no country, and "1" takes an assigned
     * country.
     */
    private static final String FIELD_COUNTRYTYPE_GENERAL = "0";
    private static final String FIELD_COUNTRYTYPE_ASSIGN = "1";

    public static void setCurrency(IFormView view, Long dataTypeId) {
        IDataModel model = view.getModel();
        DynamicObject dataEntity = model.getDataEntity();
        String countryType = dataEntity.getString("countrytype");
        String countryId = dataEntity.getString("country.id");
        // A currency is derived only when a country is set and the type is "1". Otherwise the
        // currency is cleared as well as hidden, so a stale value does not survive a switch to "0"
        // or a cleared country.
        if (!HRStringUtils.isEmpty(countryId) && FIELD_COUNTRYTYPE_ASSIGN.equals(countryType)) {
            // 查询countryID在引用表的币别信息
            String currencyId = queryCurrencyByCountryId(countryId);
            // 存在币别字段控制显示
            ctrlFieldVisible(view, dataTypeId, currencyId);
        } else {
            view.getModel().setValue("currency", null);
            view.setVisible(Boolean.FALSE, "currency");
        }
    }

    /**
     * 根据引用国家控制计税类型的显示及必录，不满足条件时清空并隐藏
     *
     * @param view
     */
    public static void ctrlCalTaxTypeVisible(IFormView view) {
        IDataModel model = view.getModel();
        DynamicObject dataEntity = model.getDataEntity();
        String countryType = dataEntity.getString("countrytype");
        String countryId = dataEntity.getString("country.id");
        // Only country id "1000001" under type "1" shows the calculation type and makes it
        // required. Any other country, or type "0", clears and hides it.
        if (!HRStringUtils.isEmpty(countryId) && FIELD_COUNTRYTYPE_ASSIGN.equals(countryType)
            && HRStringUtils.equals("1000001", countryId)) {
            view.setVisible(Boolean.TRUE, "caltaxtype");
            BasedataEdit calTaxTypeCtl = (BasedataEdit)view.getControl("caltaxtype");
            calTaxTypeCtl.setMustInput(true);
        }else {
            view.getModel().setValue("caltaxtype", null);
            view.setVisible(Boolean.FALSE, "caltaxtype");
        }
    }

    public static String getAppKey(IFormView view) {
        String appKey = view.getParentView().getFormShowParameter().getCustomParam("appKey");
        // An empty custom parameter is turned into null, so callers need only a null check.
        if (HRStringUtils.isEmpty(appKey)) {
            appKey = null;
        }
        return appKey;
    }

    public static String getAppId(IFormView view) {
        // This is the service app of the parent page, not of this view's own page.
        String parentPageId = view.getParentView().getPageId();
        return view.getServiceAppId(parentPageId);
    }

    public static String getDataByPageCache(IFormView view, String key) {
        String value = null;

        String checkRightAppId = view.getFormShowParameter().getCheckRightAppId();

        Map<String, String> appInfo =
            GetAppInfoService.getInstance().getAppInfo(checkRightAppId, "sitbs_appcountryrel");
        // If no app info comes back, every key yields null.
        if (null != appInfo) {
            // A missing "countryid" or "currencyid" entry becomes "0", so these two keys never
            // return null once app info exists. Other keys can still return null.
            if (HRStringUtils.equals("countryid", key) || HRStringUtils.equals("currencyid", key)) {
                value = appInfo.get(key);
                value = value == null ? "0" : value;
            } else {
                value = appInfo.get(key);
            }
        }
        return value;
    }

    public static void ctrlFieldVisible(IFormView view, Long dataTypeId, String currencyId) {
        IDataModel dataModel = view.getModel();
        // Only the amount data type shows the currency, and it is locked. A null currencyId,
        // meaning no relation row was found, leaves the visible field empty.
        if (SitDataTypeEnum.AMOUNT.getId() == dataTypeId) {
            dataModel.setValue("currency", currencyId);
            view.setVisible(Boolean.TRUE, "currency");
            view.setEnable(Boolean.FALSE, "currency");
        } else {
            dataModel.setValue("currency", null);
            view.setVisible(Boolean.FALSE, "currency");
        }
    }

    /**
     * 控制引用国家可见性
     * 
     * @param view
     */
    public static void setCountryVisible(IFormView view) {
        IDataModel model = view.getModel();
        DynamicObject dataEntity = model.getDataEntity();
        String countryType = dataEntity.getString("countrytype");
        // Any countrytype other than "0", including null or empty, shows the country and makes it
        // required.
        if (FIELD_COUNTRYTYPE_GENERAL.equals(countryType)) {
            view.setVisible(Boolean.FALSE, "country");
            view.getModel().setValue("country", null);
        } else {
            view.setVisible(Boolean.TRUE, "country");
            BasedataEdit countryCtl = (BasedataEdit)view.getControl("country");
            countryCtl.setMustInput(true);
        }
    }

    /**
     * 根据国家id查询币别id，若引用国家为空返回null
     * 
     * @param countryId
     * @return 币别id
     */
    public static String queryCurrencyByCountryId(String countryId) {
        String currencyId = null;
        // A null id returns null without querying. A non-numeric id, including an empty string,
        // throws NumberFormatException from Long.valueOf.
        if (null == countryId) {
            return currencyId;
        }
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("sitbs_appcountryrel");
        QFilter qFilter = new QFilter("country.id", "=", Long.valueOf(countryId));
        DynamicObject[] dynamicObjects = serviceHelper.query("currency.id", new QFilter[] {qFilter});
        // When several relation rows match, the first one returned supplies the currency; with none
        // it stays null.
        if (dynamicObjects.length > 0) {
            currencyId = dynamicObjects[0].getString("currency.id");
        }

        return currencyId;
    }

    /**
     * 判断所管理的税种类别是否存在不合规范的数据
     * 
     * @param taxCategories
     * @return true 表示数据是合规范，false 表示数据不合规范
     */
    public static boolean validateTaxCategory(DynamicObjectCollection taxCategories) {
        // A valid collection holds exactly one entry, and that entry must be the normal salary
        // income category. For example, a single entry with that id passes. Two entries fail even
        // if both match, and an empty or null collection fails.
        if (CollectionUtils.isEmpty(taxCategories)) {
            return false;
        }

        if (taxCategories.size() > 1) {
            return false;
        }

        if (taxCategories.size() == 1
            && TaxItemLibraryConstants.NORMAL_SALARY_INCOME_ID != taxCategories.get(0).getLong("fbasedataid_id")) {
            return false;
        }

        return true;
    }
}
