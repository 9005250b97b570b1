/*
 * Holds a list of item entries in its public details field.
 */
package cn.melvirio.beeredenvelope.widget.lucky;

import java.util.List;

public class LuckBean {
    public List<LuckItemInfo> details;
}
