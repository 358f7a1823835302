/*
 * Parses ad XML with SAX into AdItem objects, one per "ad" element. Each item is filled from the
 * element's attributes, and text from its "horizontal" and "vertical" children is added to the ad
 * opened most recently. When an "ad" element closes, its item is posted to the owning space's
 * Handler under the Bundle key "data", so ads arrive one at a time while the document is still
 * being read. Parse state lives in fields, so one instance serves one parse; parse() is the entry
 * point and sends every error to onLoadFailure().
 */
package com.cyrevan.adsdk;

import android.graphics.Color;
import android.os.Message;
import android.util.Log;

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

public final class AdDataHandler extends DefaultHandler implements AdDataCallback {

	public AdDataHandler(AdSpace space) {
		this.space = space;
	}


	/**
	 * Every parsed ad is appended here in document order; this class never reads the list back.
	 */
	private List ads = new LinkedList();
	/**
	 * Set at each start tag and reset to "" at each end tag, so text after a child closes and
	 * before the next tag opens is ignored.
	 */
	private String currentElement = "";
	private AdItem currentAd;
	private AdSpace space;

	@Override
	public final void characters(char[] ch, int start, int length) {
		// SAX may split one text node across several characters() calls, so text is appended
		// rather than set. This relies on currentAd already being set by an earlier "ad" element.
		if (currentElement.equals("horizontal")) {
			String t = new String(ch, start, length);
			currentAd.appendHorizontalText(t);
		} else if (currentElement.equals("vertical")) {
			String t = new String(ch, start, length);
			currentAd.appendVerticalText(t);
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if (localName.equals("ad")) {
			AdItem ad = new AdItem();
			if (attributes.getIndex("id") >= 0) {
				// A non-numeric id, state or cid throws NumberFormatException out of this
				// callback; parse() catches it and the whole parse ends.
				ad.setId(Integer.parseInt(attributes.getValue("id")));
			}

			if (attributes.getIndex("state") >= 0) {
				ad.setState(Integer.parseInt(attributes.getValue("state")));
			}

			if (attributes.getIndex("cid") >= 0) {
				ad.setCid(Integer.parseInt(attributes.getValue("cid")));
			}

			if (attributes.getIndex("link") >= 0) {
				String link = attributes.getValue("link");
				// A link starting with "/" gets a fixed base address put in front of it; any other
				// value is kept exactly as given.
				if (link.startsWith("/")) { /** 图片地址 */
					link = "http://static.cyrevan.com/ImgUpload/ads/" + link;
				}

				ad.setLink(link);
			}

			if (attributes.getIndex("name") >= 0) {
				ad.setName(attributes.getValue("name"));
			}

			if (attributes.getIndex("type") >= 0) {
				ad.setType(attributes.getValue("type"));
			}

			if (attributes.getIndex("bordercolor") >= 0) {
				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException on anything else, which also ends the parse.
				ad.setBorderColor(Color.parseColor(attributes.getValue("bordercolor")));
			}

			if (attributes.getIndex("promptinfo") >= 0) {
				ad.setPromptInfo(attributes.getValue("promptinfo"));
			} else {
				// An ad without promptinfo gets the shared default text from Constants, so its
				// prompt is never left empty.
				ad.setPromptInfo(Constants.actionText);
			}

			this.ads.add(ad);
			currentAd = ad;
		}

		// Recorded for every element, not only for an ad's children, so characters() knows whose
		// text it is receiving.
		currentElement = qName;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (localName.equals("ad")) {
			Message msg = new Message();
			// The item travels as a Serializable in the Message's data Bundle; without a space the
			// message is built but never sent.
			msg.getData().putSerializable("data", currentAd);
			if (space != null) {
				// Delivery goes through the space's Handler, so the receiver runs later on that
				// Handler's thread, not inside this parse.
				space.handler.sendMessage(msg);
			}
		}
		currentElement = "";
	}

	@Override
	public final void parse(InputStream in) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// localName is read below: Android's parser fills it by default, other parsers need this
			spf.setNamespaceAware(true);
			SAXParser sp;
			sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 禁止解析外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(this);
			xr.parse(new InputSource(in));
		} catch (Exception e) {
			// Configuration, I/O, malformed XML and bad attribute values all end up here and are
			// only logged; ads posted before the failure stay delivered.
			onLoadFailure();
		}
	}
	
	@Override
	public void onLoadFailure() {
		Log.e("AdDataHandler", "load ad data failure");
	}
}
