package g.cac.security;

/**
 * Stand-in for the sign-in service's decrypted ticket.
 */
public class Ticket {
	private final Long accountId;

	public Ticket(Long accountId) {
		this.accountId = accountId;
	}

	public Long getAccountId() {
		return accountId;
	}
}
