/*
 * Serializable list item holding an id, a cover image URL and a title.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BrHallListBean implements Serializable {

    public String Id;

    public String CoverImgUrl;

    public String Title;
}
