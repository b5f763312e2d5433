package kr.co.sysavan.pinkfongid.membership.data;

/** What the product page header shows: an image or a navigation header. */
public interface Banner {
}
