/*
 * Handles the mail shown after a payment succeeded, using the inherited rank and
 * payUserContactShow1Model. For an "answerer", DongTaiPeiZhi shows a notice, starts a thread that
 * waits half a second and then posts message 2 to mHandler, and turns the shared button into a
 * reply link to Mail15_huifuActivity. The handler reacts by opening a dialog with the refund time
 * and reply time limit. Any other rank only gets a button that shows a centered "payment
 * succeeded" toast.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

/**
 * 付款成功的站内信页面
 */
public class Mail8_14_15Activity extends Mail245Activity {
    /**
     * The payment-success dialog; its confirm button dismisses it through this field.
     */
    AlertDialog al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main thread's Looper and handleMessage can touch views. This class posts only
     * message 2, from the delayed thread in DongTaiPeiZhi.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 网络出现问题
                    Utils.ExitPrgress(Mail8_14_15Activity.this);
                    try {
                        Utils.showMessage(Mail8_14_15Activity.this,
                                getResources().getString(R.string.l_net_error));

                    } catch (Exception e) {
                    }
                    break;

                case 2:
                    // 成功
                    Utils.ExitPrgress(Mail8_14_15Activity.this);

                    // Any exception while building or showing the dialog is caught and ignored, so
                    // the handler still reaches its break.
                    try {
                        // 付款成功的对话框
                        View view = LayoutInflater.from(Mail8_14_15Activity.this).inflate(
                                R.layout.duifangfukuanchenggong, null);
                        TextView refund_time = (TextView) view.findViewById(R.id.refund_time);
                        refund_time.setText(payUserContactShow1Model.getRefund_time() + "");
                        TextView replay_limit_time = (TextView) view
                                .findViewById(R.id.replay_limit_time);
                        replay_limit_time.setText(payUserContactShow1Model.getReplay_limit_time()
                                + "");
                        // The confirm view closes the dialog by way of al, which is set below
                        // before the dialog can be clicked.
                        View queding = view.findViewById(R.id.queding);
                        queding.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                al.dismiss();
                            }
                        });

                        al = new AlertDialog.Builder(Mail8_14_15Activity.this).setView(view)
                                .show();
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };

    @Override
    protected void DongTaiPeiZhi() {
        // rank must be non-null; only "answerer" gets the automatic payment dialog and the reply
        // button.
        if (rank.equals("answerer")) {

            final TextView t = (TextView) findViewById(R.id.tishi);
            t.setText(getResources().getString(R.string.wx_fukuan_success_kuohao));
            t.setVisibility(View.VISIBLE);

            // 停顿半秒弹出对方付款成功
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The wait runs on a background thread so the UI thread is not blocked. If
                        // interrupted, the wait is cut short and the message is still sent at
                        // once.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    mHandler.sendEmptyMessage(2);
                }
            }).start();

            // 跳到Mail15回复页面
            final Button huifu = (Button) findViewById(R.id.shedingzhixunfei);
            huifu.setVisibility(View.VISIBLE);
            huifu.setText(getResources().getString(R.string.wx_reply));
            huifu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the reply screen with the same model and finishes this one, so Back
                    // skips the payment notice.
                    Intent intent = new Intent(Mail8_14_15Activity.this, Mail15_huifuActivity.class);
                    intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
                    Mail8_14_15Activity.this.startActivity(intent);
                    finish();
                }
            });
        } else {
            final Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
            shedingzhixunfei.setVisibility(View.VISIBLE);
            shedingzhixunfei.setText(getResources().getString(R.string.wx_chakan_zhixunfei));
            shedingzhixunfei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Uses the application context for the toast and centers it with
                    // setGravity(Gravity.CENTER, 0, 0).
                    Toast toast = Toast
                            .makeText(
                                    Mail8_14_15Activity.this.getApplicationContext(),
                                    Mail8_14_15Activity.this
                                            .getResources()
                                            .getString(
                                                    R.string.wx_fukuan_success), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });

        }
    }

}
