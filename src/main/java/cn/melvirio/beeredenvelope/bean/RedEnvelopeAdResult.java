/*
 * Response wrapper with Code, Message and Time around a list of RedEnvelopeAd items.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeAdResult implements Serializable {

    public String Code;
    public String Message;

    /**
     * Starts as an empty list, so a newly built instance has non-null Data.
     */
    public List<RedEnvelopeAd> Data = new ArrayList<>();

    public String Time;
}
