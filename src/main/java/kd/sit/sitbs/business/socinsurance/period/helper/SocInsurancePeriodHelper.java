/*
 * Static helpers for social insurance periods: overlap checks against stored periods, date
 * arithmetic for monthly periods, period-number generation, result-form setup and query filters.
 * validateRepeatDateInDB narrows the stored periods of the first entity's period type to the date
 * window of the batch and hands them to checkPeriodsOverlapNew, which removes clashing entities
 * from the caller's list and returns their messages. setPeriodInfo numbers periods through
 * setPeriodNumber, which picks the periods needing a new number, groups them by prefix plus
 * subject plus suffix and continues each group's serial after the highest one found. Date helpers
 * work in the system default time zone and keep the time of day.
 */
package kd.sit.sitbs.business.socinsurance.period.helper;

import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.END_DATE;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.MONTH_LAST_DAY;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.PERIOD_NUMBER_PREFIX;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.PERIOD_NUMBER_SUBJECT;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.PERIOD_NUMBER_SUFFIX;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.PERIOD_TYPE;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.PERIOD_TYPE_ID;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.PERIOD_TYPE_NAME;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.RESULT_FAILCOUNT;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.RESULT_MSG;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.RESULT_OPERATIONRESULT;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.RESULT_ROWCOUNT;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.RESULT_STARTDATE;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.RESULT_SUCCESSCOUNT;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.SERIAL_NUMBER;
import static kd.sit.sitbs.business.socinsurance.period.constants.SocInsurancePeriodConstants.START_DATE;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.common.util.SITInteDateTimeUtil;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;

public class SocInsurancePeriodHelper {

    /**
     * 查询数据库中存在日期冲突的期间，并以map形式返回需要忽略的实体
     */
    public static Map<ExtendedDataEntity, String> validateRepeatDateInDB(List<ExtendedDataEntity> dataEntityList) {
        //待保存期间的最小、最大日期，以此查询数据库中的期间
        List<DynamicObject> periodPageList = dataEntityList.stream().map(ExtendedDataEntity::getDataEntity).collect(Collectors.toList());
        // With two or more periods, every one needs both dates, since the comparator calls
        // compareTo on them; the window, earliest start to latest end, bounds the second query.
        // The list must not be empty, because the period type is read from its first entity.
        Date minEntityStartDate = getPeriodMinOrMaxDate(periodPageList, START_DATE, "min");
        Date maxEntityEndDate = getPeriodMinOrMaxDate(periodPageList, END_DATE, "max");
        //查询数据库期间
        QFilter filter = new QFilter(PERIOD_TYPE_ID, "=", periodPageList.get(0).getLong(PERIOD_TYPE_ID));
        List<DynamicObject> periodDBInfo = SocInsurancePeriodHelper.queryPeriodDys("id", filter);
        //key为id,按排序后数据库期间的序号排列
        HashMap<Long, Integer> periodIdAndSeqMap = new HashMap<>(periodDBInfo.size());
        for (int i = 0; i < periodDBInfo.size(); i++) {
            periodIdAndSeqMap.put(periodDBInfo.get(i).getLong("id"), i + 1);
        }

        // These and calls change the same filter object, narrowing it to stored periods whose
        // range touches the window; for a batch from 2024-03-15 to 2024-05-31, a stored period
        // from 2024-03-01 to 2024-03-31 is returned, one ending 2024-03-14 is not.
        filter.and(START_DATE, "<=", maxEntityEndDate);
        filter.and(END_DATE, ">=", minEntityStartDate);
        List<DynamicObject> periodDBList = SocInsurancePeriodHelper.queryPeriodDys("id,periodtype.name,startdate,enddate", filter);
        // The caller's list is changed in place: clashing entities are removed from it.
        return checkPeriodsOverlapNew(dataEntityList, periodDBList, periodIdAndSeqMap);
    }

    /**
     * 检查期间之间时间范围是否存在重叠。
     * <p>
     * 该方法通过比较每个待处理的期间与实体数据库中的期间，判断时间范围是否有重叠。
     * 如果存在重叠，则生成错误信息并将该期间从待处理列表中移除。
     *
     * @param dataEntityList   待处理的期间列表，包含需要检查的期间信息。
     * @param periodDBList     实体数据库中的期间列表，包含已存在的期间信息。
     * @param periodIdAndSeqMap 期间ID与序号的映射，用于生成错误信息。
     */
    public static Map<ExtendedDataEntity, String> checkPeriodsOverlapNew(List<ExtendedDataEntity> dataEntityList, List<DynamicObject> periodDBList, HashMap<Long, Integer> periodIdAndSeqMap) {
        // With nothing to compare against, no entity is removed and an empty map comes back.
        if (CollectionUtils.isEmpty(dataEntityList) || CollectionUtils.isEmpty(periodDBList)) {
            return Collections.emptyMap();
        }
        // Insertion order follows the entity list, so messages come out in batch order, at most
        // one per entity.
        Map<ExtendedDataEntity, String> msgMap= Maps.newLinkedHashMapWithExpectedSize(dataEntityList.size());
        // An explicit iterator lets clashing entities be removed from the caller's list during the
        // walk, so that list must support removal.
        for (Iterator<ExtendedDataEntity> iterator = dataEntityList.iterator(); iterator.hasNext(); ) {
            ExtendedDataEntity dataEntity = iterator.next();
            DynamicObject target = dataEntity.getDataEntity();
            Date targetStartDate = target.getDate(START_DATE);
            Date targetEndDate = target.getDate(END_DATE);
            for (DynamicObject source : periodDBList) {
                Date sourceStartDate = source.getDate(START_DATE);
                Date sourceEndDate = source.getDate(END_DATE);
                String periodTypeName = source.getString(PERIOD_TYPE_NAME);
                // 如果目标实体ID不为0且与源实体ID相同，则跳过当前源实体
                if (target.getLong("id") != 0L && source.getLong("id") == target.getLong("id")) {
                    continue;
                }
                // 确保日期不为null
                if (targetStartDate == null || targetEndDate == null || sourceStartDate == null || sourceEndDate == null) {
                    continue;
                }
                // 存在重叠了
                if (targetStartDate.getTime() <= sourceEndDate.getTime() && targetEndDate.getTime() >= sourceStartDate.getTime()) {
                    String sourceStartDateFormat = SITInteDateTimeUtil.formatDate("sitbs_sinsurperiod", START_DATE, source.getDate(START_DATE));
                    String sourceEndDateFormat = SITInteDateTimeUtil.formatDate("sitbs_sinsurperiod", END_DATE, source.getDate(END_DATE));
                    String targetStartDateFormat = SITInteDateTimeUtil.formatDate("sitbs_sinsurperiod", START_DATE, target.getDate(START_DATE));
                    String targetEndDateFormat = SITInteDateTimeUtil.formatDate("sitbs_sinsurperiod", END_DATE, target.getDate(END_DATE));
                    // A stored period missing from the map is shown as sequence 1.
                    int seq = periodIdAndSeqMap.getOrDefault(source.getLong("id"), 1);
                    msgMap.put(dataEntity, SocInsuranceErrInfoEnum.PERIOD_REPEAT.getErrInfo(targetStartDateFormat, targetEndDateFormat, periodTypeName, seq, sourceStartDateFormat, sourceEndDateFormat));
                    // Removal happens before the break, so only the first clashing stored period
                    // is named for an entity and the caller's list keeps only entities without any
                    // clash.
                    iterator.remove(); // 移除重叠的期间
                    break; // 一旦发现重叠，跳出内层循环
                }
            }
        }
        return msgMap;
    }
    
    /**
     * Any minOrMax other than "min" picks the maximum. The current time is returned only for an
     * empty list, where no period supplies a date.
     */
    private static Date getPeriodMinOrMaxDate(List<DynamicObject> periods, String field, String minOrMax) {
        Date dateResult = new Date();
        Optional<DynamicObject> result;
        if ("min".equals(minOrMax)) {
            result = periods.stream().min(Comparator.comparing(period -> period.getDate(field)));
        } else {
            result = periods.stream().max(Comparator.comparing(period -> period.getDate(field)));
        }
        if (result.isPresent()) {
            dateResult = result.get().getDate(field);
        }
        return dateResult;
    }

    /**
     * Opens the result form as a modal without a title; counts, start date and result flag travel
     * as custom parameters. Each message is wrapped in its own padded div and joined into one HTML
     * string, so two messages give two divs in order. A null list leaves the msg parameter unset,
     * while an empty list sets it to an empty string.
     */
    public static FormShowParameter getBatchGenerateResultForm(CloseCallBack closeCallback, int rowCount, int successCount, int failCount,
                                                               Date startDate, boolean operationResult, List<String> message) {

        FormShowParameter parameters = new FormShowParameter();
        parameters.getOpenStyle().setShowType(ShowType.Modal);
        parameters.setFormId("sitbs_generateresult");
        parameters.setShowTitle(false);
        parameters.setCloseCallBack(closeCallback);
        parameters.setCustomParam(RESULT_ROWCOUNT, rowCount);
        parameters.setCustomParam(RESULT_STARTDATE, startDate);
        parameters.setCustomParam(RESULT_SUCCESSCOUNT, successCount);
        parameters.setCustomParam(RESULT_FAILCOUNT, failCount);
        parameters.setCustomParam(RESULT_OPERATIONRESULT, operationResult);
        StringBuilder buf = new StringBuilder();
        if (null != message) {
            int len = message.size();
            for (int index = 0; index < len; ++index) {
                buf.append("<div style='padding:10px;'>").append(message.get(index)).append("</div>");
            }
            parameters.setCustomParam(RESULT_MSG, buf.toString().trim());
        }
        return parameters;
    }

    /**
     * 获取指定日期所在月份的最后一天。
     * <p>
     * 该方法使用 Calendar 类来获取给定日期的月份，并将日期设置为该月的最后一天。
     *
     * @param date 需要获取月份最后一天的日期。
     * @return 返回指定日期所在月份的最后一天。
     */
    public static Date getLastDayOfMonth(Date date) {
        // Calendar.getInstance uses the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The time of day is kept. For example, 2024-02-10 gives 2024-02-29.
        int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, last);
        return cal.getTime();
    }

    /**
     * 根据标识 sameMonth 来计算正确的日期。
     * <p>
     * 如果 sameMonth 为 true，则返回原始日期加一个月后的日期；
     * 否则，返回下个月的月末日期。
     *
     * @param sameMonth 日期标识，true 表示直接加一个月，false 表示取下个月月末。
     * @param date 原始日期，用于计算新的日期。
     * @return 计算后的正确日期。
     */
    public static Date calRightDate(boolean sameMonth ,Date date) {
        // true keeps the day of month where it exists, clamping otherwise: 2024-01-31 gives
        // 2024-02-29 and 2024-01-15 gives 2024-02-15. false jumps to the end of next month:
        // 2024-01-15 gives 2024-02-29.
        if(sameMonth){
            date = SocInsurancePeriodHelper.addMonth(date,1);
        }else{
            date = SocInsurancePeriodHelper.getLastDayOfMonth(SocInsurancePeriodHelper.addMonth(date,1));
        }
        return date;
    }

    /**
     * 获取某月中的具体日期。
     * <p>
     * 输入参数为某月中的任何一天和想要获取的指定日期数量 n，例如2019-02-20, 5；返回的应该是2019-02-24。
     * 如果指定日期等于 31，则返回该月的最后一天。
     *
     * @param monthDateFlag 某月中的任意一天，通常为每月开始日。
     * @param n 想要获取的指定日期数量。
     * @return 返回某月中的具体日期。
     */
    public static Date getRightDate(Date monthDateFlag, int n) {
        Date rightDate;
        // 31 is the month-end marker, so 2019-02-01 with 31 gives 2019-02-28. Other values add n -
        // 1 days, which gives day n only when monthDateFlag is the 1st; a value past the month's
        // length rolls over, e.g. 2019-02-01 with 30 gives 2019-03-02.
        if (n == MONTH_LAST_DAY) {
            // 获取取月份最后一天
            rightDate = SocInsurancePeriodHelper.getLastDayOfMonth(monthDateFlag);
        } else {
            // 日期增加到参数值<br/>
            // 最早一天不需要增加，去-1
            rightDate = SocInsurancePeriodHelper.getCompleteDate(monthDateFlag, n - 1);
        }
        return rightDate;
    }

    /**
     * 为指定日期增加一个或多个自然月。
     * <p>
     * 该方法将给定的日期增加指定的月份数，并返回新的日期。
     *
     * @param startDate 起始日期，表示需要增加月份的日期。
     * @param month 要增加的月份数。
     * @return 返回增加月份后的新的日期。
     */
    public static Date addMonth(Date startDate, int month) {
        // Works on local date-time in the system default zone; plusMonths clamps to the last valid
        // day, so 2024-03-31 plus 1 gives 2024-04-30, and a negative month moves back.
        LocalDateTime localDateTime = startDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        LocalDateTime plusMonths = localDateTime.plusMonths(month);
        return Date.from(plusMonths.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * 为指定日期增加天数。
     * <p>
     * 该方法将给定的日期增加 n 天，并返回新的日期。
     *
     * @param startMonthDate 起始日期。
     * @param n 要增加的天数。
     * @return 返回增加天数后的新的日期。
     */
    public static Date getCompleteDate(Date startMonthDate, int n) {
        // Adds calendar days in the system default zone, keeping the wall-clock time; a negative n
        // moves back.
        LocalDateTime localDateTime = startMonthDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        LocalDateTime plusDays = localDateTime.plusDays(n);
        return Date.from(plusDays.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * 获取起始日或终止日中的日期标识。
     * <p>
     * 该方法根据传入的日期参数 day，判断该日期是否为月末，并返回相应的标志。
     * 如果参数为 31，则返回 false，表示取月度最后一天；
     * 否则返回 true，表示使用实际日期数字。
     * 日期数字为 31 时取月度最后一天，不为 31 时使用实际日期数字。
     *
     * @param day 起始日或终止日的日期参数。
     * @return 返回日期标识，true 表示使用实际日期数字，false 表示取月度最后一天。
     */
    public static boolean getRightDateFlag(int day) {
        // Every other value, including 0 or values above 31, is treated as an actual day number.
        boolean dayFlag = true;
        // 日期数字为31时取月度最后一天,不为31时使用实际日期数字
        if(day == MONTH_LAST_DAY){
            dayFlag = false;
        }
        return dayFlag;
    }
    /**
     * 计算结束日期。
     * <p>
     * 该方法根据起始日、终止日和每月起始日的日期参数计算出正确的结束日期。
     * 如果结束日的标识为 false，则返回该月的最后一天；
     * 如果起始日大于终止日，则计算从下个月开始的对应日期；
     * 否则，计算从当前月开始的对应日期。
     *
     * @param flagStart 起始日，表示每月的开始日期。
     * @param flagStartEnd 终止日，表示每月的结束日期。
     * @param startMonthDateFlag 每月起始日的日期参数。
     * @return 返回计算出的结束日期。
     */
    public static Date getEndDate(int flagStart ,int flagStartEnd , Date startMonthDateFlag){
        Date endDate;
        // Worked with startMonthDateFlag 2024-01-01: start 1 and end 25 give 2024-01-25; start 26
        // and end 25 give 2024-02-01 plus 24 days, 2024-02-25; end 31 gives 2024-01-31 whatever
        // the start. The day numbers land as given only when startMonthDateFlag is the 1st.
        boolean endDayFlag = getRightDateFlag(flagStartEnd);
        // 结束日为31时返回月度最后一天
        if(!endDayFlag){
            endDate = SocInsurancePeriodHelper.getLastDayOfMonth(startMonthDateFlag);
        }else{
            // 判断起始日是否大于终止日
            if( flagStart > flagStartEnd ){
                // 结束日期应当是下个月对应的flagStartEnd
                endDate = SocInsurancePeriodHelper.getCompleteDate( addMonth(startMonthDateFlag,1),flagStartEnd-1);
            }else{
                // 结束日期应当是当前月对应的flagStartEnd
                endDate = SocInsurancePeriodHelper.getCompleteDate(startMonthDateFlag,flagStartEnd -1);
            }
        }
        return endDate;
    }
    /**
     * 获取基础数据实体类型。
     * <p>
     * 该方法通过指定的实体名称和主键 ID 生成动态对象，并返回其基础数据实体类型。
     *
     * @param entityName 基础数据实体名称，用于生成动态对象。
     * @param pkId 主键 ID，用于生成动态对象。
     * @return 返回基础数据实体类型。
     */
    public static BasedataEntityType getBaseDataEntityType(String entityName, String pkId){
        // The generated object is used only to read its entity type, which is cast to
        // BasedataEntityType, so entityName must name a base data entity or the cast fails.
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject dynamicObject = helper.generateDynamicObject(pkId, "number,name");
        return (BasedataEntityType) dynamicObject.getDataEntityType();
    }

    /**
     * 执行基础数据引用完整性检查并获取结果。
     * <p>
     * 该方法通过指定的基础数据实体类型和实体ID数组，
     * 执行引用检查，并返回每个实体ID的检查结果。
     *
     * @param baseEntityType 基础数据实体类型，用于引用检查。
     * @param objIds 被删除实体在被引用时的实体ID数组。
     * @return 返回引用检查结果，键为实体ID，值为对应的检查结果。
     */
    public static Map<Object, BaseDataCheckRefrenceResult> baseDataCheckReference(BasedataEntityType baseEntityType, Object[] objIds){
        // A fresh checker per call; the returned map is keyed by the ids passed in.
        BaseDataCheckRefrence checker = new BaseDataCheckRefrence();
        // 不校验草稿数据的引用
        checker.setDraftValidReference(false);
        // 执行引用检查并返回结果
        return checker.checkRef(baseEntityType, objIds);
    }

    /**
     * newPeriods must be non-empty, since numbering reads the period type from its first element.
     * Numbering runs first so a blank name can take the new number; names already set are kept,
     * and every period is set to status C, including those whose number was not regenerated.
     */
    public static void setPeriodInfo(DynamicObject[] newPeriods) {
        setPeriodNumber(newPeriods);
        for(DynamicObject newperiod : newPeriods){
            if(HRStringUtils.isEmpty(newperiod.getString("name"))){
                newperiod.set("name",newperiod.get("number"));
            }
            newperiod.set("status","C");
        }
    }
    /**
     * 查询并生成期间编号数据。
     * <p>
     * 该方法根据期间类型的前缀、后缀、期间主体编号和流水号的位数，批量生成新的期间编号。
     *
     * @param newperiods 待处理的期间对象数组。每个期间对象包含期间编号、期间名称等信息。
     */
    private static void setPeriodNumber(DynamicObject[] newperiods) {
        // 获取期间类型
        DynamicObject periodtype = newperiods[0].getDynamicObject(PERIOD_TYPE);
        // 前缀
        String periodNumberPrefix = periodtype.getString(PERIOD_NUMBER_PREFIX);
        // 后缀
        String periodNumberSuffix = periodtype.getString(PERIOD_NUMBER_SUFFIX);
        // 期间主体编号
        String subjectNumberField = periodtype.getString(PERIOD_NUMBER_SUBJECT);
        // 流水号位数
        int serialNumberValue = periodtype.getInt(SERIAL_NUMBER);
        // 期间类型主键
        long periodTypeId = periodtype.getLong("id");
        // 获取需要重新生成的数据
        List<DynamicObject> resultPeriods = getGeneratePeriodNumberData(subjectNumberField, newperiods);
        // The period type comes from newperiods[0], so all periods must share it. A serial width
        // of 0 means no serial part: the number is prefix + subject + suffix, so periods with the
        // same subject value get the same number.
        if (serialNumberValue == 0) {
            for (DynamicObject period : resultPeriods) {
                // 期间主体编号字段的值
                String subjectNumberValue = getSubjectNumberValue(period, subjectNumberField);
                // Example: prefix P, subject field perioddate with period date in 2024-01 and an
                // empty suffix give P202401.
                period.set("number", periodNumberPrefix + subjectNumberValue + periodNumberSuffix);
            }
        } else {
            // 查询当前期间类型下数据库中现有的期间及未保存的期间
            List<DynamicObject> allPeriods = getAllPeriods(periodTypeId, newperiods);
            // 按前缀、主体编号、后缀 分组
            Map<String, List<DynamicObject>> groupSubjectNumber = groupBySubjectNumber(periodNumberPrefix, periodNumberSuffix, subjectNumberField, resultPeriods);
            // Each group has its own serial run: keys P202401 and P202402 each continue from their
            // own highest serial, so the order of groups does not change the result.
            for (Map.Entry<String, List<DynamicObject>> entrySet : groupSubjectNumber.entrySet()) {
                // 前缀 + 期间主体编号 + 后缀
                String number = entrySet.getKey();
                // 前缀 + 期间主体编号 + 后缀 相同的数据
                List<DynamicObject> groupDynamicObject = entrySet.getValue();
                // 当期期间类型数据库最大的流水号
                int max = getMaxSerialNumber(allPeriods, number);
                // 生成期间编号
                generatePeriodNumber(periodNumberPrefix, periodNumberSuffix, subjectNumberField, serialNumberValue, groupDynamicObject, max);
            }
        }
    }

    /**
     * 获取需要重新生成期间编号的数据。
     * <p>
     * 该方法根据新期间数据，判断哪些期间的编号需要重新生成，并返回相应的期间对象列表。
     * 数据库中不存在的期间，或数据库中对应期间的主体编号与新期间的主体编号不相同时，才会将该期间对象加入到结果列表中。
     *
     * @param subjectNumberField 期间主体编号字段，用于获取期间的主体编号。
     * @param newPeriodDys 新期间数据数组，包含待处理的期间对象。
     * @return 返回需要重新生成期间编号的期间对象列表。
     */
    private static List<DynamicObject> getGeneratePeriodNumberData(String subjectNumberField, DynamicObject[] newPeriodDys) {
        // 需要重新生成期间编号的数据
        List<DynamicObject> resultPeriods = new ArrayList<>(newPeriodDys.length);

        // 已存储到数据库中的数据(用于比较主体编号是否发生变化)
        Set<Long> periodIds = Sets.newHashSetWithExpectedSize(newPeriodDys.length);
        // Only objects loaded from the database have a stored row to compare with, so only their
        // primary keys are collected; the cast needs a Long key.
        for (DynamicObject newPeriod : newPeriodDys) {
            boolean fromDatabase = newPeriod.getDataEntityState().getFromDatabase();
            if (fromDatabase) {
                periodIds.add((Long) newPeriod.getPkValue());
            }
        }
        // No stored objects in the batch means every period is renumbered.
        if (CollectionUtils.isEmpty(periodIds)) {
            // 都是未保存的数据,都需要重新生成编号
            resultPeriods = Arrays.stream(newPeriodDys).collect(Collectors.toList());
        } else {
            // 查出数据库中对应期间，用于比较期间日期、开始日期、结束日期是否有更新
            List<DynamicObject> oldPeriodDys = queryPeriodDys("id,number,perioddate,startdate,enddate", new QFilter("id", "in", periodIds));
            if (!CollectionUtils.isEmpty(oldPeriodDys)) {
                // If ids repeat, the first row is kept.
                Map<Object, DynamicObject> oldPeriodMap = oldPeriodDys.stream().collect(Collectors.toMap(DataEntityBase::getPkValue, po -> po, (oldVal, newVal) -> oldVal));
                for (DynamicObject period : newPeriodDys) {
                    DynamicObject oldPeriod = oldPeriodMap.get(period.getPkValue());
                    // 已保存期间的主体编号发生变化时,需要重新生成编号
                    if (oldPeriod != null) {
                        // A stored period keeps its number unless its subject value changed, e.g.
                        // perioddate moved from 2024-01 to 2024-02 gives 202401 against 202402 and
                        // a new number. With any other subject field both values are empty, so
                        // stored periods keep their numbers.
                        String subjectNumberValue = getSubjectNumberValue(period, subjectNumberField);
                        String oldSubjectNumberValue = getSubjectNumberValue(oldPeriod, subjectNumberField);
                        if (!HRStringUtils.equals(subjectNumberValue, oldSubjectNumberValue)) {
                            resultPeriods.add(period);
                        }
                    } else {
                        // Periods without a stored row, unsaved ones included, are renumbered.
                        resultPeriods.add(period);
                    }
                }
            } else {
                // None of the collected ids exists in the database, so every period is renumbered.
                resultPeriods = Arrays.stream(newPeriodDys).collect(Collectors.toList());
            }
        }
        return resultPeriods;
    }

    /**
     * 获取当前期间类型下的所有期间（包含数据库中现有的期间）。
     * <p>
     * 该方法根据期间类型的主键和新期间数据，查询并合并当前期间类型下的所有期间编号。
     * 首先从数据库中查询当前期间类型下的所有期间，然后将新期间中的未持久化的期间添加到结果列表中。
     *
     * @param periodTypeId 期间类型的主键，用于过滤数据库中的期间。
     * @param newPeriods 新期间数据数组，包含待处理的期间对象。
     * @return 返回当前期间类型下的所有期间列表，包括数据库中的期间和新期间中的未持久化期间。
     */
    private static List<DynamicObject> getAllPeriods(long periodTypeId, DynamicObject[] newPeriods) {
        // 查询当前期间类型下所有数据(包含数据库中现有的期间)
        List<DynamicObject> allPeriods = queryPeriodDys("id,periodtype,number", getPeriodQFilter(null, periodTypeId));
        for (DynamicObject newPeriod : newPeriods) {
            // Stored periods of the batch are already in the query result, so only unsaved ones
            // are appended; their numbers may be empty, which getMaxSerialNumber skips.
            if (!newPeriod.getDataEntityState().getFromDatabase()) {
                // 未持久化的期间需要添加到计算期间编号用到的当前期间类型下的所有期间中
                allPeriods.add(newPeriod);
            }
        }
        return allPeriods;
    }

    /**
     * 生成期间编号。
     * <p>
     * 该方法根据前缀、后缀、期间主体编号、流水号位数和已存在的最大流水号，批量生成新的期间编号。
     * 并确保生成的编号格式正确，流水号位数固定。
     *
     * @param periodNumberPrefix 期间编号的前缀，用于生成编号。
     * @param periodNumberSuffix 期间编号的后缀，用于生成编号。
     * @param subjectNumberField 期间主体编号字段，用于获取期间的主体编号。
     * @param serialnumberValue 将要生成的流水号位数，指定在期间编号中使用的流水号长度。
     * @param groupDynamicObject 需要生成新流水号的期间对象列表。
     * @param max 当前已存在的最大流水号，用于生成新的流水号。
     */
    private static void generatePeriodNumber(String periodNumberPrefix, String periodNumberSuffix, String subjectNumberField, int serialnumberValue, List<DynamicObject> groupDynamicObject, int max) {
        for (DynamicObject dynamicObject : groupDynamicObject) {
            // For example, prefix "P", subject "202401", empty suffix, width 3 and max 2 give
            // "P202401003", then "P202401004".
            String subjectNumberValue = getSubjectNumberValue(dynamicObject, subjectNumberField);
            // ++max comes before formatting, so the first serial is max + 1. %0Nd pads with zeros
            // to at least N digits and writes a longer serial in full, e.g. width 2 and serial 100
            // gives 100; Locale.ROOT keeps the digits ASCII.
            dynamicObject.set("number", periodNumberPrefix + subjectNumberValue + periodNumberSuffix + String.format(Locale.ROOT, "%0" + serialnumberValue + "d", ++max));
        }
    }

    /**
     * 获取最大的流水号。
     * <p>
     * 该方法遍历给定的期间列表，查找与指定编号相匹配的期间，并返回其中的最大流水号。
     * 通过解析期间编号中的后缀部分，确保流水号的准确性。
     *
     * @param periods 期间对象列表，包含需要查询的期间。
     * @param number 指定的期间编号，用于查找匹配的期间。
     * @return 返回最大的流水号，表示当前期间编号中使用的最大流水号。
     */
    private static int getMaxSerialNumber(List<DynamicObject> periods, String number) {
        // 0 when no number matches the key, so the first new serial is 1. An empty key, from an
        // empty prefix, subject and suffix, matches every non-empty number.
        int max = 0;
        for (DynamicObject period : periods) {
            String periodNumber = period.getString("number");
            // A stored number that starts with the key is parsed for its serial: key "P202401" and
            // number "P202401007" give 7. A shorter number does not match. The text after the key
            // must be all digits, or parseInt throws.
            if (HRStringUtils.isNotEmpty(periodNumber) && periodNumber.startsWith(number)) {
                int order = Integer.parseInt(periodNumber.substring(number.length()));
                max = Integer.max(max, order);
            }
        }
        return max;
    }

    /**
     * 按期间主体编号分组。
     * <p>
     * 该方法将传入的期间列表根据前缀、主体编号和后缀进行分组，返回一个按主体编号分组的映射。
     * 通过获取期间的主体编号，将期间对象归类到对应的组中，便于后续处理。
     *
     * @param periodNumberPrefix 期间编号的前缀，用于生成编号。
     * @param periodNumberSuffix 期间编号的后缀，用于生成编号。
     * @param subjectNumberField 期间主体编号字段，用于获取期间的主体编号。
     * @param periods 期间对象列表，包含需要分组的期间。
     * @return 返回一个 Map，键为生成的期间编号，值为对应的期间对象列表。
     */
    private static Map<String, List<DynamicObject>> groupBySubjectNumber(String periodNumberPrefix, String periodNumberSuffix, String subjectNumberField, List<DynamicObject> periods) {
        // A period's key is its number without the serial; periods sharing a key end up in one
        // list in input order and get consecutive serials.
        Map<String, List<DynamicObject>> groupSubjectNumber = new HashMap<>(16);
        for (DynamicObject period : periods) {
            String subjectNumber = getSubjectNumberValue(period, subjectNumberField);
            String number = periodNumberPrefix + subjectNumber + periodNumberSuffix;
            List<DynamicObject> groupCalPeriods = groupSubjectNumber.computeIfAbsent(number, key -> new ArrayList<>(10));
            groupCalPeriods.add(period);
        }
        return groupSubjectNumber;
    }

    /**
     * 获取期间主体编号的值。
     * <p>
     * 该方法根据指定的期间对象和主体编号字段，返回相应的主体编号值。
     * 支持根据期间日期、开始日期或结束日期来格式化主体编号。
     *
     * @param calPeriod 期间对象，包含需要获取主体编号的期间信息。
     * @param subjectNumberField 期间主体编号字段，用于确定返回哪个日期的格式化值。
     * @return 返回格式化后的主体编号字符串，格式根据主体编号字段的不同而有所调整。
     */
    private static String getSubjectNumberValue(DynamicObject calPeriod, String subjectNumberField) {
        // perioddate gives yyyyMM (2024-01-15 gives 202401), startdate and enddate give yyyyMMdd
        // (20240115). Any other field yields an empty subject, and a null subjectNumberField makes
        // the switch throw NullPointerException.
        switch (subjectNumberField) {
            case "perioddate":
                return HRDateTimeUtils.format(calPeriod.getDate("perioddate"), "yyyyMM");
            case "startdate":
                return HRDateTimeUtils.format(calPeriod.getDate("startdate"), "yyyyMMdd");
            case "enddate":
                return HRDateTimeUtils.format(calPeriod.getDate("enddate"), "yyyyMMdd");
            default:
                return "";
        }
    }

    /**
     * 查询期间类型数据。
     * <p>
     * 该方法通过指定的查询字段和过滤条件，从数据库中查询期间类型的数据，并按国家排序返回结果列表。
     *
     * @param selectInfo 查询的字段信息，用逗号分隔的字段名称。
     * @param filter 查询条件，包含用于过滤数据的条件。
     * @return 返回符合条件的期间类型数据列表，列表中的每个元素为一个包含指定字段信息的动态对象。
     */
    public static List<DynamicObject> queryPeriodTypeDys(String selectInfo,QFilter filter) {
        // 查询期间类型
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurperiodtype");
        // Rows come sorted by country ascending and are copied into a new ArrayList so callers can
        // change the list.
        return new ArrayList<>(helper.queryOriginalCollection(selectInfo,filter.toArray(),"country asc"));
    }
    public static List<DynamicObject> queryPeriodDys(String selectInfo,QFilter filter) {
        // 查询期间
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurperiod");
        // Newest perioddate first, then name descending; validateRepeatDateInDB derives sequence
        // numbers from this order, and getAllPeriods appends to the mutable copy.
        return new ArrayList<>(helper.queryOriginalCollection(selectInfo, filter.toArray(),"perioddate desc, name desc"));
    }
    public static QFilter getPeriodQFilter(Long countryId, Long periodTypeId) {
        // 1 = 1 is an always-true base so the optional conditions can be chained with and; with
        // both arguments null every period matches.
        QFilter filter = new QFilter("1","=",1);
        if (countryId != null) {
            filter.and("country.id", "=", countryId);
        }
        if (periodTypeId != null) {
            filter.and("periodtype.id", "=", periodTypeId);
        }
        return filter;
    }
    public static QFilter getPeriodQFilter(Collection<String> numbers, Collection<String> names, Long periodTypeId, Collection<Long> periodIds) {
        // Combines the period type, the number-or-name match and the exclusion of periodIds with
        // and.
        QFilter idFilter = new QFilter("id", "not in", periodIds);
        QFilter numNameFilter = new QFilter("number", "in", numbers);
        numNameFilter.or("name", "in", names);
        QFilter periodTypeFilter = new QFilter("periodtype.id", "=", periodTypeId);
        periodTypeFilter.and(numNameFilter).and(idFilter);
        return periodTypeFilter;
    }
    public static QFilter getPeriodTypeQFilter(Long countryId,String calfrequencyType,Long periodTypeId) {
        // Each argument adds a condition only when set; periodTypeId excludes that type rather
        // than selecting it.
        QFilter filter = new QFilter("1","=",1);
        if(countryId != null){
            filter.and("country.id", "=", countryId);
        }
        if(!HRStringUtils.isEmpty(calfrequencyType)){
            filter.and("calfrequency.type", "=", calfrequencyType);
        }
        if(periodTypeId != null){
            filter.and("id", "!=", periodTypeId);
        }
        return filter;
    }

    public static DynamicObject getFrequencyDy(Long frequencyId){
        // Loads one frequency by primary key from the sitbs_calfrequency entity.
        return new HRBaseServiceHelper("sitbs_calfrequency").loadSingle(frequencyId);
    }


}
