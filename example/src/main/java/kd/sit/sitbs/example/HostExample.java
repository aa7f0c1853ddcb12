// The host's part, as the platform would play it: seeds a few rows, runs the upgrade tasks the way
// the scheduler does, and calls the services the platform finds by name or by interface.
package kd.sit.sitbs.example;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ServiceLoader;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.sitbs.business.tax.basic.TaxBasicInfoQueryService;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbp.common.util.BizServiceFactory;
import kd.sit.sitbs.business.task.InsuranceStandardCfgUpgradeTask;
import kd.sit.sitbs.business.task.ItcFormulaDataUpGrade23330Task;
import kd.sit.sitbs.business.task.SITBSBaseDataOriStatusUpgradeTask;
import kd.sit.sitbs.business.task.SITCalRuleCtrlUpdateTask;
import kd.sit.sitbs.business.task.SITCertUpdateTask;

/**
 * Plays the host's side of the program: it saves a few rows, runs five upgrade tasks one after
 * another as the scheduler would, reloads the rows those tasks may change, then calls the tax-item
 * services, which it finds once by name and once through ServiceLoader.
 */
public class HostExample {

    /**
     * The order matters: every row is saved before the first task runs so the tasks find data to
     * work on, and the ids returned by save are kept so the same rows can be reloaded after the
     * tasks.
     */
    public static void main(String[] args) {
        // Country id 1000001 is the same id later passed to loadTaxItems, so the three tax items
        // saved below are the ones that lookup returns.
        DynamicObject china = ref(1000001L, "中国");
        // The ids of the first and third items are kept for queryTaxItems; the second item, of
        // number data type, is saved only to be listed by loadTaxItems.
        long salary = save("sitbs_taxitem", taxItem(china, "TI001", "基本工资", SitDataTypeEnum.AMOUNT.getId()));
        save("sitbs_taxitem", taxItem(china, "TI002", "税率", SitDataTypeEnum.NUMBER.getId()));
        long tax = save("sitbs_taxitem", taxItem(china, "TI003", "应纳税额", SitDataTypeEnum.AMOUNT.getId()));
        // Period type 10 is the type queried at the end; the period's range 2026-12-01 to
        // 2026-12-31 overlaps the query window 2026-12-10 to 2027-01-05, so this row falls in it.
        DynamicObject period = row("sitbs_taxperiod");
        period.set("taxperiodprg", ref(10L, "月度"));
        period.set("number", "2026-12");
        period.set("startdate", Date.valueOf("2026-12-01"));
        period.set("enddate", Date.valueOf("2026-12-31"));
        period.set("status", "C");
        save("sitbs_taxperiod", period);
        // Only the creating org is set here; org and ctrlstrategy are printed after the tasks run
        // to show what they hold then.
        DynamicObject calRule = row("sitbs_calrule");
        calRule.set("createorg", ref(100L, "总部"));
        long calRuleId = save("sitbs_calrule", calRule);
        // The result item points at the saved third tax item, and the category id 7 matches the
        // category each tax item lists.
        DynamicObject formula = row("sitbs_taxcalformula");
        formula.set("number", "F001");
        formula.set("country", china);
        formula.set("taxcategory", ref(7L, "工资薪金"));
        formula.set("resultitem", ref(tax, "应纳税额"));
        formula.set("originalformula", "[基本工资]*[税率]");
        long formulaId = save("sitbs_taxcalformula", formula);
        // boid, iscurrentversion and datastatus are not set here; they are printed after the tasks
        // run.
        DynamicObject standardCfg = row("sitbs_sinsurstdcfg");
        standardCfg.set("name", "养老保险");
        standardCfg.set("status", "C");
        long standardCfgId = save("sitbs_sinsurstdcfg", standardCfg);

        // Each task gets its own name prefix, so the task and job ids built in runAsScheduled
        // differ from run to run.
        runAsScheduled(new SITCalRuleCtrlUpdateTask(), "CALRULE_CTRL", "CALRULE_CTRL_SCHEDULE");
        runAsScheduled(new SITBSBaseDataOriStatusUpgradeTask(), "ORI_STATUS", "3HVBMEL3KW9S");
        runAsScheduled(new SITCertUpdateTask(), "CERT_UPDATE", "38FC/99PYGT3");
        runAsScheduled(new ItcFormulaDataUpGrade23330Task(), "ITC_FORMULA", "ITC_FORMULA_SCHEDULE");
        runAsScheduled(new InsuranceStandardCfgUpgradeTask(), "STD_CFG", "STD_CFG_SCHEDULE");
        // Reloading by the saved id reads the row as it is stored after the tasks, not the object
        // built above.
        DynamicObject repaired = new HRBaseServiceHelper("sitbs_calrule").loadSingle(calRuleId);
        System.out.println("calc rule after the task: org " + repaired.getLong("org.id") + ", ctrlstrategy "
            + repaired.getString("ctrlstrategy"));
        DynamicObject upgradedCfg = new HRBaseServiceHelper("sitbs_sinsurstdcfg").loadSingle(standardCfgId);
        System.out.println("insurance type setting after the task: boid " + upgradedCfg.getLong("boid") + ", current "
            + upgradedCfg.getBoolean("iscurrentversion") + ", data status " + upgradedCfg.getString("datastatus"));
        System.out.println("formula after the task: " + new HRBaseServiceHelper("sitbs_taxcalformula").loadSingle(formulaId)
            .getString("executeformula"));

        // A category id and group id of 0 apply no restriction, and status true keeps only audited
        // and enabled items, so the result is every such item of country 1000001.
        BizServiceFactory.lookup("TaxItemService").loadTaxItems(1000001L, 0L, 0L, true).values().forEach(item ->
            System.out.println("tax item " + item.getNumber() + " " + item.getName() + ", scale " + item.getDataPrecisionScale()));
        // The first provider ServiceLoader finds is used; iterator().next() throws
        // NoSuchElementException when no provider is registered.
        TaxBasicInfoQueryService queryService = ServiceLoader.load(TaxBasicInfoQueryService.class).iterator().next();
        queryService.queryTaxItems(Arrays.asList(salary, tax)).values().forEach(item ->
            System.out.println("SDK tax item " + item.getNumber() + ", scale " + item.getScale()));
        queryService.queryTaxPeriods(10L, Date.valueOf("2026-12-10"), Date.valueOf("2027-01-05")).forEach(row ->
            System.out.println("tax period " + row.getString("number")));
    }

    /** Registers the task with its job and schedule, sets its task id and runs it, as the scheduler does. */
    private static void runAsScheduled(AbstractTask task, String name, String scheduleId) {
        // The ids are built from the name: "CALRULE_CTRL" gives task id "CALRULE_CTRL_TASK" and
        // job id "CALRULE_CTRL_JOB".
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setId(name + "_TASK");
        taskInfo.setJobId(name + "_JOB");
        taskInfo.setScheduleId(scheduleId);
        // The TaskInfo is registered before setTaskId and execute, so it is in ScheduleManager
        // while the task runs, and the checks after the run read the same job and schedule ids.
        ScheduleManager.get().register(taskInfo);
        task.setTaskId(taskInfo.getId());
        // The task runs in the current request context with an empty parameter map.
        task.execute(RequestContext.get(), new HashMap<>());
        System.out.println(task.getClass().getSimpleName() + " ran; job enabled "
            + ScheduleManager.get().isJobEnabled(taskInfo.getJobId()) + ", schedule enabled "
            + ScheduleManager.get().isScheduleEnabled(taskInfo.getScheduleId()));
    }

    /**
     * Builds a reference as an id with a localized name, the form in which these rows hold their
     * links to other data.
     */
    private static DynamicObject ref(long id, String name) {
        DynamicObject ref = new DynamicObject();
        ref.set("id", id);
        ref.set("name", new LocaleString(name));
        return ref;
    }

    /**
     * Returns an empty object of the named entity, so the fields set afterwards fit that entity's
     * shape.
     */
    private static DynamicObject row(String entityName) {
        return new HRBaseServiceHelper(entityName).generateEmptyDynamicObject();
    }

    /**
     * Both the data precision scale (4) and the currency's amount precision (2) are set, so either
     * way a reader picks the scale, it finds a value.
     */
    private static DynamicObject taxItem(DynamicObject country, String number, String name, long dataTypeId) {
        DynamicObject item = row("sitbs_taxitem");
        item.set("country", country);
        item.set("number", number);
        item.set("name", new LocaleString(name));
        item.set("status", "C");
        item.set("enable", "1");
        item.set("datatype", dataTypeId);
        item.set("dataprecision", ref(1L, "四位"));
        // This is set after the dataprecision reference so that it writes into the object just
        // attached.
        item.set("dataprecision.scale", 4);
        item.set("currency", ref(1L, "人民币"));
        item.set("currency.amtprecision", 2);
        // Adds one category entry, id 7, the same category the formula row uses.
        DynamicObjectCollection categories = item.getDynamicObjectCollection("taxcategories");
        categories.addNew().set("fbasedataid", ref(7L, "工资薪金"));
        return item;
    }

    /**
     * The id is read from the row after saveOne, so the caller gets whatever id the row carries
     * once it is saved.
     */
    private static long save(String entityName, DynamicObject row) {
        new HRBaseServiceHelper(entityName).saveOne(row);
        return row.getLong("id");
    }
}
