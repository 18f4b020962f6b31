package cn.com.lawcaclulator.bean;

/**
 * 行政案件子类
 */
public class AdministrationCase extends SubCaseType {
}
