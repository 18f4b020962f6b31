package cn.com.lawcaclulator.bean;

/**
 * 民事案件子类
 */
public class CivilCaseType extends SubCaseType {
}
