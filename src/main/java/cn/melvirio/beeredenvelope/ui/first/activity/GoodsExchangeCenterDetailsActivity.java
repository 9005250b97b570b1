/*
 * Shows one exchange-center goods item fetched by the id passed in the intent, and lets the user
 * call the seller, toggle collection, share, report and exchange the item. initIntent must supply
 * the id before initData posts it with the user token. The single response object is kept in data
 * and its JSON form in jsonData, and the click handlers later reuse both. Exchanging runs as a
 * chain: confirm in NowChangeDialog, post the purchase, then show ChangeSuccessDialog, whose
 * dismiss or confirm ends this screen.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.BannerList;
import cn.melvirio.beeredenvelope.bean.GoodsExchangeCenterDetails;
import cn.melvirio.beeredenvelope.dialog.ChangeSuccessDialog;
import cn.melvirio.beeredenvelope.dialog.NowChangeDialog;
import cn.melvirio.beeredenvelope.dialog.ShareDialog;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.pop.MoreMenuPop;
import cn.melvirio.beeredenvelope.ui.WebViewFragment;
import cn.melvirio.beeredenvelope.ui.fifth.activity.ExchangeOrderActivity;
import cn.melvirio.beeredenvelope.utils.BannerImageLoader;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.alibaba.fastjson.JSON;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GoodsExchangeCenterDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Goods id from the intent. The detail, collection and purchase requests all send it as the id
     * parameter, and so does the report screen opened from the menu.
     */
    private String id;
    /**
     * JSON text of the loaded details that is handed to NowChangeDialog. It stays null until the
     * detail response arrives.
     */
    private String jsonData;
    private SuperImageView iv_user_avatar;
    private TextView tv_name, tv_data_add_time, tv_intro;
    private Banner mBanner;
    private TextView tv_goods_name, tv_goods_look_count, tv_goods_price,
            tv_goods_old_price, tv_goods_sales_count, tv_address,
            tv_now_change, tv_collect;
    private ImageView iv_phone;
    /**
     * Seller phone copied from the details in setData. It is null until then and is passed to the
     * dial helper as it is.
     */
    private String phone;
    private FrameLayout fl_change_explain;
    private ShareDialog shareDialog;
    /**
     * Last loaded details, null until the response arrives, which is why the collection click
     * checks it first. Its IsCollection flag is flipped locally after each successful collection
     * request.
     */
    private GoodsExchangeCenterDetails data;
    private RelativeLayout rl_share, rl_collection;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // Every request on this screen needs the id, so a missing or empty extra closes the
        // activity.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("商品兑换中心")
                .setMenuImage(ContextCompat.getDrawable(mActivity, R.drawable.more_menu))
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        new MoreMenuPop(mActivity, new OnCallbackListener() {
                            @Override
                            public void onCallback(int type, Object... obj) {
                                // Only menu entry type 1 is handled; it opens the report screen
                                // for this goods id with type 1, and any other type is ignored.
                                switch (type) {
                                    case 1:
                                        startActivity(new Intent(mActivity, AddIllegalityActivity.class).putExtra("id", id).putExtra("type", 1));
                                        break;
                                }
                            }
                        }).showMenuPop(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_goods_exchange_center_details);
    }

    @Override
    public void initView() {
        iv_user_avatar = (SuperImageView) findViewById(R.id.iv_user_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_data_add_time = (TextView) findViewById(R.id.tv_data_add_time);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        mBanner = (Banner) findViewById(R.id.mBanner);
        mBanner.setBannerStyle(2);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_look_count = (TextView) findViewById(R.id.tv_goods_look_count);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_old_price = (TextView) findViewById(R.id.tv_goods_old_price);
        tv_goods_sales_count = (TextView) findViewById(R.id.tv_goods_sales_count);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(this);
        fl_change_explain = (FrameLayout) findViewById(R.id.fl_change_explain);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
        rl_collection.setOnClickListener(this);
        tv_now_change = (TextView) findViewById(R.id.tv_now_change);
        tv_now_change.setOnClickListener(this);

        shareDialog = new ShareDialog(mActivity);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
    }

    @Override
    public void initData() {
        Map<String, String> map = API.getUserTokenMap();
        // The token map from API is extended with the goods id before posting.
        map.put("id", id);

        ZmStringRequest zsr = new ZmStringRequest("http://www.app-server.example/IndexService.asmx/GetGoodsDetail", map,
                new VolleyDatasListener<GoodsExchangeCenterDetails>(this, "商品兑换中心详情", GoodsExchangeCenterDetails.class) {
                    @Override
                    public void onDatasResponse(List<GoodsExchangeCenterDetails> datas) {
                        // Only the first element is shown. A null or empty list leaves the views
                        // blank and data null, so the collection click stays inert.
                        if (datas != null && datas.size() > 0) {
                            setData(datas.get(0));
                        }
                    }
                }, new VolleyErrorListener(this, "商品兑换中心详情"));
        ZmVolley.request(zsr, REQUEST_TAG);
    }

    /**
     * Fills every view from one details object. Storing data and jsonData here is what later
     * enables the collection toggle and the exchange dialog.
     */
    private void setData(GoodsExchangeCenterDetails data) {
        this.data = data;
        jsonData = JSON.toJSONString(data);
        // HeadImg and the gallery paths are relative, so they are prefixed with the server base
        // before loading.
        MyApplication.imageLoader.loadImage("http://www.app-server.example" + data.HeadImg, iv_user_avatar);
        tv_name.setText(data.UserName);
        tv_data_add_time.setText(data.ReleaseTime);
        tv_intro.setText(data.Autograph);
        tv_goods_name.setText(data.Name);
        tv_goods_look_count.setText("浏览" + data.LookCount);
        // The current price is followed by a unit text at proportion 0.8f, while the old price
        // gets a yen prefix and a strikethrough.
        tv_goods_price.setText(SpannableStringUtils.getBuilder(data.NowPrice).append("蜂蜜").setProportion(0.8f).create());
        tv_goods_old_price.setText(SpannableStringUtils.getBuilder("¥ " + data.OldPrice).setStrikethrough().create());
        tv_goods_sales_count.setText("已兑" + data.ConvertCount);
        tv_address.setText(data.Address);
        phone = data.Phone;
        // Each image path is wrapped in a BannerList so the banner loader and the click handler
        // can read ImageSrc. A null ImgList gives an empty banner.
        List<BannerList> banners = new ArrayList<>();
        if (data.ImgList != null) {
            for (int i = 0; i < data.ImgList.size(); i++) {
                BannerList bean = new BannerList();
                bean.ImageSrc = data.ImgList.get(i);
                banners.add(bean);
            }
        }

        setBanner(mActivity, mBanner, banners);

        // Sex 1 puts the male icon to the right of the name and 2 the female icon. Any other value
        // clears the compound drawables, so no stale icon is left.
        switch (data.Sex) {
            case 1:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_men, 0);
                break;
            case 2:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_women, 0);
                break;
            default:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }

        // The collect icon starts from the server's IsCollection value, and setCollection later
        // keeps it in step.
        if (data.IsCollection) {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collect_selected, 0, 0, 0);
        } else {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collection, 0, 0, 0);
        }

        // The exchange explanation is shown in a WebViewFragment. commitAllowingStateLoss lets the
        // transaction run even if the network response lands after the activity has saved its
        // state, where a plain commit would throw.
        mFragmentManager.beginTransaction().replace(R.id.fl_change_explain, new WebViewFragment(data.ConvertExplain)).commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone:
                // 拨打电话
                AtyUtils.callPhone((AfActivity) mActivity, phone);
                break;
            case R.id.rl_collection:
                // 收藏
                if (data != null) {
                    setCollection();
                }
                break;
            case R.id.rl_share:
                // 分享
                shareDialog.showDialog();
                break;
            case R.id.tv_now_change:
                // 立即兑换
                NowChangeDialog nowChangeDialog = new NowChangeDialog(jsonData);
                nowChangeDialog.show(mFragmentManager, "立即兑换");
                // The confirm listener is attached after show. It only fires on a later tap, and
                // that tap posts the purchase.
                nowChangeDialog.setConfirmListener(new NowChangeDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        setNowChange();
                    }
                });
                break;
        }
    }

    /**
     * Binds the banner images and makes a tap open the full-screen viewer at the tapped index. It
     * does nothing when the context or the banner is null.
     */
    private void setBanner(final Context context, Banner mBanner, final List<BannerList> banners) {
        if (context != null && mBanner != null) {
            AtyUtils.i("轮播图点击事件", JSON.toJSONString(banners));
            mBanner.setImages(banners)
                    .setImageLoader(new BannerImageLoader(R.layout.item_banner))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Absolute URLs for all banners are rebuilt on every tap, so the
                            // viewer gets the whole list. For example, tapping the third of five
                            // images passes page 2 with five URLs.
                            ArrayList<String> images = new ArrayList<>();
                            for (int i = 0; i < banners.size(); i++) {
                                images.add("http://www.app-server.example" + banners.get(i).ImageSrc);
                            }
                            context.startActivity(new Intent(context, ShowBigImageListActivity.class)
                                    .putExtra("page", position)
                                    .putStringArrayListExtra("images", images));
                        }
                    })
                    .start();
        }
    }

    /***
     * 收藏
     */
    private void setCollection() {
        // The loading view is dismissed only in the success callback below.
        showLoading("正在收藏");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        map.put("type", "0");

        ZmStringRequest zsr = new ZmStringRequest("http://www.app-server.example/IndexService.asmx/RedEnvelopesCollection", map,
                new VolleySuccessListener(this, "收藏", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        dismissLoading();
                        // The flag is flipped locally instead of being read from the response.
                        // Starting from the value set in setData, each successful request toggles
                        // the icon once, e.g. uncollected becomes collected after one call.
                        data.IsCollection = !data.IsCollection;
                        if (data.IsCollection) {
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collect_selected, 0, 0, 0);
                        } else {
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collection, 0, 0, 0);
                        }
                    }
                }, new VolleyErrorListener(this, "收藏", "收藏失败，请稍后重试！"));
        ZmVolley.request(zsr, REQUEST_TAG);
    }

    /***
     * 立即兑换
     */
    private void setNowChange() {
        // Posts the purchase for this goods id. On success the loading view is dismissed and
        // changeSuccess takes over.
        showLoading("正在兑换");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);

        ZmStringRequest zsr = new ZmStringRequest("http://www.app-server.example/IndexService.asmx/BuyGoods", map,
                new VolleySuccessListener(this, "立即兑换", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        dismissLoading();
                        changeSuccess();
                    }
                }, new VolleyErrorListener(this, "立即兑换", "兑换失败，请稍后重试！"));
        ZmVolley.request(zsr, REQUEST_TAG);
    }

    private void changeSuccess() {
        ChangeSuccessDialog dialog = new ChangeSuccessDialog(mActivity);
        // Any dismissal of the success dialog finishes this activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Confirm opens the exchange order screen and then finishes, so this goods page is not
        // left on the back stack.
        dialog.setConfirmListener(new NowChangeDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(mActivity, ExchangeOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.showDialog();
    }
}
