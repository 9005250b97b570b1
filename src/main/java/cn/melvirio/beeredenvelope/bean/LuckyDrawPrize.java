/*
 * One prize entry with image, name, detail text, an integer PrizeType and a Ratio.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 抽奖列表
 *
 */
public class LuckyDrawPrize implements Serializable {
    public String Id;
    public String ImgUrl;
    public String Name;
    public String AddTime;
    public String DataInfo;
    public int PrizeType;
    public double Ratio;
    public LuckyDrawPrize(){

    }

    /**
     * Fills only id, image and name, so PrizeType and Ratio stay zero and the other strings stay
     * null.
     */
    public LuckyDrawPrize(String id, String image, String name) {
        Id = id;
        ImgUrl = image;
        Name = name;
    }
}
