/*
 * Runs a prize-wheel draw screen with the remaining draw count, the rules text and one clickable
 * ad. initData asks the presenter for the ad, registers the wheel's stop listener and requests the
 * prize list. setLuckyDrawPrize then downloads the prize images one at a time and loads the wheel,
 * which sets isInited. A tap on the centre button calls mPresenter.luckyDraw(), and
 * luckyDrawSuccess spins the wheel onto the won prize. The stop listener then re-enables the
 * controls and shows the result, using the count that luckyDrawSuccess left in newCount.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.LuckyDrawPrize;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeAd;
import cn.melvirio.beeredenvelope.event.LuckyDrawEvent;
import cn.melvirio.beeredenvelope.presenter.LuckyDrawPresenter;
import cn.melvirio.beeredenvelope.view.LuckyDrawView;
import cn.melvirio.beeredenvelope.widget.lucky.LuckBean;
import cn.melvirio.beeredenvelope.widget.lucky.LuckItemInfo;
import cn.melvirio.beeredenvelope.widget.lucky.NewLuckView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

public class LuckyDrawActivity extends BaseActivity<LuckyDrawPresenter> implements LuckyDrawView {

    private ImageView iv_ad;
    private TextView tv_count_all;
    private NewLuckView luckView;
    private ImageView luck_center;
    private TextView tv_lucky_draw_rules;

    /**
     * Remaining draws shown to the user; a value of 0 blocks the centre button.
     */
    private int count;
    /**
     * Set to true only after the wheel has been given its data and bitmaps; until then
     * centre-button taps do nothing.
     */
    private boolean isInited;
    /**
     * Prize list in wheel order: the stop index and getLuckyDrawIndex both index into it.
     */
    private List<LuckyDrawPrize> dataList;
    /**
     * Count returned by the last successful draw, held back until the wheel stops and then shown
     * by setLuckyDrawCount.
     */
    private int newCount;
    private String[] urls;
    private RedEnvelopeAd dataAd;

    @Override
    public void initIntent(Intent intent) {
        // Defaults to 0 when the extra is absent, so the first tap then only shows the "not enough
        // chances" toast.
        count = intent.getIntExtra("count", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("抽奖")
                .setMenuText("中奖记录")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        startActivity(new Intent(mActivity, LuckyDrawRecordListActivity.class));
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_lucky_draw);
    }

    @Override
    public void initView() {
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        tv_count_all = (TextView) findViewById(R.id.tv_count_all);
        luckView = (NewLuckView) findViewById(R.id.luck_view);
        luck_center = (ImageView) findViewById(R.id.luck_center);
        tv_lucky_draw_rules = (TextView) findViewById(R.id.tv_lucky_draw_rules);

        luck_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isInited) {
                    if (count == 0) {
                        AtyUtils.showShort(mActivity, "抽奖机会不足", false);
                    } else {
                        // Disabled so a second request can't start while one is pending; it is
                        // re-enabled in the delayed stop handler or in luckyDrawSuccess's catch.
                        luck_center.setEnabled(false);
                        mPresenter.luckyDraw();
                    }
                }
            }
        });
    }

    @Override
    public LuckyDrawPresenter initPresenter() {
        return new LuckyDrawPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getRedEnvelopeAd();
        // Shows the intent's count until setLuckyDrawCount replaces it.
        tv_count_all.setText("剩余" + count + "次抽奖机会");
        initLuckView();
    }

    @Override
    public void setLuckyDrawCount(int count) {
        this.count = count;
        tv_count_all.setText("剩余" + count + "次抽奖机会");
    }

    @Override
    public void setLuckyDrawRules(String rules) {
        tv_lucky_draw_rules.setText(Html.fromHtml(rules));
    }

    private void initLuckView() {
        luckView.setLuckViewListener(new NewLuckView.LuckViewListener() {
            @Override
            public void onStop(final int index) {
                AtyUtils.i("抽奖", index + "");
                // The result is shown 1000 ms after the wheel stops, not at once.
                luckView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        luck_center.setEnabled(true);
                        luckView.setEnable(true);
                        // index is both the wheel slot and the dataList position, because items
                        // were built from dataList in the same order.
                        AtyUtils.showLong(mActivity, "恭喜获得" + dataList.get(index).Name, true);
                        setLuckyDrawCount(newCount);
                        BusProvider.getInstance().post(new LuckyDrawEvent(1, newCount));
                    }
                }, 1000);
            }

            @Override
            public void onStart() {
            }
        });
        mPresenter.getLuckyDrawPrize();
    }

    /**
     * Wheel labels, one per prize, parallel to urls and dataList.
     */
    private ArrayList<LuckItemInfo> items;
    /**
     * Decoded prize images in list order; null entries stand for failed downloads.
     */
    private ArrayList<Bitmap> bitmaps;

    @Override
    public void setLuckyDrawPrize(List<LuckyDrawPrize> datas) {
        dataList = datas;
        // A null or empty list leaves the wheel unloaded and isInited false, so the centre button
        // stays inert.
        if (dataList != null && dataList.size() > 0) {
            urls = new String[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                LuckyDrawPrize data = dataList.get(i);
                urls[i] = "http://www.app.example" + data.ImgUrl;
            }
            items = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                LuckItemInfo itemInfo = new LuckItemInfo();
                itemInfo.prize_name = dataList.get(i).Name;
                items.add(itemInfo);
            }
            bitmaps = new ArrayList<>();
            // Starts the download chain at index 0; each step starts the next.
            url2bitmap(urls[0], 0);
        }
    }

    // Loads the prize images one after another; the wheel is filled once the last one is done
    public void url2bitmap(final String url, final int index) {
        // The next download's thread is started only from this thread's finally block, so images
        // arrive strictly in list order.
        new Thread(new Runnable() {
            Bitmap bm = null;

            @Override
            public void run() {
                try {
                    URL iconUrl = new URL(ZmVolley.mapUrl(url));
                    URLConnection conn = iconUrl.openConnection();
                    HttpURLConnection http = (HttpURLConnection) conn;
                    int length = http.getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // Without a Content-Length header (e.g. a chunked answer) length is -1: the default size is used.
                    BufferedInputStream bis = new BufferedInputStream(is, length > 0 ? length : 8192);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // decodeStream yields null for undecodable data, and bm then stays null.
                    bm = BitmapFactory.decodeStream(bis, null, null);
                    bis.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The bitmap is added even on failure (null), so bitmaps stays aligned with
                    // items: with 8 prizes and image 3 failing, slot 3 is null and the list still
                    // has 8 entries.
                    bitmaps.add(bm);
                    // With 8 urls, the thread for index 7 hands off to the UI thread, and the
                    // earlier ones start index + 1.
                    if (index == urls.length - 1) {
                        // loadData touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LuckBean tempData = new LuckBean();
                                tempData.details = items;
                                luckView.loadData(tempData, bitmaps);
                                isInited = true;
                            }
                        });
                    } else {
                        url2bitmap(urls[index + 1], index + 1);
                    }
                }
            }
        }).start();
    }

    @Override
    public void luckyDrawSuccess(String id, int count) {
        final int index = getLuckyDrawIndex(id);
        // The shown count is not updated yet; onStop applies newCount after the wheel settles.
        newCount = count;
        try {
            luckView.setEnable(false);
            luckView.startRolling();
            // The wheel spins for 3000 ms before stopping on the prize, and the result appears
            // about 1000 ms after that.
            luckView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    luckView.setStop(index);
                }
            }, 3000);
        } catch (Exception e) {
            // If starting the spin throws, no stop is scheduled, so both controls are re-enabled
            // here to allow another try.
            e.printStackTrace();
            luck_center.setEnabled(true);
            luckView.setEnable(true);
        }
    }

    @Override
    public void setRedEnvelopeAd(RedEnvelopeAd data) {
        dataAd = data;
        MyApplication.imageLoader.loadImage("http://www.app.example" + data.CoverImgUrl, iv_ad);
        iv_ad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the field rather than the parameter, so a tap opens the most recently set
                // ad's address.
                if (dataAd != null) {
                    AtyUtils.openBrowser(mActivity, dataAd.UrlAddress);
                }
            }
        });
    }

    /**
     * Linear search returning the first prize whose Id matches; for ids [a, b, c], "c" gives 2. An
     * unknown id gives 0, the same as a match at the first slot.
     */
    private int getLuckyDrawIndex(String id) {
        int index = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).Id, id)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
