/*
 * Acts as the main list screen, filled from a string-array resource, where tapping a row opens
 * TxtReader with the row's position. Choosing the online radio button opens OnLineActivity. Until
 * a shortcut decision is saved in shared preferences, each creation shows a dialog offering a
 * launcher shortcut. The back key opens an exit dialog instead of leaving directly.
 */
package com.elvania.android;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cyrevan.sdk.AdSpace;

public class ListJapBook extends ListActivity {
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonExit;
	private RadioButton mRadioButtonCancel;
	private RadioGroup mShortCutRadioGroup;
	private AdSpace adSpace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listjapbook);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.entrence,
						R.layout.list_item);

		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(itemListener);
		
		SharedPreferences settings = getSharedPreferences(Const.PREFS_NAME, 0);
		// A missing value defaults to NEXT_TIME, so the dialog shows on the first launch and again
		// on each creation after "next time" is chosen.
		String strShortcut = settings.getString(Const.SHORT_CUT, Const.SHORT_CUT_NEXT_TIME);
		
		if (Const.SHORT_CUT_NEXT_TIME.equals(strShortcut)) {
			shortcutOptions();
		}
		
		final RadioButton rbOnline = (RadioButton)findViewById(R.id.radioonline);
		final RadioGroup rbOnlineDownLoad = (RadioGroup)findViewById(R.id.radioOnlineDownLoad);
		
		rbOnlineDownLoad.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the online button reacts; the check is cleared before launching so that
                // choosing it again can count as a new selection.
                if (checkedId == rbOnline.getId())
                    {
                	rbOnline.setChecked(false);
                	Intent localIntent = new Intent(getApplicationContext(),OnLineActivity.class);
                	startActivity(localIntent);
                }
            }
        });
		
		// Null if the layout has no ad_main view, which would make findAndSetVisibale fail.
		adSpace = (AdSpace) findViewById(R.id.ad_main);
	}
	
	public void findAndSetVisibale() {
		
		// Any state other than GONE becomes GONE; only GONE becomes VISIBLE.
		adSpace.setVisibility(adSpace.getVisibility() == View.GONE ? View.VISIBLE: View.GONE);

	}

	/**
	 * Created as an instance field, so it already exists when onCreate attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// set the flag for entrence
			Intent localIntent = new Intent();
			localIntent.setClass(getApplicationContext(), TxtReader.class);
			// Passed as a string, so the third row sends "2".
			localIntent.putExtra("entrance", String.valueOf(position));
			startActivity(localIntent);
		}
	};

	public void shortcutOptions() {
		View localView = getLayoutInflater().inflate(R.layout.shortcut, null);
		final RadioButton mRadioButtonShortcutYes = (RadioButton) localView
				.findViewById(R.id.Shortcut_Yes);
		final RadioButton mRadioButtonShortcutNo = (RadioButton) localView
				.findViewById(R.id.Shortcut_No);
		final RadioButton mRadioButtonShortcutNext = (RadioButton) localView
				.findViewById(R.id.Shortcut_Next_Time);

		mShortCutRadioGroup = (RadioGroup) localView
				.findViewById(R.id.ShortcutRadioGroup);

		final AlertDialog localAlertDialog = new AlertDialog.Builder(this)
				.create();
		
		localAlertDialog.setTitle(getText(R.string.shortcut_title));
		localAlertDialog.setView(localView);
		localAlertDialog.show();

		mShortCutRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The dialog closes on any choice before that choice is handled.
						localAlertDialog.dismiss();

						if (checkedId == mRadioButtonShortcutYes.getId()) {

							Intent toIntent = new Intent(
									Intent.ACTION_MAIN);
							toIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							toIntent.setClass(getApplicationContext(),
									com.elvania.android.ListJapBook.class);
							Parcelable icon = Intent.ShortcutIconResource
									.fromContext(getApplicationContext(),
											R.drawable.ic_launcher);

							// Sends the launcher's install-shortcut broadcast with the app name,
							// the icon and an intent that reopens this screen.
							Intent addShorcut = new Intent(
									"com.android.launcher.action.INSTALL_SHORTCUT");
							addShorcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
									getText(R.string.app_name)); // app name
							addShorcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
									toIntent); // final click jump
							addShorcut.putExtra(
									Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); // icon
							sendBroadcast(addShorcut);
							
							SharedPreferences settings = getSharedPreferences(Const.PREFS_NAME, 0);
							SharedPreferences.Editor editor = settings.edit();
							// Saving CREATED stops the dialog from appearing on later launches.
							editor.putString(Const.SHORT_CUT, Const.SHORT_CUT_CREATED);
							// Commit the edits!
							editor.commit();
							
							Toast.makeText(
									getApplicationContext(),
									getText(R.string.shortcut_to_creater),
									Toast.LENGTH_SHORT).show();

						} else if (checkedId == mRadioButtonShortcutNo.getId()) {
							
							SharedPreferences settings = getSharedPreferences(Const.PREFS_NAME, 0);
							SharedPreferences.Editor editor = settings.edit();
							// Saving NO_CREATE also stops the dialog, the same way a created
							// shortcut does.
							editor.putString(Const.SHORT_CUT, Const.SHORT_CUT_NO_CREATE);
							editor.commit();
							
							Toast.makeText(
									getApplicationContext(),
									getText(R.string.shortcut_no_attention),
									Toast.LENGTH_SHORT).show();
						} else if (checkedId == mRadioButtonShortcutNext
								.getId()) {
							// This branch saves nothing, so the stored value stays at or defaults
							// to NEXT_TIME and the dialog returns next time.
							Toast.makeText(
									getApplicationContext(),
									getText(R.string.shortcut_attention_next_time),
									Toast.LENGTH_SHORT).show();

						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key so the activity closes only through the dialog.
			exitOptions();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void exitOptions() {

		View localView = getLayoutInflater().inflate(R.layout.exit, null);
		mRadioButtonExit = (RadioButton) localView.findViewById(R.id.exit);
		mRadioButtonCancel = (RadioButton) localView.findViewById(R.id.cancel);
		mRadioGroup = (RadioGroup) localView.findViewById(R.id.myRadioGroup);

		final AlertDialog localAlertDialog = new AlertDialog.Builder(this)
				.create();
		localAlertDialog.setTitle("Exit");
		localAlertDialog.setView(localView);
		localAlertDialog.show();

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						localAlertDialog.dismiss();

						// Only the exit choice finishes the activity; cancel just dismisses the
						// dialog.
						if (checkedId == mRadioButtonExit.getId()) {
							ListJapBook.this.finish();
						}
					}
				});
	}
}
