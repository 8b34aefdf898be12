package com.selravo.wjz.model.view;

import java.io.Serializable;

/**
 * 首页图表空数据状态
 */

public class HomeChartEmpterModel implements Serializable {

}
