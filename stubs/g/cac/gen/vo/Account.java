/*
 * Value holder for account fields; icon, signature, channel id and ticket have getters but no
 * setters in this stub, so they stay null.
 */
package g.cac.gen.vo;

import java.io.Serializable;

/**
 * Stand-in for the account value object that the sign-in service caches.
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long accountId;
	private String accountNumberId;
	private String accountName;
	private String accountNickname;
	private String accountIcon;
	private String accountSigniture;
	private String channelId;
	private String ticket;
	private Integer accountProvince;
	private Integer accountCity;
	private Integer accountSex;

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getAccountNumberId() {
		return accountNumberId;
	}

	public void setAccountNumberId(String accountNumberId) {
		this.accountNumberId = accountNumberId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNickname() {
		return accountNickname;
	}

	public void setAccountNickname(String accountNickname) {
		this.accountNickname = accountNickname;
	}

	public String getAccountIcon() {
		return accountIcon;
	}

	public String getAccountSigniture() {
		return accountSigniture;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getTicket() {
		return ticket;
	}

	public Integer getAccountProvince() {
		return accountProvince;
	}

	public void setAccountProvince(Integer accountProvince) {
		this.accountProvince = accountProvince;
	}

	public Integer getAccountCity() {
		return accountCity;
	}

	public void setAccountCity(Integer accountCity) {
		this.accountCity = accountCity;
	}

	public Integer getAccountSex() {
		return accountSex;
	}

	public void setAccountSex(Integer accountSex) {
		this.accountSex = accountSex;
	}
}
