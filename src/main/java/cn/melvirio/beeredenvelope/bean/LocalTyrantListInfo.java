/*
 * Ranking payload made of one image address and a list of entries, each naming a user with avatar,
 * amount text and time.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 同城霸主列表
 *
 */
public class LocalTyrantListInfo implements Serializable {

    public String ImgUrl;

    public List<LocalTyrantListInfo1> List;

    /**
     * A non-static inner class, so each entry instance belongs to an enclosing instance.
     */
    public class LocalTyrantListInfo1 implements Serializable {
        public String Id;
        public String UserId;
        public String UserName;
        public String HeadImg;
        public String Money;
        public String AddTime;
    }
}
