/*
 * Serializable value object for one parsed ad, filled by AdDataHandler and passed on in a Message
 * Bundle. Text bodies are built by appending, because SAX may deliver one node's text in pieces,
 * and are read back as strings.
 */
package com.cyrevan.adsdk;

import java.io.Serializable;

public final class AdItem implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances keep matching after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = 4341766006642591747L;

	/**
	 * String fields start as "" so their getters return non-null values unless a setter is given
	 * null.
	 */
	private String promptInfo = "";
	private String type = "";
	private String link = "";
	private String name = "";
	private int cid;
	private int borderColor;
	private int id;
	/**
	 * StringBuilder is Serializable, so an item can travel in a Bundle along with its text.
	 */
	private StringBuilder horizontalText = new StringBuilder();
	private StringBuilder verticalText = new StringBuilder();
	


	public final String getPromptInfo() {
		return promptInfo;
	}

	public final void setPromptInfo(String promptInfo) {
		this.promptInfo = promptInfo;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getCid() {
		return cid;
	}

	public final void setCid(int cid) {
		this.cid = cid;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}

	public final void setState(int state) {
		
	}

	public final void appendHorizontalText(String text) {
		horizontalText.append(text);
	}

	public final String getHorizontalText() {
		return horizontalText.toString();
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final void appendVerticalText(String text) {
		verticalText.append(text);
	}

	public final String getVerticalText() {
		return verticalText.toString();
	}

	public final String getName() {
		return name;
	}

	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public final int getBorderColor() {
		return borderColor;
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Example: link "a.png", cid 3 and name "x" give "a.png-3--x"; id and type are left out.
		sb.append(link).append("-").append(cid).append("-").append("-").append(name);
		return sb.toString();
	}
}
