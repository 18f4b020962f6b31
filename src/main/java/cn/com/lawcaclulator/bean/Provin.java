/*
 * Plain holder for one province: its name pname and integer pid, plus the title and long fid of
 * its fee file, each read and set through a getter and setter.
 */
package cn.com.lawcaclulator.bean;

/**
 * 省份及其律师费收费文件
 */
public class Provin {
	private String pname;
	private String title;
	private int pid;
	private long fid;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public long getFid() {
		return fid;
	}

	public void setFid(long fid) {
		this.fid = fid;
	}
}
