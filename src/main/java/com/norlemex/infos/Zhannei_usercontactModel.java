/*
 * Serializable record of one message between a sender and a receiver: title, text, fee and payment
 * details, times, satisfaction outcome and refund flags. Every field is a String, set and read as
 * given, so the codes noted on the fields are never checked here and any value, or null, passes
 * through.
 */
package com.norlemex.infos;

import java.io.Serializable;

/** 区域管理 站内和用户联系 */
public class Zhannei_usercontactModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;//消息id
	private String sent_uid;//发起人uid
	private String sender_rank;//发起人等级
	private String re_uid;//接收人uid
	private String title;//标题
	private String contents;//内容
	private String num;//支持人数
	/**
	 * An unset value is null, so "1".equals(getIs_fee()) reads it as not charging.
	 */
	private String is_fee;//VIP 专家是否收费0 1
	/**
	 * The amount stays text; parse it before arithmetic, since "100" + "5" concatenates to "1005".
	 */
	private String fees;//费用
	private String is_agree;//被接收人是否同意接单 0 1
	private String is_pay;//付款方式 0默认金币支付 1直接转账支付
	private String pay_time;//付款日期
	private String time;//沟通时间
	private String pass_time;//沟通结束时间
	/**
	 * An unset field is null, which is distinct from the explicit code 0.
	 */
	private String is_pleased;//是否满意 0-暂无 1-满意 2-不满意
	/**
	 * Set independently of is_pleased, so a reason can be present even when is_pleased is not 2.
	 */
	private String dissatisfied_reason;//不满意的原因
	/**
	 * Only this one value is held here; the two-sided rule in the note is not enforced anywhere in
	 * this class.
	 */
	private String is_refund;//发起人要求退款 如果两边均点击则平台介入
	private String is_discuss;//是否已经评论
	/**
	 * thisMsgId is a separate string from id, and nothing here keeps the two equal.
	 */
	private String thisMsgId;
	
	/**
	 * is_have_refund and is_have_repay are plain strings independent of is_refund; no accessor
	 * updates one from another.
	 */
	private String is_have_refund;
	private String is_have_repay;
	
	
	public String getIs_have_refund() {
		return is_have_refund;
	}
	public void setIs_have_refund(String is_have_refund) {
		this.is_have_refund = is_have_refund;
	}
	public String getIs_have_repay() {
		return is_have_repay;
	}
	public void setIs_have_repay(String is_have_repay) {
		this.is_have_repay = is_have_repay;
	}
	public String getThisMsgId() {
		return thisMsgId;
	}
	public void setThisMsgId(String thisMsgId) {
		this.thisMsgId = thisMsgId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSent_uid() {
		return sent_uid;
	}
	public void setSent_uid(String sent_uid) {
		this.sent_uid = sent_uid;
	}
	public String getSender_rank() {
		return sender_rank;
	}
	public void setSender_rank(String sender_rank) {
		this.sender_rank = sender_rank;
	}
	public String getRe_uid() {
		return re_uid;
	}
	public void setRe_uid(String re_uid) {
		this.re_uid = re_uid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getIs_fee() {
		return is_fee;
	}
	public void setIs_fee(String is_fee) {
		this.is_fee = is_fee;
	}
	public String getFees() {
		return fees;
	}
	public void setFees(String fees) {
		this.fees = fees;
	}
	public String getIs_agree() {
		return is_agree;
	}
	public void setIs_agree(String is_agree) {
		this.is_agree = is_agree;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPass_time() {
		return pass_time;
	}
	public void setPass_time(String pass_time) {
		this.pass_time = pass_time;
	}
	public String getIs_pleased() {
		return is_pleased;
	}
	public void setIs_pleased(String is_pleased) {
		this.is_pleased = is_pleased;
	}
	public String getDissatisfied_reason() {
		return dissatisfied_reason;
	}
	public void setDissatisfied_reason(String dissatisfied_reason) {
		this.dissatisfied_reason = dissatisfied_reason;
	}
	public String getIs_refund() {
		return is_refund;
	}
	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}
	public String getIs_discuss() {
		return is_discuss;
	}
	public void setIs_discuss(String is_discuss) {
		this.is_discuss = is_discuss;
	}
	
}
