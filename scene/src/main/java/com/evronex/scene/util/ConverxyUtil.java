/*
 * Maps detection class ids to labels and colors, and converts boxes between normalized
 * center-width-height form and pixel corner form. The two maps are filled by init the first time
 * either lookup finds its map empty. main reads one label file and prints a JSON object for each
 * line.
 */
package com.evronex.scene.util;

import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverxyUtil {

    /**
     * Keyed by class id as text; any id other than 0, 1 or 2 looks up null.
     */
    static Map<String, String> label = new HashMap<>();
    static Map<String, int[]> color = new HashMap<>();

    static void init(){
        label.put("0","cabinet");
        label.put("1","air");
        label.put("2","battery");
        color.put("0",new int[]{56, 56, 255});
        color.put("1",new int[]{151, 157, 255});
        color.put("2",new int[]{31, 112, 255});
    }

    public static String getLabelVal(String key){
        // Finding either map empty calls init, and init fills both maps at once.
        if(label.size() == 0){
            init();
        }
        return label.get(key);
    }

    public static int[] getColor(String key){
        if(color.size() == 0){
            init();
        }
        return color.get(key);
    }

    public static int[] centerWh2xyxy(String xywh,int w1 ,int h1){
        // The line must have at least five space-separated tokens, or the method returns null.
        // values[0], the class id, is not used.
        String[] values = xywh.split(" ");
        // 格式: class x y w h
        if (values.length<5){
            return  null;
        }
        float x = Float.parseFloat(values[1]);
        float y = Float.parseFloat(values[2]);
        float w = Float.parseFloat(values[3]);
        float h = Float.parseFloat(values[4]);
        int[] xyxy = new int[4];
        xyxy[0] = (int) ((x - w / 2) * w1); // top left x
        xyxy[1] = (int) ((y - h / 2) * h1); // top left y
        xyxy[2] = (int) ((x + w / 2) * w1); // bottom right x
        xyxy[3] = (int) ((y + h / 2) * h1); // bottom right y
        return  xyxy;
    }

    public static double[] xyxy2centerWh(int x1, int y1, int x2, int y2, int w1, int h1){
        double[] centerWh = new double[4];
        BigDecimal dx1 = BigDecimal.valueOf(x1);
        BigDecimal dy1 = BigDecimal.valueOf(y1);
        BigDecimal dx2 = BigDecimal.valueOf(x2);
        BigDecimal dy2 = BigDecimal.valueOf(y2);
        BigDecimal dw1 = BigDecimal.valueOf(w1);
        BigDecimal dh1 = BigDecimal.valueOf(h1);

        // Halving needs no MathContext because a sum of ints divided by 2 always terminates.
        // Dividing by w1 or h1 rounds to 16 digits and throws ArithmeticException if either is 0.
        // This is the inverse of centerWh2xyxy: 1536, 512, 2560, 1536 on 4096 by 2048 give back
        // 0.5, 0.5, 0.25, 0.5.
        centerWh[0] = dx1.add(dx2).divide(BigDecimal.valueOf(2)).divide(dw1, MathContext.DECIMAL64).doubleValue();
        centerWh[1] = dy1.add(dy2).divide(BigDecimal.valueOf(2)).divide(dh1, MathContext.DECIMAL64).doubleValue();
        centerWh[2] = dx2.subtract(dx1).divide(dw1, MathContext.DECIMAL64).doubleValue();
        centerWh[3] = dy2.subtract(dy1).divide(dh1, MathContext.DECIMAL64).doubleValue();
        return  centerWh;
    }

    public static void main(String[] args) {
        File tempFile = new File("C:\\Users\\demo\\Downloads\\KK-EXAMPLE\\images\\0.txt");
        List<String> s = FileUtil.readUtf8Lines(tempFile);

        List<JSONObject> shapeJsons = new ArrayList<>();
        for (String s1 : s) {
            // A line with fewer than five tokens gives a null bbox. label keeps the whole raw
            // line, and score is fixed at 0.
            int[] ints = centerWh2xyxy(s1, 4096, 2048);
            String[] s2 = s1.split(" ");
            JSONObject shapeJson = new JSONObject();
            shapeJson.put("bbox",ints);
            shapeJson.put("color",getColor(s2[0]));
            shapeJson.put("label",s1);
            shapeJson.put("category",getLabelVal(s2[0]));
            shapeJson.put("score",0);
            shapeJsons.add(shapeJson);
        }
        System.out.println(shapeJsons);
    }


}
