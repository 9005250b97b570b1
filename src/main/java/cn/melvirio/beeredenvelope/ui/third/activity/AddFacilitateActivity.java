/*
 * Collects a posting and submits it through AddFacilitatePresenter. The posting has an industry
 * from IndustryListActivity (request code 3), a type from a wheel dialog, a phone, an address from
 * ChooseAddressActivity (code 2), a title and photos from the picker (code 1). Picked ids, the
 * type number and the coordinates wait in fields between the result callbacks and submission.
 * initPresenter creates the presenter and onAttachView attaches this view to it. addFacilitate
 * validates the input, encodes the photos to base64 in a callback and then calls the presenter.
 * Success comes back through addFacilitateSuccess, which returns RESULT_OK and closes the screen.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.presenter.AddFacilitatePresenter;
import cn.melvirio.beeredenvelope.utils.TextWatcherCount;
import cn.melvirio.beeredenvelope.view.AddFacilitateView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布便民信息
 */
public class AddFacilitateActivity extends BaseActivity<AddFacilitatePresenter> implements AddFacilitateView, View.OnClickListener {

    private TextView tv_industry;
    private EditText et_phone;
    private TextView tv_address;
    private EditText et_title;
    private TextView tv_title_count;
    private TextView tv_add;
    private PhotoPickerGridView mPhotoPickerGridView;
    private StringWheelDialog dialogType;
    private TextView tv_type;
    /**
     * Both ids start empty and are sent to IndustryListActivity each time it opens. They are
     * replaced only by a code-3 result.
     */
    private String oneTypeId = "";
    private String twoTypeId = "";
    private double latitude;
    private double longitude;
    /**
     * typeId stays 0 until a wheel pick. It holds the picked index plus one, so "个人" gives 1 and
     * "企业" gives 2.
     */
    private int typeId;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("发布信息").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_facilitate);
    }

    @Override
    public void initView() {
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_title_count = (TextView) findViewById(R.id.tv_title_count);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        tv_add = (TextView) findViewById(R.id.tv_add);
        // TextWatcherCount ties title edits to tv_title_count, with 200 given as the limit.
        et_title.addTextChangedListener(new TextWatcherCount(tv_title_count, 200));
        tv_industry.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
            // This request code must match case 1 in onActivityResult, which reads "select_result"
            // and adds those paths to the grid.
            public int getRequestCode() {
                return 1;
            }

            public void loadImage(String path, ImageView iv) {
                // Thumbnails are loaded through the application-wide MyApplication.imageLoader.
                MyApplication.imageLoader.loadImage(path, iv);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public AddFacilitatePresenter initPresenter() {
        return new AddFacilitatePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_industry:
                startActivityForResult(new Intent(mActivity, IndustryListActivity.class)
                        .putExtra("oneTypeId", oneTypeId)
                        .putExtra("twoTypeId", twoTypeId), 3);
                break;
            case R.id.tv_type:
                // The dialog is built and filled on the first tap only; later taps reopen the same
                // instance without rebuilding the list.
                if (dialogType == null) {
                    dialogType = new StringWheelDialog(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int type, Object... obj) {
                            // obj[0] is the picked index and obj[1] its label; picking "企业" at
                            // index 1 sets typeId to 2 and shows "企业".
                            typeId = (int) obj[0] + 1;
                            tv_type.setText((String) obj[1]);
                        }
                    }, 3);
                    List<String> list = new ArrayList<>();
                    list.add("个人");
                    list.add("企业");
                    dialogType.showStringWheelDialog("选择类型", list);
                } else {
                    dialogType.showDialog();
                }
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(mActivity, ChooseAddressActivity.class), 2);
                break;
            case R.id.tv_add:
                addFacilitate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // Picked paths are added to the photos already in the grid, not swapped in for
                    // them.
                    mPhotoPickerGridView.addPhotos(list);
                    break;
                case 2:
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    String district = data.getStringExtra("district");
                    String address = data.getStringExtra("address");
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    // Unlike AddAddressActivity, the street is joined into the same text with no
                    // separators, and this whole string is later sent as the address.
                    tv_address.setText(province + city + district + address);
                    break;
                case 3:
                    oneTypeId = data.getStringExtra("oneTypeId");
                    twoTypeId = data.getStringExtra("twoTypeId");
                    String oneTypeName = data.getStringExtra("oneTypeName");
                    String twoTypeName = data.getStringExtra("twoTypeName");
                    // The label joins both names with "-", e.g. "A" and "B" show as "A-B", while
                    // the ids go into the fields for submission.
                    tv_industry.setText(oneTypeName + "-" + twoTypeName);
                    break;
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one message. The type is
     * checked only through tv_type's text, which is set together with typeId.
     */
    private void addFacilitate() {
        if (AtyUtils.isTextEmpty(tv_industry)) {
            AtyUtils.showShort(mActivity, "请选择行业", false);
        } else if (AtyUtils.isTextEmpty(tv_type)) {
            AtyUtils.showShort(mActivity, "请选择类型", false);
        } else if (AtyUtils.isTextEmpty(et_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else {
            // The listener below reads this local later, so the phone that passed the check is the
            // one that is sent.
            String phone = AtyUtils.getText(et_phone);
            if (!AtyUtils.isMobile(phone)) {
                AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            } else if (AtyUtils.isTextEmpty(tv_address)) {
                AtyUtils.showShort(mActivity, "请选择地址", false);
            } else if (AtyUtils.isTextEmpty(et_title)) {
                AtyUtils.showShort(mActivity, "请输入标题", false);
            } else if (mPhotoPickerGridView.getPhotoSize() == 0) {
                AtyUtils.showShort(mActivity, "请添加照片", false);
            } else {
                // The loading indicator stays up until the base64 callback runs; it is closed here
                // only on an empty string, so on a send its closing is left to code outside this
                // method.
                showLoading("正在发布便民信息...");
                mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
                    @Override
                    public void getBase64Photos(String base64) {
                        // A request is made only when the string is not empty (else the loading
                        // indicator is closed). Each part gets
                        // base64Header in front and is sent as a JSON array string.
                        if (!TextUtils.isEmpty(base64)) {
                            List<String> list = new ArrayList<>();
                            // The split uses the same "," passed to getBase64Photos; e.g. "a,b"
                            // gives two parts, each prefixed, so the list holds two entries.
                            String[] split = base64.split(",");
                            for (int i = 0; i < split.length; i++) {
                                list.add(MyApplication.base64Header + split[i]);
                            }
                            // The arguments are both industry ids, the type number, the phone, the
                            // title, the photo JSON, the address text and the coordinates, in the
                            // order the presenter expects.
                            mPresenter.addFacilitate(oneTypeId, twoTypeId, typeId, phone,
                                    AtyUtils.getText(et_title), JSON.toJSONString(list),
                                    AtyUtils.getText(tv_address), latitude, longitude);
                        } else {
                            dismissLoading();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void addFacilitateSuccess() {
        // The result carries no extras; RESULT_OK alone reports that the posting was sent.
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
