package section;

/**
 * Layouts of one section: an item layout and an optional header layout (0 = no header).
 */
public final class SectionConfig {
    public final int itemLayout;
    public final int headerLayout;

    public SectionConfig(Builder builder) {
        this.itemLayout = builder.itemLayout;
        this.headerLayout = builder.headerLayout;
    }

    public static final class Builder {
        public final int itemLayout;
        public int headerLayout;

        public Builder(int itemLayout) {
            this.itemLayout = itemLayout;
        }
    }
}
