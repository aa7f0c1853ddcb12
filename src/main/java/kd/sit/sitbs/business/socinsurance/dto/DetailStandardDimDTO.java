/*
 * Holds detail-level dimension data: a flag string, an ordered set of field keys, a list of
 * ordered string maps holding rows of values, and a name-keyed map of object maps. updateInstance
 * fills in whatever is missing, and even builds the object from null, so callers can read and
 * append to every collection without null checks. clearData then empties those collections in
 * place for reuse. The linked types keep keys and rows in insertion order.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @Description : 明细维度数据
 */
public class DetailStandardDimDTO {
    /* 是否启用明细保险标准维度 */
    private String useStdDim;
    /* 标识单元格 */
    private LinkedHashSet<String> fieldSet;
    /* key:标识单元格 value:明细数据 */
    private List<LinkedHashMap<String, String>> valueMaps;
    /* 数值出错信息 */
    private Map<String, LinkedHashMap<String, Object>> nameMap;

    /**
     * Returns the object it was given, or a new one when given null, so callers must use the
     * return value. A null or empty flag becomes "0", and each null collection gets a new empty
     * one. Existing values and collections are left as they are, so calling it twice changes
     * nothing more. The capacities 16 and 10 only size the first allocation.
     */
    public static DetailStandardDimDTO updateInstance(DetailStandardDimDTO detailStandardDimDTO){
        if(detailStandardDimDTO == null){
            detailStandardDimDTO = new DetailStandardDimDTO();
        }
        if (HRStringUtils.isEmpty(detailStandardDimDTO.getUseStdDim())) {
            detailStandardDimDTO.setUseStdDim("0");
        }
        if (detailStandardDimDTO.getFieldSet() == null) {
            detailStandardDimDTO.setFieldSet(new LinkedHashSet<>(16));
        }
        if (detailStandardDimDTO.getValueMaps() == null) {
            detailStandardDimDTO.setValueMaps(new ArrayList<>(10));
        }
        if (detailStandardDimDTO.getNameMap() == null) {
            detailStandardDimDTO.setNameMap(new LinkedHashMap<>());
        }
        return detailStandardDimDTO;
    }
    /**
     * Empties the collections in place instead of replacing them, so any reference taken from the
     * getters sees them empty too. useStdDim keeps its value, and a collection that is still null
     * stays null.
     */
    public void clearData() {
        if (this.fieldSet != null) {
            this.fieldSet.clear();
        }
        if (this.valueMaps != null) {
            this.valueMaps.clear();
        }
        if (this.nameMap != null) {
            this.nameMap.clear();
        }
    }
    public String getUseStdDim() {
        return useStdDim;
    }

    public void setUseStdDim(String useStdDim) {
        this.useStdDim = useStdDim;
    }

    /**
     * Hands out the stored set itself, so a caller that adds to or removes from it changes this
     * object.
     */
    public LinkedHashSet<String> getFieldSet() {
        return fieldSet;
    }

    public void setFieldSet(LinkedHashSet<String> fieldSet) {
        this.fieldSet = fieldSet;
    }

    public List<LinkedHashMap<String, String>> getValueMaps() {
        return valueMaps;
    }

    public void setValueMaps(List<LinkedHashMap<String, String>> valueMaps) {
        this.valueMaps = valueMaps;
    }

    public Map<String, LinkedHashMap<String, Object>> getNameMap() {
        return nameMap;
    }

    public void setNameMap(Map<String, LinkedHashMap<String, Object>> nameMap) {
        this.nameMap = nameMap;
    }
}
