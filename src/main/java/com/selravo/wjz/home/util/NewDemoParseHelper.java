/*
 * Parses the bundled asset new_sample.json once, inside the constructor, into a map from integer
 * keys to DemoJsonObjList. readDemoDataFromLocal then serves lookups from that map. Each top-level
 * JSON key is parsed as an integer, and its object supplies total_cash and a list of entries. Only
 * the private loader writes to the map, so after construction the map is only read.
 */
package com.selravo.wjz.home.util;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.home.entity.data.DemoJsonObj;
import com.selravo.wjz.home.entity.data.DemoJsonObjList;
import com.selravo.wjz.home.util.api.INewDemoParser;
import com.selravo.wjz.utils.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDemoParseHelper implements INewDemoParser {

    private ConcurrentHashMap<Integer,DemoJsonObjList> parsedData = new ConcurrentHashMap<>();
    private Context context;

    public NewDemoParseHelper(Context c) {
        this.context = c;
        loadDemoData();
    }

    private void loadDemoData() {
        String jsonDemo = FileUtil.getInstance().readAsset(context,"new_sample.json");

        // A single try covers the whole parse. A non-object value, a missing list or a non-numeric
        // key stops it at that point, and entries already put stay in the map.
        try {

            JSONObject jsonObject = new JSONObject(jsonDemo);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                JSONObject o = jsonObject.optJSONObject(key);

                double total_cost = o.optDouble("total_cash");
                JSONArray array = o.optJSONArray("list");

                List<DemoJsonObj> demoJsonObjs = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonItem = array.getJSONObject(i);


                    String catelogName = jsonItem.optString("catelog_name");
                    double catelogCash = jsonItem.optDouble("catelog_cash");

                    DemoJsonObj obj = new DemoJsonObj();
                    obj.catelog_name = catelogName;
                    obj.catelog_cash = catelogCash;
                    // Entries whose catelog_name is missing or empty are left out of the list.
                    if (!TextUtils.isEmpty(catelogName))
                    demoJsonObjs.add(obj);
                }

                DemoJsonObjList listObj = new DemoJsonObjList();
                listObj.list = demoJsonObjs;
                listObj.total_cash = total_cost;

                parsedData.put(Integer.parseInt(key),listObj);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public DemoJsonObjList readDemoDataFromLocal(long yearmonth) {
        // The long is narrowed to int to match the map's Integer keys. A key with no entry returns
        // null.
        int key = (int)yearmonth;
        return parsedData.get(key);
    }
}
