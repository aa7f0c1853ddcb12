package kd.sit.sitbp.common.cal.api;

/**
 * 计算单元运算符：以起始符开始、结束符结束的一段文本，如 TP[1001:名称]
 */
public interface CalUnitOpName extends OperatorName {

    char[] startCode();

    char[] endCode();

    /** The index just past the end code when it stands at startIndex, else -1. */
    int matchEnd(char[] chars, int startIndex);
}
