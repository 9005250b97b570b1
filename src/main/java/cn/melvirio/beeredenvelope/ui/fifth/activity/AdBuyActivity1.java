/*
 * Fills the ad-purchase form for one slot type. The form has a day counter with plus and minus
 * buttons and a debounced text field, a cover image cropped to a ratio that depends on the type,
 * and either a fixed per-day price or a bid-priced slot with its bid history. setDataBean picks
 * between the bid layout, which uses the server's Money and Days and shows the history list, and
 * the per-day layout, where the total is price times count. Each area change reloads either the
 * bid records or the area price. The buy button opens the pay dialog with the current total; the
 * chosen pay type comes back through getPayType, which first creates the order from the form
 * values and later passes the order on for payment.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.GetBidAdvertRecordAdapter;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertList;
import cn.melvirio.beeredenvelope.bean.GetBidAdvertRecord;
import cn.melvirio.beeredenvelope.net.API;

import com.theartofdev.edmodo.cropper.CropImage;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 红包广告位1
public class AdBuyActivity1 extends AbsAdBuyActivity {

    private LinearLayout ll_buy;
    private ImageView iv_add, iv_jian;
    private EditText et_count;
    private TextView tv_ad_price, tv_ad_time;
    private ImageView iv_ad_cover;
    private EditText et_address;
    private TextView tv_expire_time, tv_proportion;

    private LinearLayout ll_buy_user;
    private NoScrollRecyclerView rv_buy_user;

    /**
     * Encoded cover image sent with the order; it stays null until the user picks an image.
     */
    private String base64Img;

    private GetBidAdvertList dataBean;
    /**
     * price is the per-day amount from the server; money is the amount to pay, either count times
     * price or the bid slot's fixed Money.
     */
    private double price, money;

    private Handler handler = new Handler();
    //延迟线程，看是否还有从新的数字输出
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(editString)) {
                // Runs only after 800 ms with no further edits. For example, typing "1" then "2"
                // quickly gives one recount with count 12 instead of two recounts.
                count = Integer.valueOf(editString);
                setPayPrice();
            }
        }
    };
    /**
     * Holds the latest text of the day field. The buy button checks it for emptiness, and setText
     * calls made by the buttons also update it through the watcher.
     */
    private String editString = "";

    @Override
    public View initAdBuyView() {
        View view = View.inflate(mActivity, R.layout.activity_ad_buy1, null);
        ll_buy = (LinearLayout) view.findViewById(R.id.ll_buy);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
        et_count = (EditText) view.findViewById(R.id.et_count);
        tv_ad_price = (TextView) view.findViewById(R.id.tv_ad_price);
        tv_ad_time = (TextView) view.findViewById(R.id.tv_ad_time);
        iv_ad_cover = (ImageView) view.findViewById(R.id.iv_ad_cover);
        ll_buy_user = (LinearLayout) view.findViewById(R.id.ll_buy_user);
        rv_buy_user = (NoScrollRecyclerView) view.findViewById(R.id.rv_buy_user);
        et_address = (EditText) view.findViewById(R.id.et_address);
        tv_expire_time = (TextView) view.findViewById(R.id.tv_expire_time);
        tv_proportion = (TextView) view.findViewById(R.id.tv_proportion);

        iv_jian.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_ad_cover.setOnClickListener(this);

        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cancelling the pending run first means only the last edit inside the window
                // recomputes the price.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                editString = editable.toString();

                //延迟800ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 800);
            }
        });

        // The hint shown here matches the crop ratio that getImageBitmap applies for the same
        // type.
        if (type == 2) {
            tv_proportion.setVisibility(View.VISIBLE);
            tv_proportion.setText("图片上传比例16:3");
        } else if (type == 4) {
            tv_proportion.setVisibility(View.VISIBLE);
            tv_proportion.setText("图片上传比例2:1");
        } else if (type == 3) {
            tv_proportion.setVisibility(View.VISIBLE);
            tv_proportion.setText("图片上传比例2:3");
        } else {
            tv_proportion.setVisibility(View.VISIBLE);
            tv_proportion.setText("请上传竖版照片");
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // The base handler still opens the area dialog for tv_ad_area; the cases below cover the
        // controls added by this form.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                count++;
                et_count.setText(count + "");
                // Keeps the cursor at the end of the new number. setText also fires the watcher,
                // which schedules a second recount with the same value.
                et_count.setSelection(et_count.getText().toString().length());
                setPayPrice();
                break;
            case R.id.iv_jian:
                // The count never goes below 1, so the total cannot drop to zero through the minus
                // button.
                if (count == 1) {
                    AtyUtils.showShort(mActivity, "已达到最小值", false);
                } else {
                    count--;
                    et_count.setText(count + "");
                    et_count.setSelection(et_count.getText().toString().length());
                    setPayPrice();
                }
                break;
            case R.id.iv_ad_cover:
                dialogUpload.showDialog();
                break;
            case R.id.tv_buy_ad:
                // The day check applies only to the per-day layout. Bid slots hide ll_buy and are
                // paid at their fixed Money, so an empty day field does not block them.
                if (ll_buy.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editString)) {
                    AtyUtils.showShort(mActivity, "请选择天数", false);
                } else {
                    // The total is multiplied by 100 and formatted by get2Point before it goes to
                    // the dialog. For example, 12.5 becomes 1250. mOrder is still null before an
                    // order exists.
                    dialogPay.showPayTypeDialog(true, Double.valueOf(AtyUtils.get2Point(money * 100)), mOrder);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initSetAreaData() {
        // 广告位数据未返回时先不取，setDataBean 会按已选地区再取
        if (dataBean == null) {
            return;
        }
        // Bid slots reload their bid history for the new area, while per-day slots reload their
        // price.
        if (dataBean.IsBidPrice) {
            getBidAdvertRecord(dataBean.Id, ProvinceId, CityId, CountyId);
        } else {
            getBidAdvertByAreaList(dataBean.Id, ProvinceId, CityId, CountyId);
        }
    }

    @Override
    public void setDataBean(GetBidAdvertList datas) {
        if (datas != null) {
            dataBean = datas;
            // ProvinceId has already been set from the application in initView, so this branch
            // sets the visibility of each section and then leaves all area-specific loading to
            // initSetAreaData.
            if (!TextUtils.isEmpty(ProvinceId)) {
                if (dataBean.IsBidPrice) {
                    money = dataBean.Money;// 竞价广告位按出价支付
                    ll_buy.setVisibility(View.GONE);
                    tv_ad_time.setVisibility(View.VISIBLE);
                    ll_buy_user.setVisibility(View.VISIBLE);
                } else {
                    ll_buy.setVisibility(View.VISIBLE);
                    tv_ad_time.setVisibility(View.GONE);
                    ll_buy_user.setVisibility(View.GONE);
                }
                initSetAreaData();
            } else {
                // When ExpireTime holds the placeholder value tested here, the expiry line is
                // hidden; otherwise it tells the user when the previous buyer's period ends.
                if (dataBean.ExpireTime.contains("0001-01-01")) {
                    tv_expire_time.setVisibility(View.GONE);
                } else {
                    tv_expire_time.setText("上个用户购买到期时间为" + dataBean.ExpireTime + ",可在此时间过后进行购买");
                }
                price = dataBean.Money;
                if (dataBean.IsBidPrice) {
                    money = dataBean.Money;// 竞价广告位按出价支付
                    ll_buy.setVisibility(View.GONE);
                    tv_ad_price.setText(SpannableStringUtils.getBuilder("¥")
                            .setProportion(0.4f)
                            .append(" ")
                            .append(AtyUtils.get2Point(dataBean.Money))
                            .append("(" + dataBean.Days + "天)")
                            .create());
                    tv_ad_time.setText("竞价时间：" + dataBean.StartTime + " - " + dataBean.EndTime);
                    tv_ad_time.setVisibility(View.VISIBLE);
                } else {
                    price = dataBean.Money;
                    ll_buy.setVisibility(View.VISIBLE);
                    tv_ad_time.setVisibility(View.GONE);
                    tv_ad_price.setText(SpannableStringUtils.getBuilder("¥")
                            .setProportion(0.4f)
                            .append(" ")
                            .append(AtyUtils.get2Point(price))
                            .append("(" + count + "天)")
                            .create());
                }
                // The bid history is requested in both layouts, but the list is shown only for bid
                // slots, as set just below.
                getBidAdvertRecord(dataBean.Id, ProvinceId, CityId, CountyId);

                if (dataBean.IsBidPrice) {
                    ll_buy_user.setVisibility(View.VISIBLE);
                } else {
                    ll_buy_user.setVisibility(View.GONE);
                }
            }
        }
    }

    //计算购买价格
    private void setPayPrice() {
        // For example, a price of 30 and a count of 3 give a money of 90, shown with the label
        // "(3天)".
        money = count * price;
        tv_ad_price.setText(SpannableStringUtils.getBuilder("¥")
                .setProportion(0.4f)
                .append(" ")
                .append(AtyUtils.get2Point(money))
                .append("(" + count + "天)")
                .create());
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        // For these three types the picked image goes through the cropper first, and the cropped
        // result arrives in onActivityResult. Other types use the bitmap directly.
        if (type == 2) {
            CropImage.activity(imageUri).setAspectRatio(16, 3).start(this);
        } else if (type == 4) {
            CropImage.activity(imageUri).setAspectRatio(2, 1).start(this);
        } else if (type == 3) {
            CropImage.activity(imageUri).setAspectRatio(2, 3).start(this);
        } else {
            iv_ad_cover.setImageBitmap(imageBitmap);
            base64Img = bitmapToBase64(imageBitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's result is handled here; the cropped file URI is turned back into a
        // bitmap and stored through the one-argument getImageBitmap.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getUri() != null) {
                getImageBitmap(uriToBitmap(result.getUri()));
            }
        }
    }

    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        iv_ad_cover.setImageBitmap(imageBitmap);
        base64Img = bitmapToBase64(imageBitmap);
    }

    @Override
    public void getPayType(int payType, AddOrder order, String paypwd) {
        // A null order means no order exists yet. The pay type and password are saved for the
        // second step, and the order request is sent with the current form values. When
        // buyRedEnvelopeAdSuccess later passes in the created order, the else branch hands it to
        // the base payment flow.
        if (order == null) {
            this.mOrder = order;
            this.mPayType = payType;
            this.mPaypwd = paypwd;
            showLoading("正在购买广告位...");
            // Both branches send dataBean.Money as the amount. The bid slot sends its fixed Days,
            // while the per-day slot sends the number of days the user chose.
            if (dataBean.IsBidPrice) {
                mPresenter.buyRedEnvelopeAd(dataBean.Id, base64Img, String.valueOf(payType), dataBean.Money, ProvinceId, CityId, CountyId, dataBean.Days, et_address.getText().toString(), mPaypwd);
            } else {
                mPresenter.buyRedEnvelopeAd(dataBean.Id, base64Img, String.valueOf(payType), dataBean.Money, ProvinceId, CityId, CountyId, count + "", et_address.getText().toString(), mPaypwd);
            }
        } else {
            super.getPayType(payType, order, paypwd);
        }
    }

    // 获取广告位竞价记录
    private void getBidAdvertRecord(String id, String provinceId, String cityId, String countyId) {
        Map<String, String> params = API.getUserTokenMap();
        params.put("id", id);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countyId", countyId);
        // Only the first page of up to 10 records is requested.
        params.put("pageIndex", "1");
        params.put("pageSize", "" + 10);
        ZmStringRequest request = new ZmStringRequest("http://www.api.example/QueenBeeService.asmx/GetBidAdvertRecord", params,
                new VolleyDatasListener<GetBidAdvertList>(this, "广告位竞价记录", GetBidAdvertList.class) {
                    @Override
                    public void onDatasResponse(List<GetBidAdvertList> datas) {
                        if (datas != null && datas.size() > 0) {
                            // The list comes from BidPriceList inside the first returned item; an
                            // empty response leaves the current list unchanged.
                            setDataList(datas.get(0).BidPriceList);
                        }
                    }
                },
                new VolleyErrorListener(this, "广告位竞价记录"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setDataList(List<GetBidAdvertRecord> datas) {
        // A new layout manager and adapter are set on every load, so each area change replaces the
        // list contents.
        rv_buy_user.setLayoutManager(new LinearLayoutManager(mActivity));
        GetBidAdvertRecordAdapter adapter = new GetBidAdvertRecordAdapter(R.layout.item_get_bid_adver_record_list, datas);
        rv_buy_user.setAdapter(adapter);
    }

    // 按所选地区重新获取广告位价格
    private void getBidAdvertByAreaList(String id, String provinceId, String cityId, String countyId) {
        Map<String, String> params = API.getUserTokenMap();
        // The slot's Id is sent under the key "type" for this request.
        params.put("type", id);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countyId", countyId);
        ZmStringRequest request = new ZmStringRequest("http://www.api.example/QueenBeeService.asmx/GetBidAdvertByAreaList", params,
                new VolleyDatasListener<GetBidAdvertList>(this, "广告位价格", GetBidAdvertList.class) {
                    @Override
                    public void onDatasResponse(List<GetBidAdvertList> datas) {
                        if (datas != null && datas.size() > 0) {
                            // The area price overwrites the slot data, so a later order uses the
                            // Money and Days for the selected area.
                            dataBean.StartTime = datas.get(0).StartTime;
                            dataBean.EndTime = datas.get(0).EndTime;
                            dataBean.Money = datas.get(0).Money;
                            dataBean.Days = datas.get(0).Days;
                            dataBean.ExpireTime = datas.get(0).ExpireTime;
                            price = datas.get(0).Money;
                            money = datas.get(0).Money;
                            // The day count returns to 1 after an area change. Setting the text
                            // also fills editString, so the buy check passes.
                            et_count.setText("1");
                            count = 1;
                            tv_ad_price.setText(SpannableStringUtils.getBuilder("¥")
                                    .setProportion(0.4f)
                                    .append(" ")
                                    .append(AtyUtils.get2Point(price))
                                    .append("(" + count + "天)")
                                    .create());
                            if (datas.get(0).ExpireTime.contains("0001-01-01")) {
                                tv_expire_time.setVisibility(View.GONE);
                            } else {
                                tv_expire_time.setText("上个用户购买到期时间为" + datas.get(0).ExpireTime + ",可在此时间过后进行购买");
                            }
                        }
                    }
                },
                new VolleyErrorListener(this, "广告位价格"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
