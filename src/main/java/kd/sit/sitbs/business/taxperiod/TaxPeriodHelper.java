/*
 * Checks tax periods for overlapping period or declaration date ranges, and assigns them numbers
 * and names before they are saved. It also holds date arithmetic for period boundaries, builds the
 * modal batch-result form, sorts periods, and runs base-data reference checks. The overlap check
 * queries stored periods whose ranges fall inside the envelope of the incoming ones, then compares
 * each incoming period against each stored one. Numbering runs setTaxPeriodInfo, then
 * setPeriodNumber, then getGeneratePeriodNumberData, which picks the periods that need a number.
 * Those get either prefix+subject+suffix, or that base followed by a zero-padded serial. The
 * serial continues from the highest one already used under the same base in the program.
 */
package kd.sit.sitbs.business.taxperiod;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.common.util.SITInteDateTimeUtil;

public class TaxPeriodHelper {

	/**
	 * Reads the first element, so the list must not be empty. Every entity is assumed to share the
	 * first entity's country and calculation frequency. The delegate removes failing entities from
	 * dataEntityList, so the caller's list keeps only those that passed.
	 */
	public static Map<ExtendedDataEntity, String> validateRepeatDateInDB(List<ExtendedDataEntity> dataEntityList) {
		List<DynamicObject> periodPageList = dataEntityList.stream().map(ExtendedDataEntity::getDataEntity)
				.collect(Collectors.toList());
		// The comparator compares dates directly, so every entity must have all four dates set for
		// these min/max scans.
		Date minEntityStartDate = getPeriodMinOrMaxDate(periodPageList, "startdate", "min");
		Date maxEntityEndDate = getPeriodMinOrMaxDate(periodPageList, "enddate", "max");
		Date minDeclareStartDate = getPeriodMinOrMaxDate(periodPageList, "declarestartdate", "min");
		Date maxDeclareEndDate = getPeriodMinOrMaxDate(periodPageList, "declareenddate", "max");

		long countryId = periodPageList.get(0).getLong("taxperiodprg.country.id");
		String calFrequency = periodPageList.get(0).getString("taxperiodprg.calfrequency.number");
		QFilter countryFilter = new QFilter("taxperiodprg.country", "=", countryId);
		countryFilter.and("taxperiodprg.calfrequency.number", "=", calFrequency);

		// Keeps stored periods that intersect the envelope: stored start <= newest end and stored
		// end >= earliest start. If the new periods span the first to the last day of one quarter,
		// a stored period ending on its first day still matches.
		QFilter entityDateFilter = new QFilter("startdate", "<=", maxEntityEndDate);
		entityDateFilter.and("enddate", ">=", minEntityStartDate);
		QFilter declareDateFilter = new QFilter("declarestartdate", "<=", maxDeclareEndDate);
		declareDateFilter.and("declareenddate", ">=", minDeclareStartDate);
		HRBaseServiceHelper periodHelper = new HRBaseServiceHelper("sitbs_taxperiod");
		// Combined filter is country/frequency AND (period-range intersects OR declaration-range
		// intersects), so a candidate needs only one of the two to touch the envelope.
		DynamicObject[] periods = periodHelper.query("taxperiodprg,startdate,enddate,declarestartdate,declareenddate",
				new QFilter[] { countryFilter, entityDateFilter.or(declareDateFilter) });
		List<DynamicObject> periodDBList = Arrays.stream(periods).collect(Collectors.toList());
		return checkPeriodsOverlapNew(dataEntityList, periodDBList);
	}

	/**
	 * For each target, scans the sources until the first overlap and records one message per
	 * failing target. The period range is tested before the declaration range for each source. A
	 * LinkedHashMap keeps the messages in input order. Returns an empty map when either list is
	 * empty.
	 */
	public static Map<ExtendedDataEntity, String> checkPeriodsOverlapNew(List<ExtendedDataEntity> dataEntityList,
			List<DynamicObject> periodSourceList) {
		if (CollectionUtils.isEmpty(dataEntityList) || CollectionUtils.isEmpty(periodSourceList)) {
			return Collections.emptyMap();
		}
		Map<ExtendedDataEntity, String> msgMap = Maps.newLinkedHashMapWithExpectedSize(dataEntityList.size());
		for (Iterator<ExtendedDataEntity> iterator = dataEntityList.iterator(); iterator.hasNext();) {
			ExtendedDataEntity dataEntity = iterator.next();
			DynamicObject target = dataEntity.getDataEntity();

			Date targetStartDate = target.getDate("startdate");
			Date targetEndDate = target.getDate("enddate");
			Date targetDeclareStartDate = target.getDate("declarestartdate");
			Date targetDeclareEndDate = target.getDate("declareenddate");

			for (DynamicObject source : periodSourceList) {

				Date sourceStartDate = source.getDate("startdate");
				Date sourceEndDate = source.getDate("enddate");
				Date sourceDeclareStartDate = source.getDate("declarestartdate");
				Date sourceDeclareEndDate = source.getDate("declareenddate");
				String periodName = source.getString("taxperiodprg.name");
				long sourceId = source.getLong("id");
				long targetId = target.getLong("id");
				// Skips comparing a saved record with its own stored copy; an id of 0 marks an
				// unsaved target, which is compared against everything.
				if (targetId != 0L && sourceId == targetId) {
					continue;
				}
				if (targetStartDate != null && targetEndDate != null && sourceStartDate != null
						&& sourceEndDate != null) {
					// Closed intervals: sharing one boundary day counts as overlap. A target
					// ending on day 31 and a source starting on day 31 both satisfy start <= end.
					if (targetStartDate.getTime() <= sourceEndDate.getTime()
							&& targetEndDate.getTime() >= sourceStartDate.getTime()) {
						String sourceStartDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod", "startdate",
								source.getDate("startdate"));
						String sourceEndDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod", "enddate",
								source.getDate("enddate"));
						String targetStartDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod", "startdate",
								target.getDate("startdate"));
						String targetEndDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod", "enddate",
								target.getDate("enddate"));
						String msg = MessageFormat.format(
								ResManager.loadKDString(
										"填入的期间起止日期{0}~{1}与“{2}”的期间起止日期{3}~{4}出现重叠，请重新填入其他值。", "TaxPeriodHelper_3",
										"sit-sitbs-business", new Object[0]),
								targetStartDateFormat, targetEndDateFormat, periodName, sourceStartDateFormat,
								sourceEndDateFormat);
						msgMap.put(dataEntity, msg);
						// Removes the target from the caller's list. The break ends the source
						// scan, so the declaration check against this source and all later sources
						// is skipped.
						iterator.remove();
						break;
					}
				}
				// Reached only when this source's period range did not overlap the target; either
				// pair of dates missing skips the test.
				if (targetDeclareStartDate != null && targetDeclareEndDate != null
						&& sourceDeclareStartDate != null && sourceDeclareEndDate != null) {
					if (targetDeclareStartDate.getTime() <= sourceDeclareEndDate.getTime()
							&& targetDeclareEndDate.getTime() >= sourceDeclareStartDate.getTime()) {
						String sourceDeclareStartDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod",
								"declarestartdate", source.getDate("declarestartdate"));
						String sourceDeclareEndDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod",
								"declareenddate", source.getDate("declareenddate"));
						String targetDeclareStartDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod",
								"declarestartdate", target.getDate("declarestartdate"));
						String targetDeclareEndDateFormat = SITInteDateTimeUtil.formatDate("sitbs_taxperiod",
								"declareenddate", target.getDate("declareenddate"));
						String msg = MessageFormat.format(
								ResManager.loadKDString(
										"填入的申报起止日期{0}~{1}与“{2}”的申报起止日期{3}~{4}出现重叠，请重新填入其他值。", "TaxPeriodHelper_2",
										"sit-sitbs-business", new Object[0]),
								targetDeclareStartDateFormat, targetDeclareEndDateFormat, periodName,
								sourceDeclareStartDateFormat, sourceDeclareEndDateFormat);

						msgMap.put(dataEntity, msg);
						iterator.remove();
						break;
					}
				}
			}
		}

		return msgMap;
	}

	/**
	 * "min" selects the smallest date and any other string the largest. An empty list yields the
	 * current time.
	 */
	private static Date getPeriodMinOrMaxDate(List<DynamicObject> taxPeriods, String field, String minOrMax) {
		Optional<DynamicObject> result;
		Date dateResult = new Date();
		if ("min".equals(minOrMax)) {

			result = taxPeriods.stream().min(Comparator.comparing(period -> period.getDate(field)));
		} else {
			result = taxPeriods.stream().max(Comparator.comparing(period -> period.getDate(field)));
		}
		if (result.isPresent()) {
			dateResult = result.get().getDate(field);
		}
		return dateResult;
	}

	/**
	 * 获取处理结果表单
	 *
	 * @param closeCallback 关闭回调函数
	 * @param rowCount      总行数
	 * @param successCount  成功行数
	 * @param failCount     失败行数
	 * @param startDate     起始日期
	 * @param message       结果信息
	 * @return 表单
	 */
	public static FormShowParameter getBatchGenerateResultForm(CloseCallBack closeCallback, int rowCount,
			int successCount, int failCount, Date startDate, boolean operationResult, List<String> message) {
		// Modal result form with its title hidden; the values below are passed as custom params
		// for the form to read.
		FormShowParameter parameters = new FormShowParameter();
		parameters.getOpenStyle().setShowType(ShowType.Modal);
		parameters.setFormId("sitbs_generateresult");
		parameters.setShowTitle(false);
		parameters.setCloseCallBack(closeCallback);
		// 总行数
		parameters.setCustomParam("rowCount", rowCount);
		// 起始日期
		parameters.setCustomParam("startDate", startDate);
		// 成功行数
		parameters.setCustomParam("successCount", successCount);
		// 失败行数
		parameters.setCustomParam("failCount", failCount);
		// 操作是否成功
		parameters.setCustomParam("operationResult", operationResult);
		StringBuilder buf = new StringBuilder();
		// Each message is wrapped in its own padded div. A null list leaves "msg" unset entirely,
		// while an empty list sets it to an empty string.
		if (null != message) {
			final int len = message.size();
			for (int index = 0; index < len; index++) {
				buf.append("<div style='padding:10px;'>").append(message.get(index)).append("</div>");
			}
			// 信息
			parameters.setCustomParam("msg", buf.toString().trim());
		}
		return parameters;
	}

	/**
	 * Keeps the time of day and uses the default calendar and zone; a date in a 30-day month moves
	 * to day 30.
	 */
	public static Date getLastDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, last);
		return cal.getTime();
	}

	/**
	 * A true flag gives the same day next month. A false flag, meaning the period ends at month
	 * end, gives the last day of next month.
	 */
	public static Date calRightDate(boolean flag, Date date) {
		if (flag) {
			date = TaxPeriodHelper.addMonth(date, 1);
		} else {
			date = TaxPeriodHelper.getLastDayOfMonth(TaxPeriodHelper.addMonth(date, 1));
		}
		return date;
	}

	/**
	 * Day 31 means month end. Otherwise, when monthDateFlag is the first of a month, adding day-1
	 * days lands on day `day`, e.g. first + 14 = the 15th. Day 30 in a 28-day month spills to the
	 * 2nd of the next month.
	 */
	public static Date getRightDate(Date monthDateFlag, int day) {
		Date rightDate;
		if (day == 31) {
			rightDate = TaxPeriodHelper.getLastDayOfMonth(monthDateFlag);
		} else {
			rightDate = TaxPeriodHelper.getCompleteDate(monthDateFlag, day - 1);
		}
		return rightDate;
	}

	/**
	 * Works in the system default zone; LocalDateTime.plusMonths clamps to the month length, so
	 * the 31st plus one month in a 30-day month gives the 30th.
	 */
	public static Date addMonth(Date startDate, int month) {
		LocalDateTime localDateTime = startDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
				.plusMonths(month);
		return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Adds whole days on the local date-time, so the time of day is kept across daylight-saving
	 * shifts.
	 */
	public static Date getCompleteDate(Date startMonthDate, int day) {
		LocalDateTime localDateTime = startMonthDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
				.plusDays(day);
		return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Returns false only for 31, which callers treat as "use the last day of the month".
	 */
	public static boolean getRightDateFlag(int day) {
		boolean dayFlag = true;
		if (day == 31) {
			dayFlag = false;
		} else {
			dayFlag = true;
		}
		return dayFlag;
	}

	/**
	 * With startMonthDateFlag on the first of a month: endDay 31 gives that month's last day. When
	 * startDay > endDay the period wraps, e.g. start 16, end 15 gives the 15th of next month.
	 * Otherwise it gives day endDay of the same month.
	 */
	public static Date getEndDate(int startDay, int endDay, Date startMonthDateFlag) {
		boolean endDayFlag = TaxPeriodHelper.getRightDateFlag(endDay);
		Date endDate;
		if (!endDayFlag) {
			endDate = TaxPeriodHelper.getLastDayOfMonth(startMonthDateFlag);
		} else {
			if (startDay > endDay) {
				endDate = TaxPeriodHelper.getCompleteDate(TaxPeriodHelper.addMonth(startMonthDateFlag, 1), endDay - 1);
			} else {
				endDate = TaxPeriodHelper.getCompleteDate(startMonthDateFlag, endDay - 1);
			}
		}
		return endDate;
	}

	/**
	 * Any value other than "startdate" uses endDate. The chosen date moves to the first of its
	 * month, then one month later, giving the first day of the following month.
	 */
	public static Date getDeclareMonthDate(String periodDateUseField, Date startDate, Date endDate) {
		Date declareMonthDate = HRStringUtils.equals("startdate", periodDateUseField) ? startDate : endDate;

		LocalDateTime localDateTime = declareMonthDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
		LocalDateTime firstDayOfMonth = localDateTime.with(TemporalAdjusters.firstDayOfMonth());
		declareMonthDate = TaxPeriodHelper
				.addMonth(Date.from(firstDayOfMonth.atZone(ZoneId.systemDefault()).toInstant()), 1);
		return declareMonthDate;
	}

	/**
	 * Sorts newest end date first, then rewrites seq from 1 in that order; a null enddate throws
	 * in the comparator.
	 */
	public static void taxPeriodSort(DynamicObjectCollection taxPeriods) {
		taxPeriods.sort(new Comparator<DynamicObject>() {
			@Override
			public int compare(DynamicObject smallObj, DynamicObject bigObj) {
				long smallEndDate = smallObj.getDate("enddate").getTime();
				long bigEndDate = bigObj.getDate("enddate").getTime();
				return Long.compare(bigEndDate, smallEndDate);
			}
		});
		for (int index = 0; index < taxPeriods.size(); index++) {
			taxPeriods.get(index).set("seq", index + 1);
		}
	}

	/**
	 * Takes the entity type from an object generated for pkId with only number and name loaded,
	 * cast to the base-data type.
	 */
	public static BasedataEntityType getBaseDataEntityType(String entityName, String pkId) {
		HRBaseServiceHelper periodHelper = new HRBaseServiceHelper(entityName);
		DynamicObject dynamicObject = periodHelper.generateDynamicObject(pkId, "number,name");
		return (BasedataEntityType) dynamicObject.getDataEntityType();
	}

	public static Map<Object, BaseDataCheckRefrenceResult> baseDataCheckReference(BasedataEntityType baseEntityType,
			Object[] objIds) {
		BaseDataCheckRefrence checker = new BaseDataCheckRefrence();
		// 非草稿有效引用
		checker.setDraftValidReference(false);
		// Returns the reference-check result keyed by each id passed in.
		return checker.checkRef(baseEntityType, objIds);
	}

	/**
	 * Numbers are set first so that a blank name can fall back to the freshly set number. Every
	 * period gets status "C". The array must not be empty.
	 */
	public static void setTaxPeriodInfo(DynamicObject[] newTaxPeriods) {
		setPeriodNumber(newTaxPeriods);
		for (DynamicObject newTaxPeriod : newTaxPeriods) {
			if (HRStringUtils.isEmpty(newTaxPeriod.getString("name"))) {
				newTaxPeriod.set("name", newTaxPeriod.get("number"));
			}
			newTaxPeriod.set("status", "C");
		}
	}

	/**
	 * 生成期间编号<br>
	 * 1.如果期间计算规则中的流水号字段为0，则期间编号为前缀+主体+后缀；<br>
	 * 2.否则期间编号为前缀+主体+后缀+流水号，流水号按流水号位数补零，在同一编号下已有的最大流水号基础上依次加1生成。
	 *
	 * @param newTaxPeriods 税务期间列表
	 */
	private static void setPeriodNumber(DynamicObject[] newTaxPeriods) {

		// Every period is treated as belonging to the first element's program; its prefix, suffix,
		// subject field and serial width drive all numbers.
		final DynamicObject taxPeriodPrg = newTaxPeriods[0].getDynamicObject("taxperiodprg");
		final String periodNumberPrefix = taxPeriodPrg.getString("periodnumberprefix");
		final String periodNumberSuffix = taxPeriodPrg.getString("periodnumbersuffix");
		final String subjectNumberField = taxPeriodPrg.getString("periodnumbersubject");
		final int serialnumberValue = taxPeriodPrg.getInt("serialnumber");
		final long periodPrgId = taxPeriodPrg.getLong("id");

		List<DynamicObject> resultTaxPeriods = getGeneratePeriodNumberData(periodPrgId, subjectNumberField,
				newTaxPeriods);
		// A serial width of 0 means no serial, so periods with the same subject value receive the
		// same number.
		if (serialnumberValue == 0) {
			for (DynamicObject taxPeriod : resultTaxPeriods) {
				String subjectNumberValue = TaxPeriodHelper.getSubjectNumberValue(taxPeriod, subjectNumberField);
				taxPeriod.set("number", periodNumberPrefix + subjectNumberValue + periodNumberSuffix);
			}
		} else {
			// Serials are counted per base number across every stored period of the program plus
			// the unsaved new ones. This keeps a new serial above any one already used.
			List<DynamicObject> allTaxPeriods = getAllTaxPeriods(periodPrgId, newTaxPeriods);
			HashMap<String, List<DynamicObject>> groupSubjectNumber = groupBySubjectNumber(periodNumberPrefix,
					periodNumberSuffix, subjectNumberField, resultTaxPeriods);
			for (Map.Entry<String, List<DynamicObject>> entrySet : groupSubjectNumber.entrySet()) {
				String number = entrySet.getKey();
				List<DynamicObject> groupDynamicObject = entrySet.getValue();

				int max = getMaxSerialNumber(allTaxPeriods, number);
				generatePeriodNumber(periodNumberPrefix, periodNumberSuffix, subjectNumberField, serialnumberValue,
						groupDynamicObject, max);
			}

		}
	}

	/**
	 * 获取需要生成的期间信息<br>
	 * 如果期间不存在或主体修改时，才会生成期间编号
	 */
	private static List<DynamicObject> getGeneratePeriodNumberData(long periodPrgId, String subjectNumberField,
			DynamicObject[] newTaxPeriods) {

		// Unsaved periods always need a number. Stored periods need one only when their subject
		// value differs from the value in the database, so editing other fields keeps an existing
		// number.
		List<DynamicObject> resultTaxPeriods = new ArrayList<>(newTaxPeriods.length);
		Set<Long> periodIds = Sets.newHashSetWithExpectedSize(newTaxPeriods.length);
		for (DynamicObject newTaxPeriod : newTaxPeriods) {
			boolean fromDatabase = newTaxPeriod.getDataEntityState().getFromDatabase();
			if (fromDatabase) {
				// Assumes the primary key is a Long; another key type fails this cast.
				periodIds.add((Long) newTaxPeriod.getPkValue());
			}
		}
		if (CollectionUtils.isEmpty(periodIds)) {
			resultTaxPeriods = Arrays.stream(newTaxPeriods).collect(Collectors.toList());
		} else {
			HRBaseServiceHelper periodHelper = new HRBaseServiceHelper("sitbs_taxperiod");
			QFilter filter = new QFilter("id", QCP.in, periodIds);
			DynamicObject[] oldTaxPeriods = periodHelper.query("id,number,perioddate,startdate,enddate",
					new QFilter[] { filter });
			// No stored copies found, so every period is treated as needing a number.
			if (oldTaxPeriods == null || oldTaxPeriods.length == 0) {
				resultTaxPeriods = Arrays.stream(newTaxPeriods).collect(Collectors.toList());
			} else {

				// Keyed by primary key; the query filters by id, so keys are unique and toMap does
				// not hit duplicates.
				Map<Object, DynamicObject> oldTaxPeriodMap = Arrays.stream(oldTaxPeriods)
						.collect(Collectors.toMap(DataEntityBase::getPkValue, period -> period));
				for (DynamicObject taxPeriod : newTaxPeriods) {

					DynamicObject oldTaxPeriod = oldTaxPeriodMap.get(taxPeriod.getPkValue());
					if (oldTaxPeriod != null) {
						String subjectNumberValue = TaxPeriodHelper.getSubjectNumberValue(taxPeriod, subjectNumberField);
						String oldSubjectNumberValue = TaxPeriodHelper.getSubjectNumberValue(oldTaxPeriod,
								subjectNumberField);
						if (!HRStringUtils.equals(subjectNumberValue, oldSubjectNumberValue)) {
							resultTaxPeriods.add(taxPeriod);
						}
					} else {
						resultTaxPeriods.add(taxPeriod);
					}
				}
			}
		}

		return resultTaxPeriods;
	}

	/**
	 * Stored periods carry their current database numbers. Unsaved periods are added as they are,
	 * and a blank number is skipped by getMaxSerialNumber.
	 */
	private static List<DynamicObject> getAllTaxPeriods(long taxPeriodPrgId, DynamicObject[] newTaxPeriods) {
		DynamicObject[] oldTaxPeriods = getOldTaxPeriods(taxPeriodPrgId);
		List<DynamicObject> allTaxPeriods = (oldTaxPeriods == null || oldTaxPeriods.length == 0)
				? new ArrayList<>(16)
				: Arrays.stream(oldTaxPeriods).collect(Collectors.toList());
		for (DynamicObject newTaxPeriod : newTaxPeriods) {
			if (!newTaxPeriod.getDataEntityState().getFromDatabase()) {
				allTaxPeriods.add(newTaxPeriod);
			}
		}
		return allTaxPeriods;
	}

	private static DynamicObject[] getOldTaxPeriods(long periodPrgId) {
		HRBaseServiceHelper periodHelper = new HRBaseServiceHelper("sitbs_taxperiod");
		QFilter filter = new QFilter("taxperiodprg.id", QCP.equals, periodPrgId);
		return periodHelper.query("id,taxperiodprg,number", new QFilter[] { filter });

	}

	/**
	 * Pre-increments max for each period, so serials start at max+1. With width 3 and max 4, the
	 * group gets 005, 006 and so on. A serial longer than the width, such as 1000, is written in
	 * full.
	 */
	private static void generatePeriodNumber(String periodNumberPrefix, String periodNumberSuffix,
			String subjectNumberField, int serialnumberValue, List<DynamicObject> groupDynamicObject, int max) {
		for (DynamicObject dynamicObject : groupDynamicObject) {
			String subjectNumberValue = TaxPeriodHelper.getSubjectNumberValue(dynamicObject, subjectNumberField);
			StringBuilder builder = new StringBuilder().append(periodNumberPrefix).append(subjectNumberValue)
					.append(periodNumberSuffix);
			dynamicObject.set("number", builder
					.append(String.format(Locale.ROOT, "%0" + serialnumberValue + "d", ++max)).toString());
		}
	}

	/**
	 * Finds the highest serial already used after the base number. Whatever follows a matching
	 * base must parse as an int, or this throws.
	 */
	private static int getMaxSerialNumber(List<DynamicObject> taxPeriods, String number) {
		// Returns 0 when no period matches, so the first serial in a new group is 1. The numbers
		// AB003 and AB010 under base AB give 10.
		int max = 0;
		for (DynamicObject taxPeriod : taxPeriods) {
			String periodNumber = taxPeriod.getString("number");
			if (HRStringUtils.isNotEmpty(periodNumber)
					&& periodNumber.startsWith(number)) {
				int order = Integer.parseInt(periodNumber.substring(number.length()));
				max = Integer.max(max, order);
			}
		}
		return max;
	}

	private static HashMap<String, List<DynamicObject>> groupBySubjectNumber(String periodNumberPrefix,
			String periodNumberSuffix, String subjectNumberField, List<DynamicObject> taxPeriods) {
		// The key is the full base number, so each prefix+subject+suffix combination gets its own
		// independent serial sequence; the map's iteration order does not affect the result.
		HashMap<String, List<DynamicObject>> groupSubjectNumber = new HashMap<>(16);
		for (DynamicObject taxPeriod : taxPeriods) {
			String subjectNumber = TaxPeriodHelper.getSubjectNumberValue(taxPeriod, subjectNumberField);
			String number = periodNumberPrefix + subjectNumber + periodNumberSuffix;
			List<DynamicObject> groupTaxPeriods = groupSubjectNumber.computeIfAbsent(number,
					key -> new ArrayList<>(10));
			groupTaxPeriods.add(taxPeriod);
		}
		return groupSubjectNumber;
	}

	/**
	 * The switch throws on a null field name. Any other unknown field yields an empty subject,
	 * making the base number prefix+suffix alone. Period dates are formatted to month precision,
	 * and start or end dates to day precision.
	 */
	private static String getSubjectNumberValue(DynamicObject taxPeriod, String subjectNumberField) {
		switch (subjectNumberField) {

		case "perioddate":
			return HRDateTimeUtils.format(taxPeriod.getDate("perioddate"), "yyyyMM");
		case "startdate":
			return HRDateTimeUtils.format(taxPeriod.getDate("startdate"), "yyyyMMdd");
		case "enddate":
			return HRDateTimeUtils.format(taxPeriod.getDate("enddate"), "yyyyMMdd");
		default:
			return "";
		}

	}
}
