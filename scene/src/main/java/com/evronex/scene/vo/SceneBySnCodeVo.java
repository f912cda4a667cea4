/*
 * Serializable pair of a scene number and a scene name, treated as equal when both strings match,
 * with nulls included.
 */
package com.evronex.scene.vo;

import java.io.Serializable;
import lombok.Data;

@Data
public class SceneBySnCodeVo implements Serializable {
    private String sceneNum;
    private String sceneName;

    public SceneBySnCodeVo() {
    }

    public String getSceneNum() {
        return this.sceneNum;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public void setSceneNum(final String sceneNum) {
        this.sceneNum = sceneNum;
    }

    public void setSceneName(final String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SceneBySnCodeVo)) return false;
        final SceneBySnCodeVo other = (SceneBySnCodeVo) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows it.
        if (!other.canEqual(this)) return false;
        final Object this$sceneNum = this.getSceneNum();
        final Object other$sceneNum = other.getSceneNum();
        // Two null scene numbers count as equal, but a null against a non-null value does not.
        if (this$sceneNum == null ? other$sceneNum != null : !this$sceneNum.equals(other$sceneNum)) return false;
        final Object this$sceneName = this.getSceneName();
        final Object other$sceneName = other.getSceneName();
        if (this$sceneName == null ? other$sceneName != null : !this$sceneName.equals(other$sceneName)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SceneBySnCodeVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sceneNum = this.getSceneNum();
        // Null fields hash as 43, so an object with both fields null hashes to (1*59+43)*59+43 =
        // 6061.
        result = result * PRIME + ($sceneNum == null ? 43 : $sceneNum.hashCode());
        final Object $sceneName = this.getSceneName();
        result = result * PRIME + ($sceneName == null ? 43 : $sceneName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "SceneBySnCodeVo(sceneNum=" + this.getSceneNum() + ", sceneName=" + this.getSceneName() + ")";
    }
}
