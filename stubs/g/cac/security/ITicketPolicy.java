package g.cac.security;

import rainbow.core.exception.RException;

/**
 * Stand-in for the sign-in service's ticket policy interface.
 */
public interface ITicketPolicy {
	Ticket deEncrypt(String ticket) throws RException;
}
