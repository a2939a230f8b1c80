package g.ms.producer.constants;

/**
 * Stand-in for the message producer's constants.
 */
public class Constants {
	/** The client platform a request came from. */
	public enum RTUS {
		ANDROID, IOS, PC
	}
}
