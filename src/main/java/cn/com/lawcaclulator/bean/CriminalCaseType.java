package cn.com.lawcaclulator.bean;

/**
 * 刑事案件子类
 */
public class CriminalCaseType extends SubCaseType {
}
