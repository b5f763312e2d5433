package kr.co.sysavan.pinkfongid.membership.data;

/** A signed-in account's details as the store account reports them. */
public abstract class UserInfo {
}
