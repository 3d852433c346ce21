/*
 * Serializable holder for one trends item with fifty-one fields: forty-six Strings, the int
 * is_collected, an Img list, two ClueTypeModel objects and a nested Video_str_Model. Ten fields
 * have setters and can be updated in place after the item is filled; the others can only be read.
 * Nothing in the class assigns any field, so each may be null.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

public class User_trends_Model implements Serializable {

	/**
	 * Because the item is Serializable, every nested object it holds, Img, ClueTypeModel and
	 * Video_str_Model, must be Serializable too when non-null, or writing it fails at run time.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String addtime;
	private String admire;
	private String authorid;
	private String cid;
	private String club_id;
	private String clubname;
	private String collect;
	private String comment;
	/**
	 * content and contents are separate fields, as are name and names; no getter substitutes one
	 * for the other.
	 */
	private String content;
	private String contents;
	private String delete_hands;
	private String discuss;
	private String end_time;
	private String head;
	private String id;
	private String image;
	private String image_id;
	/**
	 * getImg returns this list itself, so adding or removing through it changes the item; imgIdStr
	 * and img_count are separate and not derived from it.
	 */
	private List<Img> img;
	private String imgIdStr;
	private String img_count;
	/**
	 * The only int field: unset, it reads as 0, and unlike the String flags such as is_praise it
	 * can never be null.
	 */
	private int is_collected;
	private String is_online;
	private String is_praise;
	private String is_status;
	private String logo;
	private String name;
	private String names;
	private String nickName;
	private String originate_address;
	private String photo_name;
	private String praise;
	private String price;
	private String replied;
	private String reprint;
	private String share;
	private String start_time;
	private String table;
	private String time;
	private String title;
	/**
	 * trendsId and trends_id are two distinct fields, each with its own getter; reading one gives
	 * nothing from the other.
	 */
	private String trendsId;
	private String trends_id;
	private String trends_img;
	private String trends_type;
	private String type;
	/**
	 * typeName holds a ClueTypeModel while type_name is a String, and typeid is another
	 * ClueTypeModel, so these differ in type despite similar names.
	 */
	private ClueTypeModel typeName;
	private String type_name;
	private ClueTypeModel typeid;
	private String uid;
	/**
	 * Nested video data; getVideo_str can return null, so check it before reading its url, title
	 * or image.
	 */
	private Video_str_Model video_str;
	private String view;

	public String getAddress() {
		return address;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getAdmire() {
		return admire;
	}

	/**
	 * Each setter assigns its one field as given; none checks or recalculates another field, so a
	 * change to praise leaves is_praise as it was.
	 */
	public void setAdmire(String admire) {
		this.admire = admire;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getCid() {
		return cid;
	}

	public String getClub_id() {
		return club_id;
	}

	public void setClub_id(String club_id) {
		this.club_id = club_id;
	}

	public String getClubname() {
		return clubname;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getComment() {
		return comment;
	}

	public String getContent() {
		return content;
	}

	public String getContents() {
		return contents;
	}

	public String getDelete_hands() {
		return delete_hands;
	}

	public void setDelete_hands(String delete_hands) {
		this.delete_hands = delete_hands;
	}

	public String getDiscuss() {
		return discuss;
	}

	public void setDiscuss(String discuss) {
		this.discuss = discuss;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImage_id() {
		return image_id;
	}

	public List<Img> getImg() {
		return img;
	}

	public String getImgIdStr() {
		return imgIdStr;
	}

	public String getImg_count() {
		return img_count;
	}

	public int getIs_collected() {
		return is_collected;
	}

	public void setIs_collected(int is_collected) {
		this.is_collected = is_collected;
	}

	public String getIs_online() {
		return is_online;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getIs_status() {
		return is_status;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getNames() {
		return names;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOriginate_address() {
		return originate_address;
	}

	public String getPhoto_name() {
		return photo_name;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getPrice() {
		return price;
	}

	public String getReplied() {
		return replied;
	}

	public void setReplied(String replied) {
		this.replied = replied;
	}

	public String getReprint() {
		return reprint;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTable() {
		return table;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getTrendsId() {
		return trendsId;
	}

	public String getTrends_id() {
		return trends_id;
	}

	public String getTrends_img() {
		return trends_img;
	}

	public String getTrends_type() {
		return trends_type;
	}

	public String getType() {
		return type;
	}

	public ClueTypeModel getTypeName() {
		return typeName;
	}

	public String getType_name() {
		return type_name;
	}

	public ClueTypeModel getTypeid() {
		return typeid;
	}

	public String getUid() {
		return uid;
	}

	public Video_str_Model getVideo_str() {
		return video_str;
	}

	public String getView() {
		return view;
	}
}
