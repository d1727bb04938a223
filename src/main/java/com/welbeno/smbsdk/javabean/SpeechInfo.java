/*
 * Holds metadata and one upload chunk of a speech file as separate fields with accessors. The
 * token, label, path and remark fields start as "", state as -1 and data as null; title, hash,
 * author, version, format and url start null. Each getter returns the initial value until that
 * field is assigned.
 */
package com.welbeno.smbsdk.javabean;

/**
 * 语音信息
 * 
 */
public class SpeechInfo {
	/** 标题 */
	private String title ;
	
	/** 文件内容md5码值 */
	private String hash;
	
	/** 标签 */
	private String label = "";

	/** 作者 */
	private String author ;
	
	/** wav文件路径 */
	private String path = "";
	
	/** 原始接口操作码 */
	private String format;
	
	/** 接口返回的Token */
	private String token = "";
	
	/** 服务器版本 */
	private String version ;
	
	/**
	 * getState returns -1 until this field is assigned.
	 */
	private int state = -1;
	
	/** 其他信息 */
	private String remark = "";
	
	/** 分片content */
	private byte[] data = null;
	
	/** 分片offset */
	private int offset;
	
	/** 上传分片数 */
	private int count;

	/** 上传url*/
	private String url;

	public String getToken() {
		return token;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	
	/**
	 * Keeps the caller's array reference rather than a copy, so later writes to that array show
	 * through getData.
	 */
	public void setData(byte[] array){
		this.data = array;
	}
	
	/**
	 * Returns 0 if setOffset was never called.
	 */
	public int getOffset(){
		return offset;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public void setUrl(String url){
		this.url = url;
	}

	/**
	 * Returns 0 if setCount was never called.
	 */
	public int getCount(){
		return count;
	}
	
	public void setTitle(String title){
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setAuthor(String author){
		this.author = author;
	}

	public String getFormat(){
		return format;
	}
	
	public void setVersion(String version){
		this.version = version;
	}
	
	public String getUrl(){
		return url;
	}

	public void setHash(String hash){
		this.hash = hash;
	}

	public String getTitle(){
		return title;
	}
	
	public int getState(){
		return state;
	}
	
	public String getAuthor(){
		return author;
	}
	
	public String getVersion(){
		return version;
	}
	
	public byte[] getData(){
		return data;
	}
	
	public String getHash(){
		return hash;
	}
}
