package g.stat.useragent.untils;

import g.stat.useragent.vo.ClientDetail;

/**
 * User-Agent解析类
 * 
 */
public class UseragentParser {

	/**
	 * An Android agent is Android; an iPhone, iPad or iPod agent is iOS; any other agent, or none,
	 * is neither.
	 * 
	 * @param userAgent
	 * @return
	 */
	public static ClientDetail parse(String userAgent) {
		String agent = userAgent == null ? "" : userAgent.toLowerCase();
		return new ClientDetail(agent.contains("android"), agent.contains("iphone") || agent.contains("ipad") || agent.contains("ipod"));
	}
}
