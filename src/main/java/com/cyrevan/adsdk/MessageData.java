/*
 * Serializable holder for one push message as NotifyMessageHandler parses it: display text and
 * images, a link with its type and method, push and category details, a version and size, and the
 * numeric cid and id. Every field is optional and stays null, or 0 for the ints, when the message
 * lacks that attribute. Every value except cid and id is kept as the raw attribute string, with no
 * conversion.
 */
package com.cyrevan.adsdk;

import java.io.Serializable;

/**
 *  推送消息通知 logo  标题 图片 内容 详情
 */
public final class MessageData implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized messages compatible as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String icon;
	private String title;
	private String content;
	private String link;
	private String type;
	private String method;

	private String wapDesc;
	private String wapImgPath;
	/**
	 * Kept as the raw attribute text; it is not parsed into a time value.
	 */
	private String pushTime;
	private String categoryName;
	/**
	 * Kept as the raw attribute string, not converted to a boolean.
	 */
	private String isCharge;
	private int id;
	private int cid;
	private String version;
	private String size;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getIsCharge() {
		return isCharge;
	}
	public void setIsCharge(String isCharge) {
		this.isCharge = isCharge;
	}
	public String getWapDesc() {
		return wapDesc;
	}
	public void setWapDesc(String wapDesc) {
		this.wapDesc = wapDesc;
	}
	public String getWapImgPath() {
		return wapImgPath;
	}
	public void setWapImgPath(String wapImgPath) {
		this.wapImgPath = wapImgPath;
	}
	public String getPushTime() {
		return pushTime;
	}
	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public int getCid() {
		return cid;
	}
	public int getId() {
		return id;
	}
}
