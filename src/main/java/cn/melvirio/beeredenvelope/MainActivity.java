/*
 * Runs the main screen: four tab buttons switch between lazily created fragments in one container,
 * and a separate add image opens a dialog instead of a tab. Every tab change goes through
 * setTabSelection, which hides all created fragments and then adds or shows the chosen one in a
 * single transaction. The presenter fetches the app version, and setVersion may show an upgrade
 * dialog. Location fixes are posted on the event bus and then uploaded through the presenter.
 * initView must bind the tab listeners before initData checks the first tab, because that check is
 * what builds the first fragment.
 */
package cn.melvirio.beeredenvelope;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.base.BMapLocationActivity;
import cn.melvirio.beeredenvelope.bean.Appversion;
import cn.melvirio.beeredenvelope.dialog.AddRedEnvelopeDialog;
import cn.melvirio.beeredenvelope.presenter.MainPresenter;
import cn.melvirio.beeredenvelope.ui.fifth.FifthFragment;
import cn.melvirio.beeredenvelope.ui.first.FirstFragment;
import cn.melvirio.beeredenvelope.ui.fourth.FourthFragment;
import cn.melvirio.beeredenvelope.ui.second.SecondFragment;
import cn.melvirio.beeredenvelope.view.MainView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

import zm.bus.event.BusProvider;

public class MainActivity extends BMapLocationActivity<MainPresenter> implements MainView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RadioButton btn_main_tab1;
    private RadioButton btn_main_tab2;
    private RadioButton btn_main_tab4;
    private RadioButton btn_main_tab5;
    /**
     * Acts as the third tab slot: clicking it calls setTabSelection(3), which opens a dialog
     * rather than a fragment.
     */
    private ImageView iv_add_red_envelope;// 发布红包

    /**
     * Created on first use and reused on later clicks.
     */
    private AddRedEnvelopeDialog dialogAdd;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
        btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
        btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
        btn_main_tab5 = (RadioButton) findViewById(R.id.btn_main_tab5);
        iv_add_red_envelope = (ImageView) findViewById(R.id.iv_add_red_envelope);
        btn_main_tab1.setOnCheckedChangeListener(this);
        btn_main_tab2.setOnCheckedChangeListener(this);
        btn_main_tab4.setOnCheckedChangeListener(this);
        btn_main_tab5.setOnCheckedChangeListener(this);
        iv_add_red_envelope.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_main_tab1:
                    setTabSelection(1);
                    break;
                case R.id.btn_main_tab2:
                    setTabSelection(2);
                    break;
                case R.id.btn_main_tab4:
                    setTabSelection(4);
                    break;
                case R.id.btn_main_tab5:
                    setTabSelection(5);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_red_envelope) {
            setTabSelection(3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int index = intent.getIntExtra("index", 0);
        switch (index) {
            case 1:
                btn_main_tab1.setChecked(true);
                break;
            case 2:
                btn_main_tab2.setChecked(true);
                break;
            case 4:
                btn_main_tab4.setChecked(true);
                break;
            case 5:
                btn_main_tab5.setChecked(true);
                break;
        }
    }

    /**
     * Each fragment stays null until its tab is first chosen. Fragments are never removed
     * afterwards, only hidden, so they keep their state between switches.
     */
    private FirstFragment fragment1;
    private SecondFragment fragment2;
    private FourthFragment fragment4;
    private FifthFragment fragment5;
    /**
     * Holds the last requested index, including 3 for the add dialog.
     */
    private int index;

    /**
     * Example: choosing tab 2 the first time creates and adds fragment2. Choosing 1 and then 2
     * again hides both and shows the existing fragment2, calling notifyData so it can refresh its
     * content. Indexes not in the switch get the hide step only, which leaves the container blank.
     */
    private void setTabSelection(int index) {
        this.index = index;
        if (this.index == 3) {
            if (dialogAdd == null) {
                dialogAdd = new AddRedEnvelopeDialog(mActivity);
            }
            dialogAdd.showDialog();
        } else {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // 隐藏所有Fragment
            hideFragments(ft);
            // 显示选中的Fragment
            switch (index) {
                case 1:
                    if (fragment1 == null) {
                        fragment1 = new FirstFragment();
                        ft.add(R.id.fl_main_fragment, fragment1);
                    } else {
                        ft.show(fragment1);
                        fragment1.notifyData();
                    }
                    break;
                case 2:
                    if (fragment2 == null) {
                        fragment2 = new SecondFragment();
                        ft.add(R.id.fl_main_fragment, fragment2);
                    } else {
                        ft.show(fragment2);
                        fragment2.notifyData();
                    }
                    break;
                case 4:
                    if (fragment4 == null) {
                        fragment4 = new FourthFragment();
                        ft.add(R.id.fl_main_fragment, fragment4);
                    } else {
                        ft.show(fragment4);
                        fragment4.notifyData();
                    }
                    break;
                case 5:
                    if (fragment5 == null) {
                        fragment5 = new FifthFragment();
                        ft.add(R.id.fl_main_fragment, fragment5);
                    } else {
                        ft.show(fragment5);
                        fragment5.notifyData();
                    }
                    break;
            }
            // Unlike commit, this does not throw if the activity state has already been saved, but
            // the change may then be lost when the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction ft) {
        // Only fragments that were already created are hidden. A null transaction is ignored.
        if (ft != null) {
            if (fragment1 != null) {
                ft.hide(fragment1);
            }
            if (fragment2 != null) {
                ft.hide(fragment2);
            }
            if (fragment4 != null) {
                ft.hide(fragment4);
            }
            if (fragment5 != null) {
                ft.hide(fragment5);
            }
        }
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Checking the first tab fires onCheckedChanged, which builds and shows the first
        // fragment.
        btn_main_tab1.setChecked(true);

        mPresenter.getVersion();
    }

    @Override
    public void setVersion(final Appversion appversion) {
        if (appversion != null) {
            // An empty version string is treated as 1. Example: server "5" against an installed
            // version code of 4 shows the dialog, while "4" shows nothing.
            int version = TextUtils.isEmpty(appversion.AndroidVersion) ? 1 : Integer.parseInt(appversion.AndroidVersion);
            if (version > AtyUtils.getVersionCode(mActivity)) {
                DefaultHintDialog upgradeDialog = new DefaultHintDialog(mActivity);
                // For a forced update, any dismissal of the dialog finishes this activity, so the
                // user cannot keep using the old version.
                if (appversion.AndroidIsUpdate) {
                    upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                upgradeDialog.showHintDialog2("版本升级", appversion.AndroidContents, new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // The download link is the server host joined with the file path returned
                        // by the server.
                        AtyUtils.openBrowser(mActivity, "http://www.appserver.example" + appversion.AndroidFilePath);
                    }
                });
            }
        }
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed here and passed to doubleClickExit with a 2000 ms window,
        // so the default back handling never closes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doubleClickExit(2000L, "再按一次返回键退出程序");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData data) {
        // The location is posted to the bus before it is uploaded, so subscribers such as the
        // fragments get it regardless of whether the upload succeeds.
        BusProvider.getInstance().post(location);
        mPresenter.uploadLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void uploadLocationSuccess() {

    }
}
