/*
 * Province node with an id, a full name and CityList children, which the two-argument constructor
 * leaves null.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市
 *
 */
public class ProviceList implements Serializable {
    public String Id;
    public String FullName;
    public List<CityList> Children;

    public ProviceList(){

    }

    public ProviceList(String id, String name) {
        Id = id;
        FullName = name;
    }
}
