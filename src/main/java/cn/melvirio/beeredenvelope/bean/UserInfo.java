/*
 * Account record of the signed-in user, holding session token, balances, counters, flags and
 * profile fields. saveUserInfo copies a fixed subset into SpUtils storage under string keys. All
 * other fields live only in this object, so a later read from storage sees just those keys.
 */
package cn.melvirio.beeredenvelope.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.SpUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String SessionToken;
    public int GrandfatherId;
    public int ParentId;
    public boolean IsRealName;
    public double Money;
    public int LuckDrawCount;
    public double FansMoney;
    public int FansCount;
    public double IncomeMoney;
    public int RedInfluenceCount;
    public String Salt;
    public boolean IsSignIn;
    public String HeadImg;
    public int Sex;
    public String Name;
    public String NickName;
    public String Phone;
    public String UserPassword;
    public String OpenID;
    public double Longitude;
    public double Latitude;
    public String LastOperationTime;
    public boolean IsQueen;
    public boolean IsBigQueen;
    public boolean IsLock;
    public int RedSnatchRange;
    public String BirthdayDate;
    public boolean IsVip;
    public String InvitationCode;
    public boolean IsPromotion;
    public String Autograph;
    public String HobbyIds;
    public String HobbyNames;
    public String Id;
    public String AddTime;
    public String PayPassWord;
    public int Rank;//用户当前排名

    /**
     * Name is stored as user_nick_name while NickName goes to user_wx_name, next to OpenID under
     * user_wx_openid. The pay password key holds "1" when PayPassWord is non-empty and ""
     * otherwise. Key strings must match the ones used when reading back.
     */
    public void saveUserInfo(Context context) {
        SpUtils.putData(context, "user_token", SessionToken);
        SpUtils.putData(context, "user_id", Id);
        SpUtils.putData(context, "user_avatar", HeadImg);
        SpUtils.putData(context, "user_sex", Sex);
        SpUtils.putData(context, "user_nick_name", Name);
        SpUtils.putData(context, "user_phone", Phone);
        SpUtils.putData(context, "user_wx_openid", OpenID);
        SpUtils.putData(context, "user_wx_name", NickName);
        SpUtils.putData(context, "user_pay_pwd", TextUtils.isEmpty(PayPassWord) ? "" : "1");// 只保存是否已设置支付密码
        SpUtils.putData(context, "InvitationCode", InvitationCode);

        SpUtils.putData(context, "user_is_real_name", IsRealName);

    }
}
