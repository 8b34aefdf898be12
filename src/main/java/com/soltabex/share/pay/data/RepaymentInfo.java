/*
 * Holds the fields of a repayment request and signs them. The fields can be filled from a JSON
 * string, which is first flattened into a string map, or from a map directly. generateSign uses
 * reflection to collect the fields marked @WXPARAMS, sorts them by name, and joins them as
 * name=value& with key=SIGNKEY appended. It then returns the upper-case MD5 hex of that string.
 */
package com.soltabex.share.pay.data;

import com.soltabex.share.pay.WXPARAMS;
import com.soltabex.share.util.MD5;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * 还款信息，用来封装还款需要的数据
 */
public class RepaymentInfo {
	//渠道号
	public static final String CHANNEL_ID = "8";
	//分配商家给的密钥
	public static final String SIGNKEY = "YOUR_SIGN_KEY";
	//是否展示微信支付的标题，输入值为1时显示
	public static final String SHOW_WXPAY_TITLE = "1";
	//不能修改这个属性
	@WXPARAMS
	String channel_id = "8";

	@WXPARAMS
	public String bank_alias;
	@WXPARAMS
	public String card_tail;
	@WXPARAMS
	public String card_name;
	@WXPARAMS
	public String amount;
	@WXPARAMS
	public String time_stamp;

	public String partner_id;

	public RepaymentInfo() {
	}

	/** 路由参数（JSON 对象）中的还款信息 */
	public RepaymentInfo(String json){
		this(jsonToMap(json));
	}

	/**
	 * If the JSON cannot be parsed, the exception is printed and an empty map is returned. The
	 * constructor then keeps channel_id "8" and leaves every other field null.
	 */
	private static Map<String, String> jsonToMap(String json){
		Map<String, String> map = new java.util.HashMap<>();
		try {
			org.json.JSONObject object = new org.json.JSONObject(json);
			for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, object.optString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Only keys that are present are copied. A present key with a null value sets its field to
	 * null. Absent keys keep their defaults.
	 */
	public RepaymentInfo(Map<String, String> map){
		if(map == null || map.isEmpty()){
			return;
		}
		if(map.containsKey("channel_id")){
			channel_id = map.get("channel_id");
		}
		if(map.containsKey("bank_alias")){
			bank_alias = map.get("bank_alias");
		}
		if(map.containsKey("card_tail")){
			card_tail = map.get("card_tail");
		}
		if(map.containsKey("card_name")){
			card_name = map.get("card_name");
		}
		if(map.containsKey("amount")){
			amount = map.get("amount");
		}
		if(map.containsKey("time_stamp")){
			time_stamp = map.get("time_stamp");
		}
		if(map.containsKey("partner_id")){
			partner_id = map.get("partner_id");
		}
	}

	/**
	 * 签名生成算法
	 * @return 返回签名值
     */
	public String generateSign(){

		// getDeclaredFields gives no fixed order and also returns the static constants. The sort
		// fixes the order, and the annotation check below drops the constants.
		Field[] fields = getClass().getDeclaredFields();
		//将所有field按名字排序
		Arrays.sort(fields, new Comparator<Field>() {
			@Override
			public int compare(Field lhs, Field rhs) {
				if(lhs == null || rhs == null){
					return 0;
				}
				return lhs.getName().compareTo(rhs.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for(Field field : fields){
			if(field == null){
				continue;
			}
			WXPARAMS wxParams = field.getAnnotation(WXPARAMS.class);
			//只对带有WXPARAMS注解的field进行过滤
			if(wxParams == null){
				continue;
			}
			field.setAccessible(true);
			try {
				// Sorted order gives, for example,
				// "amount=100&bank_alias=X&card_name=Y&card_tail=1234&channel_id=8&time_stamp=T&key=…".
				// A null field is appended as the text "null".
				sb.append(field.getName()).append("=").append((String)field.get(this)).append("&");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		//拼出准备进行MD5签名的字符串
		sb.append("key=").append(SIGNKEY);
		// MD5.md5 returns 32 hex characters, or an empty string if hashing throws.
		return MD5.md5(sb.toString()).toUpperCase();
	}
}
