/*
 * Serializable withdrawal terms: minimum amount, account nickname, real name, Alipay number, fee
 * ratio and explanation text. Ratio holds a percentage figure such as 5.00, as the header sample
 * shows.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/*{
    "Money": 20, // 最低提款金额
     "NickName": "", // 提款人账号
     "TrueName": "", // 真实名称
     "AlipayNum": "", // 提款人支付宝号码
     "Ratio": 5.00, // 说明费用百分比
     "WithdrawalExplain": "" // 说明
}*/
public class CashWithdrawalExplain implements Serializable {

    public double Money;
    public String NickName;
    public String TrueName;
    public String AlipayNum;
    public double Ratio;
    public String WithdrawalExplain;
}
