/*
 * Parses an ad-space XML description with SAX. Each "ad" element's id becomes an XML address built
 * from the id and the current channel. For one particular space id, every address is requested at
 * once with a new AdDataHandler; for any other space the addresses are stored in the "AdData"
 * preferences under the keys "0", "1", "2" and so on. Attributes of the "space" element set
 * colours and timing on this space, shared values through AdSpace's static setters, and upgrade
 * fields in Constants. When "space" closes, the stored addresses are committed and their count is
 * sent to AdLoader's handler.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 广告空间数据解析类
 */
public final class AdSpaceDataHandler extends DefaultHandler implements AdDataCallback {
	private Context context;
	/**
	 * Collects every ad id seen, for both branches; this class never reads it.
	 */
	private List adIds = new LinkedList();
	private SharedPreferences prefs = null;
	/**
	 * Serves as the next preference key and, when the space ends, as the number of stored
	 * addresses; it is reset to 0 once reported.
	 */
	private int adCount = 0;
	private SharedPreferences.Editor editor = null;
	private AdSpace space;

	/** 构造方法 */
	public AdSpaceDataHandler(AdSpace space) {
		this.space = space;
		context = space.getContext();
		// All puts stay pending in this one editor until the commit when "space" closes; a parse
		// that fails earlier saves none of them.
		prefs = context.getSharedPreferences("AdData", Context.MODE_PRIVATE);
		editor = this.prefs.edit();
	}

	/**
	 * 元素开始处理方法
	 */
	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if (localName.equals("ad")) {
			if (attributes.getIndex("id") >= 0) {
				int id = Integer.parseInt(attributes.getValue("id"));
				// The address is a fixed base, then the segment SkipCountdownOverlay.toPathSegment
				// builds from the id, a slash, the channel, and ".xml".
				String url = new StringBuilder()
					.append("http://static.cyrevan.com/file/ad").append(SkipCountdownOverlay.toPathSegment(id))
					.append('/').append(AdLoader.getInstance().getChannel()).append(".xml").toString();

				if (this.space.getId() == 768123) {
					// The request is issued while parsing is still going on, one per ad, and each
					// response is parsed by its own AdDataHandler bound to this space.
					AdLoader.getInstance().requestAdSpace(url, 2, new AdDataHandler(space));
				} else {
					// Example: the third stored ad goes under key "2". Each parse writes keys
					// again from "0"; keys past the new count keep whatever they held before.
					editor.putString(adCount + "", url);
					adCount++;
				}
				this.adIds.add(id);
			}
		}

		// Every attribute is optional and an absent one leaves the current value unchanged; a bad
		// colour or number throws and ends the parse through parse()'s catch.
		if (localName.equals("space")) {
			if (attributes.getIndex("background") >= 0) {
				int bgColor = Color.parseColor(attributes.getValue("background"));
				this.space.setBgColor(bgColor);
			}

			if (attributes.getIndex("bordercolor") >= 0) {
				int borderColor = Color.parseColor(attributes.getValue("bordercolor"));
				this.space.setBorderColor(borderColor);
			}

			if (attributes.getIndex("fontcolor") >= 0) {
				int fColor = Color.parseColor(attributes.getValue("fontcolor"));
				this.space.setFontColor(fColor);
			}

			if (attributes.getIndex("state") >= 0) {
				int mode = Integer.parseInt(attributes.getValue("state"));
				// state, downmode and isonpush go through static setters, so they affect every
				// AdSpace, not only this one.
				AdSpace.setSharedLevel(mode);
			}

			if (attributes.getIndex("downmode") >= 0) {
				AdSpace.setSharedInterval(Integer.parseInt(attributes.getValue("downmode")));
			}

			if (attributes.getIndex("refeshtime") >= 0) {
				// The attribute is matched as spelled, "refeshtime".
				this.space.setInterval(Integer.parseInt(attributes.getValue("refeshtime")));
			}
			
			if (attributes.getIndex("isonpush") >= 0) {
				int state = Integer.parseInt(attributes.getValue("isonpush"));
				AdSpace.setSharedMode(state);
			}

			// Upgrade fields are read only when isonupgrade is exactly 1; otherwise Constants keep
			// their earlier values.
			if (attributes.getIndex("isonupgrade") >= 0
					&& Integer.parseInt(attributes.getValue("isonupgrade")) == 1) {
				if (attributes.getIndex("filepath") >= 0) {
					Constants.upgradeFilePath = attributes.getValue("filepath");
				}
				if (attributes.getIndex("version") >= 0) {
					Constants.upgradeVersion = Integer.parseInt(attributes.getValue("version"));
				}
				if (attributes.getIndex("upgradeinfo") >= 0) {
					Constants.upgradeInfo = attributes.getValue("upgradeinfo");
				}
			}
		}
	}

	/**
	 * 元素结束处理方法
	 */
	@Override
	public final void endElement(String uri, String localName, String qName) {
		
		if (localName.equals("space")) {
			// Nothing was stored for the special space, so there is nothing to commit or report.
			if (this.space.getId() != 768123) {
				editor.commit();// 提交配置项，此时所有配置项的键名与键值才会被保存
				// 发送消息：通知已保存的广告数量
				Message message = AdLoader.getInstance().handler.obtainMessage();
				// Message what 1 carries in arg1 the number of addresses stored, for example 4
				// after four ads.
				message.what = 1;
				message.arg1 = adCount;
				AdLoader.getInstance().handler.sendMessage(message);
				
				// A second "space" element in the same document counts from zero again, so its
				// keys restart at "0" and overwrite the first set.
				adCount = 0;
			}
		}
	}

	/**
	 * 解析XML数据
	 */
	@Override
	public final void parse(InputStream inputStream) {
		try {
			// 创建一个新的SAXParser对象
		 	SAXParserFactory spf = SAXParserFactory.newInstance();
		 	// localName is read below: Android's parser fills it by default, other parsers need this
		 	spf.setNamespaceAware(true);
			SAXParser sp;
			sp = spf.newSAXParser();
		 	// 获得解析器
			XMLReader xr = sp.getXMLReader();
			// 禁止解析外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 设置DefaultHandler对象
			xr.setContentHandler(this);
			
			xr.parse(new InputSource(inputStream));
		} catch (Exception e) {
			// Settings already applied to the space stay in effect after a failure; stored
			// addresses are committed only if "space" closed first.
			onLoadFailure();
		}
	}

	/**
	 * 拉取失败显示相应日志
	 */
	@Override
	public void onLoadFailure() {
		Log.e("AdSpaceDataHandler", "load ad space data failure");
	}
}
