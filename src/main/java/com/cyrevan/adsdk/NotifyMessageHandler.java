/*
 * Parses a push-message XML document with SAX into one MessageData. Each optional attribute of a
 * "message" element is copied into it, and the result goes to AdLoader.showNotification when the
 * element closes. The same MessageData serves the whole parse, so a second "message" element would
 * overwrite fields, keep the ones it doesn't set, and show the same object again. parse() is the
 * only entry point; SAX and I/O errors are logged through onLoadFailure, and parser-configuration
 * errors are dropped without a log.
 */
package com.cyrevan.adsdk;

import android.util.Log;

import com.cyrevan.sdk.AdLoader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 解析推送消息 将解析的结果保存到MessageData中 */
public final class NotifyMessageHandler extends DefaultHandler implements AdDataCallback {
	
	/**
	 * Created once per handler, so each message document needs a new handler to start from empty
	 * fields.
	 */
	private MessageData messageData = new MessageData();
	
	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (localName.equals("message")) {
			if (attributes.getIndex("title") >= 0) {
				String title = attributes.getValue("title");
				messageData.setTitle(title);
			}
			
			if (attributes.getIndex("pushtime") >= 0) {
				String pushtime = attributes.getValue("pushtime");
				messageData.setPushTime(pushtime);
			}
			if (attributes.getIndex("wapimgpath") >= 0) {
				String wapimg = attributes.getValue("wapimgpath");
				messageData.setWapImgPath(wapimg);
			}
			if (attributes.getIndex("wapdesc") >= 0) {
				String wapdesc = attributes.getValue("wapdesc");
				messageData.setWapDesc(wapdesc);
			}
			if (attributes.getIndex("ischarge") >= 0) {
				String ischarge = attributes.getValue("ischarge");
				messageData.setIsCharge(ischarge);
			}
			// The attribute is matched as spelled, "categroyname"; any other spelling leaves the
			// category null.
			if (attributes.getIndex("categroyname") >= 0) {
				String categoryname = attributes.getValue("categroyname");
				messageData.setCategoryName(categoryname);
			}
			if (attributes.getIndex("ico") >= 0) {
				String ico = attributes.getValue("ico");
				messageData.setIcon(ico);
			}
			if (attributes.getIndex("version") >= 0) {
				String version = attributes.getValue("version");
				messageData.setVersion(version);
			}
			if (attributes.getIndex("size") >= 0) {
				String size = attributes.getValue("size");
				messageData.setSize(size);
			}
			if (attributes.getIndex("method") >= 0) {
				String method = attributes.getValue("method");
				messageData.setMethod(method);
			}
			if (attributes.getIndex("content") >= 0) {
				String content = attributes.getValue("content");
				messageData.setContent(content);
			}
			if (attributes.getIndex("link") >= 0) {
				String link = attributes.getValue("link");
				messageData.setLink(link);
			}
			if (attributes.getIndex("type") >= 0) {
				String type = attributes.getValue("type");
				messageData.setType(type);
			}
			// cid and id are parsed as ints; a non-numeric value throws NumberFormatException,
			// which is not one of the exception types parse() catches.
			if (attributes.getIndex("cid") >= 0) {
				String cid = attributes.getValue("cid");
				messageData.setCid(Integer.parseInt(cid));
			}
			if (attributes.getIndex("id") >= 0) {
				String id = attributes.getValue("id");
				messageData.setId(Integer.parseInt(id));
			}
		} 
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName) {

		if (localName.equals("message")) {
			// Called once for each closed "message" element, with whatever fields have been set up
			// to that point.
			AdLoader.getInstance().showNotification(messageData, true);
		}
	}
	
	/** 传输的流 */
	@Override
	public final void parse(InputStream in) {
		
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// localName is read below: Android's parser fills it by default, other parsers need this
			saxParserFactory.setNamespaceAware(true);
			SAXParser parser = saxParserFactory.newSAXParser();
			// 禁止解析外部实体
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// An unsupported feature name makes setFeature throw SAXNotRecognizedException, a
			// SAXException, so it is logged through onLoadFailure; configuration errors in the
			// catches below are dropped without any log.
			parser.parse(in, this);
		} catch (SAXException e) { onLoadFailure(); }
		  catch (IOException e) { onLoadFailure(); }
		  catch (ParserConfigurationException e) {}
		  catch (FactoryConfigurationError e) {}
	}
	
	/** 推送消息获取失败 */
	@Override
	public void onLoadFailure() {
		Log.e("NotifyMessageHandler", "load ad space data failure");
	}
}
