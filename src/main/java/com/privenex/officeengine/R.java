package com.privenex.officeengine;

public final class R {
    private R() {}

    public static final class string {
        public static final int engine_version = 2131755520;

        private string() {}
    }
}
