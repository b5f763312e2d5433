package kr.co.sysavan.sscore;

public final class LoggerOptionNoOp extends xb.j_2 implements wb.l_2 {
    public static final LoggerOptionNoOp INSTANCE = new LoggerOptionNoOp();

    public LoggerOptionNoOp() {
        super(1);
    }

    /**
     * Applies no options; the logger keeps its factory default settings.
     */
    @Override
    public final Object b(Object obj) {
        xb.i_2.f((Logger) obj, "$this$getLogger");
        return nb.j_2.a;
    }
}
