/*
 * Screen for composing, paying for and publishing a red envelope of kind 1, 2 or 3. The kind comes
 * from the launching intent, and the on-screen wheel can switch it between 1 and 2. initView binds
 * the form and initData shows the rows for the current kind. Dialogs report choices back through
 * onCallback by type codes 0 to 6, into fields that are later sent to the presenter. Publishing
 * runs in order: addRedEnvelope validates and opens the pay dialog, getPayType with no order
 * encodes the photos and submits, addRedEnvelopeSuccess re-enters getPayType with the created
 * order so the base class pays it, and payFinish closes the screen.
 */
package cn.melvirio.beeredenvelope.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BasePayActivity;
import cn.melvirio.beeredenvelope.bean.AddOrder;
import cn.melvirio.beeredenvelope.bean.DictionayList;
import cn.melvirio.beeredenvelope.dialog.InterestsHobbiesDialog;
import cn.melvirio.beeredenvelope.dialog.TimeSelectDialog;
import cn.melvirio.beeredenvelope.presenter.AddRedEnvelopePresenter;
import cn.melvirio.beeredenvelope.utils.TextWatcherCount;
import cn.melvirio.beeredenvelope.view.AddRedEnvelopeView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the click listener for every tappable row, and the single
 * OnCallbackListener for all dialogs, which is why onCallback has to dispatch on a numeric type.
 */
public class AddRedEnvelopeActivity extends BasePayActivity<AddRedEnvelopePresenter> implements AddRedEnvelopeView, View.OnClickListener, OnCallbackListener {

    private LinearLayout ll_red_type;
    private TextView tv_red_type;
    private LinearLayout ll_red_task;
    private TextView tv_task_type;
    private EditText et_task_name;
    private EditText et_task_content;
    private LinearLayout ll_task_url;
    private EditText et_task_url;
    private LinearLayout ll_red_envelope;
    private EditText et_title;
    private TextView tv_title_count;
    private TextView tv_address;
    private EditText et_money;
    private PhotoPickerGridView mPhotoPickerGridView;
    private LinearLayout ll_count;
    private TextView tv_title;
    private EditText et_count;
    private TextView tv_time;
    private TextView tv_visual_user;
    private CheckBox cb_choose;
    private LinearLayout ll_choose;
    private TextView tv_choose_age;
    private TextView tv_choose_sex;
    private TextView tv_choose_hobby;
    private EditText et_content;
    private TextView tv_add;

    /**
     * Kind of envelope being built: 1, 2 or 3. It selects the layout in initData, the checks in
     * addRedEnvelope and the submission branch in getPayType. initData and addRedEnvelope do
     * nothing for any other value.
     */
    private int RedType;
    /**
     * Each dialog is created on first use and then kept and reshown, so a selection made earlier
     * stays highlighted in the wheel.
     */
    private StringWheelDialog dialogRedType;
    private StringWheelDialog dialogTaskType;
    private StringWheelDialog dialogUser;
    private TimeSelectDialog dialogTime;
    private StringWheelDialog dialogAge;
    private StringWheelDialog dialogSex;
    private InterestsHobbiesDialog dialogHobby;
    private View line_url;
    private View line_title;
    private View line_count;
    private View line_choose1;
    private View line_choose2;
    private TextView tv_total;

    @Override
    public void initIntent(Intent intent) {
        // Defaults to 1 when the extra is absent. Kind 3 can only arrive here, because the
        // on-screen type wheel offers only kinds 1 and 2.
        RedType = intent.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("发布").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_red_envelope);
    }

    @Override
    public void initView() {
        ll_red_type = (LinearLayout) findViewById(R.id.ll_red_type);
        tv_red_type = (TextView) findViewById(R.id.tv_red_type);
        ll_red_task = (LinearLayout) findViewById(R.id.ll_red_task);
        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        et_task_name = (EditText) findViewById(R.id.et_task_name);
        // The contact field is prefilled with the phone number stored under user_phone, or empty,
        // and made non-focusable so it cannot be typed into. For kind 2 it must still be non-empty
        // to pass validation.
        et_task_name.setText((String) SpUtils.getData(mActivity, "user_phone", ""));
        et_task_name.setFocusable(false);
        et_task_name.setFocusableInTouchMode(false);
        et_task_content = (EditText) findViewById(R.id.et_task_content);
        ll_task_url = (LinearLayout) findViewById(R.id.ll_task_url);
        et_task_url = (EditText) findViewById(R.id.et_task_url);
        ll_red_envelope = (LinearLayout) findViewById(R.id.ll_red_envelope);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_title_count = (TextView) findViewById(R.id.tv_title_count);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_money = (EditText) findViewById(R.id.et_money);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        et_count = (EditText) findViewById(R.id.et_count);

        // Label above the title input; initData switches its text per kind, using a styled
        // keyword/password prompt for kind 2.
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Debounces count edits: each change cancels the pending delayRun and schedules it again
        // 800 ms later, so the total is recomputed once, after the user pauses typing.
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (delayRun != null) {
                    //每次.editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                etStringNum = editable.toString();//获取Edittext中输入的内容
                handler.postDelayed(delayRun, 800);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // Same debounce for the amount field; it drives delayRun1, which also warns about the
        // minimum amount.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (delayRun1 != null) {
                    handler.removeCallbacks(delayRun1);
                }
                etStringMoney = editable.toString();
                handler.postDelayed(delayRun1, 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_visual_user = (TextView) findViewById(R.id.tv_visual_user);
        cb_choose = (CheckBox) findViewById(R.id.cb_choose);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        tv_choose_age = (TextView) findViewById(R.id.tv_choose_age);
        tv_choose_sex = (TextView) findViewById(R.id.tv_choose_sex);
        tv_choose_hobby = (TextView) findViewById(R.id.tv_choose_hobby);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_add = (TextView) findViewById(R.id.tv_add);
        line_url = findViewById(R.id.line_url);
        line_title = findViewById(R.id.line_title);
        line_count = findViewById(R.id.line_count);
        line_choose1 = findViewById(R.id.line_choose1);
        line_choose2 = findViewById(R.id.line_choose2);
        tv_total = (TextView) findViewById(R.id.tv_total);
        et_title.addTextChangedListener(new TextWatcherCount(tv_title_count, 200));
        et_money.addTextChangedListener(new Edit2PointTextWatcher(et_money));
        cb_choose.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The targeting rows (age, sex, hobby) are visible only while the box is checked.
                // initData applies the same rule again when the kind changes.
                ll_choose.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
            @Override
            public void loadImage(String path, ImageView iv) {
                MyApplication.imageLoader.loadImage(path, iv);
            }

            @Override
            public int getRequestCode() {
                // onActivityResult treats request code 1 as the photo result; the location screen
                // uses 2, so the two codes must stay distinct.
                return 1;
            }
        });
        tv_red_type.setOnClickListener(this);
        tv_task_type.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_visual_user.setOnClickListener(this);
        tv_choose_age.setOnClickListener(this);
        tv_choose_sex.setOnClickListener(this);
        tv_choose_hobby.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Wheel dialogs are built on the first tap with a fixed label list and their callback
        // type, and are only reshown after that. Age and hobby instead ask the presenter first,
        // and the presenter builds the dialog through setAgeList or setHobbyList.
        switch (v.getId()) {
            case R.id.tv_red_type:
                if (dialogRedType == null) {
                    // Callback type 1: the chosen index plus one becomes RedType, so this wheel
                    // switches only between kinds 1 and 2.
                    dialogRedType = new StringWheelDialog(mActivity, this, 1);
                    List<String> list = new ArrayList<String>();
                    list.add("普通红包");
                    list.add("任务红包");
                    dialogRedType.showStringWheelDialog("红包类型", list);
                } else {
                    dialogRedType.showDialog();
                }
                break;
            case R.id.tv_task_type:

                if (dialogTaskType == null) {
                    // Callback type 2: index 0 gives kind 1, index 1 gives kind 3.
                    dialogTaskType = new StringWheelDialog(mActivity, this, 2);
                    List<String> list = new ArrayList<String>();
                    list.add("手工验证");
                    list.add("密码验证");
                    dialogTaskType.showStringWheelDialog("任务类型", list);
                } else {
                    dialogTaskType.showDialog();
                }
                break;

            case R.id.tv_address:
                // Request code 2 sends the result to the location branch of onActivityResult.
                startActivityForResult(new Intent(mActivity, ChooseLocationActivity.class), 2);
                break;
            case R.id.tv_time:
                if (dialogTime == null) {
                    dialogTime = new TimeSelectDialog(mActivity, this);
                }
                // The time dialog answers with callback type 0, which carries the release time
                // value and the label for this row.
                dialogTime.showTimeSelectDialog();
                break;
            case R.id.tv_visual_user:
                if (dialogUser == null) {
                    // Callback type 3 stores the index plus one, so these five labels map to
                    // visibleUser values 1 to 5 in list order.
                    dialogUser = new StringWheelDialog(mActivity, this, 3);
                    List<String> list = new ArrayList<String>();
                    list.add("所有人可见");
                    list.add("本省可见");
                    list.add("本市可见");
                    list.add("本县区可见");
                    list.add("关注自己可见");
                    dialogUser.showStringWheelDialog("可见用户", list);
                } else {
                    dialogUser.showDialog();
                }
                break;
            case R.id.tv_choose_age:
                if (dialogAge == null) {
                    // While dialogAge is null the presenter loads the age list. Its reply reaches
                    // setAgeList, which creates and shows the dialog.
                    mPresenter.getAgeList();
                } else {
                    dialogAge.showDialog();
                }
                break;
            case R.id.tv_choose_sex:
                if (dialogSex == null) {
                    // Callback type 5 sends the index as sex_id, so 不限, 男 and 女 become "0", "1"
                    // and "2".
                    dialogSex = new StringWheelDialog(mActivity, this, 5);
                    List<String> list = new ArrayList<String>();
                    list.add("不限");
                    list.add("男");
                    list.add("女");
                    dialogSex.showStringWheelDialog("年龄状态", list);
                } else {
                    dialogSex.showDialog();
                }
                break;
            case R.id.tv_choose_hobby:
                if (dialogHobby == null) {
                    // Like age: the presenter's reply arrives in setHobbyList, which creates
                    // dialogHobby.
                    mPresenter.getHobbyList();
                } else {
                    dialogHobby.showDialog();
                }
                break;
            case R.id.tv_add:
                addRedEnvelope();
                break;
            default:
                break;
        }
    }


    /**
     * Created with the activity on the main thread, so both runnables run on the UI thread and may
     * update views directly. One handler serves both debounces, and each watcher removes only its
     * own runnable.
     */
    private Handler handler = new Handler();

    /**
     * Snapshot of the count text taken when the last count edit was scheduled. The amount is read
     * live from et_money when the runnable fires.
     */
    private String etStringNum;
    /**
     * 用来判断是否0.8s内 .editText有没有变化
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            // Both inputs must be non-empty; otherwise the shown total and resultTotal keep their
            // previous values. Example: amount 0.5 and count 4 multiply to 2.0, which get2Point
            // formats; the string is parsed back into resultTotal and shown.
            if (!TextUtils.isEmpty(et_money.getText().toString()) && !TextUtils.isEmpty(etStringNum)) {
                String result = AtyUtils.get2Point(Double.valueOf(et_money.getText().toString()) * Double.valueOf(etStringNum));
                resultTotal = Double.valueOf(result);
                tv_total.setText("共发布" + result + "蜂蜜");
            }
        }
    };
    /**
     * Snapshot of the amount text for delayRun1; that runnable reads the count live.
     */
    private String etStringMoney;
    /**
     * 用来判断是否0.8s内 .editText有没有变化
     */
    private Runnable delayRun1 = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(etStringMoney)) {
                // The typed amount is compared with MyApplication.MinRedMoney. A smaller amount
                // (compareTo gives -1) shows a toast; the field is left as typed and
                // addRedEnvelope does not repeat this check.
                BigDecimal data1 = new BigDecimal(Double.valueOf(etStringMoney));
                BigDecimal data2 = new BigDecimal(MyApplication.MinRedMoney);
                int i = data1.compareTo(data2);
                if (i == -1) {
                    AtyUtils.showShort(mActivity, "红包金额不能少于" + MyApplication.MinRedMoney, false);
                }
            }
            // Then recomputes the total exactly as delayRun does, so editing either field
            // refreshes it.
            if (!TextUtils.isEmpty(et_count.getText().toString()) && !TextUtils.isEmpty(etStringMoney)) {
                String result = AtyUtils.get2Point(Double.valueOf(et_count.getText().toString()) * Double.valueOf(etStringMoney));
                resultTotal = Double.valueOf(result);
                tv_total.setText("共发布" + result + "蜂蜜");
            }
        }
    };
    /**
     * Set from the location result and sent with the envelope; both stay 0 until a location is
     * chosen.
     */
    private double latitude;
    private double longitude;


    /**
     * The amount passed to payment for types 1 and 2. The delayed runnables write it as the total
     * is shown, and the publish tap writes it again from the inputs as they are then.
     */
    private double resultTotal;

    @Override
    public void onCallback(int type, Object... obj) {
        // Each dialog was created with its own type code: 0 time, 1 kind, 2 task check, 3
        // visibility, 4 age, 5 sex, 6 hobby. obj[0] carries the value or index, and obj[1], where
        // used, is the label shown on the row.
        if (type == 0) {
            releaseTime = (String) obj[0];
            tv_time.setText((String) obj[1]);
        }
        if (type == 1) {
            // Index 0 or 1 becomes kind 1 or 2, and initData re-lays out the form straight away;
            // text already typed stays in its fields.
            RedType = (int) obj[0] + 1;
            initData();
        }
        if (type == 2) {
            setTaskType((int) obj[0] == 0 ? 1 : 3);
        }
        if (type == 3) {
            visibleUser = (int) obj[0] + 1;
            tv_visual_user.setText((String) obj[1]);
        }
        if (type == 4) {
            // The index points into ageList, which setAgeList prefixed with a 不限 entry so it lines
            // up with the wheel labels: index 0 is that entry and index 1 is the first loaded
            // item. A DataContent equal to 不限 is sent as an empty age_id.
            age_id = ageList.get((int) obj[0]).DataContent;
            if (TextUtils.equals("不限", age_id)) {
                age_id = "";
            }
            tv_choose_age.setText((String) obj[1]);
        }
        if (type == 5) {
            sex_id = "" + (int) obj[0];
            tv_choose_sex.setText((String) obj[1]);
        }
        if (type == 6) {
            hobby_id = (String) obj[0];
            tv_choose_hobby.setText((String) obj[1]);
        }
    }

    @Override
    public void initData() {
        // Only visibility and labels change here; no input is cleared. Kind 1 shows everything
        // except the task block, kind 2 adds the task block, and kind 3 hides the type selector,
        // count, targeting and total, because it pays a single amount.
        if (RedType == 1) {
            ll_red_type.setVisibility(View.VISIBLE);
            tv_red_type.setText("普通红包");
            ll_red_task.setVisibility(View.GONE);
            ll_task_url.setVisibility(View.GONE);
            line_url.setVisibility(View.GONE);
            line_title.setVisibility(View.GONE);
            ll_red_envelope.setVisibility(View.VISIBLE);
            cb_choose.setVisibility(View.VISIBLE);
            line_choose1.setVisibility(View.VISIBLE);
            line_choose2.setVisibility(View.VISIBLE);
            // Targeting visibility follows the checkbox here too, matching the checkbox listener.
            ll_choose.setVisibility(cb_choose.isChecked() ? View.VISIBLE : View.GONE);
            ll_count.setVisibility(View.VISIBLE);
            line_count.setVisibility(View.VISIBLE);
            tv_total.setVisibility(View.VISIBLE);
            tv_title.setText("标题");
        } else if (RedType == 2) {
            tv_title.setText(SpannableStringUtils.getBuilder("请输入图片验证关键字/密码").append("  关键字为图片识别出的文字").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme))
                    .setProportion(0.7f).create());
            ll_red_type.setVisibility(View.VISIBLE);
            tv_red_type.setText("任务红包");
            ll_red_task.setVisibility(View.VISIBLE);
            // Restores the task-check row for the stored TaskType, which is 1 unless a type 2
            // callback chose 3.
            setTaskType(this.TaskType);
            cb_choose.setVisibility(View.VISIBLE);
            line_choose1.setVisibility(View.VISIBLE);
            line_choose2.setVisibility(View.VISIBLE);
            ll_choose.setVisibility(cb_choose.isChecked() ? View.VISIBLE : View.GONE);
            ll_count.setVisibility(View.VISIBLE);
            line_count.setVisibility(View.VISIBLE);
            tv_total.setVisibility(View.VISIBLE);
        } else if (RedType == 3) {
            tv_title.setText("标题");
            ll_red_type.setVisibility(View.GONE);
            tv_red_type.setText("提问红包");
            ll_red_task.setVisibility(View.GONE);
            ll_task_url.setVisibility(View.GONE);
            line_url.setVisibility(View.GONE);
            line_title.setVisibility(View.GONE);
            ll_red_envelope.setVisibility(View.VISIBLE);
            cb_choose.setVisibility(View.GONE);
            line_choose1.setVisibility(View.GONE);
            line_choose2.setVisibility(View.GONE);
            ll_choose.setVisibility(View.GONE);
            ll_count.setVisibility(View.GONE);
            line_count.setVisibility(View.GONE);
            tv_total.setVisibility(View.GONE);
        }
    }

    /**
     * Sent as the task type for kind 2. The wheel callback only ever passes 1 or 3 here.
     */
    private int TaskType = 1;//1手动，2图片，3密码
    /**
     * Updates the label and URL row for the chosen check. The field is assigned in the 1 and 3
     * branches, and branch 3 leaves the URL row and its divider as they were.
     */
    private void setTaskType(int TaskType) {
        if (TaskType == 1) {
            this.TaskType = TaskType;
            tv_task_type.setText("手工验证");
            ll_task_url.setVisibility(View.GONE);
            line_url.setVisibility(View.VISIBLE);
        } else if (TaskType == 2) {
            tv_task_type.setText("图片验证");
            ll_task_url.setVisibility(View.GONE);
        } else if (TaskType == 3){
            this.TaskType = 3;
            tv_task_type.setText("密码验证");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // 选择照片的回调
                    mPhotoPickerGridView.addPhotos(data.getStringArrayListExtra("select_result"));
                    break;
                case 2:
                    // 选择位置的回调
                    scope = data.getIntExtra("scope", 0);
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    address = data.getStringExtra("address");
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    tv_address.setText(address + "(" + scopeStr[scope] + ")");
                    break;

                default:
                    break;
            }
        }
    }


    private int scope;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Labels for scope values 0 to 7; index 0 is empty.
     */
    private String[] scopeStr = {"", "一公里", "三公里", "五公里", "全区县", "全市", "全省", "全国"};
    /**
     * addRedEnvelope parses these before the pay dialog opens and getPayType reads them back, so
     * the values submitted are the ones validated, even if the inputs change while the dialog is
     * open.
     */
    private double money;
    private int count;
    /**
     * Sent unchanged when no time is picked in the time dialog.
     */
    private String releaseTime = "0001-01-01 00:00:00";
    private String age_id = "";
    /**
     * Default "0" equals the index of 不限 in the sex wheel.
     */
    private String sex_id = "0";
    private String hobby_id = "";
    /**
     * 1 to 5 from the visibility wheel; it is sent as 0 if never chosen.
     */
    private int visibleUser;

    /**
     * Kept index-aligned with the age wheel labels, so callback type 4 can look up the chosen
     * entry.
     */
    private List<DictionayList> ageList;
    private List<DictionayList> hobbyList;

    @Override
    public AddRedEnvelopePresenter initPresenter() {
        return new AddRedEnvelopePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * 新增红包
     */
    private void addRedEnvelope() {
        // Checks run in order and stop at the first failure, with a toast. Nothing is sent from
        // here; a full pass only opens the pay dialog with the amount to pay. Kind 1 also requires
        // at least one photo.
        if (RedType == 1) {
            if (AtyUtils.isTextEmpty(et_title)) {
                AtyUtils.showShort(mActivity, "请输入标题", false);
            } else if (mPhotoPickerGridView.getPhotoSize() == 0) {
                AtyUtils.showShort(mActivity, "请添加照片", false);
            } else if (AtyUtils.isTextEmpty(tv_address)) {
                AtyUtils.showShort(mActivity, "请选择位置", false);
            } else if (AtyUtils.isTextEmpty(et_money)) {
                AtyUtils.showShort(mActivity, "请输入红包金额", false);
            } else {
                // Parsed only after the empty check. An entry such as 0.00 parses to 0 and is
                // rejected.
                money = Double.parseDouble(AtyUtils.getText(et_money));
                if (money == 0) {
                    AtyUtils.showShort(mActivity, "红包金额至少0.01元", false);
                } else if (AtyUtils.isTextEmpty(et_count)) {
                    AtyUtils.showShort(mActivity, "请输入红包数量", false);
                } else {
                    // A count of 0 is rejected; any positive count goes on to the content check.
                    count = Integer.parseInt(AtyUtils.getText(et_count));
                    if (count == 0) {
                        AtyUtils.showShort(mActivity, "红包数量至少1个", false);
                    } else if (AtyUtils.isTextEmpty(et_content)) {
                        AtyUtils.showShort(mActivity, "请输入红包详情介绍", false);
                    } else {
                        // Types 1 and 2 pay amount × count as entered now, not the last delayed total.
                        resultTotal = Double.valueOf(AtyUtils.get2Point(money * count));
                        dialogPay.showPayTypeDialog(true, resultTotal, null);
                    }
                }
            }
        } else if (RedType == 2) {
            // Kind 2 does not require photos. Its contact check fails only if no phone number was
            // stored, since that field cannot be edited.
            if (AtyUtils.isTextEmpty(et_task_name)) {
                AtyUtils.showShort(mActivity, "请输入联系人手机号", false);
            } else if (AtyUtils.isTextEmpty(et_task_content)) {
                AtyUtils.showShort(mActivity, "请输入任务说明", false);
            }  else if (AtyUtils.isTextEmpty(et_title)) {
                AtyUtils.showShort(mActivity, "请输入标题", false);
            }
 else if (AtyUtils.isTextEmpty(tv_address)) {
                AtyUtils.showShort(mActivity, "请选择位置", false);
            } else if (AtyUtils.isTextEmpty(et_money)) {
                AtyUtils.showShort(mActivity, "请输入红包金额", false);
            } else {
                money = Double.parseDouble(AtyUtils.getText(et_money));
                if (money == 0) {
                    AtyUtils.showShort(mActivity, "红包金额至少0.01元", false);
                } else if (AtyUtils.isTextEmpty(et_count)) {
                    AtyUtils.showShort(mActivity, "请输入红包数量", false);
                } else {
                    count = Integer.parseInt(AtyUtils.getText(et_count));
                    if (count == 0) {
                        AtyUtils.showShort(mActivity, "红包数量至少1个", false);
                    } else if (AtyUtils.isTextEmpty(et_content)) {
                        AtyUtils.showShort(mActivity, "请输入红包详情介绍", false);
                    } else {
                        resultTotal = Double.valueOf(AtyUtils.get2Point(money * count));
                        dialogPay.showPayTypeDialog(true, resultTotal, null);
                    }
                }
            }
        } else if (RedType == 3) {
            // Kind 3 has no count: it pays the amount itself, and getPayType submits a count of 1.
            if (AtyUtils.isTextEmpty(et_title)) {
                AtyUtils.showShort(mActivity, "请输入标题", false);
            } else if (AtyUtils.isTextEmpty(tv_address)) {
                AtyUtils.showShort(mActivity, "请选择位置", false);
            } else if (AtyUtils.isTextEmpty(et_money)) {
                AtyUtils.showShort(mActivity, "请输入红包金额", false);
            } else {
                money = Double.parseDouble(AtyUtils.getText(et_money));
                if (money == 0) {
                    AtyUtils.showShort(mActivity, "红包金额至少0.01元", false);
                } else if (AtyUtils.isTextEmpty(et_content)) {
                    AtyUtils.showShort(mActivity, "请输入红包详情介绍", false);
                } else {
                    dialogPay.showPayTypeDialog(true, money, null);
                }
            }
        }
    }


    /**
     * Kept from the first getPayType call so that addRedEnvelopeSuccess can pass the same pay type
     * and password back together with the created order.
     */
    private int mPayType;
    private String mpaypwd;

    @Override
    public void getPayType(int payType, AddOrder order, String paypwd) {
        // A null order means the pay dialog has just been confirmed and nothing exists on the
        // server yet, so the envelope is submitted first. A non-null order comes from
        // addRedEnvelopeSuccess and goes to the base class for payment.
        if (order == null) {
            mPayType = payType;
            mpaypwd = paypwd;
            showLoading("正在发布红包...");
            if (RedType == 1) {
                // Photos arrive as one string of base64 parts joined by commas. Each part gets
                // MyApplication.base64Header, and the list is sent as a JSON array string.
                // Example: two photos give a,b, which are sent as [header+a, header+b].
                mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
                    @Override
                    public void getBase64Photos(String base64) {
                        // For type 1 nothing is submitted when no photo is encoded, and the
                        // loading indicator is closed. Validation normally guarantees at least one
                        // photo.
                        if (!TextUtils.isEmpty(base64)) {
                            List<String> list = new ArrayList<String>();
                            String[] split = base64.split(",");
                            for (int i = 0; i < split.length; i++) {
                                list.add(MyApplication.base64Header + split[i]);
                            }
                            // Kind 1 sends task type 0 and empty contact and task text, with the
                            // count as entered.
                            mPresenter.addRedEnvelope(1, 0, "", "", AtyUtils.getText(et_title),
                                    latitude, longitude, scope, address, money, count,
                                    JSON.toJSONString(list), visibleUser, age_id, hobby_id, sex_id,
                                    releaseTime, AtyUtils.getText(et_content), mPayType, mpaypwd, "");
                        } else {
                            dismissLoading();
                        }
                    }
                });
            } else if (RedType == 2) {
                mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
                    @Override
                    public void getBase64Photos(String base64) {
                        // Kind 2 is submitted with or without photos; an empty image string is
                        // sent when none are encoded.
                        if (!TextUtils.isEmpty(base64)) {
                            List<String> list = new ArrayList<String>();
                            String[] split = base64.split(",");
                            for (int i = 0; i < split.length; i++) {
                                list.add(MyApplication.base64Header + split[i]);
                            }
                            mPresenter.addRedEnvelope(2, TaskType, AtyUtils.getText(et_task_name),
                                    AtyUtils.getText(et_task_content),et_title.getText().toString(),
                                    latitude, longitude, scope, address, money, count,
                                    JSON.toJSONString(list), visibleUser, age_id, hobby_id, sex_id,
                                    releaseTime, AtyUtils.getText(et_content), mPayType, mpaypwd, "");
                        } else {
                            mPresenter.addRedEnvelope(2, TaskType, AtyUtils.getText(et_task_name),
                                    AtyUtils.getText(et_task_content),et_title.getText().toString(),
                                    latitude, longitude, scope, address, money, count,
                                    "", visibleUser, age_id, hobby_id, sex_id,
                                    releaseTime, AtyUtils.getText(et_content), mPayType, mpaypwd, "");
                        }
                    }
                });
            } else if (RedType == 3) {
                mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
                    @Override
                    public void getBase64Photos(String base64) {
                        if (!TextUtils.isEmpty(base64)) {
                            List<String> list = new ArrayList<String>();
                            String[] split = base64.split(",");
                            for (int i = 0; i < split.length; i++) {
                                list.add(MyApplication.base64Header + split[i]);
                            }
                            // Kind 3 sends the same fields as kind 1, but with the count fixed at
                            // 1, and submits even when no photo is encoded.
                            mPresenter.addRedEnvelope(3, 0, "", "", AtyUtils.getText(et_title),
                                    latitude, longitude, scope, address, money, 1,
                                    JSON.toJSONString(list), visibleUser, age_id, hobby_id, sex_id,
                                    releaseTime, AtyUtils.getText(et_content), mPayType, mpaypwd, "");
                        } else {
                            mPresenter.addRedEnvelope(3, 0, "", "", AtyUtils.getText(et_title),
                                    latitude, longitude, scope, address, money, 1,
                                    "", visibleUser, age_id, hobby_id, sex_id,
                                    releaseTime, AtyUtils.getText(et_content), mPayType, mpaypwd, "");
                        }
                    }
                });
            }
        } else {
            // With an order in hand, the base class carries out the payment for it.
            super.getPayType(payType, order, paypwd);
        }
    }

    @Override
    public void addRedEnvelopeSuccess(AddOrder order) {
        // Payment starts only when an order comes back, using the pay type and password stored
        // when the submission began.
        if (order != null) {
            getPayType(mPayType, order, mpaypwd);
        }
    }

    @Override
    public void setAgeList(List<DictionayList> datas, List<String> list) {
        ageList = datas;
        // A null result still yields a list with one entry, so the 不限 option exists. The same
        // entry is prepended to both lists to keep wheel index i pointing at ageList entry i.
        if (ageList == null) {
            ageList = new ArrayList<DictionayList>();
        }
        ageList.add(0, new DictionayList("", 2, "不限"));
        list.add(0, "不限");
        // Created here rather than in onClick, so later taps only reshow it. Its choices come back
        // as callback type 4.
        dialogAge = new StringWheelDialog(mActivity, this, 4);
        dialogAge.showStringWheelDialog("选择年龄段", list);
    }

    @Override
    public void setHobbyList(List<DictionayList> datas, List<String> list) {
        hobbyList = datas;
        // Choices come back as callback type 6, with the selected ids and the label for the row.
        dialogHobby = new InterestsHobbiesDialog(mActivity, this);
        dialogHobby.showInterestsHobbiesDialog("选择兴趣爱好", hobbyList);
    }

    @Override
    public void onDismiss(boolean isConfirm) {
    }

    @Override
    public void paySuccess() {
        // Marks the result as OK for the launching screen; the screen itself closes only in
        // payFinish.
        setResult(Activity.RESULT_OK, new Intent());
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
        // Closes the screen whatever the outcome. The launching screen receives RESULT_OK only if
        // paySuccess has already run.
        finish();
    }
}
