/*
 * Checks how SocInsuranceStandardCfgHelper reads the round-type and data-source marks of insurance
 * items, and how it finds the configuration in force for a welfare type and country. The marks
 * come first from each item's own attribute and then from a saved field config. Saving a field
 * config resets all data, so items are saved again after it.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.helper;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.sdk.kingscript.util.Tuple;
import kd.sit.sitbs.business.TestData;

class SocInsuranceStandardCfgHelperTest {

    private long base;
    private long amount;
    private long ratio;

    @BeforeEach
    void reset() {
        TestData.reset();
        // Each item's attribute carries its own round-type flag and data source; ratio uses
        // neither.
        base = item(1001L, "1", "R");
        amount = item(1009L, "1", "C");
        ratio = item(1003L, "0", null);
    }

    private static long item(long attrId, String roundType, String dataSrc) {
        DynamicObject attr = ref(attrId, attrId + "_S");
        attr.set("isuseroundtype", roundType);
        attr.set("datasrc", dataSrc);
        return save("sitbs_insuranceitem", "insurancetypeattr", attr);
    }

    /**
     * Clears all saved rows, so callers must save items again. It then stores a field config
     * naming the attribute for isuseroundtype, with the key padded by spaces, and the attribute
     * for datasrc.
     */
    private static void fieldCfg(long roundAttr, long dataSrcAttr) {
        TestData.reset();
        DynamicObjectCollection entries = new DynamicObjectCollection();
        entries.addNew().set("cfgfield", " isuseroundtype ");
        entries.get(0).set("insurancetypeattr", ref(roundAttr, ""));
        entries.addNew().set("cfgfield", "datasrc");
        entries.get(1).set("insurancetypeattr", ref(dataSrcAttr, ""));
        save("sitbs_insurfieldcfg", "id", 1030L, "entryentity", entries);
    }

    @Test
    void itemAttributesFollowTheFieldConfigOrElseTheDefaults() {
        // Id 9 has no item and is left out; item1 of each tuple is the round-type flag and item2
        // the data source.
        Map<Long, Tuple<String, String>> attrs = SocInsuranceStandardCfgHelper.queryInsuranceItemAttr(Set.of(base, amount, ratio, 9L));
        assertEquals(3, attrs.size());
        assertEquals("1", attrs.get(base).getItem1());
        assertEquals("R", attrs.get(base).getItem2());
        assertEquals("0", attrs.get(ratio).getItem1());

        Map<String, Set<Long>> marked = SocInsuranceStandardCfgHelper.queryInsuranceAtt(Set.of(base, amount, ratio));
        // With no field config, the round-type set holds the items flagged "1", and the
        // data-source set holds only amount, whose source is C, not base with R.
        assertEquals(Set.of(base, amount), marked.get("isuseroundtype"));
        assertEquals(Set.of(amount), marked.get("datasrc"));

        fieldCfg(1003L, 1003L);
        ratio = item(1003L, "0", null);
        base = item(1001L, "1", "R");
        // With both config rows naming attribute 1003, ratio is marked for both despite its own
        // flags and base for neither; the padded key still matched.
        marked = SocInsuranceStandardCfgHelper.queryInsuranceAtt(Set.of(base, ratio));
        assertEquals(Set.of(ratio), marked.get("isuseroundtype"));
        assertEquals(Set.of(ratio), marked.get("datasrc"));

        fieldCfg(1003L, 1009L);
        // This config makes datasrc yield 1009 together with 1010 to 1012, and isuseroundtype
        // yield six ids.
        assertEquals(Set.of(1009L, 1010L, 1011L, 1012L), SocInsuranceStandardCfgHelper.getInsurTypeAttrCfg().get("datasrc"));
        assertEquals(6, SocInsuranceStandardCfgHelper.getInsurTypeAttrCfg().get("isuseroundtype").size());
    }

    @Test
    void configurationsInForceOfATypeAndCountry() {
        DynamicObject china = ref(1000001L, "CN");
        DynamicObject pension = ref(7L, "Pension");
        // The current version's boid equals its id; the old version points at it through boid.
        long current = save("sitbs_sinsurstdcfg", "id", 500L, "boid", 500L, "name", "Pension CN", "country", china,
            "insurtype", pension, "enable", "1", "status", "C", "iscurrentversion", true);
        save("sitbs_sinsurstdcfg", "name", "Old version", "country", china, "insurtype", pension, "enable", "1",
            "status", "C", "iscurrentversion", false, "boid", current);

        assertEquals("Pension CN", SocInsuranceStandardCfgHelper.queryInsurTypeCfgInfo(7L, 1000001L, null));
        // Excluding the current version leaves nothing, so the non-current row is not counted;
        // another country also finds nothing.
        assertNull(SocInsuranceStandardCfgHelper.queryInsurTypeCfgInfo(7L, 1000001L, current));
        assertNull(SocInsuranceStandardCfgHelper.queryInsurTypeCfgInfo(7L, 1000002L, null));
        Map<String, DynamicObject> cfgs = SocInsuranceStandardCfgHelper.queryAuditAndEnableInsurTypeCfgs();
        // Keys join the country id and the type id with a comma, and only the current version is
        // kept.
        assertEquals(Set.of("1000001,7"), cfgs.keySet());
        assertEquals(current, cfgs.get("1000001,7").getLong("id"));
        assertArrayEquals(new Object[] {base}, SocInsuranceStandardCfgHelper.getValidInsuranceItemIdArr(
            new QFilter("insurancetypeattr.number", "=", "1001_S")));
        // A null filter gives an empty array.
        assertEquals(0, SocInsuranceStandardCfgHelper.getValidInsuranceItemIdArr(null).length);
    }
}
