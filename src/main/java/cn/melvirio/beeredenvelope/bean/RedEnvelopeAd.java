/*
 * One ad tied to a red envelope, holding an id, a cover image address and a target URL.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class RedEnvelopeAd implements Serializable {

    public String Id;
    public String CoverImgUrl;
    public String UrlAddress;
}
