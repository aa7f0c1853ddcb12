// The host's part, as the platform would play it: seeds a few rows, runs an upgrade task the way the
// scheduler does, and calls the services the platform finds by name or by interface.
package kd.sit.sitbs.example;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ServiceLoader;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.sitbs.business.tax.basic.TaxBasicInfoQueryService;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbp.common.util.BizServiceFactory;
import kd.sit.sitbs.business.task.SITCalRuleCtrlUpdateTask;

public class HostExample {

    public static void main(String[] args) {
        DynamicObject china = ref(1000001L, "中国");
        save("sitbs_taxitem", taxItem(china, "TI001", "基本工资", SitDataTypeEnum.AMOUNT.getId()));
        save("sitbs_taxitem", taxItem(china, "TI002", "税率", SitDataTypeEnum.NUMBER.getId()));
        DynamicObject period = new HRBaseServiceHelper("sitbs_taxperiod").generateEmptyDynamicObject();
        period.set("taxperiodprg", ref(10L, "月度"));
        period.set("number", "2026-12");
        period.set("startdate", Date.valueOf("2026-12-01"));
        period.set("enddate", Date.valueOf("2026-12-31"));
        period.set("status", "C");
        save("sitbs_taxperiod", period);
        DynamicObject calRule = new HRBaseServiceHelper("sitbs_calrule").generateEmptyDynamicObject();
        calRule.set("createorg", ref(100L, "总部"));
        save("sitbs_calrule", calRule);

        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setId("CALRULE_CTRL_TASK");
        taskInfo.setJobId("CALRULE_CTRL_JOB");
        taskInfo.setScheduleId("CALRULE_CTRL_SCHEDULE");
        ScheduleManager.get().register(taskInfo);
        SITCalRuleCtrlUpdateTask task = new SITCalRuleCtrlUpdateTask();
        task.setTaskId(taskInfo.getId());
        task.execute(RequestContext.get(), new HashMap<>());
        DynamicObject repaired = new HRBaseServiceHelper("sitbs_calrule").loadSingle(calRule.getPkValue());
        System.out.println("calc rule after the task: org " + repaired.getLong("org.id") + ", ctrlstrategy "
            + repaired.getString("ctrlstrategy") + "; job enabled " + ScheduleManager.get().isJobEnabled(taskInfo.getJobId())
            + ", schedule enabled " + ScheduleManager.get().isScheduleEnabled(taskInfo.getScheduleId()));

        BizServiceFactory.lookup("TaxItemService").loadTaxItems(1000001L, 0L, 0L, true).values().forEach(item ->
            System.out.println("tax item " + item.getNumber() + " " + item.getName() + ", scale " + item.getDataPrecisionScale()));
        TaxBasicInfoQueryService queryService = ServiceLoader.load(TaxBasicInfoQueryService.class).iterator().next();
        Long[] ids = Arrays.stream(new HRBaseServiceHelper("sitbs_taxitem").query("id", null))
            .map(row -> row.getLong("id")).toArray(Long[]::new);
        queryService.queryTaxItems(Arrays.asList(ids)).values().forEach(item ->
            System.out.println("SDK tax item " + item.getNumber() + ", scale " + item.getScale()));
        queryService.queryTaxPeriods(10L, Date.valueOf("2026-12-10"), Date.valueOf("2027-01-05")).forEach(row ->
            System.out.println("tax period " + row.getString("number")));
    }

    private static DynamicObject ref(long id, String name) {
        DynamicObject ref = new DynamicObject();
        ref.set("id", id);
        ref.set("name", new LocaleString(name));
        return ref;
    }

    private static DynamicObject taxItem(DynamicObject country, String number, String name, long dataTypeId) {
        DynamicObject item = new HRBaseServiceHelper("sitbs_taxitem").generateEmptyDynamicObject();
        item.set("country", country);
        item.set("number", number);
        item.set("name", new LocaleString(name));
        item.set("status", "C");
        item.set("enable", "1");
        item.set("datatype", dataTypeId);
        item.set("dataprecision", ref(1L, "四位"));
        item.set("dataprecision.scale", 4);
        item.set("currency", ref(1L, "人民币"));
        item.set("currency.amtprecision", 2);
        return item;
    }

    private static void save(String entityName, DynamicObject row) {
        new HRBaseServiceHelper(entityName).saveOne(row);
    }
}
