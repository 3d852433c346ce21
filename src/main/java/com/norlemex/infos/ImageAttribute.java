/*
 * Serializable bean that collects the values entered for one image entry: free text, a list of
 * text, a list of image paths, a map of labels keyed by integer, location values and several flags
 * kept as strings. Each accessor only reads or replaces one field, with no checks or copies, so
 * the lists and map are shared with whoever set them. Nothing keeps biaoqian_num equal to the size
 * of biaoqian_map, so callers must set both.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ImageAttribute implements Serializable{
	/**
	 * Fixed at 1, so Java serialization still accepts older streams of this class after fields are
	 * added or removed, giving new fields their default values.
	 */
	private static final long serialVersionUID = 1L;
	
	private ArrayList<String> arrayList;//输入的文字
	private String info;//输入的文字
	private String laiyuan;//来源于普通的创建或者添加现场
	private ArrayList<String> Service_img_address;//输入的图片路径
	/**
	 * Declared by interface, so serializing this object succeeds only when the map instance set
	 * here is itself serializable, as HashMap and TreeMap are.
	 */
	private Map<Integer, String> biaoqian_map;//输入的标签内容
	private String title_name;//一开始就有的标题名称
	private String address_jingdu;//经度
	private String address_weidu;//纬度
	private String city_name;//城市名地址
	private String canyu_persons;//参与的人
	private String zhan_num;//展览号
	/**
	 * Starts at 0 until set, unlike the object fields, which start as null.
	 */
	private int biaoqian_num;//输入的标签个数
	private String is_displaydongtai;//是否显示在动态模块
	private String absolute_address;
	private String xiangceid;//相册id
	public String getTitle_name() {
		return title_name;
	}
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
	/**
	 * @return the xiangceid
	 */
	public String getXiangceid() {
		return xiangceid;
	}
	/**
	 * @param xiangceid the xiangceid to set
	 */
	public void setXiangceid(String xiangceid) {
		this.xiangceid = xiangceid;
	}
	public String getAddress_jingdu() {
		return address_jingdu;
	}
	public void setAddress_jingdu(String address_jingdu) {
		this.address_jingdu = address_jingdu;
	}
	public String getAddress_weidu() {
		return address_weidu;
	}
	public void setAddress_weidu(String address_weidu) {
		this.address_weidu = address_weidu;
	}
	public String getCanyu_persons() {
		return canyu_persons;
	}
	public void setCanyu_persons(String canyu_persons) {
		this.canyu_persons = canyu_persons;
	}
	public Map<Integer, String> getBiaoqian_map() {
		return biaoqian_map;
	}
	public void setBiaoqian_map(Map<Integer, String> biaoqian_map) {
		this.biaoqian_map = biaoqian_map;
	}
	public String getLaiyuan() {
		return laiyuan;
	}
	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
	}
	public String getIs_displaydongtai() {
		return is_displaydongtai;
	}
	public void setIs_displaydongtai(String is_displaydongtai) {
		this.is_displaydongtai = is_displaydongtai;
	}
	public ArrayList<String> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<String> arrayList) {
		this.arrayList = arrayList;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public ArrayList<String> getService_img_address() {
		return Service_img_address;
	}
	/**
	 * Keeps the caller's list itself, so later edits to that list show up through
	 * getService_img_address.
	 */
	public void setService_img_address(ArrayList<String> service_img_address) {
		Service_img_address = service_img_address;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getZhan_num() {
		return zhan_num;
	}
	public void setZhan_num(String zhan_num) {
		this.zhan_num = zhan_num;
	}
	public int getBiaoqian_num() {
		return biaoqian_num;
	}
	public void setBiaoqian_num(int biaoqian_num) {
		this.biaoqian_num = biaoqian_num;
	}
	public String getAbsolute_address() {
		return absolute_address;
	}
	public void setAbsolute_address(String absolute_address) {
		this.absolute_address = absolute_address;
	}
	
	
}
