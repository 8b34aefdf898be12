/*
 * The constructor leaves state at 0; toJson writes all three public fields through Gson.
 */
package com.soltabex.share.pay.data;

import com.google.gson.Gson;

/**
 * 还款结果，state 0 表示开始，1 表示结束
 */
public class Result {
	public boolean isSuccess;
	public String message;
	public int state;

	public Result(boolean isSuccess, String message) {
		this.isSuccess = isSuccess;
		this.message = message;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
