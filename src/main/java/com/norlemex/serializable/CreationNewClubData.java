/*
 * Holds the settings gathered for a new club as a plain Serializable bean. Each String field is
 * written and read through a matching setter and getter pair. Nothing is checked or changed on the
 * way in, so null, empty or duplicate values are stored exactly as given. The fixed
 * serialVersionUID lets objects serialized earlier still be read, provided the fields stay
 * compatible.
 */
package com.norlemex.serializable;

import java.io.Serializable;

public class CreationNewClubData implements Serializable{

    /**
     * Fixing the ID stops a recompiled class from rejecting earlier serialized objects with
     * InvalidClassException. Change it only when the new form is meant to be incompatible with
     * objects already stored.
     */
    private static final long serialVersionUID = 8908189037929812913L;
    private String Club_Type; //圈子性质
    private String Club_Name;//圈子名字
    private String Fayuandi; //圈子发源地
    private String Shihezhuqun;//适合族群
    private String Quanxian ;//圈子权限
    private String ClubZongzhi;//圈子宗旨
    private String Club_fengmian;//圈子封面
    private String Club_beijingtu;//圈子背景图
    private String JoinNeedMoney;//加入需要的金额
    /**
     * ShowMeContent and MaxPeople are primitives, so a fresh instance reads false and 0 rather
     * than null until they are assigned.
     */
    private boolean ShowMeContent;//是否要让其他人不能查看我的圈子内容
    private int  MaxPeople;// 最大人数
    //******************微博等的登录则url**************************************
    private String Http_weibo;//微博
    private String Http_facebook;
    private String Http_weixin;
    private String Http_linkedin;//领英
    private String Http_qq;
    private String Http_twitter;
    private String Http_AddNewLink;//最新加盟网站的链接

    public String getClub_Type() {
        return Club_Type;
    }

    /**
     * Like every setter in this class, this stores the given reference directly with no trimming
     * or validation.
     */
    public void setClub_Type(String club_Type) {
        Club_Type = club_Type;
    }

    public String getClub_Name() {
        return Club_Name;
    }

    public void setClub_Name(String club_Name) {
        Club_Name = club_Name;
    }

    public String getFayuandi() {
        return Fayuandi;
    }

    public void setFayuandi(String fayuandi) {
        Fayuandi = fayuandi;
    }

    public String getShihezhuqun() {
        return Shihezhuqun;
    }

    public void setShihezhuqun(String shihezhuqun) {
        Shihezhuqun = shihezhuqun;
    }

    public String getQuanxian() {
        return Quanxian;
    }

    public void setQuanxian(String quanxian) {
        Quanxian = quanxian;
    }


    public String getClubZongzhi() {
        return ClubZongzhi;
    }

    public void setClubZongzhi(String clubZongzhi) {
        ClubZongzhi = clubZongzhi;
    }

    public String getClub_fengmian() {
        return Club_fengmian;
    }

    public void setClub_fengmian(String club_fengmian) {
        Club_fengmian = club_fengmian;
    }


    public String getClub_beijingtu() {
        return Club_beijingtu;
    }

    public void setClub_beijingtu(String club_beijingtu) {
        Club_beijingtu = club_beijingtu;
    }


    public String getHttp_weibo() {
        return Http_weibo;
    }

    public void setHttp_weibo(String http_weibo) {
        Http_weibo = http_weibo;
    }

    public String getHttp_facebook() {
        return Http_facebook;
    }

    public void setHttp_facebook(String http_facebook) {
        Http_facebook = http_facebook;
    }

    public String getHttp_weixin() {
        return Http_weixin;
    }

    public void setHttp_weixin(String http_weixin) {
        Http_weixin = http_weixin;
    }

    public String getHttp_linkedin() {
        return Http_linkedin;
    }

    public void setHttp_linkedin(String http_linkedin) {
        Http_linkedin = http_linkedin;
    }

    public String getHttp_qq() {
        return Http_qq;
    }

    public void setHttp_qq(String http_qq) {
        Http_qq = http_qq;
    }

    public String getHttp_twitter() {
        return Http_twitter;
    }

    public void setHttp_twitter(String http_twitter) {
        Http_twitter = http_twitter;
    }


    public String getHttp_AddNewLink() {
        return Http_AddNewLink;
    }

    public void setHttp_AddNewLink(String http_AddNewLink) {
        Http_AddNewLink = http_AddNewLink;
    }


}
