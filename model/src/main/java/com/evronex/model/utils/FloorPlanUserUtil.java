/*
 * Converts a JSON file of per-floor vertices and segments into a house JSON in which each vertex
 * becomes a "Point" object and each segment becomes a "Wall" object. createFloorPlanUserJson reads
 * the floors through readFloorJson and hands each floor to createFloorHandler together with a
 * running id counter. createFloorHandler returns the floor's point and wall arrays plus the
 * advanced counter, and convertArrToMap keys those arrays by vectorId. Because one counter is
 * threaded through every floor, generated ids never repeat within a house, and its final value is
 * stored as the house's currentId.
 */
package com.evronex.model.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.common.util.FileUtils;
import com.evronex.model.bean.PointBean;
import com.evronex.model.bean.SegmentBean;
import com.evronex.model.bean.VertexBean;
import com.evronex.model.bean.WallBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloorPlanUserUtil {

    public static void main(String[] args) {
        // Runs the conversion on a fixed local input file and writes the resulting house JSON next
        // to it as UTF-8.
        JSONObject floorPlanUserJson = createFloorPlanUserJson("D:\\test\\新建文件夹\\floorplan_cad.json");
        FileUtil.writeUtf8String(floorPlanUserJson.toJSONString(), "D:\\test\\新建文件夹\\floorplan.json");
    }

    /**
     * 根据点线文件生成户型图文件
     * @param filePath
     * @return
     */
    public static JSONObject createFloorPlanUserJson(String filePath){
        JSONArray floors = readFloorJson(filePath);
        // isEmpty covers both a read failure, where readFloorJson gives null, and a file whose
        // "floors" array is missing or empty; in either case no house is built.
        if(CollUtil.isEmpty(floors)){
            return null;
        }

        // 目标户型数据
        JSONObject house = new JSONObject();
        house.put("unit", "m");
        house.put("angle", 0);
        house.put("type", "cad");
        house.put("version", "v4.0");

        JSONArray targetFloors = new JSONArray();
        house.put("floors", targetFloors);

        // 1.按楼层遍历, 一个楼层基本点线都是连续的
        int currentId = 0;
        for(int i = 0; i < floors.size(); i++){
            JSONObject floor = (JSONObject) floors.get(i);

            // 2.处理当前楼层
            Map<String, Object> result = createFloorHandler(floor, currentId);


            JSONArray points = (JSONArray)result.get("pointArr");
            JSONArray walls = (JSONArray)result.get("wallArr");
            // The counter has to be read back from the result because an int argument is passed by
            // value; without this, the next floor would reuse the same ids.
            currentId = (Integer) result.get("currentId");

            JSONObject targetFloor = new JSONObject();
            targetFloor.put("points", convertArrToMap(points));
            targetFloor.put("walls", convertArrToMap(walls));
            targetFloor.put("id", floor.getInteger("id"));
            targetFloor.put("name", floor.getString("name"));
            targetFloor.put("subgroup", floor.getInteger("subgroup"));
            targetFloors.add(targetFloor);
        }

        house.put("currentId", currentId);

        return house;

    }

    /**
     * 数组转map结构
     * @param arr
     * @return
     */
    private static Map<String, JSONObject> convertArrToMap(JSONArray arr){
        // Items with the same vectorId overwrite each other, so the last one wins; an item without
        // a vectorId ends up under a null key.
        Map<String, JSONObject> result = new HashMap<>();
        if(CollUtil.isEmpty(arr)){
            return result;
        }

        arr.stream().forEach(item -> {
            JSONObject object = (JSONObject)item;
            String vectorId = object.getString("vectorId");
            result.put(vectorId, object);
        });

        return result;
    }

    /**
     * 生成单个楼层数据
     * @param floor
     * @param currentId
     * @return
     */
    private static Map<String, Object> createFloorHandler(JSONObject floor, int currentId){

        Map<String, Object> result = new HashMap<>();

        // 顶点数据
        Map<Integer, VertexBean> vertexMap = new HashMap<>();
        Map<String, PointBean> pointMap = new HashMap<>();
        // vpMap links each source vertex id to its generated point id, so the segments' a and b
        // endpoints can be resolved below.
        Map<Integer, String> vpMap =  new HashMap<>();
        JSONArray vertexArr = floor.getJSONArray("vertex-xy");
        for(int i = 0; i < vertexArr.size(); i++){
            Object o = vertexArr.get(i);
            VertexBean vertexBean = JSON.parseObject(JSON.toJSONString(o), VertexBean.class);
            Integer vertexId = vertexBean.getId();
            vertexMap.put(vertexId, vertexBean);
            // Points are numbered first, so on a floor entered with currentId 5, the vertices
            // become Point5, Point6 and so on, and the walls continue after them.
            String pointId = "Point"+currentId;

            pointMap.put(pointId, PointBean.builder()
                    .geoType("Point")
                    .vectorId(pointId)
                    .x(vertexBean.getX())
                    .y(vertexBean.getY())
            .build());
            currentId++;
            // If two vertices share an id, both points are emitted, but segments resolve only to
            // the later one.
            vpMap.put(vertexId, pointId);
        }

        // 线段数据
        Map<Integer, SegmentBean> segmentMap = new HashMap<>();
        Map<String, WallBean> wallMap = new HashMap<>();
        Map<Integer, String> swMap = new HashMap<>();

        JSONArray segmentArr = floor.getJSONArray("segment");
        Map<String, List<String>> startMap = new HashMap<>();
        Map<String, List<String>> endMap = new HashMap<>();
        for(int i = 0; i < segmentArr.size(); i++) {
            Object o = segmentArr.get(i);
            SegmentBean segmentBean = JSON.parseObject(JSON.toJSONString(o), SegmentBean.class);

            // An endpoint that matches no vertex id gives a null start or end on the wall.
            String startPointId = vpMap.get(segmentBean.getA());
            String endPointId = vpMap.get(segmentBean.getB());
            segmentBean.setStartPointId(startPointId);
            segmentBean.setEndPointId(endPointId);
            Integer segmentId = segmentBean.getId();
            segmentMap.put(segmentId, segmentBean);

            String wallId = "Wall"+currentId;
            WallBean wallBean = WallBean.builder()
                    .geoType("Wall")
                    .vectorId(wallId)
                    .start(segmentBean.getStartPointId())
                    .end(segmentBean.getEndPointId())
                    .children(new String[]{})
                    .width(0.2)
                    .build();
            wallMap.put(wallId, wallBean);
            currentId++;

            // Each point keeps every wall that starts or ends at it.
            startMap.computeIfAbsent(wallBean.getStart(), k -> new ArrayList<>()).add(wallBean.getVectorId());
            endMap.computeIfAbsent(wallBean.getEnd(), k -> new ArrayList<>()).add(wallBean.getVectorId());
            swMap.put(segmentId, wallId);
        }
        // These are the same bean instances held in pointMap, so the setParent calls below change
        // exactly the objects serialized later.
        Collection<PointBean> pointBeans = pointMap.values();
        for(PointBean pointBean : pointBeans){
            Map<String, String> parent = new HashMap<>();

            // getOrDefault gives a point that touches no wall an empty parent map instead of null.
            for(String startParent : startMap.getOrDefault(pointBean.getVectorId(), new ArrayList<>())){
                parent.put(startParent, "start");
            }
            // The end entries are written after the start entries, so a wall whose start and end
            // are the same point is recorded as "end".
            for(String endParent : endMap.getOrDefault(pointBean.getVectorId(), new ArrayList<>())){
                parent.put(endParent, "end");
            }
            pointBean.setParent(parent);

        }

        // The beans are round-tripped through a JSON string to get a JSONArray; the order follows
        // HashMap iteration, not the input order.
        JSONArray pointArr = JSON.parseArray(JSON.toJSONString(pointBeans));
        result.put("pointArr", pointArr);

        Collection<WallBean> wallBeans = wallMap.values();
        JSONArray wallArr = JSON.parseArray(JSON.toJSONString(wallBeans));
        result.put("wallArr", wallArr);
        // At this point the counter has moved past every point and wall of this floor.
        result.put("currentId", currentId);

        return result;
    }


    /**
     * 通过点线文件读取楼层数据
     * @param filePath
     * @return
     */
    private static JSONArray readFloorJson(String filePath){
        try {
            JSONObject floorplan = FileUtils.readJson(filePath);
            // A file that reads successfully but has no "floors" key yields null here as well.
            return floorplan.getJSONArray("floors");
        } catch (IOException e) {
            // A read failure is turned into null, which the caller treats like an empty file.
            return null;
        }
    }
}
