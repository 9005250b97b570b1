/*
 * One menu entry with an id, a cover image, a label, the Activity class to open and a dot flag.
 */
package cn.melvirio.beeredenvelope.bean;

import android.app.Activity;

import java.io.Serializable;

public class UserMenuList implements Serializable{

	public String id;
	public String name;
	public String image_cover;
	public Class<Activity> clazz;
	public boolean isShowDot;

	public UserMenuList() {

	}

	/**
	 * Accepts a raw Class and stores it unchecked in the Class<Activity> field, while isShowDot
	 * stays false.
	 */
	public UserMenuList(String id, String image_cover, String name,
			Class clazz) {
		super();
		this.id = id;
		this.image_cover = image_cover;
		this.name = name;
		this.clazz = clazz;
	}
}
