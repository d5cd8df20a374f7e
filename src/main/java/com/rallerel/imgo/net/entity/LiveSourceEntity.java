package com.rallerel.imgo.net.entity;

import java.util.List;

/** The live source answer: the camera and activity, the stream per definition and the user. */
public class LiveSourceEntity {

    public String cameraId;
    public String activityId;
    public String type;
    public List<LiveItemSourceEntity> sources;
    public PlayerAuthDataEntity.User user;

    @Override
    public String toString() {
        return "LiveSourceEntity{cameraId=" + cameraId + ", type=" + type + "}";
    }
}
