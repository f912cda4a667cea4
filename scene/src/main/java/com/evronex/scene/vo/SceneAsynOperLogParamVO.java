/*
 * Carries an operation type, module and function name on top of the shared scene parameters, as a
 * plain value object. Its equality, hash and text form depend only on those three strings. Each
 * accessor, equals, hashCode and toString is written out, so @Data adds none of them. hashCode
 * folds the same fields in the same order as equals, keeping equal objects on equal hashes.
 */
package com.evronex.scene.vo;

import lombok.Data;

@Data
public class SceneAsynOperLogParamVO extends BaseSceneParamVO {
    private String operType;
    private String module;
    private String func;

    public SceneAsynOperLogParamVO() {
    }

    public String getOperType() {
        return this.operType;
    }

    public String getModule() {
        return this.module;
    }

    public String getFunc() {
        return this.func;
    }

    public void setOperType(final String operType) {
        this.operType = operType;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public void setFunc(final String func) {
        this.func = func;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SceneAsynOperLogParamVO)) return false;
        final SceneAsynOperLogParamVO other = (SceneAsynOperLogParamVO) o;
        // Only the three fields declared here are compared, and no inherited field takes part, so
        // two objects that differ only in BaseSceneParamVO fields are equal.
        if (!other.canEqual(this)) return false;
        final Object this$operType = this.getOperType();
        final Object other$operType = other.getOperType();
        if (this$operType == null ? other$operType != null : !this$operType.equals(other$operType)) return false;
        final Object this$module = this.getModule();
        final Object other$module = other.getModule();
        if (this$module == null ? other$module != null : !this$module.equals(other$module)) return false;
        final Object this$func = this.getFunc();
        final Object other$func = other.getFunc();
        if (this$func == null ? other$func != null : !this$func.equals(other$func)) return false;
        return true;
    }

    /**
     * Both objects must accept each other through this check, which keeps equality symmetric when
     * a subclass overrides it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SceneAsynOperLogParamVO;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $operType = this.getOperType();
        // A null field adds 43, so with all three fields null the result is
        // ((1*59+43)*59+43)*59+43 = 357642.
        result = result * PRIME + ($operType == null ? 43 : $operType.hashCode());
        final Object $module = this.getModule();
        result = result * PRIME + ($module == null ? 43 : $module.hashCode());
        final Object $func = this.getFunc();
        result = result * PRIME + ($func == null ? 43 : $func.hashCode());
        return result;
    }

    public String toString() {
        return "SceneAsynOperLogParamVO(operType=" + this.getOperType() + ", module=" + this.getModule() + ", func=" + this.getFunc() + ")";
    }
}
