package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;

/** A REST GET to the membership server: its headers. */
public abstract class GetRequest implements Request {
    public abstract Headers getHeader();
}
