/*
 * Plain mutable bean holding a tax item's id, name and code. Its no-argument constructor and
 * getter/setter pairs let JSON mapping fill and read it, and every field starts as null.
 */
package kd.sit.sitbs.business.model;

/**
 * 个税项目：id、名称、编码（页面缓存中以 JSON 保存）
 */
public class TaxItemEntity {

    private Long id;
    private String name;
    private String number;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
