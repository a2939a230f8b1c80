package g.ms.producer;

/**
 * Stand-in for the message producer: each kind of statistics message is handed to one queue.
 */
public abstract class AbstractStatProducerManager {
	public void sendClientMsg(String ticket, String msg) {
		send("client", ticket, msg);
	}

	public void sendUserMsg(String ticket, String msg) {
		send("user", ticket, msg);
	}

	public void sendModuleMsg(String ticket, String msg) {
		send("module", ticket, msg);
	}

	/**
	 * Delivers one message of the given kind.
	 */
	protected abstract void send(String kind, String ticket, String msg);
}
