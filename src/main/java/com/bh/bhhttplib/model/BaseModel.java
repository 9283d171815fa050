/*
 * Holds the three top-level reply fields as text; the response handlers fill it, and nested Data
 * stays a JSON string for a second parse.
 */
package com.bh.bhhttplib.model;

/**
 * 服务器返回的数据包装：{Code, Msg, Data}
 */
public class BaseModel {
	private String Code;
	private String Msg;
	private String Data;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}
}
