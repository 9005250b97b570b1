/*
 * First-level industry entry with an id, a display name, a selection flag and its IndustryList2
 * children.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 行业列表（一级）
 */

public class IndustryList1 implements Serializable {

    public String Id;
    public String Name;
    public boolean isSelected;

    /**
     * Every constructor leaves this null, so callers must assign it or guard against null.
     */
    public List<IndustryList2> ChildrenList;

    public IndustryList1() {

    }

    public IndustryList1(String id, String name) {
        Id = id;
        Name = name;
    }

    public IndustryList1(String id, String name, boolean isSelected) {
        Id = id;
        Name = name;
        this.isSelected = isSelected;
    }
}
