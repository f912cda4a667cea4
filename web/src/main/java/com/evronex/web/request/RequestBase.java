/*
 * Holds paging and sorting input for request objects, with defaults of page 1, ten rows, and
 * ordering by id in descending order.
 */
package com.evronex.web.request;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class RequestBase implements Serializable {

    private int pageNum = 1;

    private int pageSize = 10;

    private int start;

    private String orderBy = "id";

    private String sortBy = "DESC";

    public String getOrderBy() {
        // A blank value returns null rather than an empty or padded string.
        return StringUtils.isNotBlank(this.orderBy) ? this.orderBy.trim() : null;
    }

    public String getSortBy() {
        return StringUtils.isNotBlank(this.sortBy) ? this.sortBy.trim() : null;
    }
}
