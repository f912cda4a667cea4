/*
 * Converts floor-plan JSON files into a houseType.json structure, version 2.1.
 * createHouseTypeJsonByUser accepts an edited file only when its "type" is "cad". It turns each
 * floor's keyed points, walls and symbols objects and its rooms array into plain arrays through
 * convert and its helpers. createHouseTypeJsonByCad reads "vertex-xy" and "segment" arrays per
 * floor and builds points and walls with ids "PointN" and "WallN", linking each point to the walls
 * that touch it. Both entry points return null when the file cannot be read as expected.
 */
package com.evronex.model.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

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

public class CreateHouseJsonUtil {

    /**
     * Starts from init's structure and appends one converted floor per entry of the file's floors
     * array, in order, passing the array index as the floor number.
     */
    public static JSONObject createHouseTypeJsonByUser(String filePath){

        // 初始化输出结构
        JSONObject house = init();
        JSONArray floors = house.getJSONArray("floors");

        // 读取编辑后的类型
        String type = readType(filePath);
        // 若有误，终止操作
        if(StrUtil.isEmpty(type) || !"cad".equals(type)){
            // An unreadable file, a missing type or any type other than "cad" all return null.
            return null;
        }

        // 读取编辑后的楼层
        JSONArray floorJson = readFloorJson(filePath);

        //遍历每一楼层数据
        for (int i = 0; i < floorJson.size(); i++) {

            // A cad-typed file must also hold a floors array: readFloorJson reads the file a
            // second time, and its result is used without a null check.
            JSONObject floor = floorJson.getJSONObject(i);

            JSONObject floorData = convert(floor, i);

            floors.add(floorData);
        }

        return house;

    }



    /**
     * 根据 cad 识别得到的 houseType.json 生成符合后期预览的 houseType.json
     *
     */
    public static JSONObject createHouseTypeJsonByCad(String filePath){

        //读取cad生成的houseType.json
        JSONArray floors = readFloorJson(filePath);


        // An unreadable file, a file without floors or an empty floors array all return null.
        if(CollUtil.isEmpty(floors)){
            return null;
        }

        // 生成目标格式的  Json 格式
        // 初始化
        JSONObject house = new JSONObject();
        // Unlike init, this structure holds only name, version and floors, and each output floor
        // carries only points and walls.
        house.put("name","houseType.json");
        house.put("version","2.1");

        JSONArray targetFloors = new JSONArray();
        house.put("floors",targetFloors);

        for (int i = 0; i < floors.size(); i++) {

            JSONObject floor = (JSONObject) floors.get(i);

            JSONArray[] pointsAndWalls = createHouseTypeJsonHandler(floor);

            JSONArray points = pointsAndWalls[0];
            JSONArray walls = pointsAndWalls[1];

            JSONObject targetFloor = new JSONObject();

            targetFloor.put("points", points);
            targetFloor.put("walls", walls);

            targetFloors.add(targetFloor);
        }

        return house;
    }

    // 读取cad生成的Json
    private static JSONArray readFloorJson(String filePath){
        // Only an IOException becomes null here; a file without a floors key also gives null,
        // through getJSONArray.
        try {
            JSONObject floorplan = FileUtils.readJson(filePath);
            return floorplan.getJSONArray("floors");
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Turns one CAD floor into the pair points and walls. Vertices become points, segments become
     * walls joining the points of their two vertex ids, and each point then records the walls
     * touching it. Both arrays come out in HashMap iteration order, not input order.
     */
    private static JSONArray[] createHouseTypeJsonHandler (JSONObject floor){
        JSONArray[] result = new JSONArray[2];



        // 点数据  BEGIN
        // Vertex 所有顶点数据  Map<VertexId, VertexBean>
        Map<Integer, VertexBean> vertexMap = new HashMap<>();
        // 点数据  Map<PointId, PointBean>
        Map<String, PointBean> pointMap = new HashMap<>();
        // Vertex Point 的对应表  Map<VertexId, PointId>
        Map<Integer, String> vpMap = new HashMap<>();

        // The floor must contain both vertex-xy and segment arrays; if either is missing, the
        // loops that read them throw.
        JSONArray vertexArr = floor.getJSONArray("vertex-xy");

        //遍历所有的点，根据 Vertex 信息生成 Point 信息
        for (int i = 0; i < vertexArr.size(); i++) {
            Object o = vertexArr.get(i);

            // 将json转换为对象
            VertexBean vertexBean = JSON.parseObject(JSON.toJSONString(o),VertexBean.class);

            // vertex 的 id 作为  vertexMap 的 key
            Integer vertexId = vertexBean.getId();
            vertexMap.put(vertexId, vertexBean);


            // Point ids come from array position, not vertex id: vertex-xy [{id:7},{id:3}] gives
            // Point0 for vertex 7 and Point1 for vertex 3. If two vertices share an id, vpMap
            // keeps only the later point, so the earlier one is never linked to a wall.
            String pointId = "Point" + i;

            // 创建点
            pointMap.put(pointId,
                    PointBean.builder()
                    .vectorId(pointId)
                    .x(vertexBean.getX())
                    .y(vertexBean.getY())
                    .build()
            );

            // 建立 Vertex 和 Point  的对应关系
            vpMap.put(vertexId, pointId);
        }
        // 点数据  END



        // 墙体数据  BEGIN
        // Segment 数据  Map<SegmentId, SegmentBean>
        Map<Integer, SegmentBean> segmentMap = new HashMap<>();
        // 墙体数据  Map<wallId, WallBean>
        Map<String, WallBean> wallMap = new HashMap<>();
        // Segment Wall 对应表  Map<SegmentId, wallId>
        Map<Integer, String> swMap = new HashMap<>();

        JSONArray segmentArr = floor.getJSONArray("segment");


        //点和墙体的对应关系
        //Map<PointVector,List<WallVector>>
        Map<String,List<String>> startMap = new HashMap<>();
        Map<String,List<String>> endMap = new HashMap<>();

        //遍历所有的 Segment,生成 wall 数据
        for (int i = 0; i < segmentArr.size(); i++) {
            Object o = segmentArr.get(i);

            // 将json转换为对象
            SegmentBean segmentBean = JSON.parseObject(JSON.toJSONString(o),SegmentBean.class);

            // 拿到对应的 PointId
            String startPointId = vpMap.get(segmentBean.getA());
            // Segment a and b hold vertex ids; an id absent from vertex-xy leaves that wall end
            // null.
            String endPointId = vpMap.get(segmentBean.getB());

            segmentBean.setStartPointId(startPointId);
            segmentBean.setEndPointId(endPointId);

            // segment 的 id 作为  segmentMap 的 key
            Integer segmentId = segmentBean.getId();
            segmentMap.put(segmentId, segmentBean);

            // Wall ids also follow segment position, and every wall gets width 0.2 and no
            // children.
            String wallId = "Wall" + i;

            // 生成 wall bean
             WallBean  wallBean = WallBean.builder()
                           .vectorId(wallId)
                           .start(segmentBean.getStartPointId())
                           .end(segmentBean.getEndPointId())
                           .children(new String[]{})
                           .width(0.2)
                           .build();

            // Each wall is also indexed under its start and end point ids in startMap and endMap,
            // so the parent maps below are filled without scanning every wall for each point.
            wallMap.put(wallId, wallBean);

            // 建立墙体 和  点 的对应关系
            startMap.computeIfAbsent(wallBean.getStart(), k -> new ArrayList<>()).add(wallBean.getVectorId());
            endMap.computeIfAbsent(wallBean.getEnd(), k -> new ArrayList<>()).add(wallBean.getVectorId());

            // 建立 Segment  和  Wall 的对应关系
            swMap.put(segmentId, wallId);
        }

        //初始化点的父类属性
        Collection<PointBean> pointBeans = pointMap.values();
        for (PointBean pointBean : pointBeans){
            Map<String ,String> parent = new HashMap<>();

            // Every wall that starts or ends at the point is listed; a point with no wall gets an
            // empty parent. If the same wall both starts and ends here, the "end" entry replaces
            // "start".
            for (String startParent : startMap.getOrDefault(pointBean.getVectorId(), new ArrayList<>())){
                parent.put(startParent,"start");
            }
            for (String endParent : endMap.getOrDefault(pointBean.getVectorId(), new ArrayList<>())){
                parent.put(endParent,"end");
            }

            pointBean.setParent(parent);

        }


        // pointBeans is the live values view of pointMap, so the parent maps set above are part of
        // the serialized points.
        JSONArray pointArr = JSON.parseArray(JSON.toJSONString(pointBeans));
        result[0] = pointArr;


        Collection<WallBean> wallBeans = wallMap.values();
        JSONArray wallArr = JSON.parseArray(JSON.toJSONString(wallBeans));
        result[1] = wallArr;


        return result;
    }


    /**
     * The floors array stored here is the same instance that createHouseTypeJsonByUser fetches and
     * appends to, so floors added there appear in the returned object.
     */
    private static JSONObject init(){
        JSONObject outContent = new JSONObject();
        outContent.put("name", "houseType.json");
        outContent.put("version", "2.1");
        outContent.put("floors", new JSONArray());
        outContent.put("newVectorId", null);
        outContent.put("setting", null);
        outContent.put("boundingBox", null);

        return outContent;
    }

    /**
     * 读取用户编辑后的 Json 中的 type
     * @param filePath 文件路径
     * @return type，读取失败返回 null
     */
    private static String readType(String filePath){

        try {
            JSONObject floorplanUser = FileUtils.readJson(filePath );
            return floorplanUser.getString("type");
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Maps one edited floor to its output shape. The floor must contain rooms, walls, points and
     * symbols, since each is used without a null check, and the floor's index in the input array
     * is written into every symbol.
     */
    private static JSONObject convert(JSONObject floorJson, int floor){

        JSONArray rooms = floorJson.getJSONArray("rooms");

        JSONObject walls = floorJson.getJSONObject("walls");

        JSONObject points = floorJson.getJSONObject("points");

        JSONObject symbols = floorJson.getJSONObject("symbols");

        JSONArray _points = convertPoints(points);

        JSONArray _walls = convertWalls(walls);

        JSONArray _symbols = convertSymbols(symbols, floor);

        JSONArray _rooms = convertRooms(rooms, floor);

        JSONObject floorData = new JSONObject();

        floorData.put("points", _points);
        floorData.put("walls", _walls);
        floorData.put("symbols", _symbols);
        floorData.put("rooms", _rooms);

        return floorData;
    }

    /**
     * Points arrive as an object keyed by id. The keys are dropped and each value's own vectorId
     * is kept, with x and y read as floats; every value must be a JSON object or the cast throws.
     */
    private static JSONArray convertPoints(JSONObject points){

        JSONArray _points = new JSONArray();

        for (Map.Entry<String,Object> entry  : points.entrySet()) {

            JSONObject pointValue = (JSONObject)entry.getValue();
            JSONObject _pointValue = new JSONObject();

            _pointValue.put("x", pointValue.getFloat("x"));
            _pointValue.put("y", pointValue.getFloat("y"));
            _pointValue.put("parent", pointValue.getJSONObject("parent"));
            _pointValue.put("vectorId", pointValue.getString("vectorId"));

            _points.add(_pointValue);
        }
        return _points;
    }

    private static JSONArray convertWalls(JSONObject walls){
        JSONArray _walls = new JSONArray();

        for (Map.Entry<String,Object> entry  : walls.entrySet()){

            JSONObject wallValue = (JSONObject)entry.getValue();

            JSONObject _wallValue = new JSONObject();

            _wallValue.put("start", wallValue.getString("start"));
            _wallValue.put("end", wallValue.getString("end"));
            _wallValue.put("children", wallValue.getJSONArray("children"));
            _wallValue.put("vectorId", wallValue.getString("vectorId"));
            // Width is always written as 0.2, whatever the input wall held.
            _wallValue.put("width", 0.2);

            _walls.add(_wallValue);
        }
        return _walls;
    }

    private static JSONArray convertSymbols(JSONObject symbols, int floor){
        JSONArray _symbols = new JSONArray();

        for (Map.Entry<String,Object> entry  : symbols.entrySet()) {

            JSONObject symbolValue = (JSONObject)entry.getValue();
            JSONObject _symbolValue = new JSONObject();

            // startPoint and endPoint are renamed to start and end; the other copied fields keep
            // their names.
            _symbolValue.put("start", symbolValue.getJSONObject("startPoint"));
            _symbolValue.put("end", symbolValue.getJSONObject("endPoint"));
            _symbolValue.put("parent", symbolValue.getString("parent"));
            _symbolValue.put("openSide", symbolValue.getString("openSide"));
            _symbolValue.put("vectorId", symbolValue.getString("vectorId"));
            _symbolValue.put("points2d", symbolValue.getJSONArray("points2d"));
            _symbolValue.put("geoType", symbolValue.getString("geoType"));
            _symbolValue.put("floor", floor);

            _symbols.add(_symbolValue);
        }
        return _symbols;
    }
    /**
     * Copies six fields of each room in input order; unlike symbols, rooms get no floor number.
     */
    private static JSONArray convertRooms(JSONArray rooms, int floor){

        JSONArray _rooms = new JSONArray();

        for (int i = 0; i < rooms.size(); i++) {

            JSONObject room = rooms.getJSONObject(i);

            String name = room.getString("name");
            JSONObject center = room.getJSONObject("center");
            String roomId = room.getString("roomId");
            JSONArray wallIds = room.getJSONArray("wallIds");
            JSONArray wallPointIDs = room.getJSONArray("wallPointIDs");
            String parent = room.getString("parent");

            JSONObject _room = new JSONObject();

            _room.put("name", name);
            _room.put("roomId", roomId);
            _room.put("center", center);
            _room.put("wallIds", wallIds);
            _room.put("wallPointIDs", wallPointIDs);
            _room.put("parent", parent);
            _rooms.add(_room);
        }
        return _rooms;
    }
}
