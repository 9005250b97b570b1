/*
 * Shows and edits the user's profile: avatar, nickname, signature, sex, birthday and hobbies.
 * initData asks the presenter for the user, and setUserInfo fills the views and caches the values
 * that updateUserInfo later sends back. The sex and hobby lists are fetched on the first tap, and
 * the presenter's reply creates the dialog. The dialogs report back through onCallback using a
 * type code. The avatar comes from the base class's upload dialog and is cropped to a square in
 * onActivityResult. isUpdate tracks unsaved edits, so both the title-bar back arrow and the
 * hardware back key ask before leaving.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.base.BaseImageActivity;
import cn.melvirio.beeredenvelope.bean.DictionayList;
import cn.melvirio.beeredenvelope.bean.UserInfo;
import cn.melvirio.beeredenvelope.dialog.ChooseDateDialog;
import cn.melvirio.beeredenvelope.dialog.InterestsHobbiesDialog;
import cn.melvirio.beeredenvelope.event.UserEvent;
import cn.melvirio.beeredenvelope.presenter.UpdateUserInfoPresenter;
import cn.melvirio.beeredenvelope.view.UpdateUserInfoView;

import com.theartofdev.edmodo.cropper.CropImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zm.bus.event.BusProvider;
import zm.imageloader.LoadingBitmapListener;

// 个人信息
public class UserInfoActivity extends BaseImageActivity<UpdateUserInfoPresenter> implements UpdateUserInfoView, View.OnClickListener, OnCallbackListener, TextWatcher {

    private ImageView iv_user_avatar;
    private TextView tv_user_sex, tv_user_birthday, tv_user_interests_hobbies, et_user_autograph;
    private EditText et_user_name;

    private StringWheelDialog dialogSex;
    private ChooseDateDialog dialogDate;
    private InterestsHobbiesDialog dialogHobby;

    /**
     * sexList is indexed by the wheel position that the sex dialog reports, which turns a chosen
     * row into its Id.
     */
    private List<DictionayList> hobbyList, sexList;
    /**
     * These defaults are sent if nothing is loaded or chosen. birthday "1900-01-01" acts as the
     * "no birthday" value: setUserInfo shows an empty label when the loaded date equals it. An
     * empty avatarImage blocks saving until a bitmap arrives from the loaded avatar or from a
     * crop.
     */
    private String avatarImage = "", sex_id = "", hobby_id = "", birthday = "1900-01-01", user_autograph = "";
    /**
     * Set by text changes, by dialog callbacks and by a finished crop, and never cleared here.
     * Once any edit happens, leaving always goes through the save prompt.
     */
    private boolean isUpdate;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View v) {
                        if (isUpdate) {
                            showUpdateHintDialog();
                        } else {
                            finish();
                        }
                    }
                })
                .setTitle("个人信息")
                .setMenuText("保存")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        updateUserInfo();
                    }
                })
                .create();
    }

    @Override
    public UpdateUserInfoPresenter initPresenter() {
        return new UpdateUserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // With a null user every field keeps its default, but the text watchers below are still
        // attached.
        if (user != null) {
            // On success the loaded bitmap goes through getImageBitmap(Bitmap) and becomes the
            // Base64 avatarImage, so an unchanged avatar is still sent again on save. A failed
            // load leaves avatarImage empty, and saving is refused until a new image is cropped.
            MyApplication.imageLoader.loadImage("http://www.img-host.example" + user.HeadImg, iv_user_avatar,
                    R.drawable.default_avatar, new LoadingBitmapListener() {
                        @Override
                        public void loadingBitmapSuccess(Bitmap bitmap) {
                            if (bitmap != null) {
                                getImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void loadingBitmapFailed() {

                        }
                    });
            et_user_name.setText(user.Name);
            et_user_name.setSelection(et_user_name.getText().toString().length());
            et_user_autograph.setText(user.Autograph);
            user_autograph = user.Autograph;
            // sex_id keeps the raw number as text. Only the values 0, 1 and 2 set a label; any
            // other value leaves the label as it was.
            sex_id = user.Sex + "";
            switch (user.Sex) {
                case 0:
                    tv_user_sex.setText("未知");
                    break;
                case 1:
                    tv_user_sex.setText("男");
                    break;
                case 2:
                    tv_user_sex.setText("女");
                    break;
            }
            birthday = formatData(user.BirthdayDate);
            // For example, "1990-05-03 12:00:00" becomes "1990-05-03" and is shown. A loaded
            // "1900-01-01 00:00:00" leaves the label blank while birthday still holds the marker.
            tv_user_birthday.setText(TextUtils.equals(birthday, "1900-01-01") ? null : birthday);
            hobby_id = user.HobbyIds;
            tv_user_interests_hobbies.setText(user.HobbyNames);
        }
        // The watchers are attached only after the programmatic setText calls above, so filling
        // the form does not mark it as changed. The later setText of the signature in
        // onActivityResult does set isUpdate.
        et_user_name.addTextChangedListener(this);
        et_user_autograph.addTextChangedListener(this);
    }

    /**
     * Cuts a "yyyy-MM-dd HH:mm:ss" timestamp down to its date part. On any failure, such as a
     * value with no time part or a null that makes parse throw, the input is returned unchanged.
     */
    private String formatData(String time) {
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        // A newly picked image is not used directly; it is sent to the cropper with a 1:1 ratio,
        // and the cropped result comes back through onActivityResult.
        CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);
    }

    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        // A null bitmap is ignored, so the previous avatarImage is kept.
        if (imageBitmap != null) {
            if (iv_user_avatar != null) {
                iv_user_avatar.setImageBitmap(imageBitmap);
            }
            avatarImage = bitmapToBase64(imageBitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result counts as an edit only when it has a URI. A cancelled crop leaves the
        // avatar and isUpdate as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getUri() != null) {
                isUpdate = true;
                getImageBitmap(uriToBitmap(result.getUri()));
            }
        }
        // Request code 100 matches the signature editor started in onClick. Only RESULT_OK is
        // handled, and that screen always attaches an Intent in that case, so a cancelled edit
        // keeps the old signature.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            user_autograph = data.getStringExtra("userAutograph");
            et_user_autograph.setText(user_autograph);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        iv_user_avatar.setOnClickListener(this);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
        tv_user_birthday = (TextView) findViewById(R.id.tv_user_birthday);
        tv_user_interests_hobbies = (TextView) findViewById(R.id.tv_user_interests_hobbies);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        // The signature is a plain TextView. A tap opens UserAutographActivity instead of editing
        // in place.
        et_user_autograph = (TextView) findViewById(R.id.et_user_autograph);
        tv_user_sex.setOnClickListener(this);
        tv_user_birthday.setOnClickListener(this);
        tv_user_interests_hobbies.setOnClickListener(this);
        et_user_autograph.setOnClickListener(this);
    }

    /**
     * The avatar is checked first, then the nickname, and the first gap is reported as a toast.
     * Signature, sex, birthday and hobbies are sent as cached, even if empty. The save prompt's
     * confirm also calls this, so a failed check leaves the screen open.
     */
    private void updateUserInfo() {
        if (TextUtils.isEmpty(avatarImage)) {
            AtyUtils.showShort(mActivity, "请上传头像", false);
        } else if (AtyUtils.isTextEmpty(et_user_name)) {
            AtyUtils.showShort(mActivity, "请输入昵称", false);
        } else {
            mPresenter.updateUserInfo(avatarImage, AtyUtils.getText(et_user_name), user_autograph, sex_id, birthday, hobby_id);
        }
    }

    private void showUpdateHintDialog() {
        // Cancel discards all edits by closing without saving. Confirm saves, and the screen
        // closes only through updateUserInfoSuccess.
        new DefaultHintDialog(mActivity).showHintDialog2("是否保存当前修改？", new DefaultHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                updateUserInfo();
            }

            @Override
            public void clickCancelButton() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_user_autograph:
                startActivityForResult(new Intent(mActivity, UserAutographActivity.class)
                        .putExtra("userAutograph", et_user_autograph.getText().toString()), 100);
                break;
            case R.id.iv_user_avatar:
                dialogUpload.showDialog();
                break;
            // On the first tap the list is fetched, and setSexList builds and shows the dialog.
            // Later taps reuse that dialog, so the list is loaded once per screen.
            case R.id.tv_user_sex:
                if (dialogSex == null) {
                    mPresenter.getSexList();
                } else {
                    dialogSex.showDialog();
                }
                break;
            case R.id.tv_user_birthday:
                // The date dialog needs no server data, so it is created on the first tap and
                // reused after that.
                if (dialogDate == null) {
                    dialogDate = new ChooseDateDialog(mActivity, this);
                }
                dialogDate.showChooseDateDialog(1);
                break;
            // Works like the sex case: setHobbyList creates the dialog on the first tap.
            case R.id.tv_user_interests_hobbies:
                if (dialogHobby == null) {
                    mPresenter.getHobbyList();
                } else {
                    dialogHobby.showDialog();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to the nickname or signature counts as an unsaved edit.
        isUpdate = true;
    }

    @Override
    public void onCallback(int type, Object... objects) {
        // Type 3 matches the code given to the sex StringWheelDialog, and objects[0] is the chosen
        // row, used to look up the Id in sexList. Type 6 carries the hobby ids and names. Type 0
        // carries year, month and day in objects[1] to objects[3], which are joined with hyphens
        // after formatInt.
        if (type == 3) {
            // 性别
            sex_id = sexList.get((int) objects[0]).Id;
            tv_user_sex.setText((String) objects[1]);
        } else if (type == 6) {
            // 兴趣爱好
            hobby_id = (String) objects[0];
            tv_user_interests_hobbies.setText((String) objects[1]);
        } else if (type == 0) {
            // 生日
            int year = (int) objects[1];
            int month = (int) objects[2];
            int day = (int) objects[3];
            birthday = year + "-" + AtyUtils.formatInt(month) + "-" + AtyUtils.formatInt(day);
            tv_user_birthday.setText(birthday);
        }
        // Any callback sets isUpdate, whatever its type code.
        isUpdate = true;
    }

    @Override
    public void updateUserInfoSuccess() {
        // The bus event lets other screens that listen for UserEvent refresh before this screen
        // returns RESULT_OK.
        BusProvider.getInstance().post(new UserEvent(1));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setUserList(List<DictionayList> datas, List<String> data) {

    }

    @Override
    public void setAgeList(List<DictionayList> datas, List<String> data) {

    }

    @Override
    public void setSexList(List<DictionayList> datas, List<String> data) {
        // A null list is swapped for an empty one. The wheel is built from the label list data, so
        // its row positions must line up with sexList for the lookup in onCallback.
        sexList = datas;
        if (sexList == null) {
            sexList = new ArrayList<>();
        }
        dialogSex = new StringWheelDialog(mActivity, this, 3);
        dialogSex.showStringWheelDialog("性别", data);
    }

    @Override
    public void setHobbyList(List<DictionayList> datas, List<String> data) {
        hobbyList = datas;
        // Unlike the sex dialog, this dialog is built from the full objects rather than a label
        // list.
        dialogHobby = new InterestsHobbiesDialog(mActivity, this);
        dialogHobby.showInterestsHobbiesDialog("兴趣爱好", datas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved edits, super is skipped, so the back key shows the save prompt instead of
        // closing. Other keys also skip super and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                showUpdateHintDialog();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }
}
