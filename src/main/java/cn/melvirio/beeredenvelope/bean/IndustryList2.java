/*
 * Second-level industry entry, used as the element type of IndustryList1.ChildrenList.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 行业列表（二级）
 */

public class IndustryList2 implements Serializable {

    public String Id;
    public String Name;
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    public boolean isSelected;

    public IndustryList2() {

    }

    public IndustryList2(String id, String name) {
        Id = id;
        Name = name;
    }

    public IndustryList2(String id, String name, boolean isSelected) {
        Id = id;
        Name = name;
        this.isSelected = isSelected;
    }
}
