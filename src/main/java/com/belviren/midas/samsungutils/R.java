package com.belviren.midas.samsungutils;

public final class R {
    public static final class array {
        public static final int svox_timezones = 2131689473;
        public static final int monthMatchers = 2131689475;
        public static final int svox_big_numbers = 2131689474;
        public static final int svox_symbols = 2131689472;
    }
}
