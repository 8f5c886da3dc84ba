/*
 * Holds fifteen permission flags that are decoded from and encoded to a 15-character string, one
 * character per flag in a fixed order. parseAuthString sets each flag false when its character is
 * "0" and true otherwise, logging each disabled flag. toBitString writes the flags back as "0" or
 * "1" in the same order and stores the result in authString. Setters change flags without touching
 * authString, so authString matches the flags only right after a parse or a toBitString call.
 */
package com.bellaza.invoice.ui.base;

import com.bellaza.invoice.print.LogUtil;

public class AuthFlags {
	/**
	 * Presets in parse order. DEFAULT_AUTH has "0" at zero-based positions 9, 11 and 14, so
	 * parsing it turns off pwdSet, operatorSet and backup and leaves the rest on.
	 */
	public static String FULL_AUTH = "111111111111111";
	public static String DEFAULT_AUTH = "111111111010110";
	public static String NO_AUTH = "000000000000000";
	/**
	 * Last string accepted by parseAuthString or built by toBitString; it stays null if the
	 * constructor received an invalid string.
	 */
	String authString;
	/**
	 * The flags follow string order: index 0 is issue and index 14 is backup.
	 */
	boolean issue; // 开票
	boolean search; // 查询
	boolean red; // 开红票
	boolean distribute;
	boolean cancel; // 作废
	boolean staticData;

	boolean report; // 报税
	boolean productSet;
	boolean consumerSet;
	boolean pwdSet; // 密码修改
	boolean readStatus;
	boolean operatorSet;
	boolean netSet;
	boolean update;
	boolean backup;

	/**
	 * An invalid string leaves every flag at its default of false.
	 */
	public AuthFlags(String authString)
	{
		parseAuthString(authString);
	}
	
	public void parseAuthString(String authString){
		// A null string, or one not exactly 15 characters long, is ignored: no flag changes and
		// authString keeps its previous value.
		if(authString == null || authString.length() != 15) {
			return ;
		}
		this.authString = authString;

		// Any character other than "0", such as "2" or "x", counts as granted.
		if(authString.substring(0, 1).equals("0"))
		{
			LogUtil.logLong("setAuthString:bIssue false");
			issue = false;
		}else
		{
			issue = true;
		}
		if(authString.substring(1, 2).equals("0"))
		{
			LogUtil.logLong("setAuthString: bSearch false");
			search= false;
		}else
		{
			search = true;
		}
		if(authString.substring(2, 3).equals("0"))
		{
			LogUtil.logLong("setAuthString: bRed false");
			red = false;
		}else
		{
			red = true;
		}
		if(authString.substring(3, 4).equals("0"))
		{
			LogUtil.logLong("setAuthString: bDistri false");
			distribute = false;
		}else
		{
			distribute = true;
		}
		if(authString.substring(4, 5).equals("0"))
		{
			LogUtil.logLong("setAuthString: bCancel false");
			cancel = false;
		}else
		{
			cancel = true;
		}
		if(authString.substring(5, 6).equals("0"))
		{
			LogUtil.logLong("setAuthString: bStatic false");
			staticData= false;
		}else
		{
			staticData = true;
		}
		if(authString.substring(6, 7).equals("0"))
		{
			LogUtil.logLong("setAuthString: bReport false");
			report = false;
		}else
		{
			report = true;
		}
		if(authString.substring(7, 8).equals("0"))
		{
			LogUtil.logLong("setAuthString: bProductSet false");
			productSet = false;
		}else
		{
			productSet = true;
		}
		if(authString.substring(8, 9).equals("0"))
		{
			LogUtil.logLong("setAuthString: bConsumerSet false");
			consumerSet = false;
		}else
		{
			consumerSet = true;
		}
		if(authString.substring(9, 10).equals("0"))
		{
			LogUtil.logLong("setAuthString: bPwdSet false");
			pwdSet = false;
		}else
		{
			pwdSet = true;
		}
		if(authString.substring(10, 11).equals("0"))
		{
			LogUtil.logLong("setAuthString: bReadStas false");
			readStatus = false;
		}else
		{
			readStatus = true;
		}
		
		// Positions 11 to 14 follow readStatus in the same order toBitString writes them.
		if(authString.substring(11, 12).equals("0"))
		{
			LogUtil.logLong("setAuthString: bOperatorSet false");
			operatorSet = false;
		}else
		{
			operatorSet = true;
		}
		
		if(authString.substring(12, 13).equals("0"))
		{
			LogUtil.logLong("setAuthString: bNetSet false");
			netSet = false;
		}else
		{
			netSet = true;
		}
		
		if(authString.substring(13, 14).equals("0"))
		{
			LogUtil.logLong("setAuthString: bUpdate false");
			update = false;
		}else
		{
			update = true;
		}
		
		if(authString.substring(14, 15).equals("0"))
		{
			LogUtil.logLong("setAuthString: bBackup false");
			backup = false;
		}else
		{
			backup = true;
		}
	}

	/**
	 * Setters change only the flag; call toBitString to bring authString up to date.
	 */
	public void setIssue(boolean issue) {
		this.issue = issue;
	}

	public boolean isIssue() {
		return issue;
	}

	public void setSearch(boolean search) {
		this.search = search;
	}

	public boolean isSearch() {
		return search;
	}

	public void setRed(boolean red) {
		this.red = red;
	}

	public boolean isRed() {
		return red;
	}

	public void setDistribute(boolean distribute) {
		this.distribute = distribute;
	}

	public boolean isDistribute() {
		return distribute;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setStaticData(boolean staticData) {
		this.staticData = staticData;
	}

	public boolean isStaticData() {
		return staticData;
	}

	public void setReport(boolean report) {
		this.report = report;
	}

	public boolean isReport() {
		return report;
	}

	public void setProductSet(boolean productSet) {
		this.productSet = productSet;
	}

	public boolean isProductSet() {
		return productSet;
	}

	public void setConsumerSet(boolean consumerSet) {
		this.consumerSet = consumerSet;
	}

	public boolean isConsumerSet() {
		return consumerSet;
	}

	public void setBackup(boolean backup) {
		this.backup = backup;
	}

	public boolean isBackup() {
		return backup;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setNetSet(boolean netSet) {
		this.netSet = netSet;
	}

	public boolean isNetSet() {
		return netSet;
	}

	public void setOperatorSet(boolean operatorSet) {
		this.operatorSet = operatorSet;
	}

	public boolean isOperatorSet() {
		return operatorSet;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}

	public boolean isReadStatus() {
		return readStatus;
	}

	public void setPwdSet(boolean pwdSet) {
		this.pwdSet = pwdSet;
	}

	public boolean isPwdSet() {
		return pwdSet;
	}
	
	//转化为权限控制位
	
	public String toBitString()
	{
		// Appends one character per flag in parse order. Parsing then encoding normalises the
		// input, so "2" at position 0 comes back as "1".
		String auth = "";
		if(issue == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(search == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(red == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(distribute == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(cancel == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(staticData == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(report == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(productSet == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(consumerSet == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(pwdSet == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		if(readStatus == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		
		if(operatorSet == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		
		if(netSet == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		
		if(update == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		
		if(backup == false)
		{
			auth = auth + "0";
		}else
		{
			auth = auth + "1";
		}
		// Stores the rebuilt string so that authString reflects the current flags, including any
		// changed through setters.
		authString = auth;
		LogUtil.logLong("auth:"+authString);
		return auth;

	}
	
	
}
