/*
 * Keys shared by the period forms and helpers: field names of period and period type entities,
 * control and button keys of the batch generation page, custom-parameter keys for the result form,
 * and message keys. Several names map to the same text, such as START_DATE and POP_STARTDATE both
 * being startdate, and POP_ROWCOUNT and BATCH_GENERATE_ROWCOUNT both being rowcount, so they are
 * interchangeable wherever the text is what gets read.
 */
package kd.sit.sitbs.business.socinsurance.period.constants;

public class SocInsurancePeriodConstants {
	
    private SocInsurancePeriodConstants(){}
    /********** 期间类型 */
	public static final String PERIOD_TYPE = "periodtype";
	/**
	 * Dotted paths read a property of the referenced period type; the helper filters stored
	 * periods on PERIOD_TYPE_ID and puts PERIOD_TYPE_NAME into overlap messages.
	 */
	public static final String PERIOD_TYPE_ID = "periodtype.id";
	public static final String PERIOD_TYPE_CHINA_ID = "1010";
	public static final String PERIOD_TYPE_NAME = "periodtype.name";
    public static final String FREQUENCY_ID_OF_PERIOD_TYPE = "periodtype.calfrequency.id";
    /*********** i18n */
	public static final String WARN_TIP_0 ="warn_0";
	public static final String WARN_TIP_1 ="warn_1";
	public static final String ERROR_TIP_0 ="error_0";
	public static final String CALLBACK_DATE = "CALLBACK_DATE";
	/********** 单据标识 */
	public static final String FREQUENCY ="calfrequency";
	public static final String FREQUENCY_TYPE ="calfrequency.type";
	public static final String FREQUENCY_ID ="calfrequency.id";
	public static final String FREQUENCY_NUMBER ="calfrequency.number";
	public static final String STARTDAY = "startday";
	public static final String ENDDAY = "endday";
	public static final String DESCRIPTION = "description";
	/**
	 * The helper reads these three from the period type to build numbers as prefix + subject +
	 * suffix + serial; the subject value names the date field of the period (perioddate, startdate
	 * or enddate) that feeds the number.
	 */
	public static final String PERIOD_NUMBER_PREFIX = "periodnumberprefix";
	public static final String PERIOD_NUMBER_SUBJECT = "periodnumbersubject";
	public static final String PERIOD_NUMBER_SUFFIX = "periodnumbersuffix";
	/**
	 * Serial width, read as an int from the period type; 0 leaves the serial out of the number.
	 */
	public static final String SERIAL_NUMBER = "serialnumber";
	public static final String PERIOD_NUMBER_EXAMPLE = "periodnumberexample";
	public static final String BATCH_GENERATE = "batchgenerate";
	public static final String NEW_ENTRY = "newentry";
	public static final String DELETE_ENTRY = "deleteentry";
	public static final String BTN_DELROW = "delrow";
	public static final String BTN_ADDROW = "addrow";
	public static final String POP_DECLARESTARTDAY = "declarestartday";
	public static final String POP_DECLAREENDDAY = "declareendday";
	public static final String POP_STARTDATE = "startdate";
	public static final String POP_ROWCOUNT = "rowcount";
	public static final String PERIOD_DATE = "perioddate";
	/**
	 * Custom parameter keys the helper puts on the batch generation result form; RESULT_MSG
	 * carries the messages as HTML.
	 */
	public static final String RESULT_ROWCOUNT = "rowCount";
	public static final String RESULT_STARTDATE = "startDate";
	public static final String RESULT_SUCCESSCOUNT = "successCount";
	public static final String RESULT_FAILCOUNT = "failCount";
	public static final String RESULT_OPERATIONRESULT = "operationResult";
	public static final String RESULT_MSG = "msg";
	public static final String KEY_TAXPERIOD = "taxPeriod";
	public static final String REFERENCE_STATUS = "refstatus";
	/*************验证失败错误原因 */
	public static final String PERIOD_NAME = "periodname";
	public static final String PERIOD_NUMBER = "periodnumber";
	/**
	 * END_DATE and START_DATE serve the helper as the period's date field names for queries and
	 * overlap checks.
	 */
	public static final String END_DATE = "enddate";
	public static final String START_DATE = "startdate";
	public static final String PERIOD_RANGE = "periodrange";
	public static final String PERIOD_MASTERID = "periodmasterid";
	public static final String PERIOD_ENABLE = "periodenable";
	public static final String PERIOD_STATUS = "periodstatus";
	public static final String PERIOD_INDEX = "periodindex";
    public static final String PERIOD_CREATOR = "periodcreator";
    public static final String PERIOD_CREATETIME = "periodcreatetime";
    public static final String PERIOD_MODIFIER = "periodmodifier";
    public static final String PERIOD_MODIFYTIME = "periodmodifytime";
    public static final String PERIOD_DISABLER = "perioddisabler";
    public static final String PERIOD_DISABLEDATE = "perioddisabledate";
    public static final String PERIOD_ISSYSPRESET = "periodissyspreset";
    //期间顺序标识
    public static final String PERIOD_SEQ = "seq";
    //分录顺序标识
    public static final String ENTRY_ENTITY_SEQ = "entryentity.seq";
    //批量生成页面弹出的行数
	public static final String BATCH_GENERATE_ROWCOUNT = "rowcount";
	/**
	 * Day number 31 stands for the last day of the month in the helper's date calculations, so a
	 * period ending on day 31 ends on the 28th or 29th in February.
	 */
	public static final int MONTH_LAST_DAY = 31;
	public static final Long MONTH_FREQUENCY_ID = 1095454955659095040L;
	public static final String OPERATION_CALLBACK = "operation";
	/**
	 * 新增期间时,更新另一个列表中已选期间
	 */
	public static final String UPDATE_ENTRY_ENTITY_VIEW = "updateEntryEntityView";
}
