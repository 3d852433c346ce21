/*
 * A mail compose screen: an EditText with buttons that style its whole text as bold, italic or
 * underline, pick a text size from a dialog, and open an expression picker or a picture selector.
 * onCreate calls goToTheTitle, sets the layout, then init binds the views and registers this
 * activity as their click listener, and onClick dispatches by view id. The three style toggles
 * share three flags, and each toggle clears the other two, so only the style applied last is
 * tracked. Text chosen in the expression picker comes back through onActivityResult and is
 * inserted at the cursor.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.SelectPictsMail_Activity;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SinaExpressionActivity;

/**
 * One listener serves every button bound in init, so each id registered there needs a case in
 * onClick.
 */
public class MailActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    protected Button activity_mail_back;
    protected EditText activity_mail_content;
    private ImageButton btn_biaoqin;
    protected ImageButton btn_paizhao;
    protected TextView activity_mail_send;
    protected ImageView activity_mail_titalimg;
    private static final String TAG = "MailActivity";
    private Intent intent = null;
    /**
     * Request code for the picture selector; onActivityResult has no branch for it.
     */
    private static final int PICTURE = 1;
    public static final int ALLMAIL = 123123;
    private ImageButton btn_movies;
    private ImageButton btn_xiezhi;
    private ImageButton btn_chuxi;
    private ImageButton btn_xiahuaxian;
    private ImageButton btn_textSize_Setting;
    protected TextView title_mail;
    /**
     * Used both as the request code when starting the expression picker and as the result code
     * onActivityResult expects back from it.
     */
    private static final int BiaoQing = 8081;
    // Text sizes offered in the size dialog
    private String[] ssp = {"5", "10", "15", "20", "25", "30", "35", "40",
            "45", "50", "60", "70"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goToTheTitle();
        setContentView(R.layout.activity_mail);
        // init must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        init();
    }

    public void init() {
        btn_textSize_Setting = (ImageButton) findViewById(R.id.mail_textSize_Setting);
        btn_textSize_Setting.setOnClickListener(this);
        btn_chuxi = (ImageButton) findViewById(R.id.mail_chuxi);
        btn_chuxi.setOnClickListener(this);
        btn_xiezhi = (ImageButton) findViewById(R.id.mail_xie_zhi);
        btn_xiezhi.setOnClickListener(this);

        btn_xiahuaxian = (ImageButton) findViewById(R.id.mail_xiahuaxian);
        btn_xiahuaxian.setOnClickListener(this);
        activity_mail_content = (EditText) findViewById(R.id.activity_mail_content);

        activity_mail_send = (TextView) findViewById(R.id.activity_mail_send);
        activity_mail_titalimg = (ImageView) findViewById(R.id.activity_mail_titalimg);

        activity_mail_back = (Button) findViewById(R.id.activity_mail_back);
        activity_mail_back.setOnClickListener(this);

        btn_paizhao = (ImageButton) findViewById(R.id.mail_paizhao);
        btn_paizhao.setOnClickListener(this);

        title_mail = (TextView) findViewById(R.id.title_mail);
        // The expression button keeps no field; only its listener is needed.
        findViewById(R.id.mail_biaoqing).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids without a case reach default and do nothing.
        switch (v.getId()) {
            case R.id.activity_mail_back:
                finish();
                break;
            case R.id.mail_textSize_Setting:
                initDialog();
                break;
            case R.id.mail_chuxi:
                ChangeChuti();
                break;
            case R.id.mail_xie_zhi:
                ChangeXieti();
                break;
            case R.id.mail_xiahuaxian:
                ChangeXiaHuaXian();
                break;
            case R.id.mail_biaoqing:

                Intent intent2 = new Intent(this, SinaExpressionActivity.class);
                startActivityForResult(intent2, BiaoQing);

                break;
            case R.id.mail_paizhao:
                Intent intent = new Intent(this, SelectPictsMail_Activity.class);
                // The picture selector receives the extra "panduan" set to "no_set".
                intent.putExtra("panduan", "no_set");
                startActivityForResult(intent, PICTURE);
                break;
            default:
                break;
        }

    }

    /**
     * Inserts the expression returned by the picker at the cursor position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Text is inserted only when both the request code and the result code equal 8081 and data
        // is present, so a result for request code 1 skips this block.
        if (requestCode == BiaoQing && resultCode == BiaoQing && data != null) {

            String content2 = data.getStringExtra("result");
            // The text goes in at the selection start without replacing any selected text, so
            // "ab|c" with result "X" becomes "abXc".
            int index = activity_mail_content.getSelectionStart();
            Editable edit = activity_mail_content.getEditableText();
            edit.insert(index, content2);

        }

        // super runs for every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records whether bold was applied last; ChangeXieti and ChangeXiaHuaXian reset it to false.
     */
    private boolean isChuti = false;

    private boolean isXieti = false;
    private boolean hasXiahuaxian = false;

    private void ChangeXieti() {
        if (!isXieti) {
            // The text is rebuilt from its trimmed plain string, so toString drops every earlier
            // span and trim drops outer whitespace: "  hi " becomes "hi", italic over 0..2.
            SpannableString msp = new SpannableString(activity_mail_content
                    .getText().toString().trim());

            // With exclusive ends, characters typed after the cursor at the end are not covered by
            // the span.
            msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity_mail_content.setText(msp);
            int index = msp.length();
            activity_mail_content.setSelection(index); // move cursor to the end
            isXieti = true;
        } else {
            // Turning italic off writes the plain string back with a NORMAL span; the italic is
            // gone because the old spans were lost in toString.
            SpannableString msp = new SpannableString(activity_mail_content
                    .getText().toString().trim());
            msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity_mail_content.setText(msp);
            int index = msp.length();
            activity_mail_content.setSelection(index); // move cursor to the end
            isXieti = false;
        }
        // Each style change resets the other styles
        isChuti = false;

        hasXiahuaxian = false;

    }

    private void ChangeXiaHuaXian() {
        // Same rebuild as ChangeXieti but with an UnderlineSpan, so underlining removes any bold
        // or italic applied earlier.
        if (!hasXiahuaxian) {
            SpannableString msp = new SpannableString(activity_mail_content
                    .getText().toString().trim());
            msp.setSpan(new UnderlineSpan(), 0, msp.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity_mail_content.setText(msp);
            int index = msp.length();
            activity_mail_content.setSelection(index); // move cursor to the end
            hasXiahuaxian = true;
        } else {
            // Turning underline off again yields plain text under a NORMAL span.
            SpannableString msp = new SpannableString(activity_mail_content
                    .getText().toString().trim());
            msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity_mail_content.setText(msp);
            int index = msp.length();
            activity_mail_content.setSelection(index); // move cursor to the end
            hasXiahuaxian = false;

        }

        // Underline replaced the whole text's styling, so the other flags are cleared.
        isChuti = false;

        isXieti = false;
    }

    private void ChangeChuti() {
        if (!isChuti) {
            SpannableString msp = new SpannableString(activity_mail_content
                    .getText().toString().trim());
            // Bold covers the whole trimmed text, replacing italic or underline applied before.
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity_mail_content.setText(msp);
            int index = msp.length();
            activity_mail_content.setSelection(index); // move cursor to the end
            isChuti = true;
        } else {
            SpannableString msp = new SpannableString(activity_mail_content
                    .getText().toString().trim());
            msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity_mail_content.setText(msp);
            int index = msp.length();
            activity_mail_content.setSelection(index); // move cursor to the end
            isChuti = false;
        }

        // Bold replaced the other styles, so their flags are cleared to keep the next toggle
        // consistent.
        hasXiahuaxian = false;

        isXieti = false;

    }

    ListView lv;
    AlertDialog textdialog;

    /**
     * A new ListView and adapter are built each time the size button is pressed and shown in an
     * AlertDialog titled from R.string.l_xb90.
     */
    private void initDialog() {
        lv = new ListView(this);
        final MySpSizeAdapter spAdapter = new MySpSizeAdapter();
        lv.setAdapter(spAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's string is parsed as a float, so tapping row 2, "15", gives 15f.
                float m = Float.parseFloat((String) spAdapter.getItem(position));
                setTextSize(m);
                // textdialog is assigned from show() before any row can be tapped, so the dialog
                // closes after the size is set.
                if (textdialog != null) {
                    textdialog.dismiss();
                }
            }
        });
        textdialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.l_xb90)).setView(lv)
                .show();

    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels and resizes the whole field,
     * not just a span.
     */
    private void setTextSize(Float Content) {
        activity_mail_content.setTextSize(Content);

    }

    /**
     * Serves the ssp strings as rows; getItem returns the String itself, which the click listener
     * casts back.
     */
    public class MySpSizeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ssp.length;
        }

        @Override
        public Object getItem(int position) {
            return ssp[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(MailActivity.this).inflate(
                    R.layout.mail_sp_import_layout, null);
            TextView tv = (TextView) view
                    .findViewById(R.id.mail_import_sp);
            tv.setText(ssp[position] + "");
            // Each row is drawn at its own size, so "70" appears in 70 sp text; Integer.parseInt
            // requires each ssp entry to be a whole number.
            tv.setTextSize(Integer.parseInt(ssp[position]));

            return view;
        }
    }
}
