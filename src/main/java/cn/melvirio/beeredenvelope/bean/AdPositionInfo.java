/*
 * Empty Serializable class that declares no fields and carries only its type.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class AdPositionInfo implements Serializable {

}
