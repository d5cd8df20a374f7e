/*
 * Tracks the stream definitions available for DLNA playback and which one is current.
 * updateEntities sorts route entities from highest to lowest definition, keeps one per definition,
 * mirrors them into dlnaInfos and picks currentEntity nearest a requested definition;
 * updateDefinition repeats that pick on the stored list. selectHigher and selectLower move
 * currentEntity by scanning the descending list, so they depend on updateEntities having run
 * first. currentInfo carries the chosen resolution, VIP flag and play URL.
 */
package com.cyvenor.thirdsdk.dlna;

import com.rallerel.imgo.log.Logger;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.cyvenor.ssp.play.dlnasdk.DlnaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefinitionSelector {
    private static String logTag = "com.cyvenor.thirdsdk.a.b";
    public String currentUrl;
    public int currentDefinition;
    /**
     * Holds one DlnaInfo per entry of entities, in the same descending order; both update methods
     * rebuild it.
     */
    public List<DlnaInfo> dlnaInfos = new ArrayList<>();
    public List<String> urlList;
    public List<PlayerAuthRouterEntity> entities = new ArrayList<>();
    public PlayerAuthRouterEntity currentEntity;
    public DlnaInfo currentInfo;

    public boolean switchToLower(){
        if (entities != null && entities.size() > 0) {
            return selectLower(currentDefinition, entities);
        }
        return false;
    }

    public boolean switchToHigher(){
        if (entities != null && entities.size() > 0) {
            return selectHigher(currentDefinition, entities);
        }
        return false;
    }

    public void updateEntities(int definition, List<PlayerAuthRouterEntity> authRouterEntities) {
        if (authRouterEntities == null || authRouterEntities.size() == 0) {
            return;
        }

        // Sorts the caller's list in place by definition, highest first. The sort is stable, so
        // entries with equal definitions keep their input order.
        Collections.sort(authRouterEntities, new Comparator<PlayerAuthRouterEntity>() {
            @Override
            public int compare(PlayerAuthRouterEntity entity1, PlayerAuthRouterEntity entity2) {
                if (entity1.definition > entity2.definition) {
                    return -1;
                } else if (entity1.definition == entity2.definition) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        entities.clear();
        int entityDefinition = -1;
        // Keeps the first entity of each definition, but a later one with type ".m3u8" replaces
        // it. For example, 3(.mp4), 3(.m3u8), 2 becomes 3(.m3u8), 2.
        for (PlayerAuthRouterEntity entity : authRouterEntities) {
            if (entityDefinition != entity.definition) {
                entityDefinition = entity.definition;
                entities.add(entity);
            } else {
               if (entity.type != null && entity.type.equals(".m3u8")) {
                   entities.remove(entities.size() - 1);
                   entities.add(entity);
               }
            }
        }
        dlnaInfos.clear();
        for (PlayerAuthRouterEntity entity : entities) {
            DlnaInfo dlnaInfo = new DlnaInfo();
            dlnaInfo.isVip = (entity.needPay == 1);
            dlnaInfo.resolution = entity.definition;
            dlnaInfos.add(dlnaInfo);
        }
        // Picks currentEntity: a value above the highest takes the highest, below the lowest takes
        // the lowest, an exact match takes that entry, and a value between two neighbours takes
        // the lower one. For [4,3,1], 5 gives 4, 0 gives 1, and 2 gives 1.
        if (definition > entities.get(0).definition) {
            currentEntity = entities.get(0);
        }

        if (definition < entities.get(entities.size() - 1).definition) {
            currentEntity = entities.get(entities.size() - 1);
        }

        for (int i = 0; i < entities.size(); i++) {
            if (definition == entities.get(i).definition) {
                currentEntity = entities.get(i);
                break;
            }
        }

        for (int i = 0; i < entities.size() - 1; i++) {
            if (definition < entities.get(i).definition && definition > entities.get(i + 1).definition) {
                currentEntity = entities.get(i + 1);
                break;
            }
        }

        if (currentEntity != null) {
            currentDefinition = currentEntity.definition;
            if (currentInfo == null) {
                currentInfo = new DlnaInfo();
            }
            currentInfo.isVip = (currentEntity.needPay == 1);
            currentInfo.resolution = currentDefinition;
            Logger.log(logTag, "CurrentDlnaInfo==" + currentEntity.toString(), true);
        }
    }

    /**
     * Repeats the pick on the stored list without sorting or touching currentInfo. The list must
     * be non-empty, because get(0) throws on an empty list.
     */
    public void updateDefinition(int definition) {
        dlnaInfos.clear();
        for (PlayerAuthRouterEntity entity : entities) {
            DlnaInfo dlnaInfo = new DlnaInfo();
            dlnaInfo.isVip = (entity.needPay == 1);
            dlnaInfo.resolution = entity.definition;
            dlnaInfos.add(dlnaInfo);
        }
        if (definition > entities.get(0).definition) {
            currentEntity = entities.get(0);
        }

        if (definition < entities.get(entities.size() - 1).definition) {
            currentEntity = entities.get(entities.size() - 1);
        }

        for (int i = 0; i < entities.size(); i++) {
            if (definition == entities.get(i).definition) {
                currentEntity = entities.get(i);
                break;
            }
        }

        for (int i = 0; i < entities.size() - 1; i++) {
            if (definition < entities.get(i).definition && definition > entities.get(i + 1).definition) {
                currentEntity = entities.get(i + 1);
                break;
            }
        }

        if (currentEntity != null) {
            currentDefinition = currentEntity.definition;
        }
    }

    /**
     * Takes the first entry above the current definition; in descending order that is the highest
     * one. For [4,3,1], starting from 1 gives 4. Returns false with no change if none is higher.
     */
    public boolean selectHigher(int currentDefiniton, List<PlayerAuthRouterEntity> entities) {
        boolean selectHigher = false;
        for(int i = 0;i < entities.size(); i++) {
            if (entities.get(i).definition > currentDefiniton) {
                currentEntity = entities.get(i);
                currentDefinition = entities.get(i).definition;
                selectHigher = true;
                break;
            }
        }
        return selectHigher;
    }

    /**
     * Takes the first entry below the current definition, which in descending order is the next
     * one down. For [4,3,1], starting from 4 gives 3. Returns false if none is lower.
     */
    public boolean selectLower(int currentDefiniton, List<PlayerAuthRouterEntity> entities) {
        boolean selectLower = false;
        for(int i = 0;i < entities.size(); i++) {
            if (entities.get(i).definition < currentDefiniton) {
                currentEntity = entities.get(i);
                currentDefinition = entities.get(i).definition;
                selectLower = true;
                break;
            }
        }
        return selectLower;
    }

    /**
     * Clears only currentEntity; currentDefinition and currentInfo keep their values.
     */
    public void reset() {
         currentEntity = null;
    }

    public void setPlayUrl(String playUrl) {
        if (currentInfo == null) {
            currentInfo = new DlnaInfo();
        }
        currentInfo.playUrl = playUrl;
    }
}
