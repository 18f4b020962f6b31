/*
 * Base holder that the civil, criminal and administration sub types extend without adding
 * anything.
 */
package cn.com.lawcaclulator.bean;

/**
 * 案件子类：名称和id
 */
public class SubCaseType {
	private String name;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
