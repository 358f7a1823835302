/*
 * Acts on one ad for an ad SDK, choosing its behavior from the "Action" intent extra: an update
 * dialog, a push dialog (a download confirmation or a hand-built message card), an in-app web page
 * with a toolbar and options menu, an APK download flow, an immediate finish, or a dimmed
 * interstitial with a spinner and an ad space. Before branching, onCreate makes sure the AdLoader
 * singleton exists, initialising it from a keycode meta-data entry on this activity's manifest
 * declaration. The fields hold the current ad's identity and views. Public static accessors that
 * take the instance expose that state to separate listener, handler and task classes, which drive
 * the activity through them. startDownload then branches again on a download mode, which decides
 * between tracking, a confirmation dialog, opening a page or requesting the file.
 */
package com.cyrevan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrevan.adsdk.ActionClickListener;
import com.cyrevan.adsdk.AdItem;
import com.cyrevan.adsdk.AdPageWebView;
import com.cyrevan.adsdk.BackClickListener;
import com.cyrevan.adsdk.BackKeyListener;
import com.cyrevan.adsdk.BackPressKeyListener;
import com.cyrevan.adsdk.ButtonTouchListener;
import com.cyrevan.adsdk.CancelClickListener;
import com.cyrevan.adsdk.Constants;
import com.cyrevan.adsdk.DownloadConfirmListener;
import com.cyrevan.adsdk.FinishClickListener;
import com.cyrevan.adsdk.FinishOnDismissListener;
import com.cyrevan.adsdk.ForwardClickListener;
import com.cyrevan.adsdk.ImageLoadTask;
import com.cyrevan.adsdk.InstallClickListener;
import com.cyrevan.adsdk.MessageData;
import com.cyrevan.adsdk.ReloadClickListener;
import com.cyrevan.adsdk.ShowContentHandler;
import com.cyrevan.adsdk.SkipCountdownOverlay;
import com.cyrevan.adsdk.StateImageView;
import com.cyrevan.adsdk.ThumbLoadTask;
import com.cyrevan.adsdk.UpdateClickListener;

/**
 * Much of this activity's behavior lives in other classes, which receive this instance and read or
 * change its private fields only through the static accessors below.
 */
public class AdActivity extends Activity {
    /**
     * Created only for push actions; it stays null for every other action, so getDialog returns
     * null there.
     */
    private AlertDialog dialog;
    private AdPageWebView webView;
    private ProgressBar progressBar;
    /**
     * Set in onCreate to the "Link" extra plus a "#cid|id|type" suffix; for example, link "x" with
     * cid 3, id 7 and type "a" gives "x#3|7|a". openPage overwrites it with whatever address it is
     * given.
     */
    private String link;
    private String adName;
    private String adType;
    /**
     * Defaults to 0, the value that also enables the options menu. A missing extra or a missing
     * bundle therefore leaves the activity in web-page mode as far as the menu is concerned.
     */
    private int action = 0;
    private int adCid;
    private int adId;
    /**
     * Set only in startDownload after it initialises the singleton itself; reportAction prefers it
     * over AdLoader.getInstance() when non-null.
     */
    private AdLoader adLoader = null;

    /**
     * A value above zero marks interstitial mode for onKeyDown; action 3 sets it to 5, and
     * setCountdown lets other classes change it.
     */
    private int countdown = 0;
    private MessageData message = null;
    /**
     * Gates whether a push message also raises a notification; it starts true and is set true
     * again for push actions.
     */
    private boolean notifyMessage = true;
    /**
     * Holds the ShowContentHandler that openPage builds around the page layout and hands to the
     * web view.
     */
    private Handler handler = null;
    /**
     * Both images are created only for the push message card, where they start as placeholders
     * until ImageLoadTask and ThumbLoadTask run.
     */
    private ImageView topImage = null;
    private ImageView bottomImage = null;

    /**
     * Each of these accessors returns the live field with no null check, so callers see null for
     * views that the current action never built.
     */
    public static AlertDialog getDialog(AdActivity ad){
        return ad.dialog;
    }

    public static AdPageWebView getWebView(AdActivity ad){
        return ad.webView;
    }


    public static ProgressBar getProgressBar(AdActivity ad){
        return ad.progressBar;
    }


    public static String getUrl(AdActivity ad){
        return ad.link;
    }

    public static String getTitle(AdActivity ad){
        return ad.adName;
    }

    public static String getType(AdActivity ad){
        return ad.adType;
    }

    public static int getCid(AdActivity ad){
        return ad.adCid;
    }

    public static int getId(AdActivity ad){
        return ad.adId;
    }

    public static AdLoader getAdLoader(AdActivity ad){
        return ad.adLoader;
    }

    /**
     * Writes the same field onKeyDown tests, so changing it turns the back-key handling for the
     * interstitial on or off.
     */
    public static void setCountdown(AdActivity ad, int value){
        ad.countdown = value;
    }

    public static int getCountdown(AdActivity ad){
        return ad.countdown;
    }

    /**
     * Called with the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the loader is initialised first, then the window features are
        // requested, because those must come before any content view is set.
        super.onCreate(savedInstanceState);

        // Brings up the singleton before any branch uses it. The tracking state is set to 1 first,
        // and the keycode is read from this activity's own meta-data.
        if (AdLoader.getInstance() == null) {
            Constants.trackingState = 1;
            ActivityInfo appInfo = null;
            try {
                appInfo = getPackageManager()
                        .getActivityInfo(new ComponentName(this, AdActivity.class),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
            }
            String keycode_str = appInfo.metaData.getString("com.cyrevan.sdk.keycode");
            // Drops the first three characters before passing the key on, so "abc12345" becomes
            // "12345".
            keycode_str = keycode_str.substring(3, keycode_str.length());
            if (AdLoader.getInstance() == null)
                AdLoader.init(this, keycode_str, null);
        }

        // Only when the app's theme is exactly the platform full-screen no-title theme;
        // requestWindowFeature must run before setContentView, which the branches below call
        // later.
        if (getApplicationInfo().theme == android.R.style.Theme_NoTitleBar_Fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // With no extras, nothing else runs and the activity shows an empty window.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            action = bundle.getInt("Action", 0);
            adName = bundle.getString("Name");
            adType = bundle.getString("Type");
            adCid = bundle.getInt("Cid", 0);
            adId = bundle.getInt("Id", 0);
            // A missing "Link" extra concatenates as the text "null" ahead of the suffix.
            link = bundle.getString("Link") + "#" + adCid + "|" + adId + "|" + adType;
            // Defaults to 0 when absent and is passed unchanged to tracking and download calls.
            int producttype = bundle.getInt("ProductType");
            switch (action) {
                case -2: {//更新提示
                	// Action -2 shows the update text from Constants.upgradeInfo;
                	// UpdateClickListener handles its only button, and BackKeyListener receives
                	// key events for the dialog.
                	AlertDialog dialog_update = new AlertDialog.Builder(this).create();
                	dialog_update.setTitle("更新提示");
                	dialog_update.setMessage(Constants.upgradeInfo);
                	dialog_update.setButton("下载更新",new UpdateClickListener(this,dialog_update));
                	dialog_update.setOnKeyListener(new BackKeyListener(this, dialog_update));
               
                	dialog_update.show();
                	break;
                }
                case -1: {
                	notifyMessage = true;
                	
	                // Created for both push types; pushtype 0 fills it with title and message,
	                // while pushtype 1 replaces its content with a custom card.
	                dialog = new AlertDialog.Builder(this).create();
	                int pushtype = bundle.getInt("pushtype");
	                // Repeats the initialisation done at the top of onCreate, so this only runs if
	                // that attempt left no instance.
	                if (AdLoader.getInstance() == null) {
	                	Constants.trackingState = 1;
	                    ActivityInfo appInfo = null;
	                    try {
	                        appInfo = getPackageManager()
	                                .getActivityInfo(new ComponentName(this, AdActivity.class),
	                                        PackageManager.GET_META_DATA);
	                    } catch (PackageManager.NameNotFoundException e) {
	                    }
	                    String keycode_str = appInfo.metaData.getString("com.cyrevan.sdk.keycode");
	                    keycode_str = keycode_str.substring(3, keycode_str.length());
	                    if (AdLoader.getInstance() == null)
	                        AdLoader.init(this, keycode_str, null);
	                }
	                // Records the push with event code -3, the same code used for pushed links in
	                // case 0.
	                AdLoader.getInstance().track(-3, adType, adCid, adId, 0, producttype);

	                // Pushtype 0 asks for confirmation with the ad name as the message;
	                // DownloadConfirmListener handles the button, and the key listener is attached
	                // after show.
	                if (pushtype == 0) {
	                    dialog.setTitle("是否下载");
	                    dialog.setMessage(adName);
	                    dialog.setButton("下载并安装",new DownloadConfirmListener(this));

	                    dialog.show();
	                    dialog.setOnKeyListener(new BackPressKeyListener(this));
	                } else if (pushtype == 1) {
	                    // Pushtype 1 builds a message card from the serialized MessageData.
	                    // messageData is read below without a null check, although the
	                    // notification call just after this is guarded.
	                    message = (MessageData) bundle.getSerializable("msg");
	                    if (notifyMessage) {
	                        if (message != null) {
	                            AdLoader.getInstance().showNotification(message, false);
	                        }
	                    }
	                    // Local aliases for the dialog and message used while the card is built.
	                    AlertDialog ad = dialog;
	                    MessageData messageData = message;
	                    int padding_left = 0;
	                    int imagesrutop = 0;
	                    int padding_top = 0;

	                    LinearLayout main = new LinearLayout(AdActivity.this);
	                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	                    main.setLayoutParams(params);
	                    
	                    main.setBackgroundDrawable(AdLoader.getInstance().loadIcon("border"));
	                    main.setOrientation(LinearLayout.VERTICAL);
	                    String density = AdLoader.getInstance().deviceInfo.densityName;
	                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        int height = display.getHeight();
                        // keeps the screen height when no density below matches
                        int textMarginTop = height;
	                    // The first matching test wins, so any display taller than 800 uses the
	                    // first set regardless of density. For example, an hdpi display 800 high
	                    // gets text margin 3, left padding 8 and top padding 5. An unknown density
	                    // at 800 or less keeps zero padding and a text margin equal to the full
	                    // height.
	                    if(height > 800) {
                            textMarginTop = 3;
	                    	padding_left = 8;
	                    	padding_top = 3;
	                    } else if(density.equals("hdpi")) {
                            textMarginTop = 3;
	                    	padding_left = 8;
	                    	padding_top = 5;
	                    } else if(density.equals("mdpi")) {
                            textMarginTop = 0;
	                    	padding_left = 8;
	                    	padding_top = 2;
	                    } else if(density.equals("ldpi")) {
	                    	 textMarginTop = 0;
                             imagesrutop = 1;
	                    	padding_left = 2;
	                    	padding_top = 1;
	                    }
	                    RelativeLayout layout_up = new RelativeLayout(AdActivity.this);
	                    layout_up.setBackgroundDrawable(AdLoader.getInstance().loadIcon("up"));
                        // The width wraps and the height comes from getImageHeight, which is 0 for
                        // densities it does not list.
                        RelativeLayout.LayoutParams views_layout_ = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,getImageHeight());

	                    topImage = new ImageView(AdActivity.this);
	                    topImage.setAdjustViewBounds(true);
	                    topImage.setImageDrawable(AdLoader.getInstance().loadIcon("loading"));
	                    
	                    views_layout_.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	                    views_layout_.topMargin = imagesrutop;
	                    topImage.setLayoutParams(views_layout_);
                        // Fixed ids let the RIGHT_OF and BELOW rules refer to these views; each id
                        // is set before a later rule reads it, since addRule stores the id value
                        // at the time of the call.
                        topImage.setId(123120);
	                    
                        TextView title = new TextView(AdActivity.this);
                        title.setText(" 名称:" + messageData.getTitle());
                        title.setTextSize(13.5f);
                        title.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layout1.addRule(RelativeLayout.RIGHT_OF, topImage.getId());
                        layout1.topMargin = textMarginTop;
                        title.setLayoutParams(layout1);
                        title.setId(123121);

                        // Together these rules form a two-column grid beside the icon: the title
                        // on top, version below it with type to its right, then size below version
                        // with the charge flag to the right of version.
                        TextView verison = new TextView(AdActivity.this);
                        verison.setTextSize(13.5f);
                        verison.setText(" 版本:" + messageData.getVersion());
                        verison.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layout2.addRule(RelativeLayout.RIGHT_OF, topImage.getId());
                        layout2.addRule(RelativeLayout.BELOW, title.getId());
                        verison.setLayoutParams(layout2);
                        verison.setId(123122);

                        TextView type = new TextView(AdActivity.this);
                        type.setTextSize(13.5f);
                        type.setText("  类型:" + messageData.getType());
                        type.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams layout3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layout3.addRule(RelativeLayout.RIGHT_OF, verison.getId());
                        layout3.addRule(RelativeLayout.BELOW, title.getId());
                        type.setLayoutParams(layout3);
                        type.setId(123123);

                        TextView size = new TextView(AdActivity.this);
                        size.setTextSize(13.5f);
                        size.setText(" 大小:" + messageData.getSize());
                        size.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams layout4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layout4.addRule(RelativeLayout.RIGHT_OF, topImage.getId());
                        layout4.addRule(RelativeLayout.BELOW, verison.getId());
                        size.setLayoutParams(layout4);
                        size.setId(123124);

                        TextView isCharge = new TextView(AdActivity.this);
                        isCharge.setTextSize(13.5f);
                        isCharge.setText("  是否收费:" + messageData.getIsCharge());
                        isCharge.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams layout5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layout5.addRule(RelativeLayout.RIGHT_OF, verison.getId());
                        layout5.addRule(RelativeLayout.BELOW, verison.getId());
                        isCharge.setLayoutParams(layout5);
                        isCharge.setId(123125);

                        RelativeLayout relativeLayout = new RelativeLayout(AdActivity.this);
                        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Applies the density-based padding chosen above to the block holding the
                        // icon and text.
                        relativeLayout.setPadding(padding_left, padding_top, 0, 0);
                        relativeLayout.setLayoutParams(params3);

                        relativeLayout.addView(topImage);
                        relativeLayout.addView(title);
                        relativeLayout.addView(verison);
                        relativeLayout.addView(type);
                        relativeLayout.addView(size);
                        relativeLayout.addView(isCharge);

                        layout_up.addView(relativeLayout);
	                    main.addView(layout_up);
	                    
	                    ScrollView roll = new ScrollView(AdActivity.this);
	                    
	                    roll.setVerticalScrollBarEnabled(false);
	                    
	                    // Same ladder as above, this time for the scroll area's fixed height: over
	                    // 800 gives 560, then hdpi 438, mdpi 332 and ldpi 209. Any other density
	                    // keeps the full display height.
	                    int scrollHeight = display.getHeight();
	                    if(scrollHeight >800 ) {
	                    	scrollHeight = 560;
	                    }else if(density.equals("hdpi")) {
	                    	scrollHeight = 438;
	                    }else if(density.equals("mdpi")) {
	                    	scrollHeight = 332;
	                    }else if(density.equals("ldpi")) {
	                    	scrollHeight = 209;
	                    }
	                    RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, scrollHeight);
	                    roll.setLayoutParams(scrollParams);
	                    
	                    roll.setBackgroundColor(Color.parseColor("#f2f8ff"));
	                    
	                    LinearLayout roll_mainlayout = new LinearLayout(AdActivity.this);
	                    roll_mainlayout.setPadding(10, 5, 10,5);
	                    roll_mainlayout.setOrientation(LinearLayout.VERTICAL);
	                    
	                    TextView messageView = new TextView(AdActivity.this);
	                    // The message content is treated as HTML, so its tags render as formatting
	                    // rather than as literal text.
	                    messageView.setText(Html.fromHtml(messageData.getContent()));
	                    messageView.setTextSize(16.5f);
	                    messageView.setTextColor(Color.BLACK);
	                    
	                    bottomImage = new ImageView(AdActivity.this);
	                    bottomImage.setAdjustViewBounds(true);
	                    bottomImage.setPadding(0,0,0,0);
	                    // Shows a placeholder that ThumbLoadTask, posted below, later fills.
	                    bottomImage.setImageDrawable(AdLoader.getInstance().loadIcon("loading_bg"));
	                    
	                    roll_mainlayout.addView(messageView);
	                    roll_mainlayout.addView(bottomImage);
	                    roll.addView(roll_mainlayout);
	                    main.addView(roll);
	                    
	                    RelativeLayout layoutbottom = new RelativeLayout(AdActivity.this);
	                    // The bottom bar uses the same density-based height as the top image, with
	                    // the download image centered in it.
	                    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,getImageHeight());
	                    layoutbottom.setLayoutParams(params4);
	                    layoutbottom.setPadding(0,3,0,3);
	                    layoutbottom.setBackgroundDrawable(AdLoader.getInstance().loadIcon("bottom"));
	                    RelativeLayout.LayoutParams button_layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	                    button_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
	                    ImageView button_download = new ImageView(AdActivity.this);
	                    button_download.setLayoutParams(button_layout);
	                     button_download.setImageDrawable(AdLoader.getInstance().loadIcon("button_"));
	                    // The touch listener receives the message data, so the download it starts
	                    // comes from this card's message.
	                    button_download.setOnTouchListener(new ButtonTouchListener(this, button_download, messageData));

	                    layoutbottom.addView(button_download);

	                    main.addView(layoutbottom);
	                    main.setPadding(0,1,1,0);
	                    // show() runs first, and only then is the custom layout installed, so the
	                    // dialog's own setup does not replace it; dismissing the dialog finishes
	                    // the activity through FinishOnDismissListener.
	                    ad.show();
	                    ad.setContentView(main);
	                    ad.setOnDismissListener(new FinishOnDismissListener(this));
	                    // The image loads are posted to the views' queues, so they run only after
	                    // the card is attached and shown; the inner null test repeats the outer
	                    // one.
	                    if(topImage != null && ad.isShowing()) {
	                    	if(topImage != null){
	                    		topImage.post(new ImageLoadTask(this, messageData));
	                   	  	}
	                   	    bottomImage.post(new ThumbLoadTask(this, messageData));	
	                    }
	                }
                	
                    break;
                }
                case 0: {//链接动作
                    // With "create" equal to 1, the name and address come from the serialized
                    // AdItem rather than from the separate extras, so the "#cid|id|type" suffix is
                    // not used.
                    boolean isCreate = bundle.getInt("create") == 1;
                    if (isCreate) {
                        AdItem adParse = (AdItem) bundle.getSerializable("adData");
                        String adName = adParse.getName();
                        String adParam = adParse.getLink();
                        openPage(adName, adParam);
                        return;
                    } else {
                        // A pushed link (isPush -1) is tracked with code -3 before opening;
                        // otherwise the page opens untracked. Both paths pass the suffixed link.
                        if (bundle.getInt("isPush") ==-1) {
                            AdLoader.getInstance().track(-3, adType, adCid, adId, 0, producttype);
                            openPage(adName, link);
                        } else {
                            openPage(adName, link);
                        }
                        return;
                    }
                }
                case 1: {//下载动作
                    // Hands the download mode from the extras to startDownload, which decides what
                    // happens next.
                    int userdownload = bundle.getInt("userdownload");
                    startDownload(adType, adName, link, adCid, adId, producttype, userdownload);
                    break;
                }
                case 2://结束
                    finish();
                    break;
                case 3: {
                    // The timeout defaults to 5 and the space type to 1; countdown is set to 5
                    // whatever the timeout is, which turns on the interstitial back-key handling.
                    int timeout = bundle.getInt("Time", 5);
                    int type = bundle.getInt("Space", 1);
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    countdown = 5;
                    RelativeLayout layoutcontent = new RelativeLayout(AdActivity.this);
                    // A half-transparent black background dims whatever lies beneath the
                    // interstitial.
                    layoutcontent.setBackgroundColor(Color.parseColor("#7F000000"));
                    

                    progressBar = new ProgressBar(this);
                    progressBar.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams progressLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    progressLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    progressLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutcontent.addView(progressBar, progressLayout);

                    // The overlay gets the timeout and is registered as the ad space's listener,
                    // so the space reports its ad events to it.
                    SkipCountdownOverlay count = new SkipCountdownOverlay(this, timeout);
                    AdSpace space = new AdSpace(this);
                    space.setId(768123);
                    space.setInterval(30);
                    space.setType(type);
                    space.setAdListener(count);
                    RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layout1.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutcontent.addView(space, layout1);

                    setContentView(layoutcontent);

                    break;
                }
            }
        }
    }

    /**
     * Static bridge so listener classes, such as those used by the confirmation dialog, can run
     * the private download flow.
     */
    public static void startDownloadFrom(AdActivity activity,String adtype,String adName,String adParam,int adCid,int adId,int producttype,int userdownload){
        activity.startDownload(adtype,adName,adParam,adCid,adId,producttype,userdownload);
    }

    private void startDownload(String adtype, String adName, String adParam, int adCid, int adId, int producttype, int userdownload) {
        // Any address without ".apk" returns at once, before the mode is read, so even mode 2
        // never opens a page for such an address.
        if (!adParam.contains(".apk")) {
            return;
        }
        // a download of no ad and no mode (the update's): the modes below request their own
        if (adCid == 0 && adId == 0 && userdownload == 0) {
            AdLoader.getInstance().requestAd(adName, adParam, adCid, adId, producttype, null, userdownload);
        }

        // With no singleton, this branch initialises one, keeps it in adLoader, tracks with -3,
        // reports, and requests the file with the loader passed in as well.
        if (AdLoader.getInstance() == null) {
            ActivityInfo appInfo = null;
            try {
                appInfo = getPackageManager().getActivityInfo(new ComponentName(this, AdActivity.class), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            String keycode_str = appInfo.metaData.getString("com.cyrevan.sdk.keycode");
            AdLoader.init(this, keycode_str.substring(3), null);

            if(AdLoader.getInstance()!=null)
                adLoader = AdLoader.getInstance();

            adLoader.track(-3, adtype, adCid, adId, 0, producttype);
            reportAction(adtype, adCid, adId, producttype);
            adLoader.requestAd(adName, adParam, adCid, adId, producttype, adLoader, userdownload);
        } else {
            // Each mode branch is chosen by the value passed in; modes other than 1 to 4 do
            // nothing here and leave the activity open.
            if (userdownload == 3) {// 直接下载
                reportAction(adtype, adCid, adId, producttype);
                AdLoader.getInstance().requestAd(adName, adParam, adCid, adId, producttype, null, userdownload);
                finish();
            } else if (userdownload == 1) {
                if (AdLoader.getInstance() == null) {
                    ActivityInfo appInfo = null;
                    try {
                        appInfo = getPackageManager().getActivityInfo(new ComponentName(this, AdActivity.class), PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        return;
                    }
                    String keycode_str = appInfo.metaData.getString("com.cyrevan.sdk.keycode");
                    AdLoader.init(this, keycode_str.substring(3), null);
                    adLoader = AdLoader.getInstance();
                }

                if (AdLoader.getInstance() == null) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(AdActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("是否下载安装" + adName + "？");
                // InstallClickListener carries every download argument, so choosing Yes can run
                // the same request later; choosing No goes to CancelClickListener.
                builder.setPositiveButton("是",new InstallClickListener(this,adtype,adCid,adId,producttype,adName,adParam,userdownload));
                builder.setNegativeButton("否",new CancelClickListener(this));
                builder.show();
            } else if (userdownload == 2) {// 打开网页
                openPage(adName, adParam);
            } else if (userdownload == 4) {
                if (producttype == Constants.pushProductType)
                    reportAction(adtype, adCid, adId, producttype);
                AdLoader.getInstance().requestAd(adName, adParam, adCid, adId, producttype, null, userdownload);
                finish();
            }
        }
    }

    /**
     * Uses event code -1 for the push product type and 5 for any other. The cached loader is
     * preferred when present, and only that path also resets the tracking state to 1.
     */
    private void reportAction(String type, int cid, int id, int product_type) {
        if (adLoader == null) {
            if (product_type == Constants.pushProductType)
                AdLoader.getInstance().track(-1, type, cid, id, 0, product_type);
            else
                AdLoader.getInstance().track(5, type, cid, id, 0, product_type);
        } else {
            if (product_type == Constants.pushProductType) {
                Constants.trackingState = 1;
                adLoader.track(-1, type, cid, id, 0, product_type);
            } else
                adLoader.track(5, type, cid, id, 0, product_type);
        }
    }

    /**
     * Keeps the name and address so that share() and the menu use the page actually opened.
     */
    private void openPage(String adName, String adParam) {
        this.link = adParam;
        this.adName = adName;

        // No content view is set here; the layout is handed to ShowContentHandler together with
        // the web view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        handler = new ShowContentHandler(this, content);
        webView = new AdPageWebView(this, handler);
        webView.loadUrl(adParam);
        webView.requestFocus();
        LinearLayout tools = new LinearLayout(this);
        tools.setBackgroundDrawable(AdLoader.getInstance().loadIcon("background"));
        tools.setPadding(5, 0, 0, 0);
        LinearLayout menus = new LinearLayout(this);
        menus.setOrientation(LinearLayout.HORIZONTAL);
        menus.setPadding(5, 0, 0, 0);
        /************* 后退 ****************/
        StateImageView back = new StateImageView(this, "back");
        back.setOnClickListener(new BackClickListener(this));
        menus.addView(back);
        /************* 前进 ****************/
        StateImageView forward = new StateImageView(this, "next");
        forward.setOnClickListener(new ForwardClickListener(this));
        menus.addView(forward);
        /************* 刷新 ****************/
        StateImageView refresh = new StateImageView(this, "reload");
        refresh.setOnClickListener(new ReloadClickListener(this));
        menus.addView(refresh);

        StateImageView share = new StateImageView(this, "share");
        share.setOnClickListener(new ActionClickListener(this));
        menus.addView(share);

        /************* 关闭 ****************/
        StateImageView off = new StateImageView(this, "close");
        off.setOnClickListener(new FinishClickListener(this));
        LinearLayout.LayoutParams close_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        close_params.gravity = Gravity.CENTER_VERTICAL;
        tools.addView(off,close_params);
        tools.addView(menus);
        // Weight 1 lets the web view take all height left above the toolbar, which wraps its own
        // content.
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));
        content.addView(tools, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Slides the layout up from one parent-height below into place over 800 ms, slowing near
        // the end; the animation is attached to the view rather than started directly.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(800);
        animation.setInterpolator(new DecelerateInterpolator());
        content.setAnimation(animation);
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // In interstitial mode, back finishes only while the spinner is visible. It returns false
        // without calling super either way, so the default back handling is skipped; progressBar
        // exists only when action 3 built it.
        if (keyCoder == KeyEvent.KEYCODE_BACK && countdown > 0) {
            if (progressBar.getVisibility() == ProgressBar.VISIBLE) {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCoder, event);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (action == 0) {
            menu.add(1192444, 1192193, 1, "前进");
            menu.add(1192444, 1192194, 2, "后退");
            menu.add(1192444, 1192195, 3, "刷新");
            menu.add(1192444, 1192196, 4, "分享");
            menu.add(1192444, 1192197, 5, "关闭");
            menu.add(1192444, 1192198, 6, "关于");
            return true;
        }
        return false;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always returns true, so in web-page mode the group is shown whenever the menu opens.
        if (action == 0) {
            menu.setGroupVisible(1192444, true);
        }

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps each item id to a web-view call, share() or finish; the about item loads a fixed
        // address into the same web view. Any item counts as handled while action is 0.
        if (action == 0) {
            switch (item.getItemId()) {
                case 1192193:
                    webView.goForward();
                    break;
                case 1192194:
                    webView.goBack();
                    break;
                case 1192195:
                    webView.reload();
                    break;
                case 1192196:
                    share();
                    break;
                case 1192197:
                    finish();
                    break;
                case 1192198:
                    webView.loadUrl("http://www.adsdk.example/");
                    break;

            }
            return true;
        }
        return false;
    }

    /**
     * The title falls back from the page title to the ad name, then to a fixed prefix when it is
     * null or empty. The link is cut at its first "?", so "page?x=1#3|7|a" shares as "page", while
     * a link with no "?" keeps any "#cid|id|type" suffix.
     */
    public final void share() {
        String title = webView.getTitle();
        if (title == null) {
            title = adName;
        }
        if (title == null || title.equals("")) {
            title = "推荐：";
        }
        String final_url = link;

        if (final_url != null && final_url.contains("?"))
            final_url = final_url.substring(0, final_url.indexOf("?"));
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + final_url);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    public static ImageView getTopImage(AdActivity ad){
        return ad.topImage;
    }

    public static ImageView getBottomImage(AdActivity ad){
        return ad.bottomImage;
    }

    /**
     * Returns 90, 56 or 40 for hdpi, mdpi or ldpi and 0 otherwise; unlike the ladders in onCreate,
     * it ignores the display height.
     */
    private static int getImageHeight(){
        String density = AdLoader.getInstance().deviceInfo.densityName;
        int height = 0;
        if(density.equals("hdpi")) {
        	height = 90;
        }else if(density.equals("mdpi")) {
        	height = 56;
        }else if(density.equals("ldpi")) {
        	height = 40;
        }
        return height;
    }

	@Override
	protected void onResume() {
        // Locks the activity to portrait each time it resumes, before the superclass call.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only delegates; no fields are saved, so they rely on the intent being read again on
		// recreation.
		super.onSaveInstanceState(outState);
	}
}
