/*
 * Holds the fixed addresses of the payment web service and its result pages, the client id 2319
 * that also appears inside those paths, and one mutable startup flag.
 */
package com.norlevik.platform.util;

public class Constant {
	public static final String server_url = "https://msp.alipay.com/x.htm";
	//服务器出来的阿里支付是否成功的接口
	public static final String alipay_check = "http://www.paysite.example/cxpt/ind_2319/mai1.php";
	//支付成功的跳转界面
	public static final String alipay_successurl = "http://www.paysite.example/cxpt/ind_2319/success.php?order_id=";
	//支付失败返回重新支付路径
	public static final String alipay_again = "http://www.paysite.example/cxpt/ind_2319/pay_method.php?order_id=";
	//首冲支付路径
	public static final String alipay_newbuy = "http://www.paysite.example/cxpt/ind_2319/p_list.php";
	
	/**
	 * Ends in a question mark; each of Request's three factory methods uses it as the target URL.
	 */
	public static final String webservice_url = "http://www.paysite.example/cxpt/webservices/v1.0/index_2319.php?";
	public static final String login_url = "http://www.paysite.example/cxpt/ind_2319/login.php";
	public static final String web_url = "http://www.paysite.example/cxpt/ind_2319/index.php";
	/**
	 * Static and mutable, starting false, so it is process-wide state.
	 */
	public static boolean isInitEnter = false;
	/**
	 * Request.requestPost takes the client id as a String, so this int has to be converted before
	 * it is passed.
	 */
	public static final int cli_id = 2319; 
}
