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

    public List<RedEnvelopeHistoryList> getRedEnvelopeList() {
        List<RedEnvelopeHistoryList> list = new ArrayList<>();
        if (ReleaseList != null && ReleaseList.size() > 0) {
            for (int i = 0; i < ReleaseList.size(); i++) {
                UserReleaseList RedList1 = ReleaseList.get(i);
                if (RedList1.RedList != null && RedList1.RedList.size() > 0) {
                    for (int j = 0; j < RedList1.RedList.size(); j++) {
                        RedEnvelopeList RedList = RedList1.RedList.get(j);
                        RedEnvelopeHistoryList red = new RedEnvelopeHistoryList();
                        red.Id = RedList.Id;
                        red.RedEnvelopesId = RedList.Id;
                        red.AddTime = RedList.AddTime;

                        red.ImgUrlList = new ArrayList<>();
                        if (!TextUtils.isEmpty(RedList.ImgList)) {
                            red.ImgUrlList.addAll(JSON.parseArray(RedList.ImgList, String.class));
                        }

                        red.Title = RedList.Title;
                        red.LookCount = RedList.LookCount;
                        red.CommentCount = RedList.CommentCount;
                        red.GoodCount = RedList.GoodCount;
                        red.IsGood = RedList.IsGood;
                        
                        list.add(red);
                    }
                }
            }
        }
        return list;
    }
}
