/*
 * Static helpers for the statistics path: rebuild the request URL, turn the servlet path into the
 * key form used in the cached type map, read request parameters, and supply the cache key of the
 * code-name map.
 */
package g.stat.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;

/**
 * 拦截器使用工具类
 * 
 */
public class StatUtils {
	@Value("${platform.code}")
	private String PLATFORM_CODE;

	private static int DEFAULT_PORT = 80;

	private static final String HTML_SUFFIX = ".html";
	private static final String JSON_SUFFIX = ".json";
	private static final String XML_SUFFIX = ".xml";
	private static final String REGISTER = "register";

	/**
	 * @param request
	 *            获取请求
	 * @return 返回路径
	 */
	public static String getUrl(HttpServletRequest request) {
		StringBuilder strUrl = new StringBuilder();
		try {
			strUrl.append(request.getScheme()).append("://");// 协议
			strUrl.append(request.getServerName());// 获取服务器名称
			if (request.getServerPort() != DEFAULT_PORT) {// 判断端口是否为80，如果为80没有端口号，无80时需拼接端口号
				strUrl.append(":");
				strUrl.append(request.getServerPort());// 拼接端口号
			}
			strUrl.append(request.getContextPath());// 项目名称--contextPath
			// Appends the raw servlet path, not the normalized one from getServletPath.
			strUrl.append(request.getServletPath());// 当前servletPath
			if (StringUtils.isNotBlank(request.getQueryString())) {// 判断参数部分是否为空，如果为空，则表示为空（变为空字符串，而不是null），不为空，则加占位符“?”，再加参数部分
				strUrl.append("?").append(request.getQueryString());
			}
		} catch (Exception e) {
			// On failure, whatever was appended so far is returned.
			e.printStackTrace();
		}
		return strUrl.toString();
	}

	/**
	 * 获取servletPath
	 * 
	 * @param request
	 * @return
	 */
	public static String getServletPath(HttpServletRequest request) {
		String servletPath = request.getServletPath();

		servletPath = servletPath.trim();
		if (StringUtils.isNotBlank(servletPath)) {
			// Lowercasing and suffix stripping make "/Api/Login.JSON" become "/api/login"; only
			// the last suffix is removed.
			servletPath = servletPath.toLowerCase();
			if (servletPath.endsWith(HTML_SUFFIX) || servletPath.endsWith(JSON_SUFFIX) || servletPath.endsWith(XML_SUFFIX)) {
				servletPath = servletPath.substring(0, servletPath.lastIndexOf("."));
			}
		}
		// Register
		String register = (String) request.getAttribute(REGISTER);

		// A "register" attribute, in any case, appends "register", so "/api/login" becomes
		// "/api/loginregister" and looks up its own cache entry.
		if (REGISTER.equalsIgnoreCase(register)) {
			servletPath += REGISTER;
		}

		return servletPath;
	}

	/**
	 * 获取请求参数
	 * 
	 * @param request
	 *            HTTP请求
	 * @param key
	 *            参数名
	 * @return
	 */
	public static String getParam(HttpServletRequest request, String key) {
		return request.getParameter(key);
	}

	public static String genCodeNameKey() {
		// Cache key of the code-name map that getTypeByUrl reads.
		return "stat.codeName";
	}

}
