/*
 * Plain holder pairing a main case category's name with its integer id, through getters and
 * setters.
 */
package cn.com.lawcaclulator.bean;

/**
 * 案件大类
 */
public class MainCaseType {
	private String mainName;
	private int mainId;

	public String getMainName() {
		return mainName;
	}

	public void setMainName(String mainName) {
		this.mainName = mainName;
	}

	public int getMainId() {
		return mainId;
	}

	public void setMainId(int mainId) {
		this.mainId = mainId;
	}
}
