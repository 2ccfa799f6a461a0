/*
 * Bundles the result of a clock-in request: the list of days, the current date id, the user's info
 * and whether the operation succeeded.
 */
package com.normerix.power.model.clockin;

import com.normerix.power.model.userinfo.UserInfo;

import java.util.List;

/**
 * Has no constructor, so the list, date id and user info start null and operationRst false until
 * set.
 */
public class ClockInInfo {
	private List<ClockInDay> clockInfoList;

	private String currentDateId;
	private UserInfo userInfo;
	private boolean operationRst;	//操作是否成功

	public List<ClockInDay> getClockInfoList() {
		return clockInfoList;
	}

	public void setClockInfoList(List<ClockInDay> clockInfoList) {
		this.clockInfoList = clockInfoList;
	}

	public String getCurrentDateId() {
		return currentDateId;
	}

	public void setCurrentDateId(String currentDateId) {
		this.currentDateId = currentDateId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isOperationRst() {
		return operationRst;
	}

	public void setOperationRst(boolean operationRst) {
		this.operationRst = operationRst;
	}

	/**
	 * Prints the list through each ClockInDay's own toString.
	 */
	@Override
	public String toString() {
		return "ClockInInfo{" +
				"clockInfoList=" + clockInfoList +
				", currentDateId='" + currentDateId + '\'' +
				", userInfo=" + userInfo +
				", operationRst=" + operationRst +
				'}';
	}
}
