package rainbow.core.manager;

import java.util.logging.Logger;

/**
 * Stand-in for rainbow.core's Log: hands each message on to java.util.logging.
 */
public class Log {
	private static final Logger LOGGER = Logger.getLogger("rainbow");

	public static void info(String msg) {
		LOGGER.info(msg);
	}

	public static void debug(String msg) {
		LOGGER.fine(msg);
	}

	public static void error(String msg) {
		LOGGER.severe(msg);
	}
}
