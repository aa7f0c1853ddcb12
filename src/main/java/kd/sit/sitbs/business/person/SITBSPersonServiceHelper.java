/*
 * Changes employee numbers in bulk. modifyPersonNumber puts defaults into the caller's param,
 * validates the data list and calls the person extension point. It then rewrites matching
 * empnumberdb values on hcsi_calperson inside one transaction, writing a detail row to
 * sitbs_dataupdatelog for each changed record. Each call ends with one summary log row marked S or
 * F. The param map is shared and written throughout: validation stores success and message in it,
 * update steps add counts under dealInfo, and on success the same map is returned as the result's
 * data.
 */
package kd.sit.sitbs.business.person;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.diff.HRPlugInProxyFactory;
import kd.hr.hbp.business.service.diff.HRPluginProxy;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.sitbs.business.extpoint.person.ISITBSPersonExtService;
import kd.sit.sitbp.common.util.SITDateTimeUtils;

public class SITBSPersonServiceHelper {

    private static final Log LOG = LogFactory.getLog(SITBSPersonServiceHelper.class);

    /***********************公共key start *****************************/
    private static final String KEY_SUCCESS = "success";

    private static final String KEY_MSG = "message";

    private static final String KEY_DATA = "data";
    /***********************公共key end   *****************************/

    /***********************处理工号批量变更 +start*****************************/
    private static final int BATCH_SIZE_MAX = 10000;

    /**
     * Key of the map in param where each update step records, under entity#property, how many
     * records it touched.
     */
    private static final String KEY_DEALINFO = "dealInfo";

    private static final String SITBS_DATAUPDATELOG = "sitbs_dataupdatelog";

    /**
     * Written into the mainop column of every log row; CHILDOP below fills childop the same way.
     */
    private static final String MAINOP = "modifyPersonNumber";

    private static final String CHILDOP = "sitbs";
    /***********************处理工号批量变更 +end*****************************/


    public SITBSPersonServiceHelper() {
    }

    /**
     * 外部修改人员工号服务
     * <p>
     * 1. 扩展点实现
     * 2. HCSI 批量更新接口
     *
     * @param param 参数{
     *              batchnum:批次号,
     *              dealInfo:处理数据信息, map                            【返回】
     *              data:oriNumber:原工号,
     *              newNumber:新工号
     *              }
     * @return 结果
     */
    public Map<String, Object> modifyPersonNumber(Map<String, Object> param) {
        // Logged before the defaults below are added, so this shows the param exactly as the
        // caller passed it.
        LOG.info("call...{}.{}...begin...{}", this.getClass().getSimpleName(), MAINOP, SerializationUtils.toJsonString(param));

        Map<String, Object> result = new HashMap<>(2);

        // 预处理
        if (!param.containsKey(KEY_DEALINFO)) {
            // A LinkedHashMap keeps the per-entity counts in the order the steps ran; a dealInfo
            // supplied by the caller is kept and must be a Map, since the update steps cast it.
            param.put(KEY_DEALINFO, new LinkedHashMap<String, Object>(16));
        }

        // 批次号 生成规则：yyyyMMddHHmmssSSSS
        if (!param.containsKey("batchnum")) {
            // Only set when the caller gives none; this one batch number then tags every log row
            // written by this call.
            param.put("batchnum", SITDateTimeUtils.format(new Date(), "yyyyMMddHHmmssSSSS"));
        }

        try {
            // validateParam writes its reason into param under message, and that text becomes the
            // exception message, so the catch below reports, for example, data is null.
            if (!validateParam(param)) {
                throw new RuntimeException(String.valueOf(param.get(KEY_MSG)));
            }
            // 1.处理 SDK 扩展点
            dealModifyPersonNumberExt(param);
            // 2.处理 标准实体
            dealModifyPersonNumberHCSI(param);

            // Reached only when validation, the extension point and the HCSI update all finished
            // without throwing.
            result.put(KEY_SUCCESS, Boolean.TRUE);
            result.put(KEY_DATA, param);

            // 记录日志
            generateSuccessLog(param);
        } catch (Exception ex) {
            LOG.error("SITBSPersonServiceHelper.modifyPersonNumber...runerror...", ex);
            result.put(KEY_SUCCESS, Boolean.FALSE);
            String msg = ex.getMessage();
            // Caps the stored message at 500 characters: a 600-character message keeps its first
            // 497 characters plus three dots, and a message of exactly 497 characters also gains
            // the dots.
            if (msg != null && msg.length() >= 497) {
                msg = msg.substring(0, 497) + "...";
            }
            result.put(KEY_MSG, msg);

            // 记录错误日志
            generateFailLog(param, msg);
        }

        LOG.info("call...{}.{}...end...{}", this.getClass().getSimpleName(), MAINOP, SerializationUtils.toJsonString(param));
        return result;
    }

    /**
     * Writes one summary row with status F and data type T, holding the whole param as JSON in
     * remark and the trimmed message in errormsg. It runs after the update step's transaction
     * handle has been closed.
     */
    private void generateFailLog(Map<String, Object> param, String msg) {
        HRBaseServiceHelper logHelper = new HRBaseServiceHelper(SITBS_DATAUPDATELOG);
        DynamicObject logDy = logHelper.generateEmptyDynamicObject();
        logDy.set("batchnum", param.get("batchnum"));
        logDy.set("mainop", MAINOP);
        logDy.set("childop", CHILDOP);
        logDy.set("updatestatus", "F");
        logDy.set("logdatatype", "T");
        logDy.set("remark", SerializationUtils.toJsonString(param));
        logDy.set("errormsg", msg);
        logHelper.saveOne(logDy);
    }

    /**
     * Same summary row with status S and no errormsg; because it runs inside the try, a failure to
     * save it sends the call down the failure path, so the result becomes false and an F row is
     * written as well.
     */
    private void generateSuccessLog(Map<String, Object> param) {
        HRBaseServiceHelper logHelper = new HRBaseServiceHelper(SITBS_DATAUPDATELOG);
        DynamicObject logDy = logHelper.generateEmptyDynamicObject();
        logDy.set("batchnum", param.get("batchnum"));
        logDy.set("mainop", MAINOP);
        logDy.set("childop", CHILDOP);
        logDy.set("updatestatus", "S");
        logDy.set("logdatatype", "T");
        logDy.set("remark", SerializationUtils.toJsonString(param));
        logHelper.saveOne(logDy);
    }

    private void dealModifyPersonNumberHCSI(Map<String, Object> param) {
        // Requires a transaction, so the hcsi_calperson updates and their detail log rows are
        // committed or rolled back together.
        TXHandle txHandle = TX.required();
        try {
            // validateParam has already rejected a null list; each element must be a Map carrying
            // oriNumber and newNumber.
            List<Map<String, Object>> datas = (List<Map<String, Object>>) param.get(KEY_DATA);
            Set<String> oriNumbers = new HashSet<>(16);
            Map<String, String> numberMap = new HashMap<>(16);
            // 待处理工号集合
            for (Map<String, Object> data : datas) {
                // A row without a new number is skipped, so its person keeps the old number. If
                // oriNumber repeats, the last newNumber wins.
                if (data.get("newNumber") == null) {
                    continue;
                }
                // String.valueOf turns a missing oriNumber into the text null, which is then used
                // like any other original number.
                String oriNumber = String.valueOf(data.get("oriNumber"));
                String newNumber = String.valueOf(data.get("newNumber"));
                oriNumbers.add(oriNumber);
                numberMap.put(oriNumber, newNumber);
            }

            // 处理工号 hcsi_calperson/empnumberdb
            dealModifyPersonNumberForEntityEqual(param, oriNumbers, numberMap, "hcsi_calperson", "empnumberdb");

            txHandle.commit();
        } catch (Exception ex) {
            LOG.error("BizDataSaveHelper...dealModifyPersonNumberHCSI...runerror...", ex);
            txHandle.markRollback();
            // Wrapping the cause makes the outer message the cause's toString, so the reported
            // message starts with the exception class name.
            throw new RuntimeException(ex);
        } finally {
            // Runs on both paths, after commit or after markRollback.
            txHandle.close();
        }

    }

    private boolean validateParam(Map<String, Object> param) {
        List<Map<String, Object>> datas = (List<Map<String, Object>>) param.get(KEY_DATA);
        if (datas == null) {
            LOG.info("call...dealModifyPersonNumber...end...datas is null");
            param.put(KEY_SUCCESS, Boolean.FALSE);
            param.put(KEY_MSG, "data is null");
            return false;
        } else {
            LOG.info("call...dealModifyPersonNumber...end...datas.size={}...", datas.size());
            if (datas.size() > BATCH_SIZE_MAX) {
                param.put(KEY_SUCCESS, Boolean.FALSE);
                param.put(KEY_MSG, "data size over " + BATCH_SIZE_MAX);
                return false;
            }
        }

        // The full param is logged only for batches of 30 rows or fewer; larger ones are logged by
        // their size only.
        if (datas.size() <= 30) {
            LOG.info("call...dealModifyPersonNumber...end...param={}...", SerializationUtils.toJsonString(param));
        }
        return true;
    }

    /**
     * 实体字段关联人员工号比较
     *
     *
     * @param param 参数{
     *              batchnum:批次号,
     *              dealInfo:处理数据信息, map                            【返回】
     *              data:oriNumber:原工号,
     *              newNumber:新工号
     *              }
     * @param oriNumbers 原始工号集合
     * @param numberMap key: 原工号 value：新工号
     * @param entityNumber 操作实体编码
     * @param propertyName 人员工号属性名称，对比对象为entryName.propertyName
     * @param entryName 分录名称
     * @return 修改的数据
     */
    private DynamicObject[] dealModifyPersonNumberForEntityRel(Map<String, Object> param,
                                              Set<String> oriNumbers,
                                              Map<String, String> numberMap,
                                              String entityNumber, String propertyName,
                                              String entryName) {

        // The number here lives in an entry collection. Parents that have any entry value in
        // oriNumbers are loaded, and each entry is rewritten only when numberMap holds its value,
        // with one D log row per changed entry. The count put into dealInfo is the number of
        // parent records, not entries: one parent with three entries, two of them matching, adds
        // two log rows and a count of 1.
        HRBaseServiceHelper logHelper = new HRBaseServiceHelper(SITBS_DATAUPDATELOG);
        List<DynamicObject> logDys = new ArrayList<>(10);

        // QFilter 分组规则：entityNumber string entryNumber/empnumberdb in oriNumbers
        // 即使过滤，大数据量仍有可能执行慢，需要进一步拆分
        QFilter qFilter = new QFilter(entryName + "." + propertyName, "in", oriNumbers);
        HRBaseServiceHelper empHelper = new HRBaseServiceHelper(entityNumber);
        DynamicObject[] dataDys = empHelper.query(propertyName, new QFilter[]{qFilter});
        for (DynamicObject empDy : dataDys) {
            // 获取字段对应的oriNumber，判断是否覆盖新值
            DynamicObjectCollection ents = empDy.getDynamicObjectCollection(entryName);
            for (DynamicObject ent : ents) {
                String oriVal = ent.getString(propertyName);
                String newVal = numberMap.get(oriVal);
                // Entries whose value has no new number keep it and get no log row.
                if (newVal == null) {
                    continue;
                }

                ent.set(propertyName, newVal);
                // 记录日志
                DynamicObject logDy = logHelper.generateEmptyDynamicObject();
                logDy.set("batchnum", param.get("batchnum"));
                logDy.set("mainop", MAINOP);
                logDy.set("childop", CHILDOP);
                logDy.set("entityNumber", entityNumber);
                logDy.set("field", propertyName);
                logDy.set("updatestatus", "S");
                logDy.set("logdatatype", "D");
                logDy.set("dataid", ent.get("id"));
                logDy.set("orivalue", oriVal);
                logDy.set("newvalue", newVal);
                logDys.add(logDy);
            }
        }

        empHelper.update(dataDys);
        logHelper.save(logDys.toArray(new DynamicObject[0]));

        // 返回变更结果
        Map<String, Object> resultMap = (Map<String, Object>) param.get(KEY_DEALINFO);
        // Keyed as entity#property, so a later call for the same pair replaces this count.
        resultMap.put(entityNumber + "#" + propertyName, dataDys.length);
        return dataDys;
    }

    /**
     * 实体字段比较
     *
     *
     * @param param 参数{
     *              batchnum:批次号,
     *              dealInfo:处理数据信息, map                            【返回】
     *              data:oriNumber:原工号,
     *              newNumber:新工号
     *              }
     * @param oriNumbers 原始工号集合
     * @param numberMap key: 原工号 value：新工号
     * @param entityNumber 操作实体编码
     * @param propertyName 比较的属性编码名称
     * @return 修改的数据
     */
    private DynamicObject[] dealModifyPersonNumberForEntityEqual(Map<String, Object> param,
                                              Set<String> oriNumbers,
                                              Map<String, String> numberMap,
                                              String entityNumber, String propertyName) {

        // The in filter returns only records whose value came from oriNumbers, and each of those
        // has an entry in numberMap, so every returned record is rewritten and gets one D log row
        // holding its old and new value.
        HRBaseServiceHelper logHelper = new HRBaseServiceHelper(SITBS_DATAUPDATELOG);
        List<DynamicObject> logDys = new ArrayList<>(10);

        // QFilter 分组规则：entityNumber string propertyName in oriNumbers
        // 即使过滤，大数据量仍有可能执行慢，需要进一步拆分
        QFilter qFilter = new QFilter(propertyName, "in", oriNumbers);
        HRBaseServiceHelper empHelper = new HRBaseServiceHelper(entityNumber);
        DynamicObject[] dataDys = empHelper.query(propertyName, new QFilter[]{qFilter});
        for (DynamicObject empDy : dataDys) {
            String oriVal = empDy.getString(propertyName);
            // The raw property value is used as the map key; numberMap holds String keys taken
            // from the request rows.
            String newVal = numberMap.get(empDy.get(propertyName));
            empDy.set(propertyName, newVal);

            // 记录日志
            DynamicObject logDy = logHelper.generateEmptyDynamicObject();
            logDy.set("batchnum", param.get("batchnum"));
            logDy.set("mainop", MAINOP);
            logDy.set("childop", CHILDOP);
            logDy.set("entityNumber", entityNumber);
            logDy.set("field", propertyName);
            logDy.set("updatestatus", "S");
            logDy.set("logdatatype", "D");
            logDy.set("dataid", empDy.get("id"));
            logDy.set("orivalue", oriVal);
            logDy.set("newvalue", newVal);
            logDys.add(logDy);
        }

        // Both saves run inside the transaction opened by dealModifyPersonNumberHCSI, so a failure
        // in either undoes both.
        empHelper.update(dataDys);
        logHelper.save(logDys.toArray(new DynamicObject[0]));

        // 返回变更结果
        Map<String, Object> resultMap = (Map<String, Object>) param.get(KEY_DEALINFO);
        // For example, three matching persons record hcsi_calperson#empnumberdb = 3 in dealInfo,
        // which the caller gets back through the returned data.
        resultMap.put(entityNumber + "#" + propertyName, dataDys.length);
        return dataDys;
    }

    private void dealModifyPersonNumberExt(Map<String, Object> param) {
        // The no-op default implementation is wrapped in a proxy keyed by the interface name plus
        // #modifyPersonNumber. The lambda hands over the same param map, so an implementation can
        // add entries to it, such as dealInfo results. This runs before the HCSI transaction is
        // opened.
        ISITBSPersonExtService iPersonExtService = new SITBSPersonExtService();
        HRPluginProxy<ISITBSPersonExtService> hrPluginProxy = HRPlugInProxyFactory.create(iPersonExtService, ISITBSPersonExtService.class,
                ISITBSPersonExtService.class.getCanonicalName() + "#modifyPersonNumber", null);
        hrPluginProxy.callReplaceIfPresent(service ->
        {
            service.modifyPersonNumber(param);
            // The proxy call needs a return value; it is not used.
            return null;
        });
    }
}
