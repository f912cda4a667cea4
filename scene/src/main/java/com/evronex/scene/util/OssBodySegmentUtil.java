package com.evronex.scene.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.http.HttpUtil;

import com.aliyun.imageseg20191230.Client;
import com.aliyun.imageseg20191230.models.SegmentBodyRequest;
import com.aliyun.imageseg20191230.models.SegmentBodyResponse;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.teaopenapi.models.Config;

import java.io.File;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Body segmentation on the cloud: the original goes to the OSS bucket oss.bodySegment.bucket at
 * oss.bodySegment.point, and the image segmentation service at oss.bodySegment.segmentPoint cuts
 * the body out. Clients are made per call, so nothing is contacted at start-up.
 */
@Slf4j
@Component
public class OssBodySegmentUtil {

    @Value("${oss.bodySegment.point:oss-cn-shanghai.aliyuncs.com}")
    private String point;

    @Value("${oss.bodySegment.bucket:4dkankan-huadong}")
    private String bucket;

    @Value("${oss.bodySegment.key:}")
    private String key;

    @Value("${oss.bodySegment.secret:}")
    private String secret;

    @Value("${oss.bodySegment.segmentPoint:imageseg.cn-shanghai.aliyuncs.com}")
    private String segmentPoint;

    @Value("${oss.bodySegment.segmentProtocol:https}")
    private String segmentProtocol;

    /**
     * Uploads the local file to the body-segment bucket under ossKey.
     */
    public void uploadOss(String localPath, String ossKey) {
        OSS ossClient = new OSSClientBuilder().build(point, key, secret);
        try {
            ossClient.putObject(bucket, ossKey, new File(localPath));
        } finally {
            ossClient.shutdown();
        }
    }

    /**
     * Has the body in the image at imgUrl segmented and saves the returned PNG (transparent
     * background) as dir/fileName.
     */
    public void segmentBody(String imgUrl, String dir, String fileName) throws Exception {
        Config config = new Config()
                .setAccessKeyId(key)
                .setAccessKeySecret(secret)
                .setEndpoint(segmentPoint)
                .setProtocol(segmentProtocol);
        Client client = new Client(config);
        SegmentBodyRequest request = new SegmentBodyRequest().setImageURL(imgUrl);
        SegmentBodyResponse response = client.segmentBody(request);
        String resultUrl = response.getBody().getData().getImageURL();
        log.info("body segment done, imgUrl:{}, result:{}", imgUrl, resultUrl);
        FileUtil.mkdir(dir);
        HttpUtil.downloadFile(resultUrl, FileUtil.file(dir, fileName));
    }
}
