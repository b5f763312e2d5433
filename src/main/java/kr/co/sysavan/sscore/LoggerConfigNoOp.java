package kr.co.sysavan.sscore;

public final class LoggerConfigNoOp extends xb.j_2 implements wb.l_2 {
    public static final LoggerConfigNoOp INSTANCE = new LoggerConfigNoOp();

    public LoggerConfigNoOp() {
        super(1);
    }

    /**
     * Configures nothing; the store logger keeps the factory's default settings.
     */
    @Override
    public final Object b(Object obj) {
        xb.i_2.f((Logger) obj, "$this$getLogger");
        return nb.j_2.a;
    }
}
