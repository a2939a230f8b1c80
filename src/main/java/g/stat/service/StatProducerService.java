/*
 * Turns a finished HTTP request into a statistics message and sends it in the background.
 * doProcess normalizes the servlet path and classifies it via the code-name map in the cache. It
 * then resolves the account from a ticket parameter or the request attribute, collects device,
 * network and platform fields, and builds JSON with the ProtocolUtils.Stat generator for the
 * client, user or module kind. The send runs on a cached thread pool. Classification reads the
 * cache again in isClient and isUser, so one request may read it up to three times.
 */
package g.stat.service;

import g.cac.cache.CacheUtils;
import g.cac.cache.ICacheClient;
import g.cac.gen.vo.Account;
import g.cac.security.ITicketPolicy;
import g.cac.security.Ticket;
import g.cac.util.GCookieUtils;
import g.ms.producer.AbstractStatProducerManager;
import g.ms.producer.ProtocolUtils;
import g.ms.producer.constants.Constants;
import g.stat.constants.StatConstants;
import g.stat.useragent.untils.UseragentParser;
import g.stat.useragent.vo.ClientDetail;
import g.stat.util.RequestUtils;
import g.stat.util.StatUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import rainbow.core.exception.RException;
import rainbow.core.manager.Log;

/**
 * 数据统计业务层
 * 
 */
public class StatProducerService {
	/**
	 * Cached pool: a new thread is created when none is idle, and idle threads are reused for
	 * later sends.
	 */
	Executor	threadPool	= Executors.newCachedThreadPool();
	@Autowired
	AbstractStatProducerManager	statProducer;
	@Autowired
	ICacheClient				cacheClient;
	@Autowired
	ITicketPolicy				ticketPolicy;

	/**
	 * Fallback platform id when the request has no "platform" parameter or it is blank.
	 */
	@Value(value = "${platform.code}")
	protected String PLATFORM_CODE;

	public void doProcess(final HttpServletRequest request) {
		String platId;
		String imei;
		String imsi;
		String ip;
		Constants.RTUS rtus;
		String userAgent;
		String url;
		String servletPath;
		String sourceId;

		String id;
		String province;
		String city;
		String sex;
		try {
			Log.info("doProcess......");
			// 获取servletPath
			servletPath = StatUtils.getServletPath(request);
			Log.info(new StringBuilder("servletPath:").append(servletPath).append(":").toString());
			// 获取类型
			if (StringUtils.isBlank(servletPath) || getTypeByUrl(servletPath) < StatConstants.StatTypeEnum.CLIENT.getValue()) {
				return;
			}

			// Final so the send Runnables can capture it; it is passed to the producer along with
			// the JSON.
			final String  ticket = StatUtils.getParam(request, StatConstants.TICKET);
			Log.info(new StringBuilder("ticket:").append(ticket).toString());
			
			//获取account
			Account account = null;
			url = StatUtils.getUrl(request);
			
			if (StringUtils.isNotEmpty(ticket)) {
				// Ticket lookup is tried first; the request attribute "account" is used when there
				// is no ticket, it cannot be decrypted, or the account is not in the cache.
				account = getAccountFromRequset(ticket);
			}
			
			if(account == null){
				account = RequestUtils.getAccount(request);
			}
			
			if (account != null) {
				// String.valueOf on a null Integer gives the text "null", not null, so these
				// fields are never null while an account exists.
				sex = String.valueOf(account.getAccountSex());
				province = String.valueOf(account.getAccountProvince());
				city = String.valueOf(account.getAccountCity());
				id = account.getAccountNumberId();
			} else {
				id = province = city = sex = null;
			}
			
			userAgent = request.getHeader("User-Agent");
			rtus = getRtus(userAgent);
			ip = RequestUtils.getIpAddr(request);
			imei = StatUtils.getParam(request, StatConstants.IMEI);
			imsi = StatUtils.getParam(request, StatConstants.IMSI);
			sourceId = StatUtils.getParam(request, StatConstants.SOURCE_ID);
			platId = StatUtils.getParam(request, StatConstants.PLAT_ID);
			if (StringUtils.isBlank(platId)) {
				platId = PLATFORM_CODE;
			}
			// Filled by the generator; an empty builder after generation means no message is sent.
			final StringBuilder json = new StringBuilder();
			// A numeric type other than 1 or 2, for example "5", and a non-numeric type mapped to
			// 3 both fall through to the module branch.
			if (isClient(servletPath)) {
				Log.info("sendClientMsg......");
				ProtocolUtils.Stat.genClient(json, platId, imei, imsi, ip, rtus, userAgent, url, servletPath, sourceId, id);
				if (json.length() < 1) {
					Log.info("json is empty");
					return;
				}
				
				Log.info(json.toString());
				// The send runs off the request thread, so exceptions thrown inside run are not
				// caught by the catch below.
				threadPool.execute(new Runnable() {

					@Override
					public void run() {
						Log.debug("sendClientMsg thread");
						statProducer.sendClientMsg(ticket, json.toString());
					}
				});

			} else if (isUser(servletPath)) {
				Log.info("sendUserMsg......");
				ProtocolUtils.Stat.genUser(json, platId, imei, imsi, ip, rtus, userAgent, url, servletPath, sourceId, id, province, city, sex);
				if (json.length() < 1) {
					Log.info("json is empty");
					return;
				}
				
				Log.info(json.toString());
				threadPool.execute(new Runnable() {
					@Override
					public void run() {

						Log.debug("sendUserMsg thread");
						statProducer.sendUserMsg(ticket, json.toString());
					}
				});
			} else {
				Log.info("sendModuleMsg.......");
				// The module message omits sourceId and the account's province, city and sex.
				ProtocolUtils.Stat.genModule(json, platId, imei, imsi, ip, rtus, userAgent, url, servletPath, id);
				if (json.length() < 1) {
					Log.info("json is empty");
					return;
				}
				
				Log.info(json.toString());
				threadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						Log.debug("sendModuleMsg thread");
						statProducer.sendModuleMsg(ticket, json.toString());
					}
				});
			}
		} catch (Exception e) {
			// Any failure while building is printed and logged, then dropped; the interceptor
			// never sees it.
			e.printStackTrace();
			Log.error(e.getMessage());
		}
	}

	/**
	 * 根据ticket 获取 account实例
	 * 
	 * @param ticket
	 * @return
	 */
	public Account getAccountFromRequset(String ticket) {
		Ticket t = null;
		try {
			// A RException leaves t null, so null is returned; otherwise the account is read from
			// the cache by account id and may also be null.
			t = ticketPolicy.deEncrypt(ticket);
		} catch (RException e) {
			e.printStackTrace();
		}
		if (t == null) {
			return null;
		}
		return (Account) cacheClient.get(CacheUtils.getAccountKey(t.getAccountId()));
	}

	/**
	 * 根据cookie 获取 ticket
	 * 
	 * @param request
	 * @return
	 */
	public String getTicketFromCookie(HttpServletRequest request) {
		return GCookieUtils.getTicket(request);
	}

	private boolean equType(StatConstants.StatTypeEnum type, String url) {
		// Matches only when the path's looked-up type equals this type's value.
		if (type == null) {
			return false;
		}

		if (type.getValue() == getTypeByUrl(url)) {
			return true;
		}

		return false;
	}

	/**
	 * 根据servletPath 获取类型
	 * 
	 * @param url
	 * @return
	 */
	public int getTypeByUrl(String url) {
		// -1 marks a path that has no entry in the API_TYPE map.
		int type = -1;

		@SuppressWarnings("unchecked")
		Map<String, Map<String, String>> map = (HashMap<String, Map<String, String>>) cacheClient.get(StatUtils.genCodeNameKey());
		if (map == null) {
			Log.error("api type in cache is null");
			// 0 signals that the whole code-name map is missing from the cache.
			return 0;
		}

		Map<String, String> codeNameMap = map.get(StatConstants.CodeNameEnum.API_TYPE.getValue());
		// Lookup is case-insensitive only if cache keys are stored lowercase; a null url throws
		// here, which doProcess avoids by checking isBlank first.
		url = url.toLowerCase();
		if (codeNameMap != null && codeNameMap.get(url) != null) {
			String typeStr = codeNameMap.get(url);
			// Digit-only strings parse directly ("2" gives 2); anything else, including "-1",
			// counts as MODULE (3).
			if (StringUtils.isNumeric(typeStr)) {
				type = Integer.parseInt(typeStr);
			} else {
				type = StatConstants.StatTypeEnum.MODULE.getValue();
			}
		}

		return type;
	}

	public boolean isClient(String contentPath) {
		return equType(StatConstants.StatTypeEnum.CLIENT, contentPath);
	}

	public boolean isUser(String contentPath) {
		return equType(StatConstants.StatTypeEnum.USER, contentPath);
	}

	public boolean isModule(String contentPath) {
		return equType(StatConstants.StatTypeEnum.MODULE, contentPath);
	}

	public static Constants.RTUS getRtus(String userAgent) {
		ClientDetail cd = UseragentParser.parse(userAgent);
		// Android is checked before iOS; any agent matching neither counts as PC.
		if (cd.isAndroid()) {
			return Constants.RTUS.ANDROID;
		} else if (cd.isIOS()) {
			return Constants.RTUS.IOS;
		} else {
			return Constants.RTUS.PC;
		}
	}

}
