// Stand-in for the platform's formula parser. A formula's text as written (originalformula) names
// each item in brackets ("[基本工资]*[税率]"); the parser looks each name up among the result items,
// tree nodes and data grades it is given and writes the parsed text (executeformula) with their
// unique codes: "{result item code}={code}*{code}". It refuses a result item whose parent is not a
// tree node, a formula whose result item (by category and id) is not among the result items, and a
// name it does not know.
package kd.hr.hbp.business.service.formula;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.hr.hbp.business.service.formula.entity.item.ResultItem;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;

public class FormulaParseService {

    private static final Pattern ITEM = Pattern.compile("\\[([^\\]]+)]");

    /** Parses the formula in place and answers it; the stand-in reads neither the bo id, the app number nor the flag. */
    public DynamicObject parseFormulaDy(DynamicObject formula, long boid, String appNumber, List<TreeNodeItem> treeNodeItems,
            List<ResultItem> resultItems, List<TreeNodeItem> dataGradeItems, boolean flag) {
        Set<String> nodeIds = treeNodeItems.stream().map(TreeNodeItem::getId).collect(Collectors.toSet());
        Map<String, String> codes = new HashMap<>();
        for (ResultItem item : resultItems) {
            if (!nodeIds.contains(item.getParentId())) {
                throw new KDBizException("The result item " + item.getName() + " has no parent node " + item.getParentId());
            }
            codes.putIfAbsent(item.getName(), item.getUniqueCode());
        }
        Stream.concat(treeNodeItems.stream(), dataGradeItems.stream()).forEach(item -> codes.putIfAbsent(item.getName(), item.getUniqueCode()));
        DynamicObject result = formula.getDynamicObject("resultitem");
        ResultItem target = resultItems.stream().filter(item -> result != null
                && Objects.equals(item.getItemCategory(), result.getString("itemcategory")) && item.getId().equals(result.getString("id")))
            .findFirst().orElseThrow(() -> new KDBizException("The formula " + formula.getString("number") + " has no known result item"));
        Matcher matcher = ITEM.matcher(formula.getString("originalformula"));
        StringBuilder text = new StringBuilder();
        while (matcher.find()) {
            String code = codes.get(matcher.group(1));
            if (code == null) {
                throw new KDBizException("The formula " + formula.getString("number") + " names an unknown item " + matcher.group(1));
            }
            matcher.appendReplacement(text, Matcher.quoteReplacement("{" + code + "}"));
        }
        matcher.appendTail(text);
        formula.set("executeformula", "{" + target.getUniqueCode() + "}=" + text);
        return formula;
    }
}
