package com.elvania.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the text of one entry of R.array.entrence: the asset "N.txt" for the extra "entrance" = "N".
 */
public class TxtReader extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txt_reader);
		// A missing extra yields "null" here. The file asked for is then "null.txt", and nothing
		// throws.
		String entrance = getIntent().getStringExtra("entrance");
		TextView textShow = (TextView) findViewById(R.id.text_show);
		textShow.setText(AboutActivity.getContentFromFile(this, entrance + ".txt"));
	}
}
