// Stand-in for the platform's DataEntityBase: the base of every data entity, which has a primary key.
package kd.bos.dataentity.entity;

public abstract class DataEntityBase {

    public abstract Object getPkValue();
}
