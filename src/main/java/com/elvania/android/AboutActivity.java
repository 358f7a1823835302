/*
 * Shows an about screen whose text comes from the about.txt asset, with web, email, phone and map
 * text turned into links. On the first opening it stores the current day in shared preferences as
 * the install day. Each later opening compares that day with today to set isShowPoint. The back
 * key finishes the screen, and findAndSetVisibale toggles the ad view.
 */
package com.elvania.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrevan.sdk.AdSpace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends Activity {
	private static final String aboutMeFilePath = "about.txt";
	private static String ENCODING = "UTF-8";
	private AdSpace adSpace;
	/**
	 * True only once more than Const.ShowPointDays days have passed since the stored install day.
	 */
	public Boolean isShowPoint = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		SharedPreferences settings = getSharedPreferences(Const.PREFS_NAME, 0);
		String installDay = settings.getString(Const.INSTALL_DAY, null);
				
		// The install day is written only when absent, so later openings keep the first recorded
		// day.
		if (installDay == null) {
			//set install day
			installDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());		      
			SharedPreferences.Editor editor = settings.edit();
		    editor.putString(Const.INSTALL_DAY, installDay);
		    editor.commit();
		} 
		
		// Both dates use the same yyyy-MM-dd pattern. With ShowPointDays at 10, a result of 11
		// sets the flag, while 10 does not.
		long days = DateDiff.dateDiff(installDay, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "yyyy-MM-dd");
		if (days > Const.ShowPointDays)
		isShowPoint = true; 
		
		initAbout();
		adSpace = (AdSpace) findViewById(R.id.ad_about);
	}

	public void findAndSetVisibale() {
		
		// Any state other than GONE, including INVISIBLE, becomes GONE; only GONE becomes VISIBLE.
		adSpace.setVisibility(adSpace.getVisibility() == View.GONE ? View.VISIBLE: View.GONE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Each line is rejoined with CRLF, so non-empty content always ends in "\r\n". An IOException
	 * at any point returns an empty string, because strContent is assigned only after the whole
	 * file is read.
	 */
	static String getContentFromFile(Context context, String pFilename) {
		String strContent = "";
		StringBuffer sb = new StringBuffer();
		try {
			InputStream inputStream = context.getAssets().open(pFilename);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, ENCODING));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
				sb.append("\r\n");
			}
			strContent = sb.toString();
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException ex) {
		}
		return strContent;
	}

	private void initAbout() {
		TextView txtAbout = (TextView) findViewById(R.id.txtAbout);
		String msg = getContentFromFile(this, AboutActivity.aboutMeFilePath);
		txtAbout.setText(msg);
		// Linkify.ALL covers web, email, phone and map addresses in the loaded text.
		Linkify.addLinks(txtAbout, Linkify.ALL);
	}
}
