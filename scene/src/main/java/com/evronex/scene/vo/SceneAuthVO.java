/*
 * Holds a scene's access state: whether it or its source has expired, a VIP flag, a company id,
 * and untyped feature data to include or exclude. It is built through Lombok's builder or
 * constructors.
 */
package com.evronex.scene.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SceneAuthVO {

    /**
     * 是否过期 true为已过期 false为未过期
     */
    private boolean isExpired;

    /**
     * Written out so the accessors keep the full field name, as setIsExpired and getIsExpired.
     */
    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public boolean getIsExpired() {
        return isExpired;
    }

    /**
     * 是否vip true为vip false不为vip
     */
    private boolean isVip;

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean getIsVip() {
        return isVip;
    }

    /**
     * 来源是否过期 true为已过期 false为未过期
     */
    private boolean sourceExpired;
    /**
     * 公司id
     */
    private Long company;

    /**
     * 排除一些功能
     */
    private Object exclude;

    /**
     * 包括一些功能
     */
    private Object include;
}
