/*
 * Reads a demo data list stored under a given cache id.
 */
package com.selravo.wjz.home.util.api;

import com.selravo.wjz.home.entity.data.DemoJsonObjList;

public interface INewDemoParser {
	DemoJsonObjList readDemoDataFromLocal(long cacheId);
}
