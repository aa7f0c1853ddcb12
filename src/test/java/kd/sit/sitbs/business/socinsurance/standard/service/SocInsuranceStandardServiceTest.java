/*
 * Drives SocInsuranceStandardService through a whole standard lifecycle against rows held by
 * TestData. The config of an insurance type becomes a StandardDimDTO, which is stored per page id
 * and edited per type through a DetailStandardDimDTO. It is then written back, checked and
 * flattened into stdentryentity rows on save, and finally rebuilt from the loaded rows. Page ids
 * tie these calls together, so updateStandardDimDTO must store a DTO under a page before
 * getDetailStandardDimDTO or getStandardDimDTOFromCache can read it. Field keys carry an item id
 * behind a prefix: it for plain items, rt for round-type items and bt..._ for dimensions.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.common.collect.BiMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.entity.social.InsurTypeAttrEntity;
import kd.sit.sitbs.business.TestData;
import kd.sit.sitbs.business.socinsurance.dto.DetailStandardDimDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimDTO;

class SocInsuranceStandardServiceTest {

    /**
     * Country shared by both welfare types, the items, the config and the edited standard, so
     * country-based filters match all of them.
     */
    private final DynamicObject china = ref(1000001L, "CN");
    private long pension;
    private long medical;
    private long top;
    private long bottom;
    private long ratio;
    private long amount;
    private long urban;

    @BeforeEach
    void reset() {
        TestData.reset();
        // Only Pension carries this currency; the name map later reports scale 2 for the top item,
        // although its precision row says 4.
        DynamicObject cny = ref(8L, "CNY");
        cny.set("amtprecision", 2);
        pension = save("sitbs_welfaretype", "name", "Pension", "number", "P", "country", china, "currency", cny,
            "enable", "1", "status", "C");
        medical = save("sitbs_welfaretype", "name", "Medical", "number", "M", "country", china, "enable", "1", "status", "C");
        top = item(1005L, "Base top", 1020L);
        bottom = item(1006L, "Base bottom", 1020L);
        ratio = item(1003L, "Ratio", 1010L);
        amount = item(1009L, "Amount", 1020L);
        DynamicObjectCollection results = new DynamicObjectCollection();
        // Pension's config lists the items in this order, which is also the order the field map
        // reports.
        for (long item : new long[] {top, bottom, ratio, amount}) {
            DynamicObject result = results.addNew();
            result.set("insuritem", item);
            result.set("datasrc", "T");
            // Only amount uses a round type, which is why its field key is rt plus its id while
            // the other three get it.
            result.set("isuseroundtype", item == amount ? "1" : "0");
        }
        // The single current, audited and enabled config, for Pension only; Medical has none.
        save("sitbs_sinsurstdcfg", "insurtype", pension, "country", china, "enable", "1", "status", "C",
            "datastatus", "1", "iscurrentversion", true, "rentryentity", results);
        urban = save("sitbs_registertype", "name", "Urban", "enable", "1");
    }

    /**
     * Saves a Pension insurance item whose attribute number is its id plus _S, as in 1005_S for
     * the base top.
     */
    private long item(long attrId, String name, long dataType) {
        DynamicObject precision = ref(3L, "4");
        precision.set("scale", 4);
        DynamicObject attr = ref(attrId, name);
        attr.set("number", attrId + "_S");
        return save("sitbs_insuranceitem", "name", name, "group", pension, "country", china,
            "insurancetypeattr", attr, "datatype", ref(dataType, ""), "dataprecision", precision);
    }

    @Test
    void standardRefreshedCachedPerPageSavedAndLoadedBack() {
        // With no DTO passed in, a new one is built from the config of each listed type.
        StandardDimDTO fresh = SocInsuranceStandardService.updateInsurTypeInfoCache(List.of(pension), null, true);
        assertEquals(List.of("it" + top, "it" + bottom, "it" + ratio, "rt" + amount), List.copyOf(fresh.getFieldMap().get(pension)));
        // Stores the DTO under page1; the detail and cache reads below depend on this.
        SocInsuranceStandardService.updateStandardDimDTO(List.of(pension), fresh, "page1");

        DetailStandardDimDTO detail = SocInsuranceStandardService.getDetailStandardDimDTO("page1", pension);
        // A freshly built type starts without standard dimensions, so useStdDim stays "0" until it
        // is set here.
        assertEquals("0", detail.getUseStdDim());
        detail.setUseStdDim("1");
        detail.getFieldSet().add("bt0_");
        // One table row: the Urban register type as dimension, top 30000 not below bottom 5000,
        // ratio 8 and round type 3 for the amount item.
        LinkedHashMap<String, String> line = line("bt0_", String.valueOf(urban), "it" + top, "30000", "it" + bottom, "5000",
            "it" + ratio, "8", "rt" + amount, "3");
        detail.getValueMaps().add(line);
        // Writes the edited detail back into the page-level DTO, so the filter and the save below
        // see it.
        SocInsuranceStandardService.updateDetailDataToUpLevelCache(pension, "page1", detail);

        FormShowParameter parameter = new FormShowParameter();
        parameter.setPageId("page1");
        FormView view = new FormView(new DataModel(row("sitbs_sinsurstd", "country", china)), parameter);
        // With Pension already in the page1 cache, the welfare-type filter lets only Medical
        // through.
        QFilter filter = SocInsuranceStandardService.createInstance().getCommonQFilter(view, "sitbs_welfaretype");
        assertEquals("Medical", new HRBaseServiceHelper("sitbs_welfaretype").query("name", filter.toArray())[0].getString("name"));

        DynamicObject standard = row("sitbs_sinsurstd", "name", "Shanghai");
        DynamicObjectCollection entries = standard.getDynamicObjectCollection("stdentryentity");
        StandardDimDTO cached = SocInsuranceStandardService.getStandardDimDTOFromCache("page1");
        // An empty list means no errors, and the row gets four cells, one for each non-dimension
        // key of the line: three values and one round type.
        assertEquals(List.of(), SocInsuranceStandardService.createInstance().insertCacheDataIntoResultEntityWhenSave(cached, entries));
        assertEquals("0", entries.get(0).getString("stddim"));
        assertEquals(4, entries.get(0).getDynamicObjectCollection("subentryentity").size());
        new HRBaseServiceHelper("sitbs_sinsurstd").saveOne(standard);

        // Rebuilding from the stored rows gives back the same line, the dimension flag, the Urban
        // label and the item attributes, with scale 2.
        DynamicObject loaded = new HRBaseServiceHelper("sitbs_sinsurstd").loadSingle(standard.getPkValue());
        StandardDimDTO back = SocInsuranceStandardService.createInstance()
            .getInsurTypeInfoInResultLinkedMap(loaded.getDynamicObjectCollection("stdentryentity"), false);
        assertEquals(List.of(line), back.getValueMap().get(pension));
        assertEquals("1", back.getUseStdDimMap().get(pension));
        assertEquals("Urban", back.getNameMap().get("bt0_").get(String.valueOf(urban)));
        assertEquals("1005_S", back.getNameMap().get(String.valueOf(top)).get("insurancetypeattr.number"));
        assertEquals(2, back.getNameMap().get(String.valueOf(top)).get("dataprecision.scale"));
    }

    /**
     * Pairs consecutive arguments as key and value, keeping their order; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static LinkedHashMap<String, String> line(String... keyValues) {
        LinkedHashMap<String, String> line = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            line.put(keyValues[i], keyValues[i + 1]);
        }
        return line;
    }

    /**
     * Replaces all data of one type: its flag, a field set in the line's key order and a value
     * list holding just that line.
     */
    private static void put(StandardDimDTO dto, long type, String useStdDim, LinkedHashMap<String, String> line) {
        dto.getUseStdDimMap().put(type, useStdDim);
        dto.getFieldMap().put(type, new LinkedHashSet<>(line.keySet()));
        dto.getValueMap().put(type, new ArrayList<>(List.of(line)));
    }

    @Test
    void saveChecksTheTableCellsDimensionsAndBaseLimitsOfEachType() {
        SocInsuranceStandardService service = SocInsuranceStandardService.createInstance();
        DynamicObjectCollection entries = new DynamicObjectCollection();
        // A null DTO yields one message and writes no rows.
        assertEquals(List.of("请维护参保标准表。"), service.insertCacheDataIntoResultEntityWhenSave(null, entries));

        long empty = save("sitbs_welfaretype", "name", "Injury");
        long noDim = save("sitbs_welfaretype", "name", "Housing");
        long fine = save("sitbs_welfaretype", "name", "Maternity");
        StandardDimDTO dto = StandardDimDTO.updateInstance(null);
        // Ids 1 to 4 get numbers 1005_S to 1008_S; the defaults checked in the last test make 1005
        // the employee base top, 1006 the employee bottom and 1007 the company top.
        String[][] attrs = {{"1", "1005_S"}, {"2", "1006_S"}, {"3", "1007_S"}, {"4", "1008_S"}};
        for (String[] attr : attrs) {
            dto.getNameMap().computeIfAbsent(attr[0], key -> new LinkedHashMap<>()).put("insurancetypeattr.number", attr[1]);
        }
        // Top 5000 is below bottom 8000, and 6000 is below 9000, so Pension fails both limit
        // checks.
        put(dto, pension, "0", line("it1", "5000", "it2", "8000", "it3", "6000", "it4", "9000"));
        // An empty cell makes the table incomplete.
        put(dto, empty, "0", line("it1", "5000", "it2", ""));
        // Standard dimensions are switched on but there is no bt key, which gives the dimension
        // message.
        put(dto, noDim, "1", line("it1", "5000"));
        // Top equals bottom at 8000, which passes, so equal limits are allowed.
        put(dto, fine, "1", line("bt1_", "7", "it1", "8000", "it2", "8000", "rt5", "2"));

        // Messages come in the order the types were put into the DTO.
        assertEquals(List.of("Pension的个人缴费基数上限必须大于等于个人缴费基数下限。", "Pension的单位缴费基数上限必须大于等于单位缴费基数下限。",
            "Injury的参保标准未维护完整。", "请按要求填写“Housing”的标准维度。"),
            service.insertCacheDataIntoResultEntityWhenSave(dto, entries));
        // Only Maternity is written; each type that got a message is left out of the entries.
        assertEquals(1, entries.size());
        assertEquals(fine, entries.get(0).getLong("insurtype.id"));
        assertEquals(",1", entries.get(0).getString("stddim"));
        DynamicObjectCollection cells = entries.get(0).getDynamicObjectCollection("subentryentity");
        assertEquals(List.of("8000", "8000", "2"), List.of(cells.get(0).getString("itemvalue"), cells.get(1).getString("itemvalue"),
            cells.get(2).getString("roundtype")));
        // The bt1_ value 7 ends up as the category of the round-type cell.
        assertEquals(7L, cells.get(2).getLong("category.id"));
    }

    @Test
    void refreshKeepsDimensionsCapsRowsAndEmptiesTypesWithoutConfig() {
        StandardDimDTO dto = StandardDimDTO.updateInstance(null);
        // it9 is not a field of Pension's config, and the second row holds only a dimension value.
        put(dto, pension, "1", line("bt0_", "5", "it" + top, "30000", "it9", "1"));
        dto.getValueMap().get(pension).add(line("bt0_", "6"));
        put(dto, medical, "1", line("it9", "1"));
        // Refreshing an existing DTO puts its dimension key ahead of the config fields. It keeps
        // only the first row, in line with the trailing 1, drops it9, fills missing fields with
        // null and keeps the top value.
        SocInsuranceStandardService.updateInsurTypeInfoCache(List.of(pension, medical), dto, false, true, 1);
        assertEquals(List.of("bt0_", "it" + top, "it" + bottom, "it" + ratio, "rt" + amount), List.copyOf(dto.getFieldMap().get(pension)));
        assertEquals(List.of(line("bt0_", "5", "it" + top, "30000", "it" + bottom, null, "it" + ratio, null, "rt" + amount, null)),
            dto.getValueMap().get(pension));
        // Medical has no config, so it loses its dimension flag and all rows.
        assertEquals("0", dto.getUseStdDimMap().get(medical));
        assertEquals(List.of(), dto.getValueMap().get(medical));

        SocInsuranceStandardService.updateStandardDimDTO(List.of(pension), dto, "page2");
        DetailStandardDimDTO detail = SocInsuranceStandardService.getDetailStandardDimDTO("page2", pension);
        // A field removed from the detail field set disappears from the cached row once the detail
        // is written back and the page cache is refreshed.
        detail.getFieldSet().remove("it" + ratio);
        SocInsuranceStandardService.updateDetailDataToUpLevelCache(pension, "page2", detail);
        SocInsuranceStandardService.updateStandardDimDTOCache("page2");
        StandardDimDTO cached = SocInsuranceStandardService.getStandardDimDTOFromCache("page2");
        // Only Pension remains in page2's cache.
        assertEquals(List.of(pension), List.copyOf(cached.getFieldMap().keySet()));
        assertEquals(List.of("bt0_", "it" + top, "it" + bottom, "rt" + amount), List.copyOf(cached.getValueMap().get(pension).get(0).keySet()));
    }

    @Test
    void loadKeepsOnlyEnabledTypesWithValidResultsOutsideSubmitAuditAndHistory() {
        // Disabled type that has no config.
        long closed = save("sitbs_welfaretype", "name", "Closed", "enable", "0", "status", "C");
        DynamicObjectCollection entries = new DynamicObjectCollection();
        for (long type : new long[] {pension, medical, closed}) {
            entries.addNew().set("insurtype", type);
        }
        DynamicObjectCollection results = new DynamicObjectCollection();
        results.addNew().set("datasrc", "C");
        // Medical's only config is not the current version.
        save("sitbs_sinsurstdcfg", "insurtype", medical, "enable", "1", "status", "C", "datastatus", "1",
            "iscurrentversion", false, "rentryentity", results);
        SocInsuranceStandardService service = SocInsuranceStandardService.createInstance();
        // With false, only Pension, which has a current enabled config, is kept; with true, every
        // entry's type is kept.
        assertEquals(Set.of(pension), service.getInsurTypeInfoInResultLinkedMap(entries, false).getFieldMap().keySet());
        assertEquals(Set.of(pension, medical, closed), service.getInsurTypeInfoInResultLinkedMap(entries, true).getFieldMap().keySet());
    }

    @Test
    void attributeFieldKeysFollowTheFieldConfigKnownToTheStandardEntityOrElseTheDefaults() {
        // Without a field config, attributes 1005 to 1007 map to these default field keys.
        for (long id : new long[] {1005L, 1006L, 1007L}) {
            save("sitbs_insuranceprop", "id", id, "number", id + "_S", "name", "Attr " + id);
        }
        assertEquals(Set.of("paybasetopofemployee", "paybasebottomofemployee", "paybasetopofcompany"),
            SocInsuranceStandardService.getInsurTypeAttrFieldKeyAndEntityMap().keySet());

        DynamicObjectCollection fields = new DynamicObjectCollection();
        // Rows: an unknown field name, a key padded with spaces, the same key for another
        // attribute, and a default key mapped to 1005.
        Object[][] rows = {{"nofield", 1005L}, {" paybaseofemployee ", 1006L}, {"paybaseofemployee", 1007L}, {"paybasetopofcompany", 1005L}};
        for (Object[] values : rows) {
            DynamicObject field = fields.addNew();
            field.set("cfgfield", values[0]);
            field.set("insurancetypeattr", values[1]);
        }
        save("sitbs_insurfieldcfg", "id", 1020L, "entryentity", fields);
        BiMap<String, InsurTypeAttrEntity> map = SocInsuranceStandardService.getInsurTypeAttrFieldKeyAndEntityMap();
        // Once a field config exists, the defaults no longer apply: only the trimmed key survives,
        // for 1006, and the later row reusing that key does not replace it.
        assertEquals(Set.of("paybaseofemployee"), map.keySet());
        assertEquals(1006L, map.get("paybaseofemployee").getId());
        assertEquals("paybaseofemployee", map.get("paybaseofemployee").getFieldKey());
    }
}
