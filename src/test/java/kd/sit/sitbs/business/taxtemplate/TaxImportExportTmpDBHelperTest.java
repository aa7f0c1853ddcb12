/*
 * Checks TaxImportExportTmpDBHelper's template queries and syncDisable on sitbs_taxtemplate rows
 * in the test store, which is emptied before each test. The single test stores import templates
 * that differ in scene and enable flag, and looks up the enabled one for a group and scene. It
 * then lets syncDisable switch that template off and confirms that a template of another scene
 * keeps its flag.
 */
package kd.sit.sitbs.business.taxtemplate;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class TaxImportExportTmpDBHelperTest {

    private final HRBaseServiceHelper templates = new HRBaseServiceHelper("sitbs_taxtemplate");

    @BeforeEach
    void reset() {
        TestData.reset();
    }

    /**
     * templatetype "1" is the type the import lookup finds, and enable is "1" or "0".
     */
    private static long template(String type, long group, String scene, String enable) {
        return save("sitbs_taxtemplate", "templatetype", type, "taxgroup", ref(group, "G" + group), "scene", scene,
            "enable", enable);
    }

    @Test
    void theEnabledImportTemplateOfAGroupAndSceneIsFoundAndDisabledBySync() {
        long enabled = template("1", 300L, "2", "1");
        long otherScene = template("1", 300L, "3", "1");
        long disabled = template("1", 300L, "2", "0");
        DynamicObject withEntry = templates.loadSingle(enabled);
        DynamicObjectCollection entry = withEntry.getDynamicObjectCollection("entryentity");
        entry.addNew().set("fieldkey", "taxfile.number");
        // Stored with one entry row so the lookup can be shown to return entry rows as well.
        templates.update(new DynamicObject[] {withEntry});

        DynamicObject found = TaxImportExportTmpDBHelper.queryOneTemplateForTaxImport(300L, "2");
        assertEquals(enabled, found.getLong("id"));
        assertEquals("taxfile.number", found.getDynamicObjectCollection("entryentity").get(0).getString("fieldkey"));
        // Only enabled and otherScene pass the enable filter; disabled is dropped.
        assertEquals(2, TaxImportExportTmpDBHelper.queryTemplates(new HashSet<>(Arrays.asList(enabled, disabled, otherScene)),
            new QFilter("enable", "=", "1")).length);

        // The export-type row carries no group or scene. The import row names group 300 and scene
        // 2, whose enabled template is the one switched off.
        TaxImportExportTmpDBHelper.syncDisable(new DynamicObject[] {row("sitbs_taxtemplate", "templatetype", "2"),
            row("sitbs_taxtemplate", "templatetype", "1", "taxgroup", ref(300L, "G"), "scene", "2")});

        assertNull(TaxImportExportTmpDBHelper.queryOneTemplateForTaxImport(300L, "2"));
        assertEquals("1", TaxImportExportTmpDBHelper.queryTemplate(otherScene, null).getString("enable"));
    }
}
