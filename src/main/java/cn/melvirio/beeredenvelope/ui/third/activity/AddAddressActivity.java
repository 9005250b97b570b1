/*
 * Edits one contact-and-address record that arrives as intent extras and hands it back to the
 * caller as a result. The order of calls matters: initIntent copies the extras into fields,
 * initView binds the widgets, and initData then copies the fields into those widgets. Tapping the
 * region text opens ChooseAddressActivity with request code 2. Its result replaces the region
 * text, the street text and the stored coordinates. The submit button checks the fields in a fixed
 * order and, if they pass, returns the same six keys that initIntent reads, then finishes.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_phone;
    private TextView tv_address;
    private EditText et_address;
    private TextView tv_add_address;
    private String contacts;
    private String phone;
    private String region;
    private String address;
    /**
     * The coordinates are never shown on screen; they change only through a code-2 result and are
     * returned unchanged otherwise.
     */
    private double latitude;
    private double longitude;

    @Override
    public void initIntent(Intent intent) {
        contacts = intent.getStringExtra("contacts");
        phone = intent.getStringExtra("phone");
        region = intent.getStringExtra("region");
        address = intent.getStringExtra("address");
        // A missing extra yields 0, so a caller that sends no coordinates gets 0,0 back unless a
        // location is picked.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("添加到店地址").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_address);
    }

    @Override
    public void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_address.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
    }

    @Override
    public void initData() {
        et_username.setText(contacts);
        et_phone.setText(phone);
        tv_address.setText(region);
        et_address.setText(address);
        // Puts the cursor after any prefilled street text; for empty text the length is 0, so the
        // cursor goes to the start.
        et_address.setSelection(et_address.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
                addAddress();
                break;
            case R.id.tv_address:
                // Request code 2 must match the case handled in onActivityResult; any other code
                // would be ignored there.
                startActivityForResult(new Intent(mActivity, ChooseAddressActivity.class), 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves the current text and coordinates as they
        // were.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 2:
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    String district = data.getStringExtra("district");
                    // This local shadows the field, so the field keeps its old value; what is
                    // returned is read from et_address, which is updated below.
                    String address = data.getStringExtra("address");
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    // The parts are joined with no separator, e.g. province "A", city "B" and
                    // district "C" give "ABC", and that joined text is what gets returned as
                    // region.
                    tv_address.setText(province + city + district);
                    et_address.setText(address);
                    et_address.setSelection(et_address.getText().length());
                    break;
            }
        }
    }

    private void addAddress() {
        // Checks stop at the first failure and show one short message; the activity stays open so
        // the user can correct the field.
        if (AtyUtils.isTextEmpty(et_username)) {
            AtyUtils.showShort(mActivity, "请输入联系人姓名", false);
        } else if (AtyUtils.isTextEmpty(et_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
        } else {
            // The phone is read once, then used both for the format check and for the result, so
            // the two cannot differ.
            String phone = AtyUtils.getText(et_phone);
            if (!AtyUtils.isMobile(phone)) {
                AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            } else if (AtyUtils.isTextEmpty(tv_address)) {
                AtyUtils.showShort(mActivity, "请选择到店地址", false);
            } else if (AtyUtils.isTextEmpty(et_address)) {
                AtyUtils.showShort(mActivity, "请输入门牌号", false);
            } else {
                Intent data = new Intent();
                data.putExtra("contacts", AtyUtils.getText(et_username));
                data.putExtra("phone", phone);
                data.putExtra("region", AtyUtils.getText(tv_address));
                data.putExtra("address", AtyUtils.getText(et_address));
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                // Because the keys match those read in initIntent, a caller can pass this result
                // straight back in to edit it again.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
