/*
 * Carries one server reply as separate fields, each with its own getter and setter, and no
 * accessor touches another field. The errcode and errmsg fields start at "0" and a success
 * message, so a new instance reads as a successful call until setErrcode and setErrmsg replace
 * them.
 */
package com.welbeno.smbsdk.javabean;

/**
 * 服务器返回数据Bean
 * 
 */
public class ResponseData {
	/** 返回编码 0：成功，其他错误，可查看errmsg信息 */
	private String errcode = "0";

	/** 返回编码中文信息 */
	private String errmsg = "调用成功";

	/** 音频在转写中会话 ID，由后台自动生成 */
	private String session_id;

	/** 对应语音识别返回 */
	private String text;

	/** 音频 ID */
	private int sid;

	/** 用户 ID */
	private String speakerId;

	/** 用户模型是否存在 */
	private boolean existed;

	/** 验证通过情况 */
	private boolean passed;

	/** 验证通过分数 */
	private double score;

	/** 使用间隔 */
	private int interval;

	/** 音频是否已自动删除 */
	private boolean removed;
	
	/** 用户 speaker_id */
	private String speaker_id;

	/** 已上传音频样本数量 */
	private int uploaded_count;

	public int getUploaded_count() {
		return uploaded_count;
	}

	public void setUploaded_count(int uploaded_count) {
		this.uploaded_count = uploaded_count;
	}

	/**
	 * The code is a String, so a success check compares text, as in "0".equals(getErrcode()), not
	 * a number.
	 */
	public String getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * A primitive double that stays 0.0 when never set, so an unset score looks the same as a real
	 * zero.
	 */
	public double getScore() {
		return score;
	}

	public String getSession_id() {
		return session_id;
	}

	public int getSid() {
		return sid;
	}

	public String getSpeakerId() {
		return speakerId;
	}

	/**
	 * Reads speaker_id, a field separate from speakerId; setting either one leaves the other
	 * unchanged.
	 */
	public String getSpeaker_id() {
		return speaker_id;
	}

	public String getText() {
		return text;
	}

	public boolean isExisted() {
		return existed;
	}

	/**
	 * Defaults to false when the reply never sets it, as do existed and removed.
	 */
	public boolean isPassed() {
		return passed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setExisted(boolean existed) {
		this.existed = existed;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setSpeakerId(String speakerId) {
		this.speakerId = speakerId;
	}

	public void setSpeaker_id(String speaker_id) {
		this.speaker_id = speaker_id;
	}

	public void setText(String text) {
		this.text = text;
	}
	
}
