// Stand-in for the platform's DynamicProperty: a property of an entity type, only held by callers.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicProperty {
}
