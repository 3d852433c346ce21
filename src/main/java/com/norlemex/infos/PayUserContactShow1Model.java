/*
 * Holds one serializable payload: flat String fields, a sender and a receiver object, and a list
 * of Zhannei_usercontactModel entries. Flags, fees, charges, counts and times are all Strings, so
 * the class never checks their format and readers parse them as needed. PayUserContactShow2Model
 * uses the same list element type under the name content, but there the sender side is a
 * Sender2Model named senter.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class PayUserContactShow1Model implements Serializable {
    /**
     * Kept at 1L because Java serialization matches on it, and changing it would break reading of
     * instances written earlier.
     */
    private static final long serialVersionUID = 1L;
    private String zhannei_Id;
    private String uid;
    private String nowTime;
    private String sent_uid;
    private String type;
    private String content_id;
    /**
     * is_anonymity and is_end are Strings rather than booleans, so comparisons must be on string
     * values, with null meaning unset.
     */
    private String is_anonymity;
    private String is_end;
    private String loginUserRank;
    private String findLstCount;
    private String replay_limit_time;
    /**
     * lowest_fee and the three charge fields hold amounts as Strings. Any arithmetic on them needs
     * parsing, which fails on null or non-numeric text.
     */
    private String lowest_fee;
    private String refund_time;
    private String alipay_charge;
    private String expert_charge;
    private String member_charge;
    /**
     * Serializing an instance with a non-null sender or receiver requires SenderModel and
     * ReceiverModel to implement Serializable, otherwise writeObject throws
     * NotSerializableException.
     */
    private SenderModel sender;
    private ReceiverModel receiver;
    /**
     * Null until set, and the setter keeps the caller's list reference. The list implementation
     * must itself be serializable for the whole object to serialize.
     */
    private List<Zhannei_usercontactModel> zhannei_usercontact;
    
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getZhannei_Id() {
        return zhannei_Id;
    }

    public void setZhannei_Id(String zhannei_Id) {
        this.zhannei_Id = zhannei_Id;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getSent_uid() {
        return sent_uid;
    }

    public void setSent_uid(String sent_uid) {
        this.sent_uid = sent_uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getIs_anonymity() {
        return is_anonymity;
    }

    public void setIs_anonymity(String is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getLoginUserRank() {
        return loginUserRank;
    }

    public void setLoginUserRank(String loginUserRank) {
        this.loginUserRank = loginUserRank;
    }

    public String getFindLstCount() {
        return findLstCount;
    }

    public void setFindLstCount(String findLstCount) {
        this.findLstCount = findLstCount;
    }

    public String getReplay_limit_time() {
        return replay_limit_time;
    }

    public void setReplay_limit_time(String replay_limit_time) {
        this.replay_limit_time = replay_limit_time;
    }

    public String getLowest_fee() {
        return lowest_fee;
    }

    public void setLowest_fee(String lowest_fee) {
        this.lowest_fee = lowest_fee;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public String getAlipay_charge() {
        return alipay_charge;
    }

    public void setAlipay_charge(String alipay_charge) {
        this.alipay_charge = alipay_charge;
    }

    public String getExpert_charge() {
        return expert_charge;
    }

    public void setExpert_charge(String expert_charge) {
        this.expert_charge = expert_charge;
    }

    public String getMember_charge() {
        return member_charge;
    }

    public void setMember_charge(String member_charge) {
        this.member_charge = member_charge;
    }

    public SenderModel getSender() {
        return sender;
    }

    /**
     * Stores the reference only, so changes made to the SenderModel afterwards are visible through
     * getSender.
     */
    public void setSender(SenderModel sender) {
        this.sender = sender;
    }

    public ReceiverModel getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverModel receiver) {
        this.receiver = receiver;
    }

    public List<Zhannei_usercontactModel> getZhannei_usercontact() {
        return zhannei_usercontact;
    }

    public void setZhannei_usercontact(List<Zhannei_usercontactModel> zhannei_usercontact) {
        this.zhannei_usercontact = zhannei_usercontact;
    }

}
