// Stand-in for the platform's EntityMetadata: the design-time metadata of an entity, only held by the
// fields built for it.
package kd.bos.metadata.entity;

public class EntityMetadata {
}
