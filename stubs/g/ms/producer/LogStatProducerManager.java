package g.ms.producer;

import rainbow.core.manager.Log;

/**
 * Stand-in for the message queue: delivers each message by logging its kind, ticket and body.
 */
public class LogStatProducerManager extends AbstractStatProducerManager {
	@Override
	protected void send(String kind, String ticket, String msg) {
		Log.info(new StringBuilder(kind).append(" message, ticket ").append(ticket).append(": ").append(msg).toString());
	}
}
