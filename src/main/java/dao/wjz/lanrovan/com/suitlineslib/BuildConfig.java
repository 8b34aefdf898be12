package dao.wjz.lanrovan.com.suitlineslib;

public final class BuildConfig {
}
