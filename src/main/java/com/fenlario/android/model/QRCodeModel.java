/*
 * Pulls the "offline" member out of a JSON text and maps it to a QRCodeListBean, or turns that
 * bean back into a JSON string.
 */
package com.fenlario.android.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.domain.localobject.QRCodeListBean;

/**
 * 二维码的数据模型
 * 
 * 
 */
public class QRCodeModel {
	/**
	 * 将传入的json单独分离出offline对应的值并将其转化成QRCodeListBean
	 * 
	 * @param json
	 *            需要分离的json字符串
	 * @return 与offline对应的QRCodeListBean，解析失败时为null
	 */
	public static QRCodeListBean getBeanFromJson(String json) {
		QRCodeListBean itemBean = null;
		try {
			// Any failure while parsing or reading "offline" is caught and logged, so the method
			// returns null instead of throwing.
			String jsonString = JSONObject.parseObject(json).getString("offline");
			itemBean = JSON.parseObject(jsonString, QRCodeListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemBean;
	}

	/**
	 * 将传入的json单独分离出offline对应的值并将其转化成同样格式的Json字符串
	 * 
	 * @param json 需要分离的json字符串
	 * @return 与offline对应的同样格式的Json字符串
	 */
	public static String getQRCodeStringFromJson(String json) {
		// The JSON goes through the bean and back, so the output holds only what QRCodeListBean
		// maps, not the raw "offline" text.
		return JSON.toJSONString(getBeanFromJson(json));
	}

}
