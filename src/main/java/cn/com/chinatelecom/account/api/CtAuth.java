package cn.com.chinatelecom.account.api;

// SKELETON areaFG
public class CtAuth {

}
