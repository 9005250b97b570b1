/*
 * Collects the full endpoint URLs of the app's web services as string constants. Each is built by
 * joining the host in IP, a service path such as /SessionService.asmx/ and a method name. Every
 * piece is a final String literal or a join of such, so each constant is a compile-time constant
 * that javac inlines where it is used. A few constants reach a service declared further down
 * through the API. qualifier. Several sit under one section while pointing at another service, so
 * the value, not the section, decides which service a call reaches.
 */
package cn.melvirio.beeredenvelope.net;

/**
 * Extending APIUtils lets callers reach the token and formatting helpers through API as well, for
 * example API.getUserToken().
 */
@SuppressWarnings("all")
public final class API extends APIUtils {

    /**
     * Base of every endpoint below, so changing it moves them all at once; for example
     * PasswordLogin is IP + "/SessionService.asmx/" + "PasswordLogin".
     */
    public static final String IP = "https://www.api-host.example";

    /**
     * Kept as its own literal rather than derived from IP, so changing IP leaves this value as it
     * is.
     */
    public static final String IMAGE_URL = "https://www.api-host.example";

    /*********************************会话接口*******************************/
    public static final String SessionService = IP + "/SessionService.asmx/";

    public static final String PasswordLogin = SessionService + "PasswordLogin";

    public static final String Register = SessionService + "Register";

    public static final String CheckPhone = SessionService + "CheckPhone";

    /**
     * Joins the CommonService path by hand instead of using the CommonService constant declared
     * further down; the resulting text equals CommonService + "SendSms".
     */
    public static final String SendSms = IP + "/CommonService.asmx/" + "SendSms";

    public static final String UpdatePhone = SessionService + "UpdatePhone";

    public static final String ResetPassword = SessionService + "ResetPassword";

    public static final String GetVipExplain = SessionService + "GetVipExplain";


    /********************************公共接口******************************/
    public static final String CommonService = IP + "/CommonService.asmx/";

    /**
     * Prefixed because Register already names the SessionService method of the same name, and both
     * endpoints exist side by side.
     */
    public static final String CommonServiceRegister = CommonService + "Register";

    /**
     * Prefixed to keep it apart from GetUserAgreement, which uses the same method name on
     * SessionService.
     */
    public static final String CommonServiceGetUserAgreement = CommonService + "GetUserAgreement";

    /********************************首页接口*******************************/
    public static final String IndexService = IP + "/IndexService.asmx/";

    /**
     * Listed with the index endpoints but built on MyService. The API. qualifier is needed because
     * an unqualified use of MyService before its declaration is an illegal forward reference. The
     * qualified form compiles, and since MyService is a constant variable it still yields the full
     * URL rather than null.
     */
    public static final String GetRedEnvelopesHistoryList = API.MyService + "GetRedEnvelopesHistoryList";

    public static final String GetGiveTheThumbsList = IndexService + "GetGiveTheThumbsList";

    /**
     * Prefixed to tell it apart from GetGoodsList, which calls the same method name on
     * BusinessService.
     */
    public static final String IndexGetGoodsList = IndexService + "GetGoodsList";
    public static final String GetGoodsDetail = IndexService + "GetGoodsDetail";

    public static final String GetBroadcastList = IndexService + "GetBroadcastList";

    public static final String GetBubbleList = IndexService + "GetBubbleList";

    public static final String AddSignIn = IndexService + "AddSignIn";

    public static final String GetSignInList = IndexService + "GetSignInList";

    public static final String GetFirstRowsRedList = IndexService + "GetFirstRowsRedList";

    public static final String GetMessage = IndexService + "GetMessage";

    public static final String GetReceivedCommentList = IndexService + "GetReceivedCommentList";

    public static final String RedEnvelopesGood = IndexService + "RedEnvelopesGood";

    public static final String GetIndexData = IndexService + "GetIndexData";

    public static final String RedEnvelopesCollection = IndexService + "RedEnvelopesCollection";

    public static final String OrderPickingUp = IndexService + "OrderPickingUp";

    public static final String CommentRedEnvelopes = IndexService + "CommentRedEnvelopes";
    /**
     * Built on BusinessService through a qualified forward reference, although it sits among the
     * index endpoints; QueenBeeGetCommentList reaches the same method name on QueenBeeService.
     */
    public static final String GetCommentList = API.BusinessService + "GetCommentList";
    public static final String DeleteCommnet = IndexService + "DeleteCommnet";

    public static final String GetBuyRule = IndexService + "GetBuyRule";
    public static final String BuyGoods = IndexService + "BuyGoods";



    /********************************业务接口*******************************/
    public static final String BusinessService = IP + "/BusinessService.asmx/";

    public static final String GetRedTaskList = BusinessService + "GetRedTaskList";

    public static final String GetAskRedList = BusinessService + "GetAskRedList";

    public static final String GetLocalTyrantList = BusinessService + "GetLocalTyrantList";

    public static final String GetRedDetail = BusinessService + "GetRedDetail";

    public static final String AddRedEnvelopes = BusinessService + "AddRedEnvelopes";

    public static final String AddFacilitate = BusinessService + "AddFacilitate";

    public static final String RobRedEnvelopes = BusinessService + "RobRedEnvelopes";

    public static final String GetDataInfo = BusinessService + "GetDataInfo";

    public static final String RedEnvelopesReceiveDetail = BusinessService + "RedEnvelopesReceiveDetail";

    public static final String AdoptAnswer = BusinessService + "AdoptAnswer";

    /**
     * Suffixed with 1 because AddImgUrl already names the QueenBeeService endpoint with the same
     * method name.
     */
    public static final String AddImgUrl1 = BusinessService + "AddImgUrl";

    public static final String GetRedEnvelopesReceiveList = BusinessService + "GetRedEnvelopesReceiveList";

    public static final String GetRedEnvelopesReleaseList = BusinessService + "GetRedEnvelopesReleaseList";

    public static final String CheckTaskIsFinish = BusinessService + "CheckTaskIsFinish";

    public static final String CheckTaskRed = BusinessService + "CheckTaskRed";

    public static final String GetFacilitateList = BusinessService + "GetFacilitateList";

    public static final String GetGoodsList = BusinessService + "GetGoodsList";

    public static final String GetPublisherInfo = BusinessService + "GetPublisherInfo";

    public static final String GetMySendGoodList = BusinessService + "GetMySendGoodList";

    public static final String GetApplyList = BusinessService + "GetApplyList";

    public static final String NoPassApply = BusinessService + "NoPassApply";

    public static final String NoPassAllApply = BusinessService + "NoPassAllApply";

    public static final String PassAllApply = BusinessService + "PassAllApply";

    public static final String PassApply = BusinessService + "PassApply";

    public static final String GetPassApplyList = BusinessService + "GetPassApplyList";


    /********************************我的接口*******************************/
    public static final String MyService = IP + "/MyService.asmx/";

    public static final String UpdateUserInfo = MyService + "UpdateUserInfo";

    public static final String GetUserInfo = MyService + "GetUserInfo";

    public static final String GetSystemMessageList = MyService + "GetSystemMessageList";

    public static final String GetPrizeList = MyService + "GetPrizeList";

    public static final String GetWinningList = MyService + "GetWinningList";

    public static final String AddRealNameApply = MyService + "AddRealNameApply";

    public static final String GetSystemNoticeDetail = MyService + "GetSystemNoticeDetail";

    public static final String GetInvitationInfo = MyService + "GetInvitationInfo";

    public static final String GetVipPrice = MyService + "GetVipPrice";

    public static final String BuyVIP = MyService + "BuyVIP";

    public static final String GetIncomeList = MyService + "GetIncomeList";

    public static final String GetFansMoney = MyService + "GetFansMoney";

    public static final String GetFollowList = MyService + "GetFollowList";

    public static final String FollowUser = MyService + "FollowUser";

    public static final String GetUserList = MyService + "GetUserList";

    public static final String GetGiveExplain = MyService + "GetGiveExplain";

    public static final String GetMyCollectionList = MyService + "GetMyCollectionList";

    public static final String GetMyMoneyInfo = MyService + "GetMyMoneyInfo";

    public static final String GetBuyRecordList = MyService + "GetBuyRecordList";

    public static final String GetGrandFansList = MyService + "GetGrandFansList";

    public static final String GetParentFansList = MyService + "GetParentFansList";

    public static final String GetRecommendCount = MyService + "GetRecommendCount";

    public static final String Recharge = MyService + "Recharge";

    /**
     * Filed with the MyService endpoints but built on SessionService;
     * CommonServiceGetUserAgreement is the CommonService counterpart.
     */
    public static final String GetUserAgreement = SessionService + "GetUserAgreement";

    public static final String GetCashWithdrawalExplain = MyService + "GetCashWithdrawalExplain";

    public static final String CashWithdrawal = MyService + "CashWithdrawal";

    public static final String GetWithdrawList = MyService + "GetWithdrawList";

    /**
     * Joins onto SessionService, as UpdatePayPwd and GetPromotionExplain further down also do,
     * despite its place in this section.
     */
    public static final String UpdatePwd = SessionService + "UpdatePwd";

    public static final String AboutMRedEnvelope = MyService + "AboutMRedEnvelope";

    public static final String GetAppVersion = MyService + "GetAppVersion";

    public static final String ReleaseFeedBack = MyService + "ReleaseFeedBack";

    public static final String JoinMoney = MyService + "JoinMoney";

    public static final String GetPromotionExplain = SessionService+"GetPromotionExplain";

    public static final String ApplyPromotion = MyService+"ApplyPromotion";

    public static final String GetMyCashCouponList = MyService + "GetMyCashCouponList";

    public static final String LuckDraw = MyService + "LuckDraw";

    public static final String GetBuyDetail = MyService+"GetBuyDetail";

    public static final String GiveMoney = MyService + "GiveMoney";

    public static final String GetMyAdvertisementList = MyService + "GetMyAdvertisementList ";

    public static final String SendReport = MyService + "SendReport";

    public static final String GetReportList = MyService + "GetReportList";

    public static final String UpdatePayPwd = SessionService + "UpdatePayPwd";

    public static final String AddGoodsInfo = MyService + "AddGoodsInfo";

    /**
     * Refers to QueenBeeService, which is declared just below. The API. qualifier is what lets
     * this compile, and the inlined constant keeps the URL complete.
     */
    public static final String AddImgUrl = API.QueenBeeService + "AddImgUrl";

    /********************************蜂后接口*******************************/
    public static final String QueenBeeService = IP + "/QueenBeeService.asmx/";

    public static final String GetQueenBeeInfo = QueenBeeService + "GetQueenBeeInfo";

    public static final String GetQueenBeeeExplain = QueenBeeService + "GetQueenBeeeExplain";

    public static final String GetQueenWelfareExplain = QueenBeeService + "GetQueenWelfareExplain";

    public static final String GetMessageList = QueenBeeService + "GetMessageList";

    public static final String GetQueenList = QueenBeeService + "GetQueenList";

    public static final String GetUserRankList = QueenBeeService + "GetUserRankList";

    public static final String GetBidAdvertList = QueenBeeService + "GetBidAdvertList";

    public static final String GetAreaList = QueenBeeService + "GetAreaList";

    public static final String GetIndustryList = QueenBeeService + "GetIndustryList";

    public static final String GetAllAreaList = QueenBeeService + "GetAllAreaList";

    public static final String GetOneAdvert = QueenBeeService + "GetOneAdvert";

    public static final String GetBidAdvertRecord = QueenBeeService + "GetBidAdvertRecord";

    public static final String AddAdvertInfo = QueenBeeService + "AddAdvertInfo";

    public static final String GetBuyAdvertisingInfo = QueenBeeService + "GetBuyAdvertisingInfo";

    public static final String BuyQueenBee = QueenBeeService + "BuyQueenBee";

    public static final String BidPriceQueenBee = QueenBeeService + "BidPriceQueenBee";

    public static final String GetAdvertInfo = QueenBeeService + "GetAdvertInfo";

    public static final String GetAllCityList = QueenBeeService + "GetAllCityList";

    public static final String GetBidAdvertByAreaList = QueenBeeService + "GetBidAdvertByAreaList";

    public static final String GetBroadcastInfo = QueenBeeService + "GetBroadcastInfo";

    public static final String BuyAdvert = QueenBeeService + "BuyAdvert";

    public static final String BuyBroadcast = QueenBeeService + "BuyBroadcast";

    public static final String BuyBubble = QueenBeeService + "BuyBubble";

    public static final String ReadBubble = QueenBeeService + "ReadBubble";

    /**
     * Prefixed to keep it apart from GetCommentList, which uses the same method name on
     * BusinessService.
     */
    public static final String QueenBeeGetCommentList = QueenBeeService + "GetCommentList";

    public static final String GetFacilitateDetail = QueenBeeService + "GetFacilitateDetail";

    public static final String ReleaseAdvertis = QueenBeeService + "ReleaseAdvertis";

    public static final String UpdateAdvert = QueenBeeService + "UpdateAdvert";

    public static final String DeleteAdvert = QueenBeeService + "DeleteAdvert";

    /**
     * This entry and the four after it sit after the queen-bee endpoints, but each joins onto
     * SessionService.
     */
    public static final String UpdateUserPosition = SessionService + "UpdateUserPosition";

    public static final String CheckTokenIsUser = SessionService + "CheckTokenIsUser";

    public static final String WeChatLogin = SessionService + "WeChatLogin";

    public static final String BindPhone = SessionService + "BindPhone";

    public static final String BindingWechat = SessionService + "BindingWechat";
}
