/*
 * Validates an accumulator combination before it is saved. commonValidate runs four checks in a
 * fixed order and returns the first non-empty localized error, or an empty string when all pass.
 * The checks read the header status and name and each row of the "entryentity" collection. They
 * cover required rows for status B or C, forbidden characters in the name, the order of start and
 * end dates, and a required tax item on every row.
 */
package kd.sit.sitbs.business.accumulator;

import java.util.Date;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.sit.sitbs.common.utils.StringCheckUtils;

public class AccumulatorHelper {

    /**
     * 累加组合保存校验
     *
     * @param data 累加组合单据头
     * @return 错误信息
     */
    public static String commonValidate(DynamicObject data) {
        // Each check returns "" on success, so a later check runs only when every earlier one has
        // passed.
        String msg = checkMemberEntry(data);
        if(!StringUtils.isEmpty(msg))
        {
            return msg;
        }
        msg = checkFieldIllegal(data);
        if(!StringUtils.isEmpty(msg))
        {
            return msg;
        }
        msg = checkStartDateAndEndDate(data);
        if(!StringUtils.isEmpty(msg))
        {
            return msg;
        }
        msg = checkAccMemItem(data);
        return msg;
    }

    /**
     * 校验非暂存状态下，累加成员分录不能为空
     * @param data 累加组合单据头，包含分录
     * @return 错误信息
     */
    private static String checkMemberEntry(DynamicObject data){
        String msg="";
        DynamicObjectCollection accMemberEntry =data.getDynamicObjectCollection("entryentity");
        String status=data.getString("status");
        // Only statuses B and C require rows; any other status passes this check even with an
        // empty collection.
        if((StringUtils.equals(status,"B")||StringUtils.equals(status,"C"))&&accMemberEntry.size()<=0){
            msg= ResManager.loadKDString("非暂存状态下，累加成员分录不能为空。",
                    "AccumulatorHelper_0", "sit-sitbs-business");

        }
        return msg;
    }

    /**
     * 校验累加组合名称不能存在特殊符号
     * @param data 累加组合单据头
     * @return 错误信息
     */
    public static String checkFieldIllegal(DynamicObject data){
        String msg="";
        String name=data.getString("name");
        //校验字段不能存在特殊字符
        if (!StringUtils.isEmpty(name) && StringCheckUtils.checkNameIsContainSpecialChar(name)) {
                msg = ResManager.loadKDString("名称不能包含特殊字符（[、]）。",
                        "AccumulatorHelper_1", "sit-sitbs-business");
        }
        return msg;
    }

    /**
     * 校验累加成员分录开始日期不能比结束日期晚
     * @param data 累加组合单据头
     * @return 错误信息
     */
    public static String checkStartDateAndEndDate(DynamicObject data){
        String msg="";
        DynamicObjectCollection accMemberEntries = data.getDynamicObjectCollection("entryentity");
        for (DynamicObject entry : accMemberEntries) {
            Date startDate = entry.getDate("accmenstartdate");
            Date endDate = entry.getDate("accmemenddate");
            // Rows missing either date are skipped, and equal dates pass because only a strictly
            // later start fails; the loop stops at the first failing row.
            if (startDate != null && endDate != null) {
                //开始日期比结束日期晚
                if(startDate.after(endDate)) {
                    msg = ResManager.loadKDString("开始日期必须早于或等于结束日期。",
                            "AccumulatorHelper_2", "sit-sitbs-business");
                    break;
                }
            }
        }
        return msg;
    }

    /**
     * 累加成员分录必须选择累计成员
     * @param data 累加组合单据头
     * @return 错误信息
     */
    public static String checkAccMemItem(DynamicObject data){
        String msg="";
        DynamicObjectCollection accMemEntrys = data.getDynamicObjectCollection("entryentity");
        for (int i=0;i<accMemEntrys.size();i++){
            DynamicObject entry = accMemEntrys.get(i);
            DynamicObject taxItem = entry.getDynamicObject("taxitem");
            if (ObjectUtils.isEmpty(taxItem)) {
                // The row number in the message is 1-based, so a missing tax item at index 2 is
                // reported as row 3; only the first such row is reported.
                msg = String.format(Locale.ROOT,
                ResManager.loadKDString("请填写“累加成员”第%1$s行:“累加成员名称”。", "AccumulatorHelper_3",
                        "sit-sitbs-business"), i + 1);
                break;
            }
        }
        return msg;
    }
}
