/*
 * In this stub every gen method writes one JSON object keyed by parameter names in argument order,
 * with nulls written as JSON null and RTUS written as its enum name.
 */
package g.ms.producer;

import g.ms.producer.constants.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the message producer's protocol: each statistics message is one JSON object that
 * holds every argument under its parameter name.
 */
public class ProtocolUtils {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static class Stat {
		public static void genClient(StringBuilder json, String platId, String imei, String imsi, String ip, Constants.RTUS rtus, String userAgent, String url, String servletPath, String sourceId, String id) throws JsonProcessingException {
			append(json, "platId", platId, "imei", imei, "imsi", imsi, "ip", ip, "rtus", rtus, "userAgent", userAgent, "url", url, "servletPath", servletPath, "sourceId", sourceId, "id", id);
		}

		public static void genUser(StringBuilder json, String platId, String imei, String imsi, String ip, Constants.RTUS rtus, String userAgent, String url, String servletPath, String sourceId, String id, String province, String city, String sex) throws JsonProcessingException {
			append(json, "platId", platId, "imei", imei, "imsi", imsi, "ip", ip, "rtus", rtus, "userAgent", userAgent, "url", url, "servletPath", servletPath, "sourceId", sourceId, "id", id, "province", province, "city", city, "sex", sex);
		}

		public static void genModule(StringBuilder json, String platId, String imei, String imsi, String ip, Constants.RTUS rtus, String userAgent, String url, String servletPath, String id) throws JsonProcessingException {
			append(json, "platId", platId, "imei", imei, "imsi", imsi, "ip", ip, "rtus", rtus, "userAgent", userAgent, "url", url, "servletPath", servletPath, "id", id);
		}
	}

	/**
	 * Appends one JSON object of the given name and value pairs.
	 */
	private static void append(StringBuilder json, Object... namesAndValues) throws JsonProcessingException {
		Map<Object, Object> fields = new LinkedHashMap<Object, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			fields.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		json.append(MAPPER.writeValueAsString(fields));
	}
}
