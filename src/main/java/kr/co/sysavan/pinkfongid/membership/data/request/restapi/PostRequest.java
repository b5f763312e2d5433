package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;

/** A REST POST to the membership server: its headers and JSON body. */
public abstract class PostRequest<T> implements Request {
    public abstract Headers getHeader();

    public abstract T getBody();
}
