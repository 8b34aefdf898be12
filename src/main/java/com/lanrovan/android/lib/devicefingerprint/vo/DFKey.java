/*
 * JSON model of a scene key, with @SerializedName mapping the snake_case keys onto the fields.
 */
package com.lanrovan.android.lib.devicefingerprint.vo;

import com.google.gson.annotations.SerializedName;

public class DFKey {

    @SerializedName("scene_id")
    public String sceneId;
    @SerializedName("scene_name")
    public String sceneName;
    @SerializedName("version")
    public String version;
    @SerializedName("public_key")
    public String publicKey;
}
