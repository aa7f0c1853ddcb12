/*
 * Checks SInsuranceCommonService, shared helpers for social-insurance forms and data. They wire F7
 * listeners and fill a default country and currency from the current app's relation in
 * sitbs_sappcountryrel. They lock common fields, and for non-current versions the whole page. They
 * look up an app's country, check imports, query insurance items and formulas, and save through
 * named operations. reset() stores one relation, app hcsi to country 1000001 with currency 8. It
 * clears AppCountryCacheService for that entity so the new relation is read rather than an older
 * cached one.
 */
package kd.sit.sitbs.business.socinsurance.service;

import static kd.sit.sitbs.business.TestData.date;
import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;
import kd.sit.sitbs.business.multiview.AppCountryCacheService;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;

class SInsuranceCommonServiceTest {

    private static final String REL = "sitbs_sappcountryrel";

    private final SInsuranceCommonService service = SInsuranceCommonService.createInstance();

    /**
     * A bare form plug-in that is also a BeforeF7SelectListener, so it can be registered on the
     * basedata fields.
     */
    static class Plugin extends AbstractBasePlugIn implements BeforeF7SelectListener {
    }

    @BeforeEach
    void reset() {
        TestData.reset();
        AppCountryCacheService.getInstance().clearCache(REL);
        save(REL, "app", ref(1L, "hcsi"), "country", ref(1000001L, "CN"), "currency", ref(8L, "CNY"), "status", "C",
            "enable", "1");
    }

    /**
     * The check-right app id is how the service finds the app, and through it the default country;
     * the view has two basedata fields and one text field.
     */
    private static FormView view(DynamicObject data, String appId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setCheckRightAppId(appId);
        FormView view = new FormView(new DataModel(data), parameter);
        view.addControl(new BasedataEdit("country"));
        view.addControl(new BasedataEdit("currency"));
        view.addControl(new TextEdit("number"));
        return view;
    }

    @Test
    void formGetsListenersDefaultsOfItsAppAndHistoryPagesLocked() {
        // The data already holds currency 8, so the defaults only have to fill in the country.
        DynamicObject data = row("sitbs_sinsurstdcfg", "currency", ref(8L, "CNY"));
        FormView view = view(data, "hcsi");
        Plugin plugin = new Plugin();
        plugin.setView(view);

        service.multiSetBeforeF7SelectListener(plugin, "country", "currency");
        service.setDefaultCountryAndCurrency(plugin, Arrays.asList("country", "currency"));
        service.lockCommonFields(view);

        assertEquals(List.of(plugin), ((BasedataEdit) view.getControl("country")).getBeforeF7SelectListeners());
        // The country comes from the hcsi relation.
        assertEquals(1000001L, data.getLong("country.id"));
        assertFalse(view.isEnable("country"));
        assertFalse(view.isEnable("currency"));
        // The view records both fields as refreshed, in order.
        assertEquals(List.of("country", "currency"), view.getUpdated());
        // Filling the defaults does not mark the model as changed.
        assertFalse(((DataModel) view.getModel()).getDataChanged());
        // On current data the number field is never set, so its enable state stays null.
        assertNull(((TextEdit) view.getControl("number")).isEnable(0));

        // A history version (id 9, boid 5, not current) with no app id.
        FormView history = view(row("sitbs_sinsurstdcfg", "id", 9L, "boid", 5L, "iscurrentversion", false), null);
        service.lockCommonFields(history);
        // On a history version every field is locked, including number and country.
        assertFalse(((TextEdit) history.getControl("number")).isEnable(0));
        assertFalse(((BasedataEdit) history.getControl("country")).isEnable(0));
        assertEquals(1000001L, SInsuranceCommonService.getCountryIdByAppId("hcsi"));
        // An app with no relation has no country id.
        assertNull(SInsuranceCommonService.getCountryIdByAppId("other"));
    }

    @Test
    void importCountryCheckItemLookupsAndFilters() {
        OperateOption option = OperateOption.create();
        // The app is read from the currbizappid option variable; without it the result is empty.
        option.setVariableValue("currbizappid", "hcsi");
        Map<String, String> appInfo = SInsuranceCommonService.getCountryInfoForAppIdByOption(option);
        // The country id comes back as a string.
        assertEquals("1000001", appInfo.get("countryid"));
        assertTrue(SInsuranceCommonService.getCountryInfoForAppIdByOption(OperateOption.create()).isEmpty());
        String error = SocInsuranceErrInfoEnum.INSURANCE_TYPE_APP_COUNTRY_FAILED.getErrInfo();
        // A different country gives the error text filled in with the app's country name. The same
        // country gives null.
        assertEquals("CN社保应用下不能导入国家/地区不等于CN的险种。",
            SInsuranceCommonService.checkCountryWhenImport(appInfo, "1000002", error));
        assertNull(SInsuranceCommonService.checkCountryWhenImport(appInfo, "1000001", error));

        long item = save("sitbs_insuranceitem", "name", "Pension base", "number", "PB", "group", ref(7L, "Pension"),
            "datatype", ref(1020L, "amount"), "status", "C");
        save("sitbs_insuranceitem", "name", "Other", "status", "A");
        // Fields are returned as strings keyed by item id; datatypeId is the data type's id, 1020.
        Map<String, String> fields = service.getInsuranceItemByIds(List.of(item)).get(item);
        assertEquals("Pension", fields.get("groupname"));
        assertEquals("PB", fields.get("insuranceitemnumber"));
        assertEquals("1020", fields.get("datatypeId"));
        // An empty id list with flag 0 returns every item, including the one in status A.
        assertEquals(2, service.getInsuranceItemByStatus(Collections.emptyList(), 0).size());
        assertEquals(List.of(item), service.getInsuranceItemIdsByFilters(List.of(new QFilter("status", "=", "C"))));

        HRBaseServiceHelper formulas = new HRBaseServiceHelper("sitbs_sinsurformula");
        save("sitbs_sinsurformula", "name", "2024", "enable", "1", "status", "C", "datastatus", "1",
            "iscurrentversion", false, "bsed", date("2024-01-01"), "bsled", date("2024-12-31"));
        save("sitbs_sinsurformula", "name", "current", "enable", "1", "status", "C", "datastatus", "1",
            "iscurrentversion", true, "bsed", date("2024-01-01"), "bsled", date("2024-12-31"));
        // The two formulas differ only in iscurrentversion, and exactly one matches on the last
        // day of its range. After 2024-12-31 neither matches.
        assertEquals(1, formulas.query("", SInsuranceCommonService.getAuditEnableValidBsedQFilter(date("2024-12-31")).toArray()).length);
        assertEquals(0, formulas.query("", SInsuranceCommonService.getAuditEnableValidBsedQFilter(date("2025-01-01")).toArray()).length);
    }

    @Test
    void saveAndConfirmChangeRunTheirOperations() {
        DynamicObject cfg = row("sitbs_sinsurstdcfg", "name", "Pension CN", "status", "A");
        // The "new" operation stores the status-A config.
        assertTrue(SInsuranceCommonService.saveDynamicObject(List.of(cfg), "new").isSuccess());
        HRBaseServiceHelper cfgs = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        DynamicObject stored = cfgs.loadSingle(cfg.getPkValue());
        assertEquals("Pension CN", stored.getString("name"));

        stored.set("name", "Pension CN 2025");
        // Operation "C" on a stored config writes the change as a non-current row whose boid is
        // the original id, and sets the original's datastatus to "1".
        assertTrue(SInsuranceCommonService.saveDynamicObject(List.of(stored), "C").isSuccess());
        DynamicObject[] versions = cfgs.query("", new QFilter("boid", "=", cfg.getPkValue()).and("iscurrentversion", "=", false).toArray());
        assertEquals(1, versions.length);
        assertEquals("Pension CN 2025", versions[0].getString("name"));
        assertEquals("1", cfgs.loadSingle(cfg.getPkValue()).getString("datastatus"));
        // An unknown operation and an empty list both return null.
        assertNull(SInsuranceCommonService.saveDynamicObject(List.of(stored), "X"));
        assertNull(SInsuranceCommonService.saveDynamicObject(Collections.emptyList(), "new"));
    }
}
