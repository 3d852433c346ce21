// Stand-in for com.wyy.twodimcode.CaptureActivity (a camera QR-code scanner, not served; there is
// no camera here). A plain screen, built in code, where the code's text is typed instead of
// scanned: the button returns RESULT_OK with the text in the "result" extra, as the callers read
// it in onActivityResult; Back returns RESULT_CANCELED with no data.
package com.wyy.twodimcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	private EditText codeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeText = new EditText(this);
		codeText.setHint("QR code text");
		layout.addView(codeText);
		Button done = new Button(this);
		done.setText("OK");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", codeText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(done);
		setContentView(layout);
	}
}
