package g.cac.security;

import rainbow.core.exception.RException;

/**
 * Plain stand-in for the sign-in service: a ticket that is an account id in digits gives the
 * Ticket of that id; any other text is refused.
 */
public class AccountIdTicketPolicy implements ITicketPolicy {
	@Override
	public Ticket deEncrypt(String ticket) throws RException {
		if (ticket == null || !ticket.matches("\\d{1,18}")) {
			throw new RException("invalid ticket: " + ticket);
		}
		return new Ticket(Long.valueOf(ticket));
	}
}
