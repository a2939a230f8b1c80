/*
 * Helpers that read the current user and client details carried on the request. Most getters fetch
 * the Account from the "account" request attribute and return one of its fields. They dereference
 * that Account directly, so they throw NullPointerException when the attribute is unset. getIpAddr
 * reads several proxy headers in a fixed order and falls back to the socket's remote address.
 */
package g.stat.util;

import g.cac.gen.vo.Account;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 获取ReqestAttribute常用信息类
 * 
 */
public class RequestUtils {

	/**
	 * 获取当前操作用户实例
	 * 
	 * @param request
	 * @return
	 */
	public static Account getAccount(HttpServletRequest request){
		// Returns null when the attribute is absent; StatProducerService relies on that null after
		// a failed ticket lookup.
		return (Account) request.getAttribute("account");
	}
	
	/**
	 * 获取当前操作用户渠道
	 * 
	 * @param request
	 * @return
	 */
	public static String getChannelId(HttpServletRequest request){
		return getAccount(request).getChannelId();
	}
	
	/**
	 * 获取当前操作用户ID
	 * 
	 * @param request
	 * @return
	 */
	public static Long getAccountId(HttpServletRequest request){
		return getAccount(request).getAccountId();
	}
	
	/**
	 * 获取当前操作用户登陆凭证
	 * 
	 * @param request
	 * @return
	 */
	public static String getTicket(HttpServletRequest request){
		return getAccount(request).getTicket();
	}
	
	/**
	 * 获取当前操作用户头像
	 * @param request
	 * @return
	 */
	public static String getAccountIcon(HttpServletRequest request){
		return getAccount(request).getAccountIcon();
	}
	
	/**
	 * 获取当前操作用户个性签名
	 * @param request
	 * @return
	 */
	public static String getAccountSigniture(HttpServletRequest request){
		return getAccount(request).getAccountSigniture();
	}

	/**
	 * 获取当前操作用户账号
	 * 
	 * @param request
	 * @return
	 */
	public static String getAccountName(HttpServletRequest request){
		return getAccount(request).getAccountName();
	}
	
	/**
	 * 获取当前操作用户昵称
	 * 
	 * @param request
	 * @return
	 */
	public static String getAccountNickname(HttpServletRequest request){
		return getAccount(request).getAccountNickname();
	}
	
	/**
	 * 获匹配的平台ID
	 * 
	 * @param request
	 * @return
	 */
	public static String getPlatId(HttpServletRequest request){
		// Read from its own "platId" attribute, not from the account; null when unset.
		return (String)request.getAttribute("platId");
	}
	
	/**
	 * 获取当前操作用户显示名称
	 * 
	 * @param request
	 * @return
	 */
	public static String getCreatorName(HttpServletRequest request){
		// Falls back from nickname to account name to account id: a blank nickname with account
		// name "bob" returns "bob".
		String nickName = getAccountNickname(request);
		if(!StringUtils.isBlank(nickName)){
			return nickName;
		}else{
			String accountName = getAccountName(request);
			if(!StringUtils.isBlank(accountName)){
				return accountName;
			}
		}
		// Reached only when both nickname and account name are blank.
		return getAccountId(request).toString();
	}
	
	/**
	 * 获取当前操作用户所在省ID
	 * 
	 * @param request
	 * @return
	 */
	public static Integer getAccountProvince(HttpServletRequest request){
		return getAccount(request).getAccountProvince();
	}
	
	/**
	 * 获取当前操作用户所在城市ID
	 * 
	 * @param request
	 * @return
	 */
	public static Integer getAccountCity(HttpServletRequest request){
		return getAccount(request).getAccountCity();
	}
	
	/**
	 * 获取当前操作用户性别
	 * 
	 * @param request
	 * @return
	 */
	public static Integer getAccountSex(HttpServletRequest request){
		return getAccount(request).getAccountSex();
	}
	
	/**
	 * 获取客户端访问IP地址
	 * 
	 * @param request
	 * @return
	 */
	public static String getIpAddr(HttpServletRequest request){
		// The header value is returned whole, so a comma-separated chain of addresses comes back
		// unsplit.
		String ip = request.getHeader("x-forwarded-for"); 
	    // Null, empty and "unknown" in any case all count as absent, passing on to the next
	    // source.
	    if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) { 
	           ip = request.getHeader("Proxy-Client-IP"); 
	    } 
	    if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) { 
	           ip = request.getHeader("WL-Proxy-Client-IP"); 
	    } 
	    if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) { 
	           // Last resort: the address of the directly connected peer.
	           ip = request.getRemoteAddr(); 
	    }
	    // Only this exact full IPv6 loopback text is replaced with the label "本地"; other spellings
	    // pass through unchanged.
	    if("0:0:0:0:0:0:0:1".equals(ip)){
	    	ip = "本地";
	    }
	    return ip;
	}
}
