/*
 * Carries one entry's prize name as a single public string field.
 */
package cn.melvirio.beeredenvelope.widget.lucky;

public class LuckItemInfo {
    public String prize_name;
}
