package com.tools.g3;

public final class R {
    public static final class styleable {
        public static final int[] AVLoadingIndicatorView = {
                2130771975
                , 2130771976
                , 2130771977
        };
        public static final int AVLoadingIndicatorView_indicator = 0;
        public static final int AVLoadingIndicatorView_indicator_color = 1;
    }

    public static final class string {
        public static final int union_ad_loading_title = 2131296966;
    }

    public static final class layout {
        public static final int loading_activity = 2130969025;
    }

    public static final class id {
        public static final int BallBeat = 2131689512;
        public static final int BallClipRotate = 2131689513;
        public static final int BallClipRotateMultiple = 2131689514;
        public static final int BallClipRotatePulse = 2131689515;
        public static final int BallGridBeat = 2131689516;
        public static final int BallGridPulse = 2131689517;
        public static final int BallPulse = 2131689518;
        public static final int BallPulseRise = 2131689519;
        public static final int BallPulseSync = 2131689520;
        public static final int BallRotate = 2131689521;
        public static final int BallScale = 2131689522;
        public static final int BallScaleMultiple = 2131689523;
        public static final int BallScaleRipple = 2131689524;
        public static final int BallScaleRippleMultiple = 2131689525;
        public static final int BallSpinFadeLoader = 2131689526;
        public static final int BallTrianglePath = 2131689527;
        public static final int BallZigZag = 2131689528;
        public static final int BallZigZagDeflect = 2131689529;
        public static final int CubeTransition = 2131689530;
        public static final int LineScale = 2131689531;
        public static final int LineScaleParty = 2131689532;
        public static final int LineScalePulseOut = 2131689533;
        public static final int LineScalePulseOutRapid = 2131689534;
        public static final int LineSpinFadeLoader = 2131689535;
        public static final int Pacman = 2131689536;
        public static final int SemiCircleSpin = 2131689537;
        public static final int SquareSpin = 2131689538;
        public static final int TriangleSkewSpin = 2131689539;
        public static final int dialog_root_view = 2131689746;
        public static final int loading_view = 2131689747;
    }

    public static final class color {
        public static final int indicator_color = 2131558743;
        public static final int white = 2131558585;
    }

    public static final class attr {
        public static final int indicator = 2130771975;
        public static final int indicator_color = 2130771976;
    }
}
