/*
 * Builds one standard entry grid from a DetailStandardDimDTO and checks the result. Three named
 * DyStandardEntityService implementations run in turn, each adding its controls to a shared
 * EntryAp and its properties to a shared EntryType. The DTO's field set decides which columns
 * exist. Its name map supplies the labels, combo items and number settings for each key. Both
 * tests read a grid built fresh by buildGrid.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.EntryType;
import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.EntryFieldGroupAp;
import kd.sit.sitbs.business.socinsurance.dto.DetailStandardDimDTO;

class DyStandardEntityServiceTest {

    /**
     * Shared by all three services, so their controls end up in one item list in call order.
     */
    private final EntryAp entryAp = new EntryAp();
    private final EntryType entryType = new EntryType("stdentryentity");

    /**
     * Attribute map of one item as the services read it from the name map, keyed by dotted field
     * paths; the datatype id and scale given here change the column built for the item.
     */
    private static LinkedHashMap<String, Object> item(String name, String attrNumber, long dataType, int scale) {
        LinkedHashMap<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("insurancetypeattr.name", name);
        attrs.put("insurancetypeattr.number", attrNumber);
        attrs.put("datatype.id", dataType);
        attrs.put("dataprecision.scale", scale);
        return attrs;
    }

    @BeforeEach
    void buildGrid() {
        // updateInstance(null) gives an empty DTO whose field set and name map are filled below.
        DetailStandardDimDTO dto = DetailStandardDimDTO.updateInstance(null);
        dto.getFieldSet().addAll(List.of("bt0_", "it1", "it2", "rt3"));
        LinkedHashMap<String, Object> registerTypes = new LinkedHashMap<>();
        // The dimension key bt0_ maps combo values to labels; value "5" becomes the first combo
        // item in both the field and the property.
        registerTypes.put("5", "Urban");
        dto.getNameMap().put("bt0_", registerTypes);
        // Item entries are keyed by the bare id: "1" serves field it1, "2" serves it2 and "3"
        // serves rt3.
        dto.getNameMap().put("1", item("Employee ratio", "1003_S", 1010L, 4));
        dto.getNameMap().put("2", item("Base", "1001_S", 1020L, 2));
        dto.getNameMap().put("3", item("Amount", "1009_S", 1020L, 2));
        // Each service appends, so dimension columns come first, then items, then round types,
        // matching the key list asserted below.
        for (String name : List.of("DimDyStandardEntityService", "ItemDyStandardEntityService", "RoundTypeDyStandardEntityService")) {
            DyStandardEntityService service = DyStandardEntityService.getService(dto, name);
            service.createEntryAp(new EntityMetadata(), entryAp);
            service.createProperties(entryType);
        }
    }

    private EntryFieldAp column(int index) {
        return (EntryFieldAp) entryAp.getItems().get(index);
    }

    @Test
    void gridGetsDimensionItemAndRoundTypeColumnsWithTheirProperties() {
        // Control keys match field keys except for the round type, whose control is a group keyed
        // with a cg prefix while its property keeps rt3.
        assertEquals(List.of("bt0_", "it1", "it2", "cgrt3"), entryAp.getItems().stream().map(ControlAp::getKey).collect(Collectors.toList()));
        assertEquals(List.of("bt0_", "it1", "it2", "rt3"), List.copyOf(entryType.getProperties().keySet()));

        assertEquals("户籍类型", column(0).getName().getLocaleValue());
        assertEquals("5", ((ComboField) column(0).getField()).getItems().get(0).getValue());
        assertEquals("5", ((ComboProp) entryType.getProperties().get("bt0_")).getComboItems().get(0).getValue());

        EntryFieldGroupAp group = (EntryFieldGroupAp) entryAp.getItems().get(3);
        assertEquals("Amount", group.getName().getLocaleValue());
        EntryFieldAp roundType = (EntryFieldAp) group.getItems().get(0);
        assertEquals("舍位方式", roundType.getName().getLocaleValue());
        // The round-type combo offers eleven choices, and its property's first item is checked by
        // label.
        assertEquals(11, ((ComboField) roundType.getField()).getItems().size());
        assertEquals("四舍五入到分", ((ComboProp) entryType.getProperties().get("rt3")).getComboItems().get(0).getName().getLocaleValue());
    }

    @Test
    void proportionItemIsAPercentFromZeroToHundredTwoPlacesShorterAndAmountsAreAmounts() {
        DecimalField ratio = (DecimalField) column(1).getField();
        // Item 1, with datatype 1010 and scale 4, is shown with a (%) suffix, a 306px width, the
        // range [0,100] and scale 2, two places fewer than the 4 given.
        assertEquals(List.of("Employee ratio(%)", "306px", "[0,100]", 2),
            List.of(column(1).getName().getLocaleValue(), column(1).getWidth().getLocaleValue(), ratio.getDataScope(), ratio.getScale()));
        DecimalProp ratioProp = (DecimalProp) entryType.getProperties().get("it1");
        assertEquals(List.of(DecimalProp.class, 2), List.of(ratioProp.getClass(), ratioProp.getScale()));

        // Item 2, with datatype 1020, gets no suffix, only a lower bound of 0, and an AmountProp
        // instead of a DecimalProp.
        DecimalField base = (DecimalField) column(2).getField();
        assertEquals(List.of("Base", "[0,]", 2), List.of(column(2).getName().getLocaleValue(), base.getDataScope(), base.getScale()));
        assertEquals(AmountProp.class, entryType.getProperties().get("it2").getClass());
    }
}
