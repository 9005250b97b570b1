/*
 * Empty Serializable class that declares no fields.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class GoodsDetails implements Serializable {

}
