/*
 * Groups RedEnvelopeMission items under a time and year label in two separate lists, FacList and
 * RedList, plus a convenience flag.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeMission1 implements Serializable {

    public String TimeName;
    public String YearName;
    public List<RedEnvelopeMission> FacList;

    public List<RedEnvelopeMission> RedList;
    public boolean IsConvenience;

}
