/*
 * Shows a mail-reply screen for an overdue mail, reusing the inherited layout, rank and
 * payUserContactShow1Model from Mail245Activity. DongTaiPeiZhi sets the title and an "overdue"
 * notice, reveals the delete button and makes the shared shedingzhixunfei button open a details
 * dialog. The dialog content depends on rank: an "answerer" sees the refund time plus the three
 * charge fields, while any other rank sees only the refund time, each from its own layout.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

/**
 * 已逾期的站内信页面
 */
public class Mail54_55Activity extends Mail245Activity {
    /**
     * Holds the dialog most recently shown by the button; each click builds a new dialog and
     * replaces this reference.
     */
    AlertDialog al_sheding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void DongTaiPeiZhi() {

        final TextView title_mail = (TextView) findViewById(R.id.title_mail);
        title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));

        final TextView tishi = (TextView) findViewById(R.id.tishi);
        tishi.setText(getResources().getString(R.string.wx_yi_yuqi_kuohao));
        tishi.setVisibility(View.VISIBLE);

        findViewById(R.id.delete).setVisibility(View.VISIBLE);
        // rank must be non-null, since equals is called on it; only the exact string "answerer"
        // picks the fuller dialog.
        if (rank.equals("answerer")) {
            final Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
            shedingzhixunfei.setText(getResources().getString(R.string.wx_yuqi));
            shedingzhixunfei.setVisibility(View.VISIBLE);
            shedingzhixunfei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The layout is inflated with a null parent because
                    // AlertDialog.Builder.setView attaches it to the dialog afterwards.
                    View view = LayoutInflater.from(Mail54_55Activity.this).inflate(
                            R.layout.fukuanchenggong55, null);
                    TextView refund_time = (TextView) view.findViewById(R.id.refund_time);
                    // Appending "" turns the refund time into a String whatever type the getter
                    // returns, so setText always receives text.
                    refund_time.setText(payUserContactShow1Model.getRefund_time() + "");
                    TextView alipay_charge = (TextView) view.findViewById(R.id.alipay_charge);
                    alipay_charge.setText(payUserContactShow1Model.getAlipay_charge());
                    TextView expert_charge = (TextView) view.findViewById(R.id.expert_charge);
                    expert_charge.setText(payUserContactShow1Model.getExpert_charge());
                    TextView member_charge = (TextView) view.findViewById(R.id.member_charge);
                    member_charge.setText(payUserContactShow1Model.getMember_charge());


                    al_sheding = new AlertDialog.Builder(Mail54_55Activity.this).setView(view)
                            .show();
                }
            });
        } else {
            final Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);

            shedingzhixunfei.setText(getResources().getString(R.string.wx_yuqi));
            shedingzhixunfei.setVisibility(View.VISIBLE);
            shedingzhixunfei.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The non-answerer layout gets only the refund-time field filled; no charge
                    // fields are set for this rank.
                    View view = LayoutInflater.from(Mail54_55Activity.this).inflate(
                            R.layout.fukuanchenggong54, null);
                    TextView refund_time = (TextView) view.findViewById(R.id.refund_time);
                    refund_time.setText(payUserContactShow1Model.getRefund_time() + "");
                    al_sheding = new AlertDialog.Builder(Mail54_55Activity.this).setView(view)
                            .show();
                }
            });
        }
    }
}
