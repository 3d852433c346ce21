package com.norlemex.activity;

/**
 * 泡泡按钮
 * Type of the field Vp that SeeOwnHomePageActivity declares and never uses; nothing creates one
 * or calls a member on it, so it holds nothing.
 */
public class ViewPaopaobtn {

}
