/*
 * Request payload made of a numeric id and four string fields, with Lombok accessors, constructors
 * and a builder.
 */
package com.evronex.scene.bean;

import com.google.firebase.database.annotations.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RequestSceneProV4 {
    /**
     * Boxed Long, so the no-args constructor leaves it null.
     */
    @NotNull
    private Long id;

    private String webSite;

    private String thumb;

    private String sceneName;

    private String sceneDec;
}
