// Stand-in for the platform's AmountProp: an amount field property, a decimal one.
package kd.bos.entity.property;

public class AmountProp extends DecimalProp {
}
