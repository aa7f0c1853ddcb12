/*
 * Checks the form parameters CoandDimRefHelper builds for sitbs_coanddimref pages, and its two
 * queries over saved references. Each page sets pageType to its own mode, and the add page keeps
 * other caller parameters such as welfarepayer. The list opens filtered on the current version.
 * querySinSurStd groups the insurance standards of current references by welfare payer.
 * getCoandDimRef finds the current reference of a selected payer.
 */
package kd.sit.sitbs.business.coandDimRef;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbs.business.TestData;

class CoandDimRefHelperTest {

    @Test
    void pageParametersOpenTheReferenceFormInItsMode() {
        Map<String, Object> caller = new HashMap<>();
        caller.put("pageType", "caller");
        caller.put("welfarepayer", 7L);

        FormShowParameter addNew = CoandDimRefHelper.openAddNewPage(caller);
        BaseShowParameter view = (BaseShowParameter) CoandDimRefHelper.openViewPage(99L, caller);
        FormShowParameter modify = CoandDimRefHelper.openModifyPage(caller);
        ListShowParameter list = (ListShowParameter) CoandDimRefHelper.showCurrentList(caller, "page-1");

        assertEquals("sitbs_coanddimref", addNew.getFormId());
        assertEquals(ShowType.Modal, addNew.getOpenStyle().getShowType());
        assertEquals("addNew", addNew.getCustomParam("pageType"));
        assertEquals(7L, (Long) addNew.getCustomParam("welfarepayer"));
        assertEquals("view", view.getCustomParam("pageType"));
        assertEquals(OperationStatus.VIEW, view.getStatus());
        assertEquals(99L, view.getPkId());
        // Modify opens in confirm-change mode, with the history action that opens the copy-history
        // page and the right flag set.
        assertEquals("confirmchangebutton", modify.getCustomParam("pageType"));
        assertEquals("open_copy_his_data_page", modify.getCustomParam("his_action"));
        assertTrue(modify.isHasRight());
        assertEquals("bos_list", list.getFormId());
        assertEquals("sitbs_coanddimref", list.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, list.getOpenStyle().getShowType());
        assertEquals("page-1", list.getPageId());
        // The first condition of the list filter is on iscurrentversion.
        QFilter current = list.getListFilterParameter().getQFilters().get(0);
        assertEquals("iscurrentversion", current.getProperty());
        // A null caller map is tolerated: the list then has no page id, and the add page still
        // sets its mode.
        assertNull(CoandDimRefHelper.showCurrentList(null, "").getPageId());
        assertEquals("addNew", CoandDimRefHelper.openAddNewPage(null).getCustomParam("pageType"));
    }

    @Test
    void standardsOfPayersAndTheCurrentReferenceOfASelectedPayer() {
        // The store is reset here only, since the page test needs no rows.
        TestData.reset();
        DynamicObjectCollection standards = new DynamicObjectCollection();
        standards.addNew().set("fbasedataid", ref(31L, "STD31"));
        standards.addNew().set("fbasedataid", ref(32L, "STD32"));
        // Payer 7 has a current reference with two standards and boid 500, plus a non-current one;
        // payer 8's only current reference has datastatus -2.
        long current = save("sitbs_coanddimref", "welfarepayer", ref(7L, "P7"), "mulsinsurstd", standards,
            "iscurrentversion", Boolean.TRUE, "datastatus", "1", "boid", 500L);
        save("sitbs_coanddimref", "welfarepayer", ref(7L, "P7"), "iscurrentversion", Boolean.FALSE, "datastatus", "2");
        save("sitbs_coanddimref", "welfarepayer", ref(8L, "P8"), "iscurrentversion", Boolean.TRUE, "datastatus", "-2");

        // Payer 9 has no reference and payer 8 is not asked for, so the map holds only payer 7,
        // with its standards in entry order.
        Map<Long, List<DynamicObject>> byPayer = CoandDimRefHelper.querySinSurStd(Arrays.asList(7L, 9L));

        assertEquals(Arrays.asList(31L, 32L), byPayer.get(7L).stream().map(std -> std.getLong("id")).collect(Collectors.toList()));
        assertEquals(1, byPayer.size());
        // The selected row's primary key is taken as the payer id.
        DynamicObject ref = CoandDimRefHelper.getCoandDimRef(new ListSelectedRow(7L));
        assertEquals(current, ref.getLong("id"));
        assertEquals(500L, ref.getLong("boid"));
        // Payer 8's reference is current but has datastatus -2, and it is not returned.
        assertNull(CoandDimRefHelper.getCoandDimRef(new ListSelectedRow(8L)));
    }
}
