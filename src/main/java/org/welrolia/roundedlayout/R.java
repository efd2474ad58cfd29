package org.welrolia.roundedlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int rlRoundAsCircle = 2130969443;
        public static final int rlRoundBottomLeft = 2130969444;
        public static final int rlRoundBottomRight = 2130969445;
        public static final int rlRoundTopLeft = 2130969446;
        public static final int rlRoundTopRight = 2130969447;
        public static final int rlRoundedCornerRadius = 2130969448;
        public static final int rlRoundingBorderColor = 2130969449;
        public static final int rlRoundingBorderWidth = 2130969450;
        public static final int rlRoundingElevation = 2130969451;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int RoundedLayout_rlRoundAsCircle = 0;
        public static final int RoundedLayout_rlRoundBottomLeft = 1;
        public static final int RoundedLayout_rlRoundBottomRight = 2;
        public static final int RoundedLayout_rlRoundTopLeft = 3;
        public static final int RoundedLayout_rlRoundTopRight = 4;
        public static final int RoundedLayout_rlRoundedCornerRadius = 5;
        public static final int RoundedLayout_rlRoundingBorderColor = 6;
        public static final int RoundedLayout_rlRoundingBorderWidth = 7;
        public static final int RoundedLayout_rlRoundingElevation = 8;
        public static final int[] RoundedLayout = {2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451};

        private styleable() {
        }
    }
}
