/*
 * Reads the phone-number rows of the Android contacts provider into new PhoneDto lists, setting
 * the checked flag to false and leaving sortLetters unset. Each method queries only the number and
 * display-name columns, walks the cursor to its end and then closes it. getPhonesList also drops
 * rows whose name is null or whose name is longer than 25 bytes.
 */
package com.evdeno.smart.contactsutil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  电话本数据加载
 *
 */
public class PhoneUtil {
	private Context context =null;
	private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	// 手机的电话号码
	public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
	// 显示的姓名
	public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

	public  PhoneUtil(Context context){
		this.context =context;
	}

	public List<PhoneDto> getPhone() {
		List<PhoneDto> list = new ArrayList<>();

			// 得到手机通讯录联系人信息
			ContentResolver cr = context.getContentResolver();
			// The query has no selection, arguments or sort order, so it returns every phone row
			// in the provider's default order.
			Cursor cursor = cr.query(phoneUri, new String[] { NUM, NAME},
					null, null, null);

			while (cursor.moveToNext()) {
				// The name is passed first and the number second, which matches the constructor's
				// order rather than the projection's.
				PhoneDto phoneDto=new PhoneDto(
						cursor.getString(cursor.getColumnIndex(NAME)),
						cursor.getString(cursor.getColumnIndex(NUM)),false); //号码
				list.add(phoneDto);
			}
			cursor.close();

		return list;
	}

	public List<PhoneDto> getPhonesList(){

			List<PhoneDto> list = new ArrayList<>();
			// 得到手机通讯录联系人信息
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(phoneUri, new String[] { NUM, NAME},
					null, null, null);

			while (cursor.moveToNext()) {
				// 只保留姓名字节长度不超过 25 的联系人 (rows without a name are skipped)
				if(cursor.getString(cursor.getColumnIndex(NAME)) != null && cursor.getString(cursor.getColumnIndex(NAME)).getBytes().length<=25) {
					PhoneDto phone = new PhoneDto(cursor.getString(cursor.getColumnIndex(NAME)), cursor.getString(cursor.getColumnIndex(NUM)), false); //号码
					list.add(phone);
				}
			}
			cursor.close();

			return list;
		}
}
