/*
 * Carries one optional callback for a sync request. The callback is set on the Builder, copied
 * once by the constructor, and receives a Result of a list of strings.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * SyncParams
 *
 * @param callback 동기화 결과
 */
public final class SyncParams extends Params {
    private final Function1<Result<? extends List<String>>, Unit> callback;

    public SyncParams(Builder builder) {
        this.callback = builder.getCallback();
    }

    public Function1<Result<? extends List<String>>, Unit> getCallback() {
        return callback;
    }

    public static final class Builder extends Params.Builder<Builder> {
        private Function1<Result<? extends List<String>>, Unit> callback ;

        public Function1<Result<? extends List<String>>, Unit> getCallback() {
            return callback;
        }

        /**
         * Raw Function1 parameter, so its argument type is not checked at compile time; it must
         * accept a Result of a list of strings.
         */
        public void setCallback(Function1 callback) {
            this.callback = callback;
        }
    }
}
