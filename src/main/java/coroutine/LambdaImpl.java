/*
 * Base for suspend lambda bodies: it stores the parameter count given at construction and reports
 * it through getArity.
 */
package coroutine;

import coroutine.context.Continuation;

import internal.FunctionBase;
import internal.Intrinsics;
import internal.ReflectionFactory;

public abstract class LambdaImpl extends BaseContinuation
        implements FunctionBase<Object> {
    private final int arity;

    @Override
    public final String toString() {
        String result;
        // With no completion the text comes from ReflectionFactory's lambda rendering; with one,
        // the parent's toString is used.
        if (getCompletion() == null) {
            result = ReflectionFactory.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(result, "renderLambdaToString(this)");
        } else {
            result = super.toString();
        }
        return result;
    }

    public LambdaImpl(int arity,
                      Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public final int getArity() { return arity; }
}
