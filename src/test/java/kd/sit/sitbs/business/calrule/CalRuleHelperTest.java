/*
 * Drives CalRuleHelper against rows saved into an emptied store. The queries covered are tax items
 * by category and country, formulas by id, the calculation-rule check per tax category and org,
 * the current version by boid, and formula filters by org and data rule. The formula page's
 * permission gate is checked too. Two list checks split a formula list in place, and each test
 * seeds only what its assertions need.
 */
package kd.sit.sitbs.business.calrule;

import static kd.sit.sitbs.business.TestData.date;
import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class CalRuleHelperTest {

    @BeforeEach
    void reset() {
        TestData.reset();
    }

    /**
     * Saves a calculation formula whose result item refers to the given id, and answers the
     * formula's id.
     */
    private static long formula(long resultItem) {
        return save("sitbs_taxcalformula", "resultitem", ref(resultItem, "TI" + resultItem));
    }

    /**
     * Returns ids in list order, so assertions on them also check ordering.
     */
    private static List<Long> ids(List<DynamicObject> rows) {
        return rows.stream().map(row -> row.getLong("id")).collect(Collectors.toList());
    }

    @Test
    void taxItemsOfACategoryAndCountryAndFormulasInTheOrderAsked() {
        DynamicObjectCollection categories = new DynamicObjectCollection();
        categories.addNew().set("fbasedataid", ref(7L, "C7"));
        // Two items share category 7 and China; only the one with enable "1" is expected back.
        long item = save("sitbs_taxitem", "taxcategories", categories, "enable", "1", "status", "C", "country", ref(1000001L, "CN"));
        save("sitbs_taxitem", "taxcategories", categories, "enable", "0", "status", "C", "country", ref(1000001L, "CN"));
        long first = formula(1L);
        long second = formula(2L);

        DynamicObject[] items = CalRuleHelper.getTaxItemsByTaxCategoryIdAndCountry(7L, 1000001L);

        assertEquals(1, items.length);
        assertEquals(item, items[0].getLong("id"));
        // Results follow the order of the ids asked for, with null at the position of id 404,
        // which has no formula.
        List<DynamicObject> formulas = CalRuleHelper.getFormulaDys(new Object[] {second, 404L, first});
        assertEquals(second, formulas.get(0).getLong("id"));
        assertNull(formulas.get(1));
        assertEquals(first, formulas.get(2).getLong("id"));
        // When no id matches at all, the whole answer is null rather than a list of nulls.
        assertNull(CalRuleHelper.getFormulaDys(new Object[] {404L}));
    }

    @Test
    void aTaxCategoryTakesOneLatestRuleAnOrgAndTheCurrentVersionIsFound() {
        // One rule for category 7, created by org 100, with boid 10, marked current and effective
        // through 2999-12-31.
        save("sitbs_calrule", "taxcategory", ref(7L, "C7"), "enable", "1", "status", "B", "datastatus", "0", "boid", 10L,
            "createorg", ref(100L, "HQ"), "bsled", date("2999-12-31"), "iscurrentversion", "1", "country", ref(1000001L, "CN"));

        // The check passes for the rule's own boid, for another org and for another category; only
        // a second boid for category 7 in org 100 is refused.
        assertTrue(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 10L, 100L));
        assertFalse(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 11L, 100L));
        assertTrue(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 11L, 200L));
        assertTrue(CalRuleHelper.checkTaxCategoryAndCalrule(8L, 11L, 100L));
        // The current version is found by boid and carries its country reference; boid 11 has
        // none.
        assertEquals(1000001L, CalRuleHelper.getCurrentVersionDy(10L).getLong("country.id"));
        assertNull(CalRuleHelper.getCurrentVersionDy(11L));
    }

    @Test
    void formulasOnTheSameResultItemOrOnAnItemInTheEntryAreRejected() {
        // Formulas 1 and 2 share result item 5, formula 3 targets item 6, which the entry uses,
        // and formula 4 is unique.
        List<DynamicObject> formulas = new ArrayList<>(Arrays.asList(row("f", "id", 1L, "resultitem", ref(5L, "A")),
            row("f", "id", 2L, "resultitem", ref(5L, "A")), row("f", "id", 3L, "resultitem", ref(6L, "B")),
            row("f", "id", 4L, "resultitem", ref(8L, "C"))));
        List<DynamicObject> sameItem = new ArrayList<>();
        List<DynamicObject> inEntry = new ArrayList<>();
        DynamicObjectCollection entry = new DynamicObjectCollection();
        entry.addNew().set("taxitem", ref(6L, "B"));

        // Each check moves matching formulas out of the given list into its collecting list, so
        // the second check sees only what the first left.
        CalRuleHelper.checkSameTaxItemFormula(formulas, sameItem);
        CalRuleHelper.checkEntryFormula(formulas, inEntry, entry);

        assertEquals(Arrays.asList(1L, 2L), ids(sameItem));
        assertEquals(Arrays.asList(3L), ids(inEntry));
        assertEquals(Arrays.asList(4L), ids(formulas));
    }

    @Test
    void theFormulaFilterTakesTheOrgsBaseDataAndTheUsersDataRule() {
        // own is created by org 100, assigned is created by org 200 but used by 100, and the third
        // belongs only to org 200.
        long own = save("sitbs_taxcalformula", "createorg", ref(100L, "HQ"));
        long assigned = save("sitbs_taxcalformula", "createorg", ref(200L, "B"), "useorg", ref(100L, "HQ"));
        save("sitbs_taxcalformula", "createorg", ref(200L, "B"));
        DynamicObjectCollection allowed = new DynamicObjectCollection();
        allowed.addNew().set("dataid", own);
        // A data rule of app "sit" on the formula field of sitbs_calrule allows only own.
        save("perm_bdpropdatarule", "app", "sit", "entitynum", "sitbs_calrule", "propkey", "formula", "dataids", allowed);

        // An app with no data rule gets only the org filter.
        QFilter[] orgOnly = CalRuleHelper.getFormulaQFilter("other", 100L).toArray(new QFilter[0]);
        QFilter[] withRule = CalRuleHelper.getFormulaQFilter("sit", 100L).toArray(new QFilter[0]);

        HRBaseServiceHelper formulas = new HRBaseServiceHelper("sitbs_taxcalformula");
        // The org filter yields own and assigned; adding the "sit" data rule narrows the result to
        // own.
        assertEquals(Arrays.asList(own, assigned), ids(Arrays.asList(formulas.query("id", orgOnly))));
        assertEquals(Arrays.asList(own), ids(Arrays.asList(formulas.query("id", withRule))));
        // Without an org id, no filter is produced.
        assertTrue(CalRuleHelper.getFormulaQFilter("other", null).isEmpty());
    }

    @Test
    void theFormulaPageOpensOnlyWithViewPermission() {
        // A view over an empty sitbs_calrule row that records its messages and shown forms for
        // inspection.
        FormView view = new FormView(new DataModel(row("sitbs_calrule")), new FormShowParameter());

        // Without a view grant, the helper shows a message and opens no form.
        CalRuleHelper.openFormulaSettingPage(view, 5L, "个税");
        assertEquals("无\"计算公式\"查看权，请联系管理员。", view.getMessages().get(0));
        assertTrue(view.getShownForms().isEmpty());

        // Grants user 1 view permission on sitbs_taxcalformula under the app key the helper
        // checks.
        save("perm_grant", "user", ref(1L, "admin"), "app", "17/+7RIW4SCJ", "entitynum", "sitbs_taxcalformula", "permitem", "view");
        CalRuleHelper.openFormulaSettingPage(view, 5L, "个税");
        // Once granted, the formula with the given id opens read-only in a new main tab. The
        // caption is built from the passed name, and the custom parameter hide is set to "1".
        BaseShowParameter shown = (BaseShowParameter) view.getShownForms().get(0);
        assertEquals("sitbs_taxcalformula", shown.getFormId());
        assertEquals(5L, shown.getPkId());
        assertEquals(ShowType.MainNewTabPage, shown.getOpenStyle().getShowType());
        assertEquals(BillOperationStatus.VIEW, shown.getBillStatus());
        assertEquals("计算公式 - 个税", shown.getCaption());
        assertEquals("1", shown.getCustomParam("hide"));
    }
}
