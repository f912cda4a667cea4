/*
 * Carries a single scene number for a download request, checked as not blank when a validator
 * runs; equality, hashing and the text form all depend on that one field.
 */
package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;
import lombok.Data;

@Data
public class SceneDownloadParamVO {

    /**
     * Null, empty or whitespace-only values fail only when the object is validated. The no-arg
     * constructor leaves this field null.
     */
    @NotBlank(message = "场景码不能为空")
    private String sceneNum;

    public SceneDownloadParamVO() {
    }

    public String getSceneNum() {
        return this.sceneNum;
    }

    public void setSceneNum(final String sceneNum) {
        this.sceneNum = sceneNum;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SceneDownloadParamVO)) return false;
        final SceneDownloadParamVO other = (SceneDownloadParamVO) o;
        // Asking the other object first keeps equals symmetric if a subclass overrides canEqual to
        // refuse plain instances.
        if (!other.canEqual(this)) return false;
        final Object this$sceneNum = this.getSceneNum();
        final Object other$sceneNum = other.getSceneNum();
        // Two objects whose sceneNum is null compare equal, which matches hashCode giving both of
        // them 102.
        if (this$sceneNum == null ? other$sceneNum != null : !this$sceneNum.equals(other$sceneNum)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SceneDownloadParamVO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sceneNum = this.getSceneNum();
        // A null sceneNum gives 1*59+43 = 102.
        result = result * PRIME + ($sceneNum == null ? 43 : $sceneNum.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints a null sceneNum as "SceneDownloadParamVO(sceneNum=null)".
        return "SceneDownloadParamVO(sceneNum=" + this.getSceneNum() + ")";
    }
}
