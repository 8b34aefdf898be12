package dao.wjz.lanrovan.com.suitlineslib;

public final class R {

  public static final class attr {
    public static final int axis_color = 0x7f0102ba;
    public static final int axis_textcolor = 0x7f0102bc;
    public static final int axis_textsize = 0x7f0102bb;
    public static final int colorEdgeEffect = 0x7f01037b;
    public static final int colorHint = 0x7f01037d;
    public static final int countOfY = 0x7f01037f;
    public static final int lineStyle = 0x7f010379;
    public static final int lineType = 0x7f010378;
    public static final int maxOfVisible = 0x7f01037e;
    public static final int needClickHint = 0x7f01037c;
    public static final int needEdgeEffect = 0x7f01037a;
    public static final int xyColor = 0x7f010377;
    public static final int xySize = 0x7f010376;
  }

  public static final class id {
    public static final int curve = 0x7f1000cf;
    public static final int dashed = 0x7f1000d1;
    public static final int segment = 0x7f1000d0;
    public static final int solid = 0x7f1000cb;
  }

  public static final class string {
    public static final int app_name = 0x7f0900a4;
  }

  public static final class styleable {
    public static final int SuitLineView_axis_color = 0;
    public static final int SuitLineView_axis_textcolor = 2;
    public static final int SuitLineView_axis_textsize = 1;
    public static final int[] SuitLineView = {
      0x7f0102ba, 0x7f0102bb, 0x7f0102bc
    };
    public static final int suitlines_colorEdgeEffect = 5;
    public static final int suitlines_colorHint = 7;
    public static final int suitlines_countOfY = 9;
    public static final int suitlines_lineStyle = 3;
    public static final int suitlines_lineType = 2;
    public static final int suitlines_maxOfVisible = 8;
    public static final int suitlines_needClickHint = 6;
    public static final int suitlines_needEdgeEffect = 4;
    public static final int suitlines_xyColor = 1;
    public static final int suitlines_xySize = 0;
    public static final int[] suitlines = {
      0x7f010376, 0x7f010377, 0x7f010378, 0x7f010379,
      0x7f01037a, 0x7f01037b, 0x7f01037c, 0x7f01037d,
      0x7f01037e, 0x7f01037f
    };
  }
}
