/*
 * Static checks that each take one input value and return true only when it fits a fixed format,
 * range or set of codes; none of them throws to the caller. Most string checks return false on
 * null or empty input before matching, several through the public regex constants below, which
 * callers can also use directly. Date checks build a new yyyy-MM-dd SimpleDateFormat on every
 * call, so no formatter state is shared between calls or threads.
 */
package com.evronex.common.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import com.evronex.common.constant.RecStatus;

public class ValidationUtils {
	
	public static final String EMAIL_PATTERN="^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z0-9]{2,40}$";
	
	/**
	 * Matches whole numbers 1 to 120 with no leading zero: "99" fits the first branch, "115" the
	 * second, while "0", "07" and "121" match none.
	 */
	public static final String AGE_PATTERN="^(?:[1-9][0-9]?|1[01][0-9]|120)$";
	
	public static final String URL_PATTERN="http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
	
	public static final String INTEGER_PATTERN = "^([+-]?)\\d*\\.?\\d+$";	//整数或小数

	public static final String STRING_PATTERN = "^[\\u4E00-\\u9FFF\\sA-Za-z]+$";	// 包括中文+英文+空格

	public static final String CHINESE_NAME = "^[\\u4E00-\\u9FFF\\W]+$";

	public static final String PHONE_NO = "^[0-9 ]{1,20}$"; //电话号码 可空格

	public static final String PHONE_COUNTRY = "^[0-9\\ \\+\\-\\(\\)]{1,22}$"; // 国家电话号码 可以空格 + - ( )

	public static final String HK_ID = "[a-zA-Z]{1}[0-9a-zA-Z]{6}\\([0-9]{1}\\)";	//香港身份证

	public static final String ONLY_STRING_SPACE = "^[A-Za-z\\s\\u4E00-\\u9FFF\\W]+$";	//字母、中文、空白及其他非单词字符

	public ValidationUtils() {
	}
	
	/**
	 * 校验记录状态，只允许 A 或 I
	 * @param s	状态
	 * @return
	 */
	public static boolean validateRecStatus(String s) {
		if(StringUtils.isEmpty(s)) {
			return Boolean.FALSE;
		}
		
		// Any text other than the two status codes, including a code in a different case, gives
		// false.
		if(!(RecStatus.VALID.code().equals(s) || RecStatus.DISABLE.code().equals(s))) {
			return Boolean.FALSE;
		}
		
		return Boolean.TRUE;
	}
	
	/**
	 * 校验取值是否为 1 到 5
	 * 
	 * @param s	取值
	 * @return
	 */
	public static boolean validateInteger(int s) {
		if(!(s == 1 || s == 2 || s == 3 || s == 4 || s == 5)) {
			return Boolean.FALSE;
		}
		
		return Boolean.TRUE;
	}
	
	/**
	 * 校验取值是否为 "1" 或 "2"
	 * 
	 * @param s	取值
	 * @return
	 */
	public static boolean validateString(String s) {
		// A null input gives false here too, since the literal's equals is called, not the
		// argument's.
		if(!("1".equals(s) || "2".equals(s))) {
			return Boolean.FALSE;
		}
		
		return Boolean.TRUE;
	}
	
	/**
	 * 判断是否为一个合法的邮箱地址
	 * @param email
	 * @return
	 */
	public static boolean validateEamil(String email){
		if(StringUtils.isEmpty(email)) {
			return Boolean.FALSE;
		}
		
		return email.matches(EMAIL_PATTERN);
	}
	
	
	/**
	 * 判断是否为一个合法的url地址
	 * @param url
	 * @return
	 */
	public static boolean validateUrl(String url){
		if(StringUtils.isEmpty(url)) {
			return Boolean.FALSE;
		}
		
		return url.matches(URL_PATTERN);
	}
	
	/**
	 * 判断yyyy-MM-dd日期格式
	 * @param date
	 * @return
	 */
	public static boolean validateDate(String date) {
		if(StringUtils.isEmpty(date)) {
			return Boolean.FALSE;
		}
		
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// A date out of range or with text after it does not give the same text back
			if(!date.equals(dateFormat.format(dateFormat.parse(date)))) {
				return Boolean.FALSE;
			}
		}catch(ParseException e) {
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}
	
	/**
	 * 验证日期不能在当前日期之后
	 * @param date
	 * @return
	 */
	public static boolean validateDate(Date date) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// A null date makes format throw, which the catch below turns into false.
			formatter.format(date);
			if(date.after(new Date())) {
				return Boolean.FALSE;
			}
		}catch(Exception e) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
	/**
	 * 判断字符串为空跟长度限制		
	 * @param name
	 * @return
	 */
	public static boolean validateMsg(String name,int start, int end) {
		if(StringUtils.isEmpty(name)) {
			return  Boolean.FALSE;
		}
		// Both bounds are inclusive: with start 2 and end 4, "ab" and "abcd" pass but "abcde"
		// fails.
		if(name.length() >= start&&name.length() <= end) {
			return true;
		}
		return  Boolean.FALSE;
	}

	/**
	 * 判断电话号码 是否合法
	 * @param phoneNo
	 * @return
	 */
	public static boolean validatePhoenNo(String phoneNo) {
		if(StringUtils.isEmpty(phoneNo)) {
			return  Boolean.FALSE;
		}
		// The empty check is still needed because the pattern alone accepts only 1 to 20 digits or
		// spaces.
		return phoneNo.matches(PHONE_NO);
	}

	/**
	 * 国家电话号码格式校验
	 * @param phoneCountry
	 * @return
	 */
	public static boolean validatePhoneCountry(String phoneCountry) {
		if(StringUtils.isEmpty(phoneCountry)) {
			return  Boolean.FALSE;
		}
		return phoneCountry.matches(PHONE_COUNTRY);
	}

	/**
	 * 只能是正数
	 * @param value
	 * @return
	 */
	public static boolean validateFloat(String value) {
		if(StringUtils.isEmpty(value)) {
			return Boolean.FALSE;
		}

		//保留两位小数
		return value.matches("[+]?[0-9]*\\.?[0-9]{1,2}");
	}

	/**
	 *
	 * @param value
	 * @return 是否应该在今天的15天以前
	 */
	public static boolean compareDate(String value) {
		if(StringUtils.isEmpty(value)) {
			return Boolean.FALSE;
		}

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = dateFormat.parse(value);
			//15天前
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DAY_OF_MONTH,-15);

			// Formatting and parsing the cutoff drops its time of day, so it is midnight fifteen
			// days back; if today is the 20th, a value of the 5th is not before it and gives
			// false, while the 4th gives true.
			Date cutoffDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
			if(date.before(cutoffDate)) {
				//date在calendar之前
				return Boolean.TRUE;
			}else {
				return Boolean.FALSE;
			}
		}catch(ParseException e) {
			return Boolean.FALSE;
		}
	}

	/**
	 * 校验状态取值是否为 0 或 1
	 *
	 * @param s	状态
	 * @return
	 */
	public static boolean validateState(int s) {
		// Only 0 and 1 pass; any other int, including negatives, gives false.
		if(!(s == 0 || s == 1)) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}


}
