/*
 * Handles the consultation-fee mail: the answerer can only view the fee, while any other user
 * views it and then accepts or refuses it. The refuse and confirm buttons call agree, which
 * records the choice in isAgree and posts it to the server through CommonUtils.CommomPostfunction.
 * Replies come back as messages 1 to 4 on mhandler. On message 2 the saved isAgree chooses the
 * next screen, Mail13_6Activity after accepting or Mail9_11_12Activity after refusing, and this
 * screen finishes. The order matters: isAgree must be set before the request goes out, because the
 * handler reads it only when the reply arrives.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.infos.Zhannei_usercontactModel;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 站内信页面， 查看咨询费以及是否同意咨询费的页面
 */
public class Mail67Activity extends Mail245Activity {
    /**
     * Tag string for this class.
     */
    protected static final String TAG = "Mail67Activity";
    /**
     * Points to the fee dialog currently shown; the refuse and confirm listeners dismiss it
     * through this field.
     */
    AlertDialog al_sheding;
    /**
     * Last choice sent by agree: true for "1" and false otherwise. It starts as true, and the
     * success case of mhandler reads it to pick the next screen.
     */
    private boolean isAgree = true;
    /**
     * Receives the four result codes passed to CommomPostfunction in agree (1, 3, 2, 4). Each case
     * first calls Utils.ExitPrgress and then shows a message. Any exception while doing so is
     * caught and ignored, so the switch always reaches its break.
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 网络连接失败
                case 1:
                    Utils.ExitPrgress(Mail67Activity.this);
                    try {
                        Utils.showMessage(Mail67Activity.this, getResources().getString(R.string.l_net_error));
                    } catch (Exception e) {
                    }
                    break;
                // 发送成功
                case 2:
                    Utils.ExitPrgress(Mail67Activity.this);
                    try {
                        Utils.showMessage(Mail67Activity.this, getResources().getString(R.string.wx_send_success));
                        if (isAgree) {
                            Intent intent = new Intent(Mail67Activity.this, Mail13_6Activity.class);
                            intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
                            Mail67Activity.this.startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(Mail67Activity.this, Mail9_11_12Activity.class);
                            intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
                            Mail67Activity.this.startActivity(intent);
                            finish();
                        }

                    } catch (Exception e) {
                    }
                    break;

                // 发送失败
                case 3:
                    Utils.ExitPrgress(Mail67Activity.this);
                    try {
                        Utils.showMessage(Mail67Activity.this, getResources().getString(R.string.wx_send_false));
                    } catch (Exception e) {
                    }
                    break;

                // 发送失败
                case 4:
                    Utils.ExitPrgress(Mail67Activity.this);
                    try {
                        Utils.showMessage(Mail67Activity.this, getResources().getString(R.string.wx_send_false));
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void DongTaiPeiZhi() {

        final TextView tishi = (TextView) findViewById(R.id.tishi);
        tishi.setText(getResources().getString(R.string.wx_zhixunfei_kuohao));
        tishi.setVisibility(View.VISIBLE);
        // Both branches use the same button and text and hide the delete button; they differ in
        // which dialog layout opens and whether the user can answer.
        final Button shedingzhixunfei;
        // rank must be non-null; only "answerer" gets the read-only fee dialog.
        if (rank.equals("answerer")) {// 回答者页面
            shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
            shedingzhixunfei.setText(getResources().getString(R.string.wx_chakan_zhixunfei));// 查看咨询费
            shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 弹出查看咨询费对话框
                    View view = LayoutInflater.from(Mail67Activity.this).inflate(
                            R.layout.chakanzhixunfei, null);
                    TextView alipay_charge = (TextView) view.findViewById(R.id.alipay_charge);
                    alipay_charge.setText(payUserContactShow1Model.getAlipay_charge() + "");
                    TextView expert_charge = (TextView) view.findViewById(R.id.expert_charge);
                    expert_charge.setText(payUserContactShow1Model.getExpert_charge() + "");
                    TextView member_charge = (TextView) view.findViewById(R.id.member_charge);
                    member_charge.setText(payUserContactShow1Model.getMember_charge() + "");

                    TextView et_feiyong = (TextView) view.findViewById(R.id.feiyong);
                    // Takes the fee from the first entry of getZhannei_usercontact, cast to
                    // Zhannei_usercontactModel. The list must be non-empty and its first item of
                    // that type, or the click throws (IndexOutOfBoundsException or
                    // ClassCastException).
                    et_feiyong.setText(((Zhannei_usercontactModel) payUserContactShow1Model.getZhannei_usercontact().get(0))
                            .getFees()
                            + "");

                    TextView replay_limit_time = (TextView) view.findViewById(R.id.replay_limit_time);
                    replay_limit_time.setText(payUserContactShow1Model.getReplay_limit_time() + "");
                    // The answerer dialog has no buttons wired here; it is only kept in
                    // al_sheding.
                    al_sheding = new AlertDialog.Builder(Mail67Activity.this).setView(view).show();
                }
            });
            shedingzhixunfei.setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.GONE);

        } else {// 用户端页面
            shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
            shedingzhixunfei.setText(getResources().getString(R.string.wx_chakan_zhixunfei));// 查看咨询费并设置同意或者不同意
            shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // 弹出查看咨询费并选择是否同意的对话框
                    View view = LayoutInflater.from(Mail67Activity.this).inflate(
                            R.layout.chakanzhixunfei_settongyi_or_no_tongyi, null);
                    TextView alipay_charge = (TextView) view.findViewById(R.id.alipay_charge);
                    alipay_charge.setText(payUserContactShow1Model.getAlipay_charge() + "");
                    TextView expert_charge = (TextView) view.findViewById(R.id.expert_charge);
                    expert_charge.setText(payUserContactShow1Model.getExpert_charge() + "");
                    TextView member_charge = (TextView) view.findViewById(R.id.member_charge);
                    member_charge.setText(payUserContactShow1Model.getMember_charge() + "");

                    TextView et_feiyong = (TextView) view.findViewById(R.id.feiyong);
                    // The same first-entry precondition on getZhannei_usercontact applies here as
                    // in the answerer dialog.
                    et_feiyong.setText(((Zhannei_usercontactModel) payUserContactShow1Model.getZhannei_usercontact().get(0))
                            .getFees()
                            + "");

                    Button quxiao = (Button) view.findViewById(R.id.quxiao);
                    quxiao.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 点击取消的时候 发送给服务端的是否同意为否
                            agree(payUserContactShow1Model.getZhannei_Id(), Utils.getUid(Mail67Activity.this),
                                    payUserContactShow1Model.getContent_id(), "0");
                            // al_sheding already points to this dialog when the button is clicked,
                            // because the assignment below runs before the dialog can receive
                            // input.
                            al_sheding.dismiss();

                        }
                    });

                    Button queding = (Button) view.findViewById(R.id.queding);
                    queding.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 点击确定的时候 发送给服务端的是否同意为是
                            agree(payUserContactShow1Model.getZhannei_Id(), Utils.getUid(Mail67Activity.this),
                                    payUserContactShow1Model.getContent_id(), "1");
                            al_sheding.dismiss();
                        }
                    });
                    // The dialog is stored after both listeners are built but before either can
                    // fire, so their dismiss calls reach this dialog and not an earlier one.
                    al_sheding = new AlertDialog.Builder(Mail67Activity.this).setView(view).show();
                }
            });

            shedingzhixunfei.setVisibility(View.VISIBLE);

            findViewById(R.id.delete).setVisibility(View.GONE);// 隐藏删除按钮

        }
    }

    // 是否同意 不同意
    private void agree(String zhaneniId, String uid, String reply_id, String is_agree) {
        if (is_agree.equals("1")) {
            isAgree = true;
        } else {
            isAgree = false;
        }
        // Form fields of the request; the key "zhaneniId" is sent exactly as spelled here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("zhaneniId", zhaneniId);
        map.put("uid", uid);
        map.put("reply_id", reply_id);
        map.put("is_agree", is_agree);

        // The reply is delivered to mhandler using the codes 1, 3, 2, 4 passed here, handled in
        // the switch above.
        CommonUtils.CommomPostfunction(Mail67Activity.this,
                "http://www.clubapp.example/App//inform/agree", map, mhandler, 1, 3, 2, 4);
    }

}
