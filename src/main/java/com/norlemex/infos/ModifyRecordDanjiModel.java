/*
 * Holds sixteen String fields for one record, among them title, content, start and end times, map
 * coordinates, participants and a photo id, each exposed by a getter only.
 */
package com.norlemex.infos;

public class ModifyRecordDanjiModel {

	private String attachment;
	private String content;
	private String end_time;
	private String imgParticipator;
	private String info;
	private String is_show;
	/**
	 * map_x and map_y stay Strings, so code plotting them must parse each to a number and cope
	 * with null or non-numeric text.
	 */
	private String map_x;
	private String map_y;
	/**
	 * participator and imgParticipator are separate fields; nothing here keeps them in step.
	 */
	private String participator;
	private String path;
	private String photo_id;
	private String r_num;
	/**
	 * start_time and end_time are plain text, so no ordering between them is checked.
	 */
	private String start_time;
	private String title;
	private String typeid;
	private String zhan_name;

	public String getAttachment() {
		return attachment;
	}

	public String getContent() {
		return content;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getImgParticipator() {
		return imgParticipator;
	}

	public String getInfo() {
		return info;
	}

	public String getIs_show() {
		return is_show;
	}

	public String getMap_x() {
		return map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public String getParticipator() {
		return participator;
	}

	public String getPath() {
		return path;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public String getR_num() {
		return r_num;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getZhan_name() {
		return zhan_name;
	}
}
