// Stand-in for the platform's TextProp: a text field, which reads "" until it is set.
package kd.bos.entity.property;

public class TextProp extends FieldProp {
}
