/*
 * Constant sets for the request-statistics code: opaque event-id strings, request parameter names,
 * statistic type codes and the names that select sub-maps in the cached code-name map.
 * StatOperate's static block groups the event ids by operation label into a user map and a client
 * map. Both maps are stored in StatMap under their StatTypeEnum key. Only USER and CLIENT get
 * entries, so callers asking per type must not pass MODULE.
 */
package g.stat.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatConstants {

	/**
	 * Event ids, package-private, consumed only by the StatOperate static block, where each is
	 * filed under a user or client operation label.
	 */
	static final String REGISTER_IDENTITY = "1384941742425";
	static final String IN_BUTTON_ = "1384400164240";
	static final String REGISTER_INTERFACE_LOGIN = "1384941896657";
	static final String REGISTER_RESULT = "1392170803882";
	static final String IN_BUT = "1384400223243";
	static final String LOG_OUT = "1384400292939";

	static final String DOWNLOAD = "1385017129605";
	static final String INSTALL = "1385017172728";
	static final String UNINSTALL = "1385017198697";

	/**
	 * Request parameter names that StatProducerService reads through StatUtils.getParam.
	 */
	public static final String PLAT_ID = "platform";
	public static final String IMEI = "imei";
	public static final String IMSI = "imsi";
	public static final String SOURCE_ID = "soureId";
	public static final String TICKET = "ticket";
	public static final String NULL = "null";

	/**
	 * 统计类型枚举
	 * 
	 */
	public enum StatTypeEnum {
		/**客户端统计*/
		CLIENT(1),
		/**用户属性统计*/
		USER(2),
		/**模块调用统计*/
		MODULE(3);
		/**
		 * Compared against getTypeByUrl results; doProcess drops any path whose type is below
		 * CLIENT's value 1.
		 */
		private int value;

		private StatTypeEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * CodeName表中name 枚举
	 * 
	 */
	public enum CodeNameEnum {
		/**
		 * Each value names a sub-map of the cached code-name map; API_TYPE's value selects the
		 * servletPath-to-type map used by getTypeByUrl.
		 */
		API("servletPath"), PLAT("platId"), SOURCE("sId"), API_TYPE("api_type");
		private String value;

		private CodeNameEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 统计类型map
	 * 
	 */
	public final static class StatOperate {

		/**
		 * 客户端的统计类型操作枚举
		 * 
		 */
		public enum ClientOperateEnum {
			/**下载*/
			DOWNLOAD("下载"),
			/**安装*/
			INSTALL("开启"),
			/**卸载*/
			UNINSTALL("卸载");

			private String value;

			private ClientOperateEnum(String value) {
				this.value = value;
			}

			public String getValue() {
				return value;
			}
		}

		/**
		 * 用户的统计类型操作枚举
		 * 
		 */
		public enum UserOperateEnum {
			REGISTER("注册"), LOGIN("登陆"), LOGOUT("退出");
			private String value;

			private UserOperateEnum(String value) {
				this.value = value;
			}

			public String getValue() {
				return value;
			}
		}

		/**
		 * Filled once in the static block below; holds USER and CLIENT only.
		 */
		private final static Map<StatTypeEnum, Map<String, List<String>>> StatMap = new HashMap<StatTypeEnum, Map<String, List<String>>>();

		public static Map<StatTypeEnum, Map<String, List<String>>> getStatMap() {
			// Only the outer map is wrapped read-only; the inner HashMaps it exposes can still be
			// modified.
			return Collections.unmodifiableMap(StatMap);
		}

		public static Map<String, List<String>> getStatMap(StatTypeEnum statTypeEnum) {
			// For MODULE, or any type without an entry, get returns null and
			// Collections.unmodifiableMap throws NullPointerException.
			return Collections.unmodifiableMap(StatMap.get(statTypeEnum));
		}

		/**
		 * 用户的统计类型
		 */
		private final static Map<String, List<String>> userMap = new HashMap<String, List<String>>();

		/**
		 * 客户端的统计类型
		 */
		private final static Map<String, List<String>> clientMap = new HashMap<String, List<String>>();
		static {
			// Keys are the enums' Chinese labels, so lookups must use getValue() strings: register
			// maps to two ids, login to two, logout to one.
			userMap.put(UserOperateEnum.REGISTER.getValue(), Arrays.asList(REGISTER_IDENTITY, REGISTER_RESULT));
			userMap.put(UserOperateEnum.LOGIN.getValue(), Arrays.asList(IN_BUTTON_, REGISTER_INTERFACE_LOGIN));
			userMap.put(UserOperateEnum.LOGOUT.getValue(), Arrays.asList(LOG_OUT));

			clientMap.put(ClientOperateEnum.DOWNLOAD.getValue(), Arrays.asList(DOWNLOAD));
			clientMap.put(ClientOperateEnum.INSTALL.getValue(), Arrays.asList(INSTALL));
			clientMap.put(ClientOperateEnum.UNINSTALL.getValue(), Arrays.asList(UNINSTALL));
			// 填充总map
			StatMap.put(StatTypeEnum.USER, userMap);
			StatMap.put(StatTypeEnum.CLIENT, clientMap);
		}

	}
}
