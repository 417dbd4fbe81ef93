/*
 * Collects a mobile number for a team invitation, either typed in or taken from a picked contact,
 * and sends it as an add-member invite. onCreate reads the team id from the extras and wires the
 * contact icon and the title-bar add button to onClick. It also asks for READ_CONTACTS at start.
 * Tapping the icon opens the contact picker, and the result comes back in onActivityResult, which
 * looks up the contact's first phone number and writes it into the field. The add button checks
 * the field and calls TeamRequestController, whose outcome is handled in onResponseSuccess or
 * onResponseFail.
 */
package com.cyneren.wfx.module.team;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.functions.Action1;

import com.jalvador.comm.Toaster;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

public class AddMemberByHandActivity extends BaseActivity
{

    /**
     * Holds the number to invite, filled by hand or by onActivityResult from the picked contact.
     */
    private EditText et_mobile;

    /**
     * Team to invite into, read from the "key_team_id" extra; it stays null if the activity was
     * started without extras.
     */
    private String team_id;

    private ImageView iv_contact;

    /**
     * Created in onCreate with this activity passed in; used only by the add button in onClick.
     */
    private TeamRequestController teamRequestController;

    @Override
    protected int getContentViewRes()
    {
        return R.layout.activity_add_member_by_hand;
    }

    /**
     * Copies the team id out of the launching intent; with no extras it returns early and team_id
     * keeps its previous value.
     */
    private void getDataByBundle()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            return;
        }
        team_id = bundle.getString("key_team_id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the picker is handled; any other result code leaves the
        // field as it is.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // A contact picked in UiHelper.startToContacts arrives here as a Contacts URI.
                case Constants.REQUEST_CONTACT:
                    Uri uri = data.getData();
                    ContentResolver contentResolver = getContentResolver();
                    // Queries the picked contact row itself to learn its _ID and whether it has a
                    // phone number at all.
                    Cursor cursor = contentResolver
                            .query(uri, null, null, null, null);
                    if (cursor.moveToNext())
                    {
                        // 获取ID
                        String id = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        // 获取电话信息
                        String phoneNumber = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER holds 1 or 0, read here as a string, so only "1" leads
                        // to the second query on the Phone table, matched by CONTACT_ID.
                        if (phoneNumber.equalsIgnoreCase("1"))
                        {
                            // 通过查询相应的ContentProvider,获取联系人电话
                            Cursor phones = null;
                            // If the Phone query throws SecurityException, phones stays null, both
                            // null checks below skip, and the field is left unchanged.
                            try
                            {
                                phones = getContentResolver()
                                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                null,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                        + "=?", new String[]{id}, null);
                            }
                            catch (SecurityException e)
                            {
                                e.printStackTrace();
                            }
                            // Only the first phone row is used, even when the contact has several
                            // numbers.
                            if (phones != null && phones.moveToNext())
                            {
                                String phoneNumberDetail = phones
                                        .getString(phones
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Removes dashes and spaces, so "138-0000 0000" becomes
                                // "13800000000"; other characters, such as a leading +, are kept.
                                phoneNumberDetail = phoneNumberDetail.replace("-", "").replace(" ", "");
                                et_mobile.setText(phoneNumberDetail);
                            }
                            if (phones != null)
                            {
                                phones.close();
                            }
                        }
                        else
                        {
                            Toaster.show(getApplicationContext(), "没有电话号码");
                        }
                    }
                    else
                    {
                        // An empty result for the picked URI gives a toast and leaves the field
                        // untouched.
                        Toaster.show(getApplicationContext(), "没有数据");
                    }
                    cursor.close();
                    break;

            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_contact:
                UiHelper.startToContacts(this);
                break;
            case R.id.tv_bar_right_title:
                // Empty input and a bad format get separate toasts. Only a number that passes
                // ValidateUtil.isMobile is sent, together with team_id as read from the extras.
                String mobile = et_mobile.getText().toString();
                if (TextUtils.isEmpty(mobile))
                {
                    showToast("手机号码不能为空");
                }
                else if (ValidateUtil.isMobile(et_mobile.getText().toString()))
                {
                    teamRequestController.requestSendAddmemberInvite(team_id, mobile);
                }
                else
                {
                    showToast("手机号码格式不正确");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);

        setTitleRes(R.string.str_title_add_member);

        // The shared title bar's right-hand text is made visible, labelled as the add button and
        // routed to onClick.
        TextView rightTv = (TextView) findViewById(R.id.tv_bar_right_title);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.str_title_bar_add);
        rightTv.setOnClickListener(this);
        // team_id is read before the controller is created and before any click can send an
        // invite.
        getDataByBundle();
        teamRequestController = new TeamRequestController(this);
        iv_contact.setOnClickListener(this);
	    /* Android 6.0 权限管理 */
	    RxPermissions.getInstance(this).request(android.Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
		    @Override
		    public void call(Boolean aBoolean) {
			    // 结果不做处理
		    }
	    });
    }

    /**
     * Any failed request hides the loading dialog and shows the same failure toast, whatever the
     * tag, code or message.
     */
    @Override
    public void onResponseFail(String tag, int code, String msg)
    {
        super.onResponseFail(tag, code, msg);
        hideLoadingDialog();
        showToast("发送信息失败");
    }

    /**
     * On success it shows a toast, hides the dialog and calls finishActivity.
     */
    @Override
    public void onResponseSuccess(int code, String msg)
    {
        super.onResponseSuccess(code, msg);
        showToast("发送信息成功");
        hideLoadingDialog();
        finishActivity();
    }

}
