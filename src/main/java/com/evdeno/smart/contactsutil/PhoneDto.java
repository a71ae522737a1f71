/*
 * Holds one contact's display name, phone number, a checked flag, a list position and a
 * sort-letter key. PhoneUtil fills the name and number from the contacts provider and sets the
 * flag to false, and PinyinComparator orders lists of these objects by sortLetters.
 */
package com.evdeno.smart.contactsutil;

/**
 *	  一个联系人的基本信息
 */

public class PhoneDto {

	/**
	 * One shared object is created when the class loads, and getInstance always returns it. The
	 * public constructors still let other code create separate objects.
	 */
	private static PhoneDto instance=new PhoneDto();
	private String name;
	private String telPhone;
	private boolean ischeck;


	private int position;


	/**
	 * PinyinComparator reads this key. It must be non-null before a list is sorted, and the value
	 * "#" places the entry last.
	 */
	private String sortLetters;



	public PhoneDto() {
	}

	public static PhoneDto getInstance(){
		return instance;
	}

	public String getName() {
		return name;
	}


	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public PhoneDto(String name, String telPhone) {
		this.name = name;
		this.telPhone = telPhone;
		this.ischeck = ischeck;
	}

	public PhoneDto(String name, String telPhone, boolean ischeck) {
		this.name = name;
		this.telPhone = telPhone;
		this.ischeck = ischeck;
	}
}
