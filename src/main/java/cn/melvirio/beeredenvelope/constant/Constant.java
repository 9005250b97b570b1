/*
 * String constants for user-related values: token, pay password, sex, real-name flag, WeChat name
 * and OpenId, invitation code, partner state and voice playback. The class is final and extends
 * AfConstant, so callers get these alongside the base constants.
 */
package cn.melvirio.beeredenvelope.constant;

import cn.melvirio.aframework.constant.AfConstant;

public final class Constant extends AfConstant {

    /**
     * 用户身份认证token
     */
    public static final String USER_TOKEN = "user_token";

    /**
     * 用户支付密码
     */
    public static final String USER_PAY_PWD = "user_pay_pwd";

    /**
     * 用户性别
     */
    public static final String USER_SEX = "user_sex";

    /**
     * 用户是否实名认证
     */
    public static final String USER_IS_REAL_NAME = "user_is_real_name";

    /**
     * 用户的微信号
     */
    public static final String USER_WX_NAME = "user_wx_name";

    /**
     * 用户的微信OpenId
     */
    public static final String USER_WX_OPENID = "user_wx_openid";

    public static final String InvitationCode = "InvitationCode";

    /**
     * 合伙人信息
     */
    public static final String USER_PARTNER_STATE = "user_partner_state";
    /**
     * Flag for whether voice is played; unlike the user_ keys above it carries no prefix.
     */
    public static final String IS_PLAY_VOICE = "is_play_voice";

}
