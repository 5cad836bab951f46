/*
 * Screen that holds a login form and a registration form in one ViewSwitcher, sends their input to
 * the server on AsyncTasks and routes the user after a successful login. onCreate reads the launch
 * extras (task code, target class, type, channel bean) and then wires both forms; the title-bar
 * right button flips between them. Login, registration, the SMS code request and third-party login
 * each build a StringBuilder field on the UI thread. A matching AsyncTask reads that field in
 * doInBackground and reads the reply through an integer code field in onPostExecute. On login
 * success the credentials and user id go to MyPreference and the static AppShareData, avatar and
 * profile fetches start, and mTask picks the next screen.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.bean.UserInfor;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.MyDialog;
import tsou.lib.util.MyPreference;
import tsou.lib.util.SPHelper;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.Utils;

/**
 * Implements View.OnClickListener for the title-bar switch and the links; the login, register and
 * SMS-code buttons get their own anonymous listeners instead.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener {
    //check请选择使用条款
    // 记住我
    private CheckBox savePassWord, auto_agree;
    /**
     * btnLogin sits on the login form, while btnRegisterReg and regCodeButton sit on the
     * registration form; their listeners are attached after the init methods have found the views.
     */
    private Button btnLogin, regCodeButton, btnRegisterReg;// 登陆，注册，发送验证码
    private TextView userNameView, passWordView, load_findPw, userTel1, userName1,
            regCode1, userEmail1, passWord1, passWordAgain1, phoneNum1, load_privacy;
    private EditText userNameEdit, passWordEdit, userNameReg, userTelReg,
            regCodeReg, userEmail, passWordReg, passWordAgain, phoneNum;
    /**
     * These fields are shared between handlers and tasks. The login and send-code clicks overwrite
     * userName, and parseJson overwrites userName and passWord with the third-party ids. The login
     * success branches then persist whatever is stored here.
     */
    private String userName = "", passWord = "", userTel = "", regCode = "";

    // 根据登陆状态确定点击返回跳转页面
    private int mTask;
    /**
     * Type string from "ExtraType". Only TASK_CHANGE_MAIN_BY_TYPE uses it, to choose the list
     * title (comment, share or shopping) and the list intent built by Skip.
     */
    private String mType;
    /**
     * Result codes written in doInBackground and read in onPostExecute. Each task resets its field
     * to 0 before the request, so an exception or a non-numeric reply arrives as 0. For loginCode,
     * 0 and -1 are failures and any other value is taken as the user id.
     */
    private int loginCode, errCode, regCodeCode;
    /**
     * Query strings, each rebuilt on its click before the task that reads it starts: sBuilder for
     * login, regcodeBuilder for the SMS code, sBuilderRegister for registration and qBuilder for
     * third-party login.
     */
    private StringBuilder sBuilder, regcodeBuilder, sBuilderRegister, qBuilder;
    /**
     * Activity class from the "DATA" extra; only TASK_CHANGE_MAIN_TAB_BY_CLASS uses it, placing it
     * in the current tab after login.
     */
    private Class<? extends Activity> clazz;
    /**
     * Taken from "ExtraContentBean"; after password login with TASK_TO_MCHANNELBEAN it is opened
     * through Skip when not null.
     */
    private ChannelBean mChannelBean;
    /**
     * Task codes that callers pass in the "Extra" extra. TASK_SHOPPING, TASK_TO_EDITUSERINFO and
     * TASK_TO_MCHANNELBEAN have branches only after password login, not after third-party login,
     * and TASK_SIGN has no branch in either.
     */
    public static int TASK_FINISH = 0, TASK_TO_PERSONAL_CENTER = 1,
            TASK_CHANGE_MAIN_TAB_BY_CLASS = 2,
            TASK_CHANGE_MAIN_BY_TYPE = 3, TASK_SPECIAL_PERSONAL = 4,
            TASK_COMMENT = 5,TASK_OTHER =6,TASK_HOME=7, TASK_COLLECT=8,TASK_TO_EDITUSERINFO=9,
            TASK_SHOPPING=16,TASK_SIGN=17,TASK_TO_MCHANNELBEAN=18;

    /**
     * Static and replaced on every onCreate. loadInit reads the saved userName and passWord from
     * it, and both login tasks write userName, passWord and userId through its editor before
     * calling saveToPref.
     */
    public static MyPreference mPreference;

    /**
     * Filled by checkInformation from the trimmed registration fields. The register click builds
     * its query from it, and NetUse's success branch copies the name and password back into the
     * login form.
     */
    private UserInfor uInfor;
    /**
     * Child 0 is the login form and child 1 the registration form, going by the title texts
     * onClick sets; showNext toggles between them.
     */
    private ViewSwitcher mViewSwitcher;
    public String mExtraTitle;

    //注册
    private RadioGroup rgPC;
    private LinearLayout layout_qqLogin;
    private ImageView img_qqLogin;
    /**
     * Permissions requested in the SDK login call, passed as one comma-separated string.
     */
    private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
    /**
     * open_id and access_token hold the third-party login reply parsed in parseJson.
     */
    private String open_id,access_token,newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView uses the inherited title-bar views mMainRightView, mMainTitleView and
        // mMainLeftView, so the base class must run first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadorregister);
        mPreference = new MyPreference(this);
        // With the default TASK_FINISH, a login started without an "Extra" value just closes this
        // screen on success.
        mTask = getIntent().getIntExtra("Extra", TASK_FINISH);
        // This is an unchecked cast of the serializable "DATA" extra. A missing extra gives null
        // here.
        clazz = (Class<? extends Activity>) getIntent().getSerializableExtra("DATA");
        mType = getIntent().getStringExtra("ExtraType");
        mChannelBean= (ChannelBean) getIntent().getSerializableExtra("ExtraContentBean");
        // The order is needed: each init method finds the views that the next setOnClick method
        // attaches listeners to, btnLogin for login and btnRegisterReg for registration.
        initView();
        loadInit();
        loadSetOnClick();
        registerInit();
        registerSetOnClick();
    }

    /**
     * Sets up the title bar and the views outside the two forms. Their visibility depends on the
     * "ExtraHasBack" extra and on TsouConfig.APP_CID.
     */
    private void initView() {
        mViewSwitcher = findViewById(R.id.viewSwitcher);
        mMainRightView.setOnClickListener(this);
        mMainRightView.setText(R.string.register);
        mMainTitleView.setText(R.string.login);
        if (TsouConfig.APP_CID.equals("2822")){
            mMainRightView.setBackgroundResource(R.drawable.bg_bt);
        }
        boolean isVisible=getIntent().getBooleanExtra("ExtraHasBack",false);
        // When hidden, the back button is INVISIBLE rather than GONE, so it keeps its space in the
        // title bar.
        if (isVisible){mMainLeftView.setVisibility(VISIBLE);
        }else {
            mMainLeftView.setVisibility(INVISIBLE);
        }
        // For these ids the back button shows even when "ExtraHasBack" is false, which overrides
        // the extra.
        if (TsouConfig.APP_CID.equals("1262")||TsouConfig.APP_CID.equals("1023")) {
            mMainLeftView.setVisibility(VISIBLE);
        }
        mMainRightView.setVisibility(VISIBLE);

        //qq登录
        img_qqLogin = findViewById(R.id.img_qqLogin);
        layout_qqLogin = findViewById(R.id.layout_qqLogin);
        if (TsouConfig.APP_CID.equals("205")){
            layout_qqLogin.setVisibility(View.VISIBLE);
            // Only this id shows the third-party login row and attaches its click listener.
            // StaticConstant.mTencent is therefore touched from this screen only for that id.
            updateLoginButton();
            layout_qqLogin.setOnClickListener(this);
        }else {
            layout_qqLogin.setVisibility(View.GONE);
        }

        load_findPw=findViewById(R.id.load_findPw);
        load_findPw.setOnClickListener(this);

        auto_agree=findViewById(R.id.auto_agree);
        load_privacy = findViewById(R.id.load_privacy);
        load_privacy.setOnClickListener(this);
        // When HelpClass.isEqual matches APP_CID against the listed ids, the find-password link is
        // hidden.
        if (HelpClass.isEqual(TsouConfig.APP_CID,"1447", "1472",
                "1454","1455",
                "1450", "1453","1446")) {
            load_findPw.setVisibility(View.GONE);
        }
    }

    private void updateLoginButton() {
        img_qqLogin.setImageResource(StaticConstant.mTencent.isSessionValid()
                ? R.drawable.com_tencent_open_login : R.drawable.com_tencent_open_login);
    }

    /**
     * Toggles the third-party session. Without a valid session it starts the SDK login with SCOPE
     * and a listener whose doComplete hands the reply to parseJson, which starts the server login.
     * With a valid session it logs out instead, and the server is not called.
     */
    private void onClickLogin() {
        if (!StaticConstant.mTencent.isSessionValid()) {
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {updateLoginButton();
                    //获取基于用户授权的OpenID 和 Access Token  应用对用户进行授权时，会通过SSO登录流程返回给应用openID
                    parseJson(values);
                }
            };

            StaticConstant.mTencent.login(this, SCOPE, listener);
        } else {
            //注销当前登录态
            StaticConstant.mTencent.logout(this);
            updateLoginButton();
        }
    }

    /**
     * Hands every result to the SDK without checking requestCode; this is what lets the login
     * listener's callbacks fire after the SDK screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //再次调用 Tencent.login()之后必须紧随调用 SDK中的Tencent.onActivityResult() 方法，
        //中间不能有任何其他操作或跳转。此方法的作用是让SDK获取并处理登录或增量授权过程中的操作结果（如登录成功，登录失败）
        StaticConstant.mTencent.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 初始化登陆界面界面
     */
    private void loadInit() {
        userNameView = findViewById(R.id.load_userName);
        userNameView.setText(R.string.userName);
        passWordView = findViewById(R.id.load_userPw);
        passWordView.setText(R.string.passWord);

        userNameEdit = findViewById(R.id.load_userName_edit);
        passWordEdit = findViewById(R.id.load_userPw_edit);
        btnLogin = findViewById(R.id.userload_login);
        btnLogin.setText(R.string.login);
        // Prefills the login form from MyPreference; a null saved value leaves the field empty.
        if (mPreference.userName != null) {
            userNameEdit.setText(mPreference.userName);
        }
        if (mPreference.passWord != null) {
            passWordEdit.setText(mPreference.passWord);
        }
        // When a caller passes "changePassword" as true, the saved password is cleared from the
        // form while the saved user name stays.
        if (getIntent().getBooleanExtra("changePassword", false)) {
            passWordEdit.setText("");
        }

        //记住密码时跳转
        savePassWord = findViewById(R.id.auto_save_password);
        savePassWord.setText(R.string.rememberPassword);
        // Remember-password starts checked on every open, so a successful login stores the
        // password unless the user unchecks it.
        savePassWord.setChecked(true);

    }

    /*
     * 注册初始化
     */

    private void registerInit() {

        // 注册按钮
        btnRegisterReg = findViewById(R.id.register_btn);
        btnRegisterReg.setText(R.string.register);

        // 用户名
        userName1 = findViewById(R.id.register_userName);
        userName1.setText(R.string.userName);
        userNameReg = findViewById(R.id.register_userName_edit);

        // 手机号码
        userTel1 = findViewById(R.id.register_userTel);
        userTel1.setText(R.string.PhoneNum);
        userTelReg = findViewById(R.id.register_userTel_edit);
        // 验证码按钮
        try {
            // The send-code click checks only the user name and the phone; the rest of the
            // registration form is checked later by checkInformation.
            regCodeButton = findViewById(R.id.sendregcode_btn);
            regCodeButton.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View arg0) {
                    userName = userNameReg.getText().toString();
                    userTel = userTelReg.getText().toString();
                    // sBuilder is emptied here; the login click rebuilds it before NetUseLoad
                    // reads it.
                    sBuilder = new StringBuilder();
                    regcodeBuilder = new StringBuilder();
                    // The query is built before validation but is used only when all checks pass.
                    // The user name is URL-encoded, while the phone and cid are appended as typed.
                    regcodeBuilder.append("?username=");
                    regcodeBuilder.append(Uri.encode(userName));
                    regcodeBuilder.append("&tel=");
                    regcodeBuilder.append(userTel);
                    regcodeBuilder.append("&cid=");
                    regcodeBuilder.append(TsouConfig.APP_CID);

                    if (userName.equals("")) {
                        userNameReg.requestFocus();
                        userNameReg.setFocusable(true);
                        Toast.makeText(mContext, getString(R.string.promptUsername), Toast.LENGTH_SHORT).show();
                    } else if (userTel.equals("")) {
                        userTelReg.requestFocus();
                        userTelReg.setFocusable(true);
                        Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (userTel.length() != 11) {
                        userTelReg.requestFocus();
                        userTelReg.setFocusable(true);
                        Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    } else {
                        new SendRegCode().execute();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 验证码
        regCode1 = findViewById(R.id.register_send);
        regCode1.setText(R.string.regNum);
        regCodeReg = findViewById(R.id.register_send_edit);

        // 密码
        passWord1 = findViewById(R.id.register_pw);
        passWord1.setText(R.string.passWord);
        passWordReg = findViewById(R.id.register_pw_edit);
        // 再次输入密码
        passWordAgain1 = findViewById(R.id.register_pwAgain);
        passWordAgain1.setText(R.string.AgainPw);
        passWordAgain = findViewById(R.id.register_pwAgain_edit);
        passWordAgain.setHint(R.string.hintpwagain);

    }

    // 登陆按钮事件
    private void loadSetOnClick() {

        // Reads the login form into the shared userName and passWord, which the success branch
        // later persists. It then builds sBuilder with both values URL-encoded. These values are
        // not trimmed, unlike the registration fields.
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                userName = userNameEdit.getText().toString();
                passWord = passWordEdit.getText().toString();
                sBuilder = new StringBuilder();
                sBuilder.append("?username=");
                sBuilder.append(Uri.encode(userName));
                sBuilder.append("&password=");
                sBuilder.append(Uri.encode(passWord));
                // An empty field shows a MyDialog prompt, takes focus and stops the request.
                if (userName.equals("")) {
                    userNameEdit.requestFocus();
                    userNameEdit.setFocusable(true);
                    String tag = "dialog";
                    DialogFragment myFragment = MyDialog.newInstance("提示！",
                            getString(R.string.promptUsername));
                    myFragment.show(getFragmentManager(), tag);

                } else if (passWord.equals("")) {
                    passWordEdit.requestFocus();
                    passWordEdit.setFocusable(true);
                    String tag = "dialog";
                    DialogFragment myFragment = MyDialog.newInstance("提示！",
                            getString(R.string.promptPassword));
                    myFragment.show(getFragmentManager(), tag);
                } else {
                    // Utils.onCreateDialog is paired with Utils.onfinishDialog in
                    // NetUseLoad.onPostExecute. Without a connection, mToastShow is shown and no
                    // task starts.
                    if (Utils.isConnect(LoadOrRegister.this)) {
                        Utils.onCreateDialog(LoadOrRegister.this);
                        new NetUseLoad().execute();
                    } else {
                        mToastShow.show();
                    }
                }
            }
        });
    }

    // 注册按钮事件
    private void registerSetOnClick() {

        // Registration runs only after checkInformation passes and a connection exists. The query
        // uses the trimmed values in uInfor, with the name and password URL-encoded and the code,
        // cid and logo appended as they are.
        btnRegisterReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInformation()) {
                    if (Utils.isConnect(LoadOrRegister.this)) {
                        sBuilderRegister = new StringBuilder();
                        sBuilderRegister.append("?obj.username=");
                        sBuilderRegister.append(Uri.encode(uInfor.getName()));
                        sBuilderRegister.append("&obj.password=");
                        sBuilderRegister.append(Uri.encode(uInfor.getPw()));
                        // 传递验证码
                        sBuilderRegister.append("&regCode=");
                        sBuilderRegister.append(uInfor.getRegcode());
                        sBuilderRegister.append("&obj.cid=");
                        sBuilderRegister.append(TsouConfig.APP_CID);
                        sBuilderRegister.append("&obj.logo=");
                        sBuilderRegister.append(uInfor.getLogo());
                        new NetUse().execute();
                    } else {
                        mToastShow.show();
                    }
                }
            }
        });
    }

    // 邮箱正则验证
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return m.matches();
    }


    /*
     * 验证相关信息
     */
    @SuppressLint("NewApi")
    private boolean checkInformation() {
        // Copies the trimmed registration fields into a new uInfor, then checks them in a fixed
        // order. It stops at the first failure, showing a dialog and focusing that field: name
        // present and 3-20 characters, password present and 6-12 characters, confirmation present
        // and equal, phone empty or at least 11 characters, terms box checked.
        uInfor = new UserInfor();
        uInfor.setName(userNameReg.getText().toString().trim());
        uInfor.setPhone(userTelReg.getText().toString().trim());
        // The SMS code is stored but not checked here. An empty code still goes to the server, and
        // NetUse reports the -3 reply for it.
        uInfor.setRegcode(regCodeReg.getText().toString().trim());
        uInfor.setPw(passWordReg.getText().toString().trim());
        uInfor.setPwAgain(passWordAgain.getText().toString().trim());

        if (uInfor.getName().equals("")) {
            userNameReg.requestFocus();
            userNameReg.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    getString(R.string.promptUsername));
            myFragment.show(getFragmentManager(), tag);
            return false;
        } else if (uInfor.getName().length() < 3) {
            userNameReg.requestFocus();
            userNameReg.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    "用户名长度不得少于3位");
            myFragment.show(getFragmentManager(), tag);
            return false;
        } else if (uInfor.getName().length() > 20) {
            userNameReg.requestFocus();
            userNameReg.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    "用户名长度不得多于20位");
            myFragment.show(getFragmentManager(), tag);
            return false;
        }
        else if (uInfor.getPw().equals("")) {
            passWordReg.requestFocus();
            passWordReg.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    getString(R.string.promptPassword));
            myFragment.show(getFragmentManager(), tag);

            return false;
        } else if (uInfor.getPw().length() < 6) {
            passWordReg.requestFocus();
            passWordReg.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    "密码长度不得少于6位");
            myFragment.show(getFragmentManager(), tag);

            return false;
        } else if (uInfor.getPw().length() > 12) {
            passWordReg.requestFocus();
            passWordReg.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    "密码长度不得多于12位");
            myFragment.show(getFragmentManager(), tag);

            return false;
        } else if (uInfor.getPwAgain().equals("")) {
            passWordAgain.requestFocus();
            passWordAgain.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    getString(R.string.promptAgainPw));
            myFragment.show(getFragmentManager(), tag);

            return false;
        } else if (!uInfor.getPwAgain().equals(uInfor.getPw())) {
            passWordAgain.requestFocus();
            passWordAgain.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    getString(R.string.promptAgainPw1));
            myFragment.show(getFragmentManager(), tag);

            return false;
        } else if (!uInfor.getPhone().equals("") && uInfor.getPhone().length() < 11) {
            userTelReg.requestFocus();
            userTelReg.setFocusable(true);
            String tag = "dialog";
            DialogFragment myFragment = MyDialog.newInstance("提示！",
                    "手机号码长度不正确");
            myFragment.show(getFragmentManager(), tag);
            return false;
        }else if (!auto_agree.isChecked()){
            // The later setTitle call replaces the first, so the dialog's title is 提示; its only
            // button just dismisses it and registration does not start.
            Dialog dialog = new AlertDialog.Builder(LoadOrRegister.this)
                    .setTitle(
                            getString(R.string.software_update))
                    .setTitle("提示")
                    .setMessage("请勾选使用条款和隐私政策")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Handles the title-bar switch, the third-party login row, the find-password link and the
     * privacy link. Each if tests one view id on its own.
     */
    @Override
    public void onClick(View v) {
        /** 注册登录 */
        if (v.getId() == R.id.main_right_btn) {//注册登录切换
            // After showNext, child 0 means the login form is showing, so the right button offers
            // register; otherwise it offers login.
            mViewSwitcher.showNext();
            if (mViewSwitcher.getDisplayedChild() == 0) {
                mMainRightView.setText(R.string.register);
                mMainTitleView.setText(R.string.login);
            } else {
                mMainRightView.setText(R.string.login);
                mMainTitleView.setText(R.string.register);
            }
        }
        /** 测试，qq登录 */
        if (v.getId()==R.id.layout_qqLogin){
            onClickLogin();
        }
        /** 找回密码 */
        if (v.getId() == R.id.load_findPw) {
            Intent intent = new Intent(LoadOrRegister.this, FindPassword.class);
            this.startActivity(intent);
        }  if (v.getId() == R.id.load_privacy) {
            Intent intent = new Intent(LoadOrRegister.this, PrivacyActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * Adapter for the SDK callback. onComplete casts the reply to JSONObject and passes it to
     * doComplete, which the anonymous subclass overrides. onError and onCancel do nothing, so a
     * failed or cancelled login shows no message.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object arg0) {

            doComplete((JSONObject) arg0);
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }
    /**
     * Takes openid and access_token from the SDK reply and saves them through SPHelper. It reuses
     * them as userName and passWord, so NetQQLogin's success branch stores them the same way as
     * password-login credentials. A missing key throws JSONException before qBuilder is built, and
     * no server call is made.
     */
    private void parseJson(JSONObject response){
        try {
            open_id = response.getString("openid");
            //获取基于用户授权的OpenID 和 Access Token 工具类  即可获取用户信息
            access_token = response.getString("access_token");
            SPHelper.setOpenId(open_id);
            SPHelper.setAccessToken(access_token);
            userName = open_id;
            passWord = access_token;
            // Unlike password login, the values are appended without URL encoding; the type is
            // always "qq".
            qBuilder = new StringBuilder();
            qBuilder.append("?type=");
            qBuilder.append("qq");
            qBuilder.append("&cid=");
            qBuilder.append(TsouConfig.APP_CID);
            qBuilder.append("&username=");
            qBuilder.append(open_id);
            qBuilder.append("&password=");
            qBuilder.append(access_token);

            //先调取qq第三方登录拿openid和token,然后去服务端拿loginCode
            new NetQQLogin().execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 注册
    public class NetUse extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Reset first, so any failure, including a reply that parseInt rejects, reaches
            // onPostExecute as 0 and shows 注册失败.
            errCode = 0;
            try {
                String newVerJSON = Protocol.getInstance(LoadOrRegister.this).getHttpGet(
                        NetworkConstant.sPortServe() + "User_Reg" + sBuilderRegister);
                System.out.println("注册接口：" + NetworkConstant.sPortServe() + "User_Reg");
                errCode = Integer.parseInt(newVerJSON);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reply codes: 0 failure, -1 no user name, -2 name taken, -3 no code, -4 code expired,
            // -5 wrong code, and any positive value success. Negative values below -5 show
            // nothing.
            if (errCode == 0) {
                Toast.makeText(LoadOrRegister.this, "注册失败", Toast.LENGTH_SHORT).show();
            } else if (errCode == -1) {
                Toast.makeText(LoadOrRegister.this, "未输入用户名！！", Toast.LENGTH_SHORT).show();
            } else if (errCode == -2) {
                Toast.makeText(LoadOrRegister.this, "用户名已存在！", Toast.LENGTH_SHORT).show();
            } else if (errCode == -3) {
                Toast.makeText(LoadOrRegister.this, "未输入验证码", Toast.LENGTH_SHORT).show();
            } else if (errCode == -4) {
                Toast.makeText(LoadOrRegister.this, "验证码过期", Toast.LENGTH_SHORT).show();
            } else if (errCode == -5) {
                Toast.makeText(LoadOrRegister.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
            } else if (errCode > 0) {
                mMainRightView.setText(R.string.register);
                mMainTitleView.setText(R.string.login);

                Toast.makeText(LoadOrRegister.this, "注册成功！", Toast.LENGTH_SHORT).show();

                mViewSwitcher.showNext();
                userNameEdit.setText(uInfor.getName());
                if (savePassWord.isChecked()) {
                    passWordEdit.setText(uInfor.getPw());
                }
            }
        }
    }

    // 发送验证码
    public class SendRegCode extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Reset before the request, so an exception or a non-numeric reply leaves 0, which
            // matches no branch and shows nothing.
            regCodeCode = 0;
            try {

                String sendString = Protocol.getInstance(LoadOrRegister.this).getJsonData(
                        "User_SendRegCode" + regcodeBuilder);
                regCodeCode = Integer.parseInt(sendString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Utils.onfinishDialog();
            // Reply codes: -1 no user name, -2 name taken, -3 send failed, -4 no phone, 1 sent;
            // any other value gives no message.
            if (regCodeCode == -1) {
                mToastShow.show("未输入用户名");
            } else if (regCodeCode == -2) {
                mToastShow.show("用户名已存在");
            } else if (regCodeCode == -3) {
                mToastShow.show("信息发送失败");
            } else if (regCodeCode == -4) {
                mToastShow.show("未输入手机号");
            } else if (regCodeCode == 1) {
                mToastShow.show("验证码发送成功");
            }
        }
    }

    public class NetUseLoad extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Reset so that a network error or a non-numeric reply ends as 0 and is shown as
            // 用户名不存在.
            loginCode = 0;
            try {
                // When LOGIN_ANDROID_AND_WEB is set, a web login request with the same credentials
                // runs first through getJsonDataCookie, and its return value is not used.
                if (TsouConfig.LOGIN_ANDROID_AND_WEB) {
                    String webUrl = "Home.do?Action=login&softid=" + TsouConfig.APP_CID + "&username=" + Uri.encode(userName) + "&password=" + Uri.encode(passWord);
                    Protocol.getInstance(LoadOrRegister.this).getJsonDataCookie(webUrl);
                }
                // The reply must be a plain integer: 0 unknown user, -1 wrong password, any other
                // value the user id.
                String returns = Protocol.getInstance(LoadOrRegister.this).getJsonData(
                        "User_Log" + sBuilder);
                loginCode = Integer.parseInt(returns);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint({"NewApi", "ServiceCast"})
        @Override
        protected void onPostExecute(Void result) {
            Utils.onfinishDialog();
            // Closes the dialog opened by the login click before showing any result.
            if (loginCode == 0) {
                    mToastShow.show("用户名不存在");
            } else if (loginCode == -1) {
                passWordEdit.requestFocus();
                passWordEdit.setFocusable(true);
                // A wrong password shows an inline error on the password field instead of a
                // dialog.
                passWordEdit.setError(getString(R.string.promptPwState));
            } else {
                // On success it saves the user name, the password (or null when remember-password
                // is unchecked) and the id as text. It copies them into AppShareData and commits
                // with saveToPref.
                mPreference.editor.putString("userName", userName);
                if (savePassWord.isChecked()) {
                    mPreference.editor.putString("passWord", passWord);
                } else {
                    mPreference.editor.putString("passWord", null);
                }
                mPreference.editor.putString("userId", String.valueOf(loginCode));
                AppShareData.userId = String.valueOf(loginCode);
                AppShareData.userName = userName;
                AppShareData.passWord = passWord;
                mPreference.saveToPref();

                // The avatar and profile are fetched only when StaticConstant holds views to show
                // them, and both tasks receive the id just stored.
                if (StaticConstant.currentImageLogo!=null)
                    new UserLogo().execute(AppShareData.userId);
                if(StaticConstant.currentUser!=null){
                    new UserInfo(AppShareData.userId).execute();
                }
                // Hides the keyboard opened for the password field before the screen changes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);
                TabManager tm = TabManager.instance();
                // Routes by mTask. For example, TASK_CHANGE_MAIN_TAB_BY_CLASS puts clazz into the
                // current tab and restarts it without finishing. TASK_TO_PERSONAL_CENTER opens
                // PersonalCenterActivity, with a back button for the listed ids, and closes this
                // screen.
                if (mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
                    tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("act", new Intent(LoadOrRegister.this, clazz)));
                    tm.startTabActivity(tm.getCurPosition());
                } else if (mTask == TASK_FINISH) {
                    finish();
                } else if (mTask == TASK_TO_PERSONAL_CENTER) {
                    Intent intent = new Intent(LoadOrRegister.this, PersonalCenterActivity.class);
                    if (HelpClass.isEqual(TsouConfig.APP_CID,"1329" ,
                            "1281", "1155", "1227",
                            "1643", "1636", "1648",
                            "1682", "1690", "1737",
                            "1798", "1712", "1736",
                            "1814", "1850", "1786",
                            "1832", "1842", "1869")) {
                        intent.putExtra("ExtraHasBack", true);
                    }
                    startActivity(intent);
                    finish();
                } else if (mTask == TASK_CHANGE_MAIN_BY_TYPE) {
                    // The title stays empty when mType is none of comment, share or shopping.
                    String title = "";
                    if (TypeConstant.COMMENT.equals(mType)) {
                        title = getString(R.string.my_comment);
                    } else if (TypeConstant.SHARE.equals(mType)) {
                        title = getString(R.string.my_share);
                    } else if (TypeConstant.SHOPPING.equals(mType)) {
                        title = getString(R.string.shopping_cart);
                    }
                    tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("activity", new Skip(tm.getTabHost()).getListIntent(mType, TypeConstant.ID_0, "", title)));
                    tm.startTabActivity(tm.getCurPosition());
                } else if (mTask == TASK_SPECIAL_PERSONAL) {
                    Intent intent = new Intent(LoadOrRegister.this, PersonalCenterActivity.class);
                    // CLEAR_TOP is set only on this path; the same task after third-party login
                    // starts the activity without it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (!TsouConfig.SPECIAL_INSIDE) {
                        intent.putExtra("ExtraHasBack", true);
                    }
                    if (HelpClass.isEqual(TsouConfig.APP_CID, "1329", "1712")){
                        intent.putExtra("ExtraHasBack", true);
                    }
                    startActivity(intent);
                    finish();
                } else if (mTask == TASK_COMMENT) {
                    Intent intent = new Intent(LoadOrRegister.this, MainCommentActivity.class);
                    intent.putExtra("ExtraTitle", getString(R.string.my_comment));
                    intent.putExtra("ExtraHasBack",true);
                    startActivity(intent);
                    finish();
                }else if (mTask == TASK_OTHER) {
                    // The tab spec built from TsouConfig.TAB_OTHER_CLASS becomes the current tab's
                    // content.
                    tm.setTabSpac(tm.getCurPosition(), tm.getTabSpac("item",TsouConfig.TAB_OTHER_CLASS));
                    tm.startTabActivity(tm.getCurPosition());
                }else if (mTask == TASK_HOME) {
                    finish();
                }else if (mTask == TASK_COLLECT) {
                    Intent intent = new Intent(LoadOrRegister.this, MainCollectionActivity.class);
                    intent.putExtra("ExtraHasBack",true);
                    startActivity(intent);
                    finish();
                }else if (mTask == TASK_SHOPPING) {
                    Intent intentSHOPPING = new Intent(mContext, MainShopcartActivity.class);
                    intentSHOPPING.putExtra("ExtraTitle","购物车");
                    intentSHOPPING.putExtra("ExtraHasBack",true);
                    startActivity(intentSHOPPING);
                    finish();
                }else if (mTask==TASK_TO_EDITUSERINFO){
                    // This branch does not call finish itself; only the HOME_HAS_BOTTOM_TAB check
                    // below can close the screen.
                    startActivity(new Intent(mContext,EditUserInfoActivity.class).putExtra("ExtraTitle",mContext.getResources().getString(R.string.my_material)));
                }else if (mTask==TASK_TO_MCHANNELBEAN){
                    if (mChannelBean!=null){
                        new Skip(mContext).skipToListActivity(mChannelBean);
                    }
                    finish();
                }
                // Without a bottom tab bar, the screen closes after any successful login,
                // whichever branch ran, including tab branches that did not finish.
                if (!TsouConfig.HOME_HAS_BOTTOM_TAB) {
                    finish();
                }
            }
        }
    }

    /**
     * 获取头像
     */
    @SuppressLint("NewApi")
    private Bitmap getUserLogo(final String uid) {
        // Runs on the UserLogo worker thread. It fetches the avatar as a Base64 string and decodes
        // it to a Bitmap, or loads default_icon2 when the reply is null or empty. The result goes
        // to AppShareData.userlogo. A decode exception is swallowed, and null is returned without
        // updating AppShareData.
        Bitmap bitmap = null;
        String url_head = NetworkConstant.sPortServe() + "User_Logo?id=";
        String loadImg = Protocol.getInstance (this).getHttpGet(
                url_head + uid);
        try {
            if (loadImg != null && !loadImg.equals("")) {
                byte[] bytes = Base64.decode(loadImg, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(
                        bytes, 0, bytes.length);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon2); //缺少头像
            }
            AppShareData.userlogo=bitmap;
        } catch (Exception e) {
        }
        return bitmap;
    }

    // 后台获取头像后显示
    public class UserLogo extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... uid) {
            // Only the first argument is used as the user id.
            return getUserLogo(uid[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the UI thread, which is why the bitmap is applied to the view
            // here and not in doInBackground.
            StaticConstant.currentImageLogo.setImageBitmap(bitmap);
        }
    }

    public class UserInfo extends AsyncTask<Void, Void, Void> {
        private String uid;
        public UserInfo(String uid) {
            this.uid=uid;
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Fetches the user JSON for uid. Unless the reply is empty or "[]", it parses it
                // with Gson into a UserInfoBean stored in both result.t and
                // AppShareData.userinfobean.
                String userData = Protocol.getInstance(LoadOrRegister.this).getJsonData(
                        mServersPort.User_Json(uid));
                if(!userData.isEmpty()&& !userData.equals("[]")){
                    Type listType = new TypeToken<UserInfoBean>() {}.getType();
                    Gson gson = new Gson();
                    result.t = gson.fromJson(userData, listType);
                    AppShareData.userinfobean=result.t;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Always posts message 2, so the name label is updated even when nothing was parsed.
            handler.sendEmptyMessage(2);
        }
    }
    //获取用户信息
    private AsyncResult<UserInfoBean> result = new AsyncResult<>();
    /**
     * Handles only message 2 from UserInfo. It sets StaticConstant.currentUser to the real name,
     * or to 昵称 when result.t or its name is null or empty. Other ids, such as the 0 that
     * NetQQLogin posts, fall to default and do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (StaticConstant.currentUser!=null) {
                        if (result.t != null && !"".equals(result.t.getRealname()) && result.t.getRealname() != null)
                            StaticConstant.currentUser.setText(result.t.getRealname());
                        else StaticConstant.currentUser.setText("昵称");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public class NetQQLogin extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Same shape as NetUseLoad, but it sends qBuilder to User_RegLogin through
            // getJsonDataNew. The reset means a failed request or a non-numeric reply is shown as
            // the promptLoginState message.
            loginCode = 0;
            try {
                String returns = Protocol.getInstance(LoadOrRegister.this).getJsonDataNew(
                        "User_RegLogin" + qBuilder.toString());
                loginCode = Integer.parseInt(returns);
                // Posted only after a successful parse; the handler takes no action for message 0.
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @SuppressLint({"NewApi", "ServiceCast"})
        @Override
        protected void onPostExecute(Void result) {
            // Failure handling differs from password login: 0 shows a toast from resources, and -1
            // shows a dialog rather than an inline field error.
            Utils.onfinishDialog();
            if (loginCode == 0) {
                mToastShow.show(R.string.promptLoginState);
            } else if (loginCode == -1) {
                passWordEdit.requestFocus();
                passWordEdit.setFocusable(true);
                String tag = "dialog";
                DialogFragment myFragment = MyDialog.newInstance("提示！",
                        getString(R.string.promptPwState));
                myFragment.show(getFragmentManager(), tag);
            } else {
                // The saved user name and password here are the open id and access token that
                // parseJson set.
                mPreference.editor.putString("userName", userName);
                if (savePassWord.isChecked()) {
                    mPreference.editor.putString("passWord", passWord);
                } else {
                    mPreference.editor.putString("passWord", null);
                }
                mPreference.editor.putString("userId", String.valueOf(loginCode));
                AppShareData.userId = String.valueOf(loginCode);
                AppShareData.userName = userName;
                AppShareData.passWord = passWord;
                // Only the avatar is fetched here; unlike password login, UserInfo is not started,
                // and the fetch starts before saveToPref.
                if (StaticConstant.currentImageLogo != null)
                    new UserLogo().execute(AppShareData.userId);
                mPreference.saveToPref();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);
                TabManager tm = TabManager.instance();
                // Routes like NetUseLoad, with a different id list for the back button. Shopping,
                // edit-info and channel tasks have no branch here, so they only reach the
                // bottom-tab check.
                if (mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) {
                    tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("act",new Intent(LoadOrRegister.this, clazz)));
                    tm.startTabActivity(tm.getCurPosition());
                } else if (mTask == TASK_FINISH) {
                    finish();
                } else if (mTask == TASK_TO_PERSONAL_CENTER) {
                    Intent intent = new Intent(LoadOrRegister.this, PersonalCenterActivity.class);
                    if (TsouConfig.APP_CID.equals("1115")||TsouConfig.APP_CID.equals("1155")
                            ||TsouConfig.APP_CID.equals("1227")) {
                        intent.putExtra("ExtraHasBack", true);
                    }
                    startActivity(intent);
                    finish();
                } else if (mTask == TASK_CHANGE_MAIN_BY_TYPE) {
                    String title = "";
                    if (TypeConstant.COMMENT.equals(mType)) {
                        title = getString(R.string.my_comment);
                    } else if (TypeConstant.SHARE.equals(mType)) {
                        title = getString(R.string.my_share);
                    } else if (TypeConstant.SHOPPING.equals(mType)) {
                        title = getString(R.string.shopping_cart);
                    }
                    tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("activity", new Skip(tm.getTabHost()).getListIntent(mType, TypeConstant.ID_0, "", title)));
                    tm.startTabActivity(tm.getCurPosition());
                } else if (mTask == TASK_SPECIAL_PERSONAL) {
                    Intent intent = new Intent(LoadOrRegister.this, PersonalCenterActivity.class);
                    if (!TsouConfig.SPECIAL_INSIDE) {
                        intent.putExtra("ExtraHasBack", true);
                    }
                    startActivity(intent);
                    finish();
                } else if (mTask == TASK_COMMENT) {
                    Intent intent = new Intent(LoadOrRegister.this, MainCommentActivity.class);
                    intent.putExtra("ExtraTitle", getString(R.string.my_comment));
                    intent.putExtra("ExtraHasBack",true);
                    startActivity(intent);
                    finish();
                }else if (mTask == TASK_OTHER) {
                    tm.setTabSpac(tm.getCurPosition(), tm.getTabSpac("item",TsouConfig.TAB_OTHER_CLASS));
                    tm.startTabActivity(tm.getCurPosition());
                }else if (mTask == TASK_HOME) {
                    finish();
                }else if (mTask == TASK_COLLECT) {
                    Intent intent = new Intent(LoadOrRegister.this, MainCollectionActivity.class);
                    intent.putExtra("ExtraHasBack",true);
                    startActivity(intent);
                    finish();
                }
                // Without a bottom tab bar, this screen closes after any successful third-party
                // login.
                if (!TsouConfig.HOME_HAS_BOTTOM_TAB) {
                    finish();
                }
            }
        }
    }

}
