/*
 * Maps region codes to region names, and region names to lists of host:port endpoints. A lookup by
 * code takes two steps: getRegionNameByCode builds a six-digit key and reads regionNames, then
 * that name is the key into hostsByRegion. Both tables must therefore spell each name the same
 * way. Both maps are filled once, in static blocks, when the class is initialised, and nothing
 * here changes them afterwards.
 */
package com.bellaza.invoice.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxRegionCodes
{
	
		/**
		 * Keys are six-digit strings, most ending in 0000 and the last five ending in 00 only. The
		 * map holds 37 entries, and every name except the one for 000000 also has a host list
		 * below.
		 */
		private static Map<String, String> regionNames = new HashMap<String, String>();
	
	    static {
	        regionNames.put("000000", "全国");
	        regionNames.put("110000", "北京市");
	        regionNames.put("120000", "天津市");
	        regionNames.put("130000", "河北省");
	        regionNames.put("140000", "山西省");
	        regionNames.put("150000", "内蒙古省");
	        regionNames.put("210000", "辽宁省");
	        regionNames.put("220000", "吉林省");
	        regionNames.put("230000", "黑龙江省");
	        regionNames.put("310000", "上海市");
	        regionNames.put("320000", "江苏省");
	        regionNames.put("330000", "浙江省");
	        regionNames.put("340000", "安徽省");
	        regionNames.put("350000", "福建省");
	        regionNames.put("360000", "江西省");
	        regionNames.put("370000", "山东省");
	        regionNames.put("410000", "河南省");
	        regionNames.put("420000", "湖北省");
	        regionNames.put("430000", "湖南省");
	        regionNames.put("440000", "广东省");
	        regionNames.put("450000", "广西省");
	        regionNames.put("460000", "海南省");
	        regionNames.put("500000", "重庆市");
	        regionNames.put("510000", "四川省");
	        regionNames.put("520000", "贵州省");
	        regionNames.put("530000", "云南省");
	        regionNames.put("540000", "西藏省");
	        regionNames.put("610000", "陕西省");
	        regionNames.put("620000", "甘肃省");
	        regionNames.put("630000", "青海省");
	        regionNames.put("640000", "宁夏省");
	        regionNames.put("650000", "新疆省");
	        
	         regionNames.put("210200","大连市");
	     	 regionNames.put("330200","宁波市");
	     	 regionNames.put("350200","厦门市");
	     	 regionNames.put("370200","青岛市");	     
	     	 regionNames.put("440300","深圳市");
		
	     	 
	    }
	
	/**
	 * Static initializers run in text order, so this map is created before the second static block
	 * fills it.
	 */
	private static Map<String, List<String>> hostsByRegion = new HashMap<>();
	
	 public static String getRegionNameByCode(String code)
	 {
		 // Reads characters 1 to 4 and appends "00", so a code whose characters at indexes 1 to 4
		 // are 3702 gives the key 370200. Input shorter than 5 characters throws
		 // StringIndexOutOfBoundsException, and an unknown key returns null.
		 code = code.substring(1,5)+"00";
		 return regionNames.get(code);
	 }
	 
	 public static String getPrimaryHost(String region)
     {
		 
		 // A null or unknown region name finds no list, and the method then returns an empty
		 // string instead of a host.
		 List<String> hostList = hostsByRegion.get(region);
		 
		 if(hostList!=null)
		 {
			 // Only the first entry is returned; regions with several hosts leave the rest to
			 // getHostList.
			 return hostList.get(0);
		 }
		 else
		 {
			 return "";
		 }
     }
	
	 
	 public static List<String> getHostList(String region)
     {
		
		 // Returns the stored list itself, or null for an unknown name, so callers must check for
		 // null, and any change they make alters this table.
		 return hostsByRegion.get(region);	
     }
	 
	 public static String getPrimaryHostByRegionCode(String code)
	 {
		 // An unknown code gives a null name, which then falls through to the empty-string result
		 // of getPrimaryHost.
		 return getPrimaryHost(getRegionNameByCode(code));
		 
	 }
	 
	 public static List<String> getHostListByRegionCode(String region)
	 {
		 // Gives null when either the code or the name lookup misses.
		 return getHostList(getRegionNameByCode(region));
	 }
    
    static
    {
    	// Each region gets its own new ArrayList; adding to the previous list instead would also
    	// put these hosts under the region stored before.
    	List<String> hosts = new ArrayList<String>();
    	hosts.add("tysl.bjtax.gov.cn:443");
    	hostsByRegion.put("北京市", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("zzsfp.nb-n-tax.gov.cn:9002");
    	hostsByRegion.put("宁波市", hosts);
    	
    	hosts = new ArrayList<String>();
		// Three entries: getPrimaryHost returns the first of them, and getHostList returns all
		// three in this order.
		hosts.add("118.112.187.42:7001");
		hosts.add("183.221.117.44:7001");
		hosts.add("101.204.232.65:7001");
    	hostsByRegion.put("四川省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("skfp.tax.sh.gov.cn:443");
    	hostsByRegion.put("上海市", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("zzsfp.he-n-tax.gov.cn:7001");
    	hostsByRegion.put("河北省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("221.226.83.20:7001");
    	hostsByRegion.put("江苏省", hosts);
    	
    	
    	hosts = new ArrayList<String>();
		hosts.add("fp.hb-n-tax.gov.cn:443");
    	hostsByRegion.put("湖北省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("61.190.68.75:7001");
    	hostsByRegion.put("安徽省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("218.57.142.46:7002");
    	hostsByRegion.put("山东省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("222.216.1.203:9013");
    	hostsByRegion.put("广西省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("wsrz.tax.ln.cn:9002");
    	hostsByRegion.put("辽宁省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("hljgswsbs.gov.cn:7005");
    	hostsByRegion.put("黑龙江省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("www.zjgsfp.cn:77777");
    	hostsByRegion.put("浙江省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("218.25.174.166:7001");
    	hostsByRegion.put("大连市", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("125.77.110.12:443");
    	hostsByRegion.put("福建省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("222.76.203.45:7001");
    	hostsByRegion.put("厦门市", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("117.40.128.137:7001");
		 hostsByRegion.put("江西省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("zzskp.szgs.gov.cn:8001");
    	hostsByRegion.put("深圳市", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("tysl.12366.ha.cn:443");
    	hostsByRegion.put("河南省", hosts);
    	
    	hosts = new ArrayList<String>();
		hosts.add("skfp.gd-n-tax.gov.cn:7001");
		// Insertion order decides the primary host, so the entry added first is the one
		// getPrimaryHost returns.
		hosts.add("58.248.22.137:7001");
		hostsByRegion.put("广东省", hosts);
		
		hosts = new ArrayList<String>();
		hosts.add("58.248.22.137:7001");
		hostsByRegion.put("云南省", hosts);
		
		
		
		hosts = new ArrayList<String>();
		hosts.add("zzsfp.nm-n-tax.gov.cn:17001");
		hostsByRegion.put("内蒙古省", hosts);
		
		
		hosts = new ArrayList<String>();
		hosts.add("skfp.gzgs12366.gov.cn:5002");
		hostsByRegion.put("贵州省", hosts);
		
		hosts = new ArrayList<String>();
		hosts.add("zzssjb.tjsat.gov.cn:443");
		hostsByRegion.put("天津市", hosts);
		
		hosts = new ArrayList<String>();
    	hosts.add("117.39.5.172:7001");
    	hosts.add("113.240.252.20:7001");
    	hostsByRegion.put("湖南省", hosts);	
    	
    	hosts = new ArrayList<String>();
    	hosts.add("110.166.244.4:443");
    	hostsByRegion.put("青海省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("222.161.58.93:4430");
    	hostsByRegion.put("吉林省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("61.133.192.42:6001");
    	hostsByRegion.put("宁夏省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("220.182.3.132:1002");
    	hostsByRegion.put("西藏省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("222.82.232.193:7001");
    	hosts.add("60.13.188.170:7001");
    	hostsByRegion.put("新疆省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("einv.qd-n-tax.gov.cn:8002");
    	hostsByRegion.put("青岛市", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("219.144.206.62:7002");
    	hostsByRegion.put("陕西省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("61.178.20.147:443");
    	hostsByRegion.put("甘肃省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("220.174.209.83:101");
    	hostsByRegion.put("海南省", hosts);
    	
    	hosts = new ArrayList<String>();
    	hosts.add("218.70.65.77:444");

    	hosts.add("183.230.11.50:444");
    	hostsByRegion.put("重庆市", hosts);
    	
    	// This is the last region filled; as with every put above, its key must match the name
    	// stored in regionNames.
    	hosts = new ArrayList<String>();
    	hosts.add("202.99.194.28:443");
    	hostsByRegion.put("山西省", hosts);
    	
    	
    }
}
