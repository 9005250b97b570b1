/*
 * Drives the home screen: a Baidu map of nearby red envelopes and user bubbles, with notice
 * marquees, ad banners and shortcut buttons. Each location fix, whether from the Otto bus or the
 * refresh button, makes updateBDLocation ask FirstPresenter for messages, envelopes and ads. The
 * presenter answers through the FirstView callbacks, and some of those callbacks chain further
 * requests: setRedEnvelopeList asks for system notices and setDistrictPartner asks for broadcasts.
 * Every map overlay gets a z-index that onMarkerClick uses to choose a handler. Envelope markers
 * use their list position (0 or more), bubbles use -2 and the share marker uses -3. Grab results
 * come back through onCallback, which either removes a marker or redraws it.
 */
package cn.melvirio.beeredenvelope.ui.first;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.aframework.widget.pager.UPMarqueeView;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BMapViewFragment;
import cn.melvirio.beeredenvelope.bean.BubbleList;
import cn.melvirio.beeredenvelope.bean.DistrictPartner;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.dialog.GrabRedEnvelopeDialog;
import cn.melvirio.beeredenvelope.dialog.RedEnvelopeAdDialog;
import cn.melvirio.beeredenvelope.dialog.ShareDialog;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.presenter.FirstPresenter;
import cn.melvirio.beeredenvelope.ui.fifth.activity.BeeNestTaskActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.HelpCenterListActivity;
import cn.melvirio.beeredenvelope.ui.fifth.activity.RedEnvelopeHistoryActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.ADPositionActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.GoodsExchangeCenterActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.LocalTyrantListActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.TodaySignInActivity;
import cn.melvirio.beeredenvelope.view.FirstView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.imageloader.LoadingBitmapListener;

/**
 * 首页主界面
 */

public class FirstFragment extends BMapViewFragment<FirstPresenter> implements FirstView, View.OnClickListener, OnCallbackListener {

    private ImageView iv_system_notice;
    private UPMarqueeView marqueeView;
    private UPMarqueeView marqueeView_city;
    private ImageView iv_question;
    private RecyclerView rv_city;
    private ImageView iv_exchange_map;
    private ImageView iv_sign_in;
    private ImageView iv_refresh_map;
    private ImageView iv_redenvelope_task;
    private ImageView iv_redenvelope_history;
    private ImageView iv_share_map;
    private LinearLayout ll_user_partner;
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_area;
    private ImageView iv_ad_main;
    private TextView tv_notice_national;
    /**
     * Holds the last large ad that was received; iv_ad_main clicks do nothing until
     * setRedEnvelopeAd has stored it.
     */
    private RedEnvelopeAd dataAd;
    /**
     * Created once in initView with this fragment as the OnCallbackListener, so grab outcomes come
     * back to onCallback.
     */
    private GrabRedEnvelopeDialog dialogGrab;
    /**
     * Created lazily on the first share click and reused afterwards.
     */
    private ShareDialog dialogShare;

    /**
     * Both start empty and are passed to ADPositionActivity as they are if that screen is opened
     * before setDistrictPartner has run.
     */
    private String district = "";
    private String state = "";

    @Override
    public SupportMapFragment initMapFragment() {
        return (SupportMapFragment) mFragmentManager.findFragmentById(R.id.mFragment);
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first, null);
    }

    @Override
    public void initView(View view) {
        // The dialog is built before any view lookup so it exists by the time a marker or list
        // item is tapped.
        dialogGrab = new GrabRedEnvelopeDialog(mActivity, this);

        iv_system_notice = (ImageView) view.findViewById(R.id.iv_system_notice);
        marqueeView = (UPMarqueeView) view.findViewById(R.id.marqueeView);
        marqueeView_city = (UPMarqueeView) view.findViewById(R.id.marqueeView_city);
        iv_question = (ImageView) view.findViewById(R.id.iv_question);
        rv_city = (RecyclerView) view.findViewById(R.id.rv_city);
        // A horizontal layout makes the envelope strip scroll sideways under the map.
        rv_city.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        iv_exchange_map = (ImageView) view.findViewById(R.id.iv_exchange_map);
        iv_sign_in = (ImageView) view.findViewById(R.id.iv_sign_in);
        iv_refresh_map = (ImageView) view.findViewById(R.id.iv_refresh_map);
        iv_redenvelope_task = (ImageView) view.findViewById(R.id.iv_redenvelope_task);
        iv_redenvelope_history = (ImageView) view.findViewById(R.id.iv_redenvelope_history);
        iv_share_map = (ImageView) view.findViewById(R.id.iv_share_map);
        ll_user_partner = (LinearLayout) view.findViewById(R.id.ll_user_partner);
        iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_area = (TextView) view.findViewById(R.id.tv_user_area);
        iv_ad_main = (ImageView) view.findViewById(R.id.iv_ad_main);
        tv_notice_national = (TextView) view.findViewById(R.id.tv_notice_national);
        // Selecting the national notice TextView is what lets a marquee-ellipsized TextView
        // scroll; setSystemNoticeList selects it again after changing the text.
        tv_notice_national.setSelected(true);
        ImageView iv_system_notice_national = (ImageView) view.findViewById(R.id.iv_system_notice_national);
        //设置为白色
        iv_system_notice_national.setColorFilter(Color.WHITE);

        iv_system_notice.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        iv_exchange_map.setOnClickListener(this);
        iv_sign_in.setOnClickListener(this);
        iv_refresh_map.setOnClickListener(this);
        iv_redenvelope_task.setOnClickListener(this);
        iv_redenvelope_history.setOnClickListener(this);
        iv_share_map.setOnClickListener(this);
        ll_user_partner.setOnClickListener(this);
        iv_ad_main.setOnClickListener(this);
        ImageView iv_local_tyrant_list = (ImageView) view.findViewById(R.id.iv_local_tyrant_list);
        iv_local_tyrant_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_system_notice://系统消息
                break;
            case R.id.iv_question://常见问题
                startActivity(new Intent(mActivity, HelpCenterListActivity.class));
                break;
            case R.id.iv_exchange_map://兑换中心
                startActivity(new Intent(mActivity, GoodsExchangeCenterActivity.class));
                break;
            case R.id.iv_sign_in://签到
                startActivity(new Intent(mActivity, TodaySignInActivity.class));
                break;
            case R.id.iv_refresh_map://刷新
                // Re-runs every location-driven query with the stored location rather than waiting
                // for a new fix; if no fix has arrived yet, updateBDLocation only stores null.
                updateBDLocation(location);
                break;
            case R.id.iv_redenvelope_task://蜂巢任务
                startActivity(new Intent(mActivity, BeeNestTaskActivity.class));
                break;
            case R.id.iv_redenvelope_history://已拆红包
                startActivity(new Intent(mActivity, RedEnvelopeHistoryActivity.class));
                break;
            case R.id.iv_share_map://分享
                // The share dialog is created on demand, and marker taps on the share marker
                // (z-index -3) also end up here.
                if (dialogShare == null) {
                    dialogShare = new ShareDialog(mActivity);
                }
                dialogShare.showDialog();
                break;
            case R.id.ll_user_partner://任命蜂王
                // state is "2" when the district has a partner and "1" when it has none, as set in
                // setDistrictPartner.
                startActivity(new Intent(mActivity, ADPositionActivity.class).putExtra("district", district).putExtra("state", state));
                break;
            case R.id.iv_ad_main://活动广告
                // Guards against taps that happen before the ad response arrives.
                if (dataAd != null) {
                    AtyUtils.openBrowser(mActivity, dataAd.UrlAddress);
                }
                break;
            case R.id.iv_local_tyrant_list://本地蜂王榜
                startActivity(new Intent(mActivity, LocalTyrantListActivity.class));
                break;
        }
    }

    @Override
    public FirstPresenter initPresenter() {
        return new FirstPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    // 获取用户信息
    public void getUserInfo(){
        // mActivity must implement IBaseView, otherwise this cast throws; the view supplies the
        // request tag and the listeners' error reporting.
        IBaseView mView = (IBaseView) mActivity;
        Map<String, String> params = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest("http://www.fengzhuan.example/MyService.asmx/GetUserInfo", params,
                new VolleyDatasListener<UserInfo>(mView, "用户资料", UserInfo.class) {
            @Override
            public void onDatasResponse(List<UserInfo> datas) {
                // Only the first record of the response is used; an empty or null list leaves the
                // saved user info and MyApplication.isQueen unchanged.
                if (datas != null && datas.size() > 0) {
                    UserInfo user = datas.get(0);
                    user.saveUserInfo(mActivity);
                    MyApplication.isQueen = user.IsQueen;
                    user.saveUserInfo(mActivity);
                    MyApplication.isQueen = user.IsQueen;
                }
            }
        }, new VolleyErrorListener(mView, "用户资料"));
        // The request is tagged with the activity's tag so the activity can cancel it through
        // ZmVolley as a group.
        ZmVolley.request(request, mView.getRequestTag());
    }

    /**
     * Receives location events from the Otto bus and is also called directly by the refresh
     * button, so this is the single entry point for refreshing everything tied to position.
     */
    @Subscribe
    public void updateBDLocation(BDLocation location) {
        // The location is stored before the null check, so a null event clears the remembered
        // location and a later refresh does nothing.
        this.location = location;
        if (location != null) {
            //查询首页消息
            mPresenter.getFirstRowsRedList(location.getLatitude(), location.getLongitude());
            //查询地图范围之内的红包列表
            mPresenter.getRedEnvelopeList(location.getLatitude(), location.getLongitude());
            //查询首页弹出广告
            if (MyApplication.isFirst) {
                // The pop-up ad is requested only while MyApplication.isFirst is true, and
                // setRedEnvelopeAd1 clears that flag once it shows an ad.
                mPresenter.getRedEnvelopeAd1(location.getLatitude(), location.getLongitude());
            }
            // 查询首页大广告
            mPresenter.getRedEnvelopeAd(location.getLatitude(), location.getLongitude());
            // current is the inherited target that toCurrentLatLng moves to; it is set before the
            // delayed move is posted so the runnable reads the new point.
            current = new LatLng(location.getLatitude(), location.getLongitude());
            // new Handler() binds to the calling thread's looper, so the camera move runs 100 ms
            // later on that same thread instead of inside this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toCurrentLatLng();
                }
            }, 100);
        }
    }

    @Override
    public void setDistrictPartner(String district, DistrictPartner partner) {
        // The district is saved whatever the partner result, because the partner button sends it
        // along.
        this.district = district;
        if (partner != null) {
            this.state = "2";
            // partner.avatar is a relative path and is appended to the service host;
            // default_avatar is passed as the fallback image.
            MyApplication.imageLoader.loadImage("http://www.fengzhuan.example" + partner.avatar, iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(partner.nick_name);
        } else {
            this.state = "1";
            iv_user_avatar.setImageResource(R.drawable.default_avatar);
            tv_user_name.setText("该区域暂无蜂王");
        }
        // The area label is always rebuilt from district, even when the district has no partner.
        tv_user_area.setText(district + "蜂王");

        //获取蜂王播报消息
        mPresenter.getBroadcastList();
    }

    @Override
    public void setSystemNoticeList(List<String> nationwideList, List<String> provinceList, List<String> countyList) {
        // Province notices feed marqueeView and county notices feed marqueeView_city. An empty or
        // null list clears its marquee instead of leaving old items showing.
        if (provinceList != null && provinceList.size() > 0) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < provinceList.size(); i++) {
                String data = provinceList.get(i);
                // Each notice gets its own TextView inflated from item_system_notice_marquee,
                // because the marquee rotates through separate child views.
                TextView moreView = (TextView) View.inflate(mActivity, R.layout.item_system_notice_marquee, null);
                moreView.setText(data);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                views.add(moreView);
            }
            marqueeView.setViews(views);
        } else {
            marqueeView.removeAllViews();
        }
        if (countyList != null && countyList.size() > 0) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < countyList.size(); i++) {
                String data = countyList.get(i);
                TextView moreView = (TextView) View.inflate(mActivity, R.layout.item_system_notice_marquee, null);
                moreView.setText(data);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                views.add(moreView);
            }
            marqueeView_city.setViews(views);
        } else {
            marqueeView_city.removeAllViews();
        }
        if (nationwideList != null && nationwideList.size() > 0) {
            // Only the first nationwide notice is shown; trailing spaces are appended before it
            // scrolls.
            tv_notice_national.setText(nationwideList.get(0) + "                                                                                                                                ");
            tv_notice_national.setSelected(true);
        } else {
            tv_notice_national.setText("");
        }
    }

    /**
     * This overload fills the horizontal envelope strip; the overload with coordinates draws the
     * map.
     */
    @Override
    public void setRedEnvelopeList(List<RedEnvelopeList> datas) {

        //查询系统消息列表
        mPresenter.getSystemNoticeList();
        if (datas != null && datas.size() > 0) {
            // Items built from the list pass zIndex -1 and a null marker to grabRedEnvelopeList,
            // so a later grab callback has no map marker to remove.
            rv_city.setAdapter(new BaseQuickAdapter<RedEnvelopeList, BaseViewHolder>(R.layout.item_fu_city_list, datas) {
                @Override
                protected void convert(BaseViewHolder helper, final RedEnvelopeList item) {
                    // markerBg is indexed by RedType, so RedType must fall within 0 to 3 for this
                    // lookup to succeed.
                    helper.setImageResource(R.id.iv_fu, markerBg[item.RedType]);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            grabRedEnvelopeList(item, -1, null);
                        }
                    });
                }
            });
        } else {
            // An empty adapter replaces the old one so envelopes from a previous location do not
            // stay visible.
            rv_city.setAdapter(new BaseQuickAdapter<RedEnvelopeList, BaseViewHolder>(R.layout.item_fu_city_list, new ArrayList<RedEnvelopeList>()) {
                @Override
                protected void convert(BaseViewHolder helper, final RedEnvelopeList item) {
                    helper.setImageResource(R.id.iv_fu, markerBg[item.RedType]);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            grabRedEnvelopeList(item, -1, null);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setRedEnvelopeList(double lat, double lng, int radius, List<RedEnvelopeList> datas, List<BubbleList> datasBubble) {
        // Bubbles are fetched only while MyApplication.isBubbles is true; setBubbleList clears the
        // flag, so later redraws reuse the cached datasBubble field.
        if (MyApplication.isBubbles) {
            mPresenter.getBubbleList(lat, lng);
        }
        // Clearing removes every overlay, including bubbles, which is why the cached bubbles are
        // drawn again at the end of this method.
        mBaiduMap.clear();

        // 指定范围
        mBaiduMap.addOverlay(new CircleOptions().zIndex(-4).fillColor(Color.TRANSPARENT).stroke(new Stroke(5, 0x19FFAF02)).radius(radius).center(new LatLng(lat, lng)));
        View share = View.inflate(mActivity, R.layout.marker_share_app, null);
        TextView tv_share_app = (TextView) share.findViewById(R.id.tv_share_app);
        tv_share_app.setText("邀请好友领红包");
        tv_share_app.setHorizontallyScrolling(false);
        // The share marker is pushed south by radius/1000/111 degrees, since one degree of
        // latitude is about 111 km. For a 2000 m radius that is 2000/1000/111 ≈ 0.018°, which puts
        // it on the circle's lower edge.
        mBaiduMap.addOverlay(new MarkerOptions().zIndex(-3)
                .position(new LatLng(lat- radius/1000f/111f,lng))
                .icon(BitmapDescriptorFactory.fromView(share))
                .anchor(0.5f, 0.5f));
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                RedEnvelopeList data = datas.get(i);
                // The loop index becomes the marker's z-index, which onMarkerClick later reads to
                // tell envelope markers (0 or more) from the negative special markers.
                addRedEnvelopeMarker(i, data);
            }
        }
        // The cached field is drawn here, not the datasBubble parameter.
        if (this.datasBubble != null && this.datasBubble.size() > 0) {
            initLocationMarkInfos(this.datasBubble);
        }
    }

    @Override
    public void setBubbleList(double lat, double lng, List<BubbleList> datasBubble) {
        // The static flag is cleared first, so bubbles are requested once until something sets
        // MyApplication.isBubbles again.
        MyApplication.isBubbles = false;
        this.datasBubble = datasBubble;
        if (datasBubble != null && datasBubble.size() > 0) {
            initLocationMarkInfos(datasBubble);
        }
    }

    private List<BubbleList> datasBubble = new ArrayList<>();

    private void initLocationMarkInfos(List<BubbleList> nearByFriendList) {
        for (int i = 0; i < nearByFriendList.size(); i++) {
            if (nearByFriendList.get(i) != null) {
                final BubbleList nearByFriend = nearByFriendList.get(i);
                // A one-element array lets the anonymous callback assign the descriptor, because a
                // captured local must stay effectively final.
                final BitmapDescriptor[] pic = {null};
                if (!TextUtils.isEmpty(nearByFriend.ImgUrl)) {
                    // Bubbles with an image are added only when the asynchronous avatar load
                    // finishes, so they can appear after the other markers.
                    returnPictureView(nearByFriend, nearByFriend.ImgUrl, new ResultListener() {
                        @Override
                        public void onReturnResult(View view) {
                            pic[0] = BitmapDescriptorFactory.fromView(view);
                            putDataToMarkerOptions(pic[0], nearByFriend);
                        }
                    });
                } else {
                    pic[0] = BitmapDescriptorFactory.fromResource(R.drawable.default_avatar_marker);
                    putDataToMarkerOptions(pic[0], nearByFriend);
                }
            }
        }
    }

    private void putDataToMarkerOptions(BitmapDescriptor pic, BubbleList nearByFriend) {
        final LatLng point = new LatLng(nearByFriend.Latitude, nearByFriend.Longitude);
        // Z-index -2 is the value onMarkerClick matches to open the bubble ad dialog.
        final MarkerOptions overlayOptions = new MarkerOptions().position(point).icon(pic).zIndex(-2).draggable(true).animateType(MarkerOptions.MarkerAnimateType.grow);
        Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
        Bundle bundle = new Bundle();
        // The "nearFriend" key must match the key that onMarkerClick reads back.
        bundle.putSerializable("nearFriend", nearByFriend);
        marker.setExtraInfo(bundle);
        // setToTop lifts the bubble above envelope markers drawn at the same spot.
        marker.setToTop();
    }

    private void returnPictureView(final BubbleList nearByFriend, String imagUrl, final ResultListener resultListener) {
        // A fresh marker view is inflated for each bubble, because fromView snapshots the view and
        // a shared view would give every bubble the last avatar.
        final View markerView = LayoutInflater.from(mActivity).inflate(R.layout.avator_view, null);
        final SuperImageView friendTouxiang = (SuperImageView) markerView.findViewById(R.id.friend_touxiang);
        MyApplication.imageLoader.loadImage("http://www.fengzhuan.example" + imagUrl, friendTouxiang, R.drawable.default_avatar, new LoadingBitmapListener() {
            @Override
            public void loadingBitmapSuccess(Bitmap bitmap) {
                // A null bitmap is treated the same as a failed load, so the callback still fires.
                if (bitmap != null) {
                    friendTouxiang.setImageBitmap(bitmap);
                    resultListener.onReturnResult(markerView);
                } else {
                    loadingBitmapFailed();
                }
            }

            @Override
            public void loadingBitmapFailed() {
                // 头像加载失败时用默认头像
                resultListener.onReturnResult(markerView);
            }
        });
    }

    /**
     * Lets the asynchronous avatar load hand the finished marker view back to
     * initLocationMarkInfos.
     */
    private interface ResultListener {
        void onReturnResult(View view);
    }

    // 按红包类型取图标
    private int[] markerBg = {
            0,
            R.drawable.fu_red,
            R.drawable.fu_yellow,
            R.drawable.fu_blue,
    };

    /**
     * A negative index or null data adds nothing; the envelope's Bundle under key "data" is what
     * onMarkerClick deserializes.
     */
    private void addRedEnvelopeMarker(int zIndex, RedEnvelopeList data) {
        if (zIndex >= 0 && data != null) {
            double latitude = data.Latitude;
            double longitude = data.Longitude;
            LatLng latlng = new LatLng(latitude, longitude);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            addMarker(latlng, BitmapDescriptorFactory.fromResource(markerBg[data.RedType]), zIndex, 0f, bundle);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The z-index encodes marker kind. 0 or above is an envelope, -2 is a bubble and -3 is the
        // share marker; -4 is the non-clickable radius circle.
        int zIndex = marker.getZIndex();
        if (zIndex >= 0) {
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                RedEnvelopeList data = (RedEnvelopeList) bundle.getSerializable("data");
                grabRedEnvelopeList(data, zIndex, marker);
            }
        } else {
            if (zIndex == -2) {
                BubbleList data = (BubbleList) marker.getExtraInfo().getSerializable("nearFriend");
                // The dialog gets this fragment as its listener and -2 as its type, so closing it
                // reaches onCallback's bubble branch along with the marker to remove.
                new RedEnvelopeAdDialog(mActivity, this).showBubbleseAdDialog(data, -2, marker);
            }
            if (zIndex == -3) {
                onClick(iv_share_map);
            }
        }
        // Returning true consumes every marker tap, including kinds that match no branch.
        return true;
    }

    private void grabRedEnvelopeList(RedEnvelopeList data, int zIndex, Marker marker) {
        if (data != null) {
            // Only RedType 1 opens the grab dialog, passing zIndex and the marker so onCallback
            // can redraw it. Other types go straight to the details screen with show set to 1.
            if (data.RedType == 1) {
                dialogGrab.showGrabRedEnvelopeDialog(zIndex, data, marker);
            } else {
                startActivity(new Intent(mActivity, RedEnvelopeDetailsActivity.class)
                        .putExtra("id", data.Id)
                        .putExtra("type", data.RedType)
                        .putExtra("show", 1));
            }
        } else {
            if (zIndex == -3) {
                new ShareDialog(mActivity).showDialog();
            }
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Type -2 comes from the bubble dialog; any other type is the envelope marker's z-index,
        // or -1 for a strip item, passed back from the grab dialog.
        if (type == -2) {// 气泡
            BubbleList bubble = (BubbleList) obj[0];
            Marker bubbleMarker = (Marker) obj[1];
            if (bubbleMarker != null) {
                bubbleMarker.remove();
            }
            if (bubble != null) {
                // Dropping the bubble from the cache keeps the next full redraw in
                // setRedEnvelopeList from bringing it back.
                datasBubble.remove(bubble);
            }
        } else {// 抢红包
            RedEnvelopeList data = (RedEnvelopeList) obj[0];
            Marker marker = (Marker) obj[1];
            if (marker != null) {
                // The marker is removed and added again from data at the same z-index, so later
                // taps still reach the envelope branch of onMarkerClick.
                marker.remove();
                addRedEnvelopeMarker(type, data);
            }
            // The details screen opens with isShowTime set whether or not a map marker was
            // involved.
            startActivity(new Intent(mActivity, RedEnvelopeDetailsActivity.class)
                    .putExtra("id", data.Id)
                    .putExtra("isShowTime", true));
        }
    }

    @Override
    public void setRedEnvelopeAd(RedEnvelopeAd data) {
        if (data != null) {
            dataAd = data;
            // CoverImgUrl is relative and is appended to the service host before loading into the
            // banner.
            MyApplication.imageLoader.loadImage("http://www.fengzhuan.example" + data.CoverImgUrl, iv_ad_main);
        }
    }

    @Override
    public void setRedEnvelopeAd1(RedEnvelopeAd data) {
        // An empty cover URL shows no pop-up and leaves isFirst true, so the next location update
        // asks for the pop-up ad again.
        if (!TextUtils.isEmpty(data.CoverImgUrl)) {
            MyApplication.isFirst = false;
            new RedEnvelopeAdDialog(mActivity).showRedEnvelopeAdDialog(data);
        }
    }
}
