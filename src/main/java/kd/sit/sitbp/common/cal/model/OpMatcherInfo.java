package kd.sit.sitbp.common.cal.model;

import java.util.ArrayList;
import java.util.List;

import kd.sit.sitbp.common.cal.api.CalNode;
import kd.sit.sitbp.common.cal.api.OperatorName;

/**
 * 一次运算符匹配：从哪里开始、已解析的子节点，以及匹配到的运算符、其中的文本与结束位置
 */
public class OpMatcherInfo {

    private final int startIndex;
    private final List<CalNode> nodes = new ArrayList<>();
    private OperatorName opName;
    private String content;
    private int endIndex = -1;

    public OpMatcherInfo(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public List<CalNode> getNodes() {
        return nodes;
    }

    public OperatorName getOpName() {
        return opName;
    }

    /** The text between the start and end codes of the matched unit. */
    public String getContent() {
        return content;
    }

    /** The index just past the match, -1 before a match. */
    public int getEndIndex() {
        return endIndex;
    }

    public void matched(OperatorName opName, String content, int endIndex) {
        this.opName = opName;
        this.content = content;
        this.endIndex = endIndex;
    }
}
