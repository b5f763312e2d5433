package kr.co.sysavan.pinkfongid.membership.data.request;

/** Marker of the membership requests handed to the remotes. */
public interface Request {
}
