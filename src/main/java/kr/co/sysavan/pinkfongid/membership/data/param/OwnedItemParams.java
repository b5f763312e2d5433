/*
 * Declares a force-register flag and a callback that receives a Result of a list of OwnedItem. The
 * Builder holds matching fields, and its callback type accepts any supertype of that Result.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class OwnedItemParams extends Params {

    private boolean isForceRegister;
    private Function1<Result<? extends List<OwnedItem>>, Unit> callback;

    public static final class Builder extends Params.Builder<Builder>{
        private boolean isForceRegister;
        private Function1<? super Result<? extends List<OwnedItem>>, Unit> callback;
    }
}
