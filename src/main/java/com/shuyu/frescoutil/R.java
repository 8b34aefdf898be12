package com.shuyu.frescoutil;

public final class R {

    public static final class attr {
        public static final int actualImageResource = 0x7f0102a4;
        public static final int actualImageScaleType = 0x7f010191;
        public static final int actualImageUri = 0x7f0102a3;
        public static final int assetName = 0x7f0102b5;
        public static final int backgroundImage = 0x7f010192;
        public static final int fadeDuration = 0x7f010186;
        public static final int failureImage = 0x7f01018c;
        public static final int failureImageScaleType = 0x7f01018d;
        public static final int overlayImage = 0x7f010193;
        public static final int panEnabled = 0x7f0102b6;
        public static final int placeholderImage = 0x7f010188;
        public static final int placeholderImageScaleType = 0x7f010189;
        public static final int pressedStateOverlayImage = 0x7f010194;
        public static final int progressBarAutoRotateInterval = 0x7f010190;
        public static final int progressBarImage = 0x7f01018e;
        public static final int progressBarImageScaleType = 0x7f01018f;
        public static final int quickScaleEnabled = 0x7f0102b8;
        public static final int retryImage = 0x7f01018a;
        public static final int retryImageScaleType = 0x7f01018b;
        public static final int roundAsCircle = 0x7f010195;
        public static final int roundBottomEnd = 0x7f01019e;
        public static final int roundBottomLeft = 0x7f01019a;
        public static final int roundBottomRight = 0x7f010199;
        public static final int roundBottomStart = 0x7f01019d;
        public static final int roundTopEnd = 0x7f01019c;
        public static final int roundTopLeft = 0x7f010197;
        public static final int roundTopRight = 0x7f010198;
        public static final int roundTopStart = 0x7f01019b;
        public static final int roundWithOverlayColor = 0x7f01019f;
        public static final int roundedCornerRadius = 0x7f010196;
        public static final int roundingBorderColor = 0x7f0101a1;
        public static final int roundingBorderPadding = 0x7f0101a2;
        public static final int roundingBorderWidth = 0x7f0101a0;
        public static final int src = 0x7f0102b4;
        public static final int tileBackgroundColor = 0x7f0102b9;
        public static final int viewAspectRatio = 0x7f010187;
        public static final int zoomEnabled = 0x7f0102b7;
    }

    public static final class id {
        public static final int center = 0x7f100044;
        public static final int none = 0x7f10004c;
        public static final int centerCrop = 0x7f100076;
        public static final int centerInside = 0x7f100077;
        public static final int fitBottomStart = 0x7f100078;
        public static final int fitCenter = 0x7f100079;
        public static final int fitEnd = 0x7f10007a;
        public static final int fitStart = 0x7f10007b;
        public static final int fitXY = 0x7f10007c;
        public static final int focusCrop = 0x7f10007d;
    }

    public static final class string {
        public static final int app_name = 0x7f0900a4;
    }

    public static final class styleable {
        public static final int[] GenericDraweeHierarchy = {
                0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189,
                0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d,
                0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191,
                0x7f010192, 0x7f010193, 0x7f010194, 0x7f010195,
                0x7f010196, 0x7f010197, 0x7f010198, 0x7f010199,
                0x7f01019a, 0x7f01019b, 0x7f01019c, 0x7f01019d,
                0x7f01019e, 0x7f01019f, 0x7f0101a0, 0x7f0101a1,
                0x7f0101a2
        };
        public static final int[] SimpleDraweeView = {
                0x7f01002e, 0x7f010186, 0x7f010187, 0x7f010188,
                0x7f010189, 0x7f01018a, 0x7f01018b, 0x7f01018c,
                0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190,
                0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194,
                0x7f010195, 0x7f010196, 0x7f010197, 0x7f010198,
                0x7f010199, 0x7f01019a, 0x7f01019b, 0x7f01019c,
                0x7f01019d, 0x7f01019e, 0x7f01019f, 0x7f0101a0,
                0x7f0101a1, 0x7f0101a2, 0x7f0102a3, 0x7f0102a4
        };
        public static final int[] SubsamplingScaleImageView = {
                0x7f0102b4, 0x7f0102b5, 0x7f0102b6, 0x7f0102b7,
                0x7f0102b8, 0x7f0102b9
        };


        public static final int GenericDraweeHierarchy_fadeDuration = 0;
        public static final int GenericDraweeHierarchy_viewAspectRatio = 1;
        public static final int GenericDraweeHierarchy_placeholderImage = 2;
        public static final int GenericDraweeHierarchy_placeholderImageScaleType = 3;
        public static final int GenericDraweeHierarchy_retryImage = 4;
        public static final int GenericDraweeHierarchy_retryImageScaleType = 5;
        public static final int GenericDraweeHierarchy_failureImage = 6;
        public static final int GenericDraweeHierarchy_failureImageScaleType = 7;
        public static final int GenericDraweeHierarchy_progressBarImage = 8;
        public static final int GenericDraweeHierarchy_progressBarImageScaleType = 9;
        public static final int GenericDraweeHierarchy_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeHierarchy_actualImageScaleType = 11;
        public static final int GenericDraweeHierarchy_backgroundImage = 12;
        public static final int GenericDraweeHierarchy_overlayImage = 13;
        public static final int GenericDraweeHierarchy_pressedStateOverlayImage = 14;
        public static final int GenericDraweeHierarchy_roundAsCircle = 15;
        public static final int GenericDraweeHierarchy_roundedCornerRadius = 16;
        public static final int GenericDraweeHierarchy_roundTopLeft = 17;
        public static final int GenericDraweeHierarchy_roundTopRight = 18;
        public static final int GenericDraweeHierarchy_roundBottomRight = 19;
        public static final int GenericDraweeHierarchy_roundBottomLeft = 20;
        public static final int GenericDraweeHierarchy_roundTopStart = 21;
        public static final int GenericDraweeHierarchy_roundTopEnd = 22;
        public static final int GenericDraweeHierarchy_roundBottomStart = 23;
        public static final int GenericDraweeHierarchy_roundBottomEnd = 24;
        public static final int GenericDraweeHierarchy_roundWithOverlayColor = 25;
        public static final int GenericDraweeHierarchy_roundingBorderWidth = 26;
        public static final int GenericDraweeHierarchy_roundingBorderColor = 27;
        public static final int GenericDraweeHierarchy_roundingBorderPadding = 28;

        public static final int SimpleDraweeView_actualImageUri = 30;
        public static final int SimpleDraweeView_actualImageResource = 31;
        public static final int SimpleDraweeView_fadeDuration = 1;
        public static final int SimpleDraweeView_viewAspectRatio = 2;
        public static final int SimpleDraweeView_placeholderImage = 3;
        public static final int SimpleDraweeView_placeholderImageScaleType = 4;
        public static final int SimpleDraweeView_retryImage = 5;
        public static final int SimpleDraweeView_retryImageScaleType = 6;
        public static final int SimpleDraweeView_failureImage = 7;
        public static final int SimpleDraweeView_failureImageScaleType = 8;
        public static final int SimpleDraweeView_progressBarImage = 9;
        public static final int SimpleDraweeView_progressBarImageScaleType = 10;
        public static final int SimpleDraweeView_progressBarAutoRotateInterval = 11;
        public static final int SimpleDraweeView_actualImageScaleType = 12;
        public static final int SimpleDraweeView_backgroundImage = 13;
        public static final int SimpleDraweeView_overlayImage = 14;
        public static final int SimpleDraweeView_pressedStateOverlayImage = 15;
        public static final int SimpleDraweeView_roundAsCircle = 16;
        public static final int SimpleDraweeView_roundedCornerRadius = 17;
        public static final int SimpleDraweeView_roundTopLeft = 18;
        public static final int SimpleDraweeView_roundTopRight = 19;
        public static final int SimpleDraweeView_roundBottomRight = 20;
        public static final int SimpleDraweeView_roundBottomLeft = 21;
        public static final int SimpleDraweeView_roundTopStart = 22;
        public static final int SimpleDraweeView_roundTopEnd = 23;
        public static final int SimpleDraweeView_roundBottomStart = 24;
        public static final int SimpleDraweeView_roundBottomEnd = 25;
        public static final int SimpleDraweeView_roundWithOverlayColor = 26;
        public static final int SimpleDraweeView_roundingBorderWidth = 27;
        public static final int SimpleDraweeView_roundingBorderColor = 28;
        public static final int SimpleDraweeView_roundingBorderPadding = 29;

        public static final int SubsamplingScaleImageView_src = 0;
        public static final int SubsamplingScaleImageView_assetName = 1;
        public static final int SubsamplingScaleImageView_panEnabled = 2;
        public static final int SubsamplingScaleImageView_zoomEnabled = 3;
        public static final int SubsamplingScaleImageView_quickScaleEnabled = 4;
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 5;

    }
}
