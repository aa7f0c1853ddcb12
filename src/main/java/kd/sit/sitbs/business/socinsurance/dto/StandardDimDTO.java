/*
 * Standard-table form of the dimension data, keyed per Long id. For each id it holds a flag
 * string, an ordered field set and a list of row maps, plus a name-keyed map of object maps.
 * updateInstance creates any missing map, even building the object from null. clearData empties
 * the field, value and name data but keeps the per-id flags.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * @Description : 标准表维度数据
 */
public class StandardDimDTO {
    private Map<Long,String> useStdDimMap;
    /**
     * A LinkedHashMap, so iteration follows the order in which ids were first put, and the value
     * map does the same.
     */
    private LinkedHashMap<Long,LinkedHashSet<String>> fieldMap;
    private LinkedHashMap<Long,List<LinkedHashMap<String,String>>> valueMap;

    private Map<String, LinkedHashMap<String,Object>> nameMap;

    /**
     * Returns the given or newly built object, so callers must use the return value. Unlike the
     * detail version, no default flag is written: an id with no flag simply has no entry in
     * useStdDimMap. nameMap is created as a HashMap, so its iteration order is not insertion
     * order.
     */
    public static StandardDimDTO updateInstance(StandardDimDTO standardDimDTO){
        if(standardDimDTO == null){
            standardDimDTO = new StandardDimDTO();
        }
        if (standardDimDTO.getUseStdDimMap() == null) {
            standardDimDTO.setUseStdDimMap(new HashMap<>(16));
        }
        if (standardDimDTO.getFieldMap() == null) {
            standardDimDTO.setFieldMap(new LinkedHashMap<>(16));
        }
        if (standardDimDTO.getValueMap() == null) {
            standardDimDTO.setValueMap(new LinkedHashMap<>(16));
        }
        if (standardDimDTO.getNameMap() == null) {
            standardDimDTO.setNameMap(new HashMap<>(16));
        }
        return standardDimDTO;
    }
    /**
     * useStdDimMap is not cleared, so per-id flags survive a clear while fields, values and names
     * do not. Null maps stay null.
     */
    public void clearData() {
        if (this.fieldMap != null) {
            this.fieldMap.clear();
        }
        if (this.valueMap != null) {
            this.valueMap.clear();
        }
        if (this.nameMap != null) {
            this.nameMap.clear();
        }
    }
    public Map<Long, String> getUseStdDimMap() {
        return useStdDimMap;
    }

    public void setUseStdDimMap(Map<Long, String> useStdDimMap) {
        this.useStdDimMap = useStdDimMap;
    }

    public LinkedHashMap<Long, LinkedHashSet<String>> getFieldMap() {
        return fieldMap;
    }

    public void setFieldMap(LinkedHashMap<Long, LinkedHashSet<String>> fieldMap) {
        this.fieldMap = fieldMap;
    }

    public LinkedHashMap<Long, List<LinkedHashMap<String, String>>> getValueMap() {
        return valueMap;
    }

    public void setValueMap(LinkedHashMap<Long, List<LinkedHashMap<String, String>>> valueMap) {
        this.valueMap = valueMap;
    }

    public Map<String, LinkedHashMap<String, Object>> getNameMap() {
        return nameMap;
    }

    public void setNameMap(Map<String, LinkedHashMap<String, Object>> nameMap) {
        this.nameMap = nameMap;
    }
}
