/*
 * Drives TaxTemplateHelper against a FormView over an unsaved sitbs_taxtemplate row, with tax
 * categories and items saved in the test store, which is emptied before each test. The helper
 * reads the template type, scene type, scene and tax group from the model. It toggles visibility
 * and must-input on the registered controls, caches tax items and query fields in the page cache
 * as JSON text, and fills the entryentity rows. The first test runs the usual setup order: view
 * status, default entry, item cache, must-input rows, field cache, then the field selector. Later
 * tests check each step alone.
 */
package kd.sit.sitbs.business.taxtemplate;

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
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;
import kd.sit.sitbs.business.model.TaxItemEntity;
import kd.sit.sitbs.common.taxtemplate.TaxImportExportConstants;

class TaxTemplateHelperTest {

    @BeforeEach
    void reset() {
        TestData.reset();
    }

    /**
     * Registers the controls whose visibility and must-input the tests read back, plus the entry
     * grid.
     */
    private static FormView templateView(Object... fields) {
        FormView view = new FormView(new DataModel(row("sitbs_taxtemplate", fields)), new FormShowParameter());
        for (String key : new String[] {"country", "taxgroup", "taxcategory"}) {
            view.addControl(new BasedataEdit(key));
        }
        for (String key : new String[] {"scene", "taxdisplayname", "exportfield", "isexport", "ismustinput", "importfield",
            "isonly"}) {
            view.addControl(new FieldEdit(key));
        }
        view.addControl(new EntryGrid("entryentity"));
        return view;
    }

    /**
     * Saves a tax item linked to one category through its taxcategories rows. The id read back is
     * the one the save assigned to the row.
     */
    private static long item(String name, long categoryId, Object... fields) {
        DynamicObjectCollection categories = new DynamicObjectCollection();
        categories.addNew().set("fbasedataid", ref(categoryId, "C" + categoryId));
        DynamicObject row = row("sitbs_taxitem", fields);
        row.set("name", name);
        row.set("taxcategories", categories);
        new HRBaseServiceHelper("sitbs_taxitem").saveOne(row);
        return row.getLong("id");
    }

    private static boolean mustInput(FormView view, String key) {
        return ((FieldEdit) view.getControl(key)).isMustInput();
    }

    @Test
    void anImportTemplateIsSetUpWithItsColumnsTaxItemsAndDefaultRows() {
        long category = save("sitbs_taxcategory", "group", ref(300L, "G"));
        save("sitbs_taxcategory", "group", ref(301L, "H"));
        long income = item("本期收入", category, "country", ref(1000001L, "CN"));
        item("本期收入", category, "country", ref(1000002L, "JP"));
        // Only the first category belongs to group 300. The same item name exists for CN and JP,
        // and one item has no country.
        long general = item("通用项目", category);
        FormView view = templateView("templatetype", "1", "scenetype", "1", "scene", "2", "taxgroup", ref(300L, "G"));
        IDataModel model = view.getModel();

        // Order matters: setTaxCategoryId supplies the group's category ids to taxItemCache, and
        // setMustInputItem reads the item cache that taxItemCache writes.
        TaxTemplateHelper.initViewStatus(model, view);
        TaxTemplateHelper.initTemplateEntry(model, view);
        List<TaxItemEntity> items = TaxTemplateHelper.taxItemCache("2", TaxTemplateHelper.setTaxCategoryId(model), "1", view);
        TaxTemplateHelper.setMustInputItem(model, view);
        TaxTemplateHelper.taxFielCache(view);
        FormShowParameter selector = TaxTemplateHelper.fieldSelectorParam(model);

        // Scene 2 shows the tax category and requires it together with country. Import type 1
        // shows and requires importfield and isonly, and hides exportfield.
        assertTrue(view.isVisible("taxcategory") && mustInput(view, "taxcategory") && mustInput(view, "country"));
        assertFalse(view.isVisible("taxgroup") || view.isVisible("scene") || view.isVisible("headerlinenumber"));
        assertTrue(view.isVisible("importfield") && mustInput(view, "importfield") && mustInput(view, "isonly"));
        assertFalse(view.isVisible("exportfield"));
        // The JP item of the same name is not returned, and income comes before general.
        assertEquals(Arrays.asList(income, general), items.stream().map(TaxItemEntity::getId).collect(Collectors.toList()));

        DynamicObjectCollection rows = model.getEntryEntity("entryentity");
        // Three default rows: the tax file number as the unique key, the name, and the cached item
        // named 本期收入 (current-period income).
        assertEquals(3, rows.size());
        assertEquals("taxfile.number", rows.get(0).getString("fieldkey"));
        assertEquals("1", rows.get(0).getString("isonly"));
        assertEquals("导入数据匹配必须字段（必填）", rows.get(0).getString("notes"));
        assertEquals("姓名", rows.get(1).getString("importfield"));
        assertFalse(rows.get(1).getBoolean("ismustinput"));
        assertEquals(income, rows.get(2).getLong("taxitem.id"));
        assertTrue(rows.get(2).getBoolean("ismustinput"));
        assertEquals("导入数据匹配必须字段（非必填）", rows.get(2).getString("notes"));
        // The display-name cell of the tax item row is locked.
        assertFalse(view.isEnable("taxdisplayname", 2));
        assertTrue(view.getPageCache().get("itc_taxfilequery_cache").contains("个税档案编号"));
        // idnumber is in no row, so it is not a repeat. name sits in the second row, so choosing
        // it again is reported.
        assertFalse(TaxTemplateHelper.judgeField("taxfile.idnumber", model, view));
        assertTrue(TaxTemplateHelper.judgeField("taxfile.name", model, view));
        TaxTemplateHelper.setDisplayName(model, view);
        assertEquals(Arrays.asList("个税档案编号", "姓名", "本期收入"),
            rows.stream().map(row -> row.getString("taxdisplayname")).collect(Collectors.toList()));

        assertEquals("sitbs_fieldselector", selector.getFormId());
        // Only group 300's category is passed, as a bracketed list of ids.
        assertEquals("[" + category + "]", selector.getCustomParam("taxCategoryId"));
        assertEquals(ShowType.Modal, selector.getOpenStyle().getShowType());
        assertEquals("本期收入", TaxTemplateHelper.getTaxItemName(String.valueOf(income)));
    }

    @Test
    void theSceneSwitchesTheHeaderFields() {
        // Scenes 3 and 4 show the tax group and header line number. Scene 1 shows the scene field
        // and hides both group and category.
        FormView group = templateView("scene", "3");
        TaxTemplateHelper.initViewStatus(group.getModel(), group);
        assertTrue(group.isVisible("taxgroup") && group.isVisible("headerlinenumber") && mustInput(group, "taxgroup"));
        assertFalse(group.isVisible("scene") || group.isVisible("taxcategory"));

        FormView scene = templateView("scene", "1");
        TaxTemplateHelper.initViewStatus(scene.getModel(), scene);
        assertTrue(scene.isVisible("scene") && mustInput(scene, "scene"));
        assertFalse(scene.isVisible("taxgroup") || scene.isVisible("taxcategory"));
        assertFalse(mustInput(scene, "taxcategory"));

        FormView fourth = templateView("scene", "4");
        TaxTemplateHelper.initViewStatus(fourth.getModel(), fourth);
        assertTrue(fourth.isVisible("taxgroup") && fourth.isVisible("headerlinenumber") && mustInput(fourth, "scene"));
    }

    @Test
    void taxItemsOfASceneTypeOrSceneAreNarrowedAndScene1CachesNone() {
        long category = 7L;
        long special = item("子女教育", 8L, "taxitemtype", ref(TaxImportExportConstants.SPECIAL_ADDITIONAL_ITEM_ID, "S"));
        long submitted = item("报送收入", category, "caltaxtype", ref(TaxImportExportConstants.SUBMIT_NUMBER_ID, "N"));
        long computed = item("计算收入", category);
        FormView view = templateView();

        // Scene type 1 yields no items and writes no cache.
        assertTrue(TaxTemplateHelper.taxItemCache("1", Collections.singleton(category), "1", view).isEmpty());
        assertNull(view.getPageCache().get("sitbs_taxitem_cache"));
        // Scene 3 returns only the special additional deduction item, even though it sits in
        // category 8, not the requested 7.
        assertEquals(Arrays.asList(special), ids(TaxTemplateHelper.taxItemCache("2", Collections.singleton(category), "3", view)));
        // Scene type 2 keeps both category-7 items. On the next line, scene type 3 drops the item
        // whose calculation type is the submitted number.
        assertEquals(Arrays.asList(submitted, computed), ids(TaxTemplateHelper.taxItemCache("2", Collections.singleton(category), "1", view)));
        assertEquals(Arrays.asList(computed), ids(TaxTemplateHelper.taxItemCache("3", Collections.singleton(category), "1", view)));
        assertTrue(view.getPageCache().get("sitbs_taxitem_cache").contains("计算收入"));
    }

    private static List<Long> ids(List<TaxItemEntity> items) {
        return items.stream().map(TaxItemEntity::getId).collect(Collectors.toList());
    }

    @Test
    void defaultRowsDropTaxItemsForSceneType3AndKeepTheNameOfAnUnmatchedItem() {
        FormView special = templateView("scenetype", "3");
        TaxTemplateHelper.setMustInputItem(special.getModel(), special);
        // Scene type 3 gets only the two tax file rows and no tax item row.
        assertEquals(2, special.getModel().getEntryEntity("entryentity").size());

        FormView unmatched = templateView("scenetype", "1");
        // Seeds the item cache in the JSON shape that taxItemCache writes, with no item named
        // 本期收入.
        unmatched.getPageCache().put("sitbs_taxitem_cache", "[{\"id\":5,\"name\":\"其他收入\"}]");
        TaxTemplateHelper.setMustInputItem(unmatched.getModel(), unmatched);
        DynamicObject itemRow = unmatched.getModel().getEntryEntity("entryentity").get(2);
        // With no matching cached item, the row keeps the name as its field key and has no tax
        // item.
        assertEquals("本期收入", itemRow.getString("fieldkey"));
        assertNull(itemRow.get("taxitem"));
    }

    @Test
    void aTaxItemOrFieldChosenTwiceIsReported() {
        FormView view = templateView();
        DynamicObjectCollection rows = view.getModel().getEntryEntity("entryentity");
        // An empty entry holds no repeat.
        assertFalse(TaxTemplateHelper.judgeTaxItem(5L, view.getModel(), view));
        rows.addNew().set("taxitem", ref(5L, "A"));
        rows.get(0).set("fieldkey", "taxfile.number");

        // Neither item 6 nor taxfile.name is in the entry, so both are allowed and nothing is
        // reported.
        assertFalse(TaxTemplateHelper.judgeTaxItem(6L, view.getModel(), view));
        assertFalse(TaxTemplateHelper.judgeField("taxfile.name", view.getModel(), view));
        assertTrue(view.getErrorNotifications().isEmpty());
        assertTrue(TaxTemplateHelper.judgeTaxItem(5L, view.getModel(), view));
        assertTrue(TaxTemplateHelper.judgeField("taxfile.number", view.getModel(), view));
        // Each repeat found adds the same error notification.
        assertEquals(Arrays.asList("请勿重复选择同一个字段。", "请勿重复选择同一个字段。"), view.getErrorNotifications());
    }

    @Test
    void displayNamesComeFromTheQueryFieldOrTheTaxItemAndExportSkipsUnexportedRows() {
        FormView view = templateView("templatetype", "2");
        DynamicObjectCollection rows = view.getModel().getEntryEntity("entryentity");
        rows.addNew().set("fieldkey", "taxfile.name");
        rows.get(0).set("isexport", "1");
        rows.addNew().set("taxitem", ref(5L, "本期收入"));
        rows.get(1).set("isexport", "1");
        rows.addNew().set("fieldkey", "taxfile.number");

        // Export template: the name row's label comes from the query field and the item row's from
        // the item name. A row without isexport gets the text saying it is ignored on export.
        TaxTemplateHelper.setDisplayName(view.getModel(), view);

        assertEquals("姓名", rows.get(0).getString("taxdisplayname"));
        assertEquals("本期收入", rows.get(1).getString("taxdisplayname"));
        assertEquals("导出时将忽略该字段", rows.get(2).getString("taxdisplayname"));
        // The entry grid is marked updated after the names change.
        assertTrue(view.getUpdated().contains("entryentity"));
    }
}
