package com.google.android.gms.plus;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 2131231052;
        public static final int ic_plusone_small_off_client = 2131231053;
        public static final int ic_plusone_standard_off_client = 2131231054;
        public static final int ic_plusone_tall_off_client = 2131231055;

        private drawable() {
        }
    }
}
