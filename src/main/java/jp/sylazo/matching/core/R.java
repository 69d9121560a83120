package jp.sylazo.matching.core;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f080044;
    }

    public static final class drawable {
        public static final int ic_avatar_empty = 0x7f0200bc;
    }
}
