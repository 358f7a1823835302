/*
 * Lets the user pick one image file from external storage and returns its path to the calling
 * activity. LoadDataTask walks the whole storage tree off the UI thread, collecting each directory
 * that holds an image, then initExpandList lists those directories. Tapping a directory loads its
 * images into drawableImages, and the left and right arrows move selectedTag through them,
 * wrapping at either end. itemSelected decodes and shows the current image, and tapping that image
 * finishes with the chosen path.
 */
package com.elvania.android;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SharePicActivity extends ListActivity {

	// ---------------属性------------------
	private String SD_Path = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Directories holding at least one image, each ending in a separator and added once; filled by
	 * the background scan before the adapter wraps it.
	 */
	private List<CharSequence> drawableImagesPath = new ArrayList<CharSequence>();
	/**
	 * Image file paths of the directory last tapped; a new list replaces it on each tap.
	 */
	private List<String> drawableImages = new ArrayList<String>();
	/**
	 * Index into drawableImages of the image on screen; reset to 0 whenever a directory is loaded.
	 */
	private int selectedTag = 0;
	private LoadDataTask loadDataTask;

	// 弹出对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dg = null;
		// The string resource id doubles as the dialog id, matching the showDialog and
		// dismissDialog calls in LoadDataTask.
		if (id == R.string.weibo_loading) {
			final String[] reservation = getResources().getStringArray(
					R.array.weibo_entrence);
			Random r = new Random();
			// Picks one of the configured loading messages at random each time the dialog is
			// built.
			int i = r.nextInt(reservation.length);
			ProgressDialog p = new ProgressDialog(SharePicActivity.this);
			p.setMessage(reservation[i]);
			dg = p;
		} else {
			dg = super.onCreateDialog(id);
		}
		return dg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share_pic);
		loadDataTask = new LoadDataTask();
		loadDataTask.execute();
	}

	@Override
	protected void onDestroy() {
		// a scan still running when the screen goes (a rotation, Back) must not touch its dialogs
		loadDataTask.cancel(false);
		super.onDestroy();
	}

	// ------------函数-----------------
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;

		// Only Back is handled here; any other key returns false without reaching the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			bool = true;
			break;
		}

		return bool;
	}

	// 初始化数据
	private void initExpandList() {
		// Must run after the scan, since the adapter shows whatever drawableImagesPath holds at
		// that point.
		ArrayAdapter<CharSequence> fileAdapter = new ArrayAdapter<CharSequence>(
				this, R.layout.weibo_list_item_pic, drawableImagesPath);

		getListView().setAdapter(fileAdapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Loads the tapped directory's images, then shows the first one, as loading resets
				// selectedTag to 0.
				loopGetPicCurrentPath(drawableImagesPath.get(position)
						.toString());
				if (drawableImages.size() > 0) {
					itemSelected(selectedTag);
				}
			}
		});
		ImageView ivShareImage = (ImageView) SharePicActivity.this
				.findViewById(R.id.weibo_ivShareImage);
		ivShareImage.setAdjustViewBounds(true);
		ivShareImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent result = new Intent();
				// With no image loaded the result still comes back with Const.INT_RESULT, only
				// without the path extra.
				if (drawableImages.size() > 0) {
					result.putExtra(Const.SELECTEDPIC,
							drawableImages.get(selectedTag));
				}
				SharePicActivity.this.setResult(Const.INT_RESULT, result);
				SharePicActivity.this.finish();
			}
		});

		ImageView imageleft = (ImageView) SharePicActivity.this
				.findViewById(R.id.weibo_imageleft);
		imageleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (drawableImages.size() > 0) {
					// Going left from index 0 wraps to the last image, and going right past the
					// end wraps back to 0.
					selectedTag--;
					if (selectedTag < 0) {
						selectedTag = drawableImages.size() - 1;
					}
					itemSelected(selectedTag);
				}
			}
		});

		ImageView imageright = (ImageView) SharePicActivity.this
				.findViewById(R.id.weibo_imageright);
		imageright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (drawableImages.size() > 0) {
					selectedTag++;
					if (selectedTag >= drawableImages.size()) {
						selectedTag = 0;
					}
					itemSelected(selectedTag);
				}
			}
		});

		// With no image directory found, the arrows are hidden and a notice takes the path text's
		// place.
		if (drawableImagesPath.size() <= 0) {
			imageleft.setVisibility(View.INVISIBLE);
			imageright.setVisibility(View.INVISIBLE);

			TextView textView = (TextView) SharePicActivity.this
					.findViewById(R.id.weibo_select_pic_path);
			textView.setText(getResources().getText(R.string.weibo_no_share_pic));
		}

	}

	// 取得SD卡中的所有的文件夹
	private void getSD() {

		File filePath = new File(SD_Path);
		File[] allFiles = filePath.listFiles();
		loopGetPic(allFiles);
	}

	// 跟据指定文件夹取得文件夹
	private void loopGetPic(File[] allFiles) {
		// listFiles yields null for unreadable paths or non-directories, so those branches are
		// skipped.
		if (allFiles == null) {
			return;
		}
		for (int i = 0; i < allFiles.length; i++) {
			if (allFiles[i] == null || !allFiles[i].exists()) {
				continue;
			}
			File f = allFiles[i];
			if (f.isFile()) {
				if (isImageFile(f.getPath())) {
					// Keeps the parent directory with its trailing separator, so
					// /sdcard/DCIM/a.jpg records /sdcard/DCIM/ once however many images it holds.
					int position = f.getAbsolutePath().lastIndexOf(File.separator);
					String path = f.getAbsolutePath().substring(0,position + 1);
					if (!drawableImagesPath.contains(path)) {
						drawableImagesPath.add(path);
					}
				}
				continue;
			} else {
				File[] subFiles = new File(f.getAbsolutePath()).listFiles();
				// Recurses into every subdirectory, so the scan covers the whole storage tree.
				loopGetPic(subFiles);
			}
		}
	}

	// 取得指定文件夹下的文件
	private void loopGetPicCurrentPath(String strPath) {
		File filePath = new File(strPath);
		File[] allFiles = filePath.listFiles();
		drawableImages = new ArrayList<String>();
		selectedTag = 0;

		if (allFiles == null) {
			return;
		}
		for (int i = 0; i < allFiles.length; i++) {
			if (allFiles[i] == null || !allFiles[i].exists()) {
				continue;
			}
			File f = allFiles[i];
			if (f.isFile() && isImageFile(f.getPath())) {
				drawableImages.add(f.getPath());
			}
		}
	}

	// 跟据后缀名判断是否是图片文件
	private boolean isImageFile(String strFileName) {
		boolean ret = false;
		// Takes the text after the last dot of the whole path, lowercased, so a.JPG gives jpg;
		// with no dot the whole path is compared.
		String strEnd = strFileName.substring(
				strFileName.lastIndexOf(".") + 1, strFileName.length())
				.toLowerCase();
		if (strEnd.equals("jpg") || strEnd.equals("gif") || strEnd.equals("png")
				|| strEnd.equals("jpeg") || strEnd.equals("bmp")) {
			ret = true;
		}
		return ret;
	}

	// 设定显示的图片
	public void itemSelected(int position) {

		// a large photo is decoded at a power-of-two fraction no larger than the screen
		String path = drawableImages.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics screen = getResources().getDisplayMetrics();
		options.inSampleSize = 1;
		// For a 4000x3000 photo on a 1080x1920 screen the factor doubles 1, 2, 4 and stops once
		// 1000x750 fits.
		while (options.outWidth / options.inSampleSize > screen.widthPixels
				|| options.outHeight / options.inSampleSize > screen.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		ImageView image = (ImageView) SharePicActivity.this
				.findViewById(R.id.weibo_ivShareImage);
		image.setImageBitmap(bitmap);
	}

	/**
	 * Scans external storage off the UI thread, showing the loading dialog before the scan and
	 * dismissing it after the list is built, unless onDestroy has cancelled it; the scan writes
	 * straight into drawableImagesPath, which the list adapter then wraps.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, List<CharSequence>> {

		@Override
		protected List<CharSequence> doInBackground(Void... arg0) {
			getSD();
			return drawableImagesPath;
		}

		@Override
		protected void onPostExecute(List<CharSequence> msg) {
			super.onPostExecute(msg);
			SharePicActivity.this.initExpandList();
			// Skipped when onDestroy has cancelled the task, since onPostExecute then never runs.
			dismissDialog(R.string.weibo_loading);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(R.string.weibo_loading);
		}
	}
}
