/*
 * Checks the tax item helper's queries against saved rows. Covered here are item type order,
 * lookup and deletion, and the country-name maps. The tests also cover categories of income items,
 * enabled items of a country, and items named in an app's tax snapshot table. The type and item
 * helpers save audited, enabled rows for country 1000001 unless told otherwise.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbp.common.constants.SITConstants;
import kd.sit.sitbs.business.TestData;

class TaxItemHelperTest {

    @BeforeEach
    void reset() {
        TestData.reset();
    }

    /**
     * The name doubles as the number, and every type is marked as a system preset.
     */
    private static long type(String name, String longNumber, int index, String status) {
        return save("sitbs_taxitemtype", "name", name, "number", name, "longnumber", longNumber, "index", index,
            "status", status, "enable", "1", "country", ref(1000001L, "CN"), "issyspreset", "1");
    }

    /**
     * Each category id becomes one row of the item's multi-select category field.
     */
    private static long item(String number, long type, String income, long... categories) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        Arrays.stream(categories).forEach(id -> rows.addNew().set("fbasedataid", ref(id, "C" + id)));
        return save("sitbs_taxitem", "number", number, "name", number, "taxitemtype", ref(type, "T"),
            "incomeitem", income, "taxcategories", rows, "status", "C", "enable", "1", "country", ref(1000001L, "CN"));
    }

    @Test
    void itemTypesComeAuditedAndEnabledParentsFirstThenByIndexAndName() {
        type("b", "01.01", 2, "C");
        type("c", "01.02", 1, "C");
        type("a", "01.03", 1, "C");
        // Saved last so the expected order cannot come from insertion order.
        type("root", "01", 9, "C");
        type("draft", "02", 0, "A");

        List<String> names = TaxItemHelper.getAllTaxItemTypes(null).stream().map(row -> row.getString("name"))
            .collect(Collectors.toList());

        // Root comes first. Among its children, index 1 puts a and c ahead of b, and the name puts
        // a before c. The draft type in status A is left out.
        assertEquals(Arrays.asList("root", "a", "c", "b"), names);
        assertEquals(Arrays.asList("a"), TaxItemHelper.getAllTaxItemTypes(new QFilter("name", "=", "a")).stream()
            .map(row -> row.getString("name")).collect(Collectors.toList()));
    }

    @Test
    void aTypeIsFoundCheckedForItemsAndDeleted() {
        long used = type("used", "01", 1, "C");
        long free = type("free", "02", 2, "C");
        long draft = type("draft", "03", 3, "A");
        item("TI001", used, "0");

        assertEquals("used", TaxItemHelper.getTaxItemTypeDy(String.valueOf(used)).getString("name"));
        // A type in status A is not found and gives null.
        assertNull(TaxItemHelper.getTaxItemTypeDy(String.valueOf(draft)));
        // True when any of the ids has an item; the free type alone gives false.
        assertTrue(TaxItemHelper.checkHasDatas(Arrays.asList(used, free)));
        assertFalse(TaxItemHelper.checkHasDatas(Collections.singletonList(free)));

        TaxItemHelper.deleteTaxItemTypesByTypeIds(Collections.singletonList(free));

        assertNull(TaxItemHelper.getTaxItemTypeDy(String.valueOf(free)));
        assertEquals("used", TaxItemHelper.getTaxItemTypeDy(String.valueOf(used)).getString("name"));
    }

    @Test
    void countriesAndNumberMapsComeFromTheReferences() {
        save("sitbs_appcountryrel", "country", ref(1000001L, "CN"), "status", "C", "enable", "1");
        save("sitbs_appcountryrel", "country", ref(1000002L, "JP"), "status", "C", "enable", "0");
        // A relation with no country is skipped, and the disabled Japan relation is left out.
        save("sitbs_appcountryrel", "country", null, "status", "C", "enable", "1");
        save("sitbs_taxitemtype", "number", "T01", "country", ref(1000001L, "CN"));
        save("sitbs_taxcategory", "number", "C01", "country", ref(1000002L, "JP"));

        assertEquals(Collections.singletonMap(1000001L, "CN"), TaxItemHelper.getAllCountryData(null));
        // The filter narrows to the disabled Japan relation, so the map is empty.
        assertTrue(TaxItemHelper.getAllCountryData(new QFilter("country.id", "=", 1000002L)).isEmpty());
        // These maps go from the type or category number to the name of its country reference.
        assertEquals(Collections.singletonMap("T01", "CN"), TaxItemHelper.getAllTaxItemTypeAndCountry());
        assertEquals(Collections.singletonMap("C01", "JP"), TaxItemHelper.getAllTaxCategoryAndCountry());
    }

    @Test
    void categoriesWithIncomeItemsLeaveOutTheExcludedItems() {
        long type = type("t", "01", 1, "C");
        long excluded = item("TI001", type, "1", 7L, 8L);
        item("TI002", type, "1", 8L, 9L);
        item("TI003", type, "0", 10L);

        // The income items TI001 (categories 7 and 8) and TI002 (8 and 9) supply the categories.
        // Excluding TI001 leaves 8 and 9, and an empty exclusion gives 7, 8 and 9. Category 10
        // never appears because TI003 is not an income item.
        assertEquals(Set.of(8L, 9L), TaxItemHelper.getAllTaxCategoryMapHasIncomeItem(Collections.singleton(excluded)));
        assertEquals(Set.of(7L, 8L, 9L), TaxItemHelper.getAllTaxCategoryMapHasIncomeItem(Collections.emptySet()));
    }

    @Test
    void auditedAndEnabledItemsOfACountry() {
        long type = type("t", "01", 1, "C");
        long item = item("TI001", type, "0");
        // Disabled and without a type, this item must be left out.
        save("sitbs_taxitem", "number", "TI002", "status", "C", "enable", "0", "country", ref(1000001L, "CN"));

        List<DynamicObject> items = TaxItemHelper.getAllAuditedAndEnableTaxItemsBy(1000001L);

        assertEquals(1, items.size());
        assertEquals(item, items.get(0).getLong("id"));
        assertTrue(TaxItemHelper.getAllAuditedAndEnableTaxItemsBy(1000002L).isEmpty());
    }

    @Test
    void itemsInTheTaxTaskSnapshotTableOfAnApp() {
        DB.execute(SITConstants.SIT_ROUTE, "create table if not exists T_ITC_TAXITEMSNAP (FID bigint, FBASEDATAID bigint)", null);
        DB.execute(SITConstants.SIT_ROUTE, "delete from T_ITC_TAXITEMSNAP", null);
        // Item 11 appears twice, so the result set holds it once.
        DB.execute(SITConstants.SIT_ROUTE, "insert into T_ITC_TAXITEMSNAP values (1, 11), (2, 12), (3, 11)", null);

        // For the app key itc the helper reads T_ITC_TAXITEMSNAP and returns the base data ids.
        assertEquals(Set.of(11L, 12L), TaxItemHelper.getAllTaxItemsReferredInTaxTaskSnapShot("itc"));
    }
}
