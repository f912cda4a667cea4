package com.evronex.web.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Offline download progress, stored as JSON under downloads:progress[:v4]:<num>.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DownLoadProgressBean {

    private String url;

    private Integer percent;

    private Integer status;
}
