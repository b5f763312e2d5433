package kr.co.sysavan.sscore;

public final class LoggerSetupNoOp extends xb.j_2 implements wb.l_2 {
    public static final LoggerSetupNoOp INSTANCE = new LoggerSetupNoOp();

    public LoggerSetupNoOp() {
        super(1);
    }

    /**
     * Applies no settings; the logger keeps its factory defaults.
     */
    @Override
    public final Object b(Object obj) {
        xb.i_2.f((Logger) obj, "$this$getLogger");
        return nb.j_2.a;
    }
}
