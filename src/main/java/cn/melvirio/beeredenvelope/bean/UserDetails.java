/*
 * Profile of a user with follow counters, relationship flags, Autograph text and ReleaseList,
 * which groups posts under year labels. getRedEnvelopeList flattens those groups into one
 * RedEnvelopeHistoryList list, keeping group order first and item order second.
 */
package cn.melvirio.beeredenvelope.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class UserDetails implements Serializable {

    public int FollowCount;
    public int BeFollowCount;
    public int MyImgCount;
    public int ReleaseCount;
    public boolean IsGoodFriend;
    public String Autograph;
    public int Sex;
    public String UserName;
    public String HeadImg;
    public boolean IsFollow;

    public List<UserReleaseList> ReleaseList;

    /**
     * Builds a new list on every call. A null or empty ReleaseList, or a group whose RedList is
     * null or empty, adds nothing, so groups holding 2 and 1 items give 3 rows.
     */
    public List<RedEnvelopeHistoryList> getRedEnvelopeList() {
        List<RedEnvelopeHistoryList> list = new ArrayList<>();
        if (ReleaseList != null && ReleaseList.size() > 0) {
            for (int i = 0; i < ReleaseList.size(); i++) {
                UserReleaseList release = ReleaseList.get(i);
                if (release.RedList != null && release.RedList.size() > 0) {
                    for (int j = 0; j < release.RedList.size(); j++) {
                        RedEnvelopeList redEnvelope = release.RedList.get(j);
                        RedEnvelopeHistoryList red = new RedEnvelopeHistoryList();
                        red.Id = redEnvelope.Id;
                        red.RedEnvelopesId = redEnvelope.Id;
                        red.AddTime = redEnvelope.AddTime;

                        red.ImgUrlList = new ArrayList<>();
                        // An empty or null ImgList leaves ImgUrlList as an empty list rather than
                        // null.
                        if (!TextUtils.isEmpty(redEnvelope.ImgList)) {
                            red.ImgUrlList.addAll(JSON.parseArray(redEnvelope.ImgList, String.class));
                        }

                        red.Title = redEnvelope.Title;
                        red.LookCount = redEnvelope.LookCount;
                        red.CommentCount = redEnvelope.CommentCount;
                        red.GoodCount = redEnvelope.GoodCount;
                        red.IsGood = redEnvelope.IsGood;
                        
                        list.add(red);
                    }
                }
            }
        }
        return list;
    }
}
