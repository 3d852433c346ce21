/*
 * Holds one serializable payload: String ids, an anonymity flag and a time, a list of
 * Zhannei_usercontactModel entries named content, and the two sides of the exchange as senter and
 * receive. Setters store references unchanged.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class PayUserContactShow2Model implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sent_uid;
    private String id;
    private String is_anonymity;
    private String content_id;
    /**
     * time is a plain String with no format enforced.
     */
    private String time;
    /**
     * Null until setContent runs, so readers must check before iterating.
     */
    private List<Zhannei_usercontactModel> content;
    /**
     * Typed Sender2Model, unlike the SenderModel sender in PayUserContactShow1Model, so the two
     * payloads cannot share a sender instance.
     */
    private Sender2Model senter;
    private ReceiverModel receive;
    
    public String getSent_uid() {
        return sent_uid;
    }
    public void setSent_uid(String sent_uid) {
        this.sent_uid = sent_uid;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIs_anonymity() {
        return is_anonymity;
    }
    public void setIs_anonymity(String is_anonymity) {
        this.is_anonymity = is_anonymity;
    }
    public String getContent_id() {
        return content_id;
    }
    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public List<Zhannei_usercontactModel> getContent() {
        return content;
    }
    public void setContent(List<Zhannei_usercontactModel> content) {
        this.content = content;
    }
    public Sender2Model getSenter() {
        return senter;
    }
    public void setSenter(Sender2Model senter) {
        this.senter = senter;
    }
    public ReceiverModel getReceive() {
        return receive;
    }
    public void setReceive(ReceiverModel receive) {
        this.receive = receive;
    }

    
}
