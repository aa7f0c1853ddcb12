/*
 * Checks the form helpers of the tax item library on an in-memory tax item view. Depending on the
 * country type, the country's app relation and the data type, they show or hide, require or clear
 * the country, the tax type and the currency. They also fill the currency from the country. The
 * tests cover the app key and app id lookups, the page cache, and the rule that only the normal
 * salary income category on its own is a valid category set.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbs.business.TestData;
import kd.sit.sitbs.business.multiview.AppCountryCacheService;
import kd.sit.sitbs.common.taxitemlibrary.TaxItemLibraryConstants;

class TaxLibraryHelperTest {

    @BeforeEach
    void reset() {
        TestData.reset();
        // The app-country cache is cleared so each test sees only the relations it saves itself.
        AppCountryCacheService.getInstance().clearCache("sitbs_appcountryrel");
    }

    /**
     * The view starts with old currency 9 and tax type 5. The country and tax type controls are
     * added so their required flag can be read.
     */
    private static FormView itemView(String countryType, long countryId) {
        DynamicObject item = row("sitbs_taxitem", "countrytype", countryType, "country", ref(countryId, "C" + countryId),
            "currency", ref(9L, "OLD"), "caltaxtype", ref(5L, "T5"));
        FormView view = new FormView(new DataModel(item), new FormShowParameter());
        view.addControl(new BasedataEdit("country"));
        view.addControl(new BasedataEdit("caltaxtype"));
        return view;
    }

    @Test
    void anItemOfAnAssignedCountryShowsItsCountryCurrencyAndTaxTypeAndTheAppsData() {
        // Country 1000001 is tied to currency 1 through an enabled, audited app relation.
        save("sitbs_appcountryrel", "app", ref(2L, "itc"), "country", ref(1000001L, "CN"), "currency", ref(1L, "CNY"),
            "status", "C", "enable", "1");
        FormView view = itemView("1", 1000001L);

        TaxLibraryHelper.setCountryVisible(view);
        TaxLibraryHelper.ctrlCalTaxTypeVisible(view);
        TaxLibraryHelper.setCurrency(view, SitDataTypeEnum.AMOUNT.getId());

        assertTrue(view.isVisible("country") && view.isVisible("caltaxtype") && view.isVisible("currency"));
        assertTrue(((BasedataEdit) view.getControl("country")).isMustInput());
        assertTrue(((BasedataEdit) view.getControl("caltaxtype")).isMustInput());
        // The amount data type replaces old currency 9 with the country's currency 1, and the
        // field is locked.
        assertEquals("1", view.getModel().getDataEntity().getString("currency"));
        assertFalse(view.isEnable("currency"));

        FormShowParameter parentParam = new FormShowParameter();
        parentParam.setPageId("parent");
        // An empty app key on the parent page makes getAppKey return null.
        parentParam.setCustomParam("appKey", "");
        FormView parent = new FormView(null, parentParam);
        view.setParentView(parent);
        view.setServiceAppId("parent", "sitbs");
        view.getFormShowParameter().setCheckRightAppId("itc");
        assertNull(TaxLibraryHelper.getAppKey(view));
        // The result is sitbs, the service app id registered for the parent page id, not the
        // check-right app itc.
        assertEquals("sitbs", TaxLibraryHelper.getAppId(view));
        // Both values were put into the page cache as strings by the calls above.
        assertEquals("1000001", TaxLibraryHelper.getDataByPageCache(view, "countryid"));
        assertEquals("1", TaxLibraryHelper.getDataByPageCache(view, "currencyid"));
    }

    @Test
    void aGeneralItemOrAnotherCountryOrTypeClearsAndHidesTheFields() {
        // Country type 0 hides and clears the country and the currency.
        FormView general = itemView("0", 1000001L);
        TaxLibraryHelper.setCountryVisible(general);
        TaxLibraryHelper.setCurrency(general, SitDataTypeEnum.AMOUNT.getId());
        assertFalse(general.isVisible("country"));
        assertNull(general.getModel().getDataEntity().get("country"));
        assertFalse(general.isVisible("currency"));
        assertNull(general.getModel().getDataEntity().get("currency"));

        // Japan has no app relation, so the tax type is hidden and cleared.
        FormView japan = itemView("1", 1000002L);
        TaxLibraryHelper.ctrlCalTaxTypeVisible(japan);
        assertFalse(japan.isVisible("caltaxtype"));
        assertNull(japan.getModel().getDataEntity().get("caltaxtype"));

        // A text data type hides and clears the currency.
        TaxLibraryHelper.ctrlFieldVisible(japan, SitDataTypeEnum.TEXT.getId(), "1");
        assertFalse(japan.isVisible("currency"));
        assertNull(japan.getModel().getDataEntity().get("currency"));
        assertNull(TaxLibraryHelper.queryCurrencyByCountryId(null));
        // Both a null country and a country with no relation give null.
        assertNull(TaxLibraryHelper.queryCurrencyByCountryId("1000009"));
    }

    @Test
    void onlyTheNormalSalaryIncomeCategoryAloneIsValid() {
        // Valid only when the normal salary income category is the single entry. An empty set, an
        // added category 1020, or 1020 left on its own are all invalid.
        DynamicObjectCollection categories = new DynamicObjectCollection();
        assertFalse(TaxLibraryHelper.validateTaxCategory(categories));
        categories.addNew().set("fbasedataid", ref(TaxItemLibraryConstants.NORMAL_SALARY_INCOME_ID, "正常工资薪金所得"));
        assertTrue(TaxLibraryHelper.validateTaxCategory(categories));
        categories.addNew().set("fbasedataid", ref(1020L, "劳务报酬所得"));
        assertFalse(TaxLibraryHelper.validateTaxCategory(categories));
        categories.remove(0);
        assertFalse(TaxLibraryHelper.validateTaxCategory(categories));
    }
}
