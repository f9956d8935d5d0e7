package com.taltavik.newgameproject;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.EntityListener;
import com.taltavik.gamemanager.FadeTextEffect;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.MovingPolygon;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.decorations.PathPlatform;
import com.taltavik.newgameproject.enemies.BossDragon;
import com.taltavik.newgameproject.enemies.SharkEnemy;
import com.taltavik.newgameproject.enemies.Spikes;
import com.taltavik.newgameproject.levelselect.LevelNode;
import com.taltavik.newgameproject.levelselect.LevelSelectEpisodeThree;
import com.taltavik.newgameproject.levelselect.LevelSelectEpisodeTwo;
import com.taltavik.newgameproject.levelselect.SpineItem;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.newgameproject.platforms.RollerCoaster;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

import java.util.Locale;

// Callbacks that turn map entities and their property tables into game objects, triggers, paths and camera nodes.
public class EntityCreatorJungleAdv2 implements EntityListener {

    @Override
    public void createCustomObject(MapManager mapManager, ObjectCache<String, String> list) {
        String value = list.get("name");
        String name = list.get("name").toUpperCase(Locale.ENGLISH);
        float[] pos = MathUtils.parseFloats(list.get("position"));
        float[] rotation;
        if (list.get("rotation") != null) {
            rotation = MathUtils.parseFloats(list.get("rotation"));
        } else {
            rotation = new float[]{0f, 0f, 0f};
        }
        String type = list.get("type").trim().toUpperCase(Locale.ENGLISH);
        ObjectCache<String, String> properties = MathUtils.parseKeyValues(MathUtils.split(list.get("attributes"), ";"), "=");
        // Camera bound entities return before the keepAlive step as well.
        if (name.contains("cameraBound".toUpperCase(Locale.ENGLISH))) {
            // Camera bound entities are skipped entirely
            return;
        } else if (name.contains("testConvex".toUpperCase(Locale.ENGLISH))) {
            // After the polygon is applied, testConvex entities still fall through to the checks
            // below.
            MathUtils.applyPolygon(MathUtils.buildPolygon(MathUtils.parsePoints(MathUtils.split(list.get("vertices"), "),(")), MathUtils.parsePoints(MathUtils.split(list.get("edges"), "),("))));
        }

        // Path entities reach their owners only through belongsTo. They return early, so they
        // never go through the keepAlive step below.
        if (name.contains("Enemypath".toUpperCase(Locale.ENGLISH)) || name.contains("fruitPath".toUpperCase(Locale.ENGLISH)) || name.contains("cannonpath".toUpperCase(Locale.ENGLISH)) || name.contains("Springpath".toUpperCase(Locale.ENGLISH)) || name.contains("platformPath".toUpperCase(Locale.ENGLISH)) || name.contains("rollPlatformPath".toUpperCase(Locale.ENGLISH)) || name.contains("polyPath".toUpperCase(Locale.ENGLISH))) {
            if (properties.containsKey("belongsTo")) {
                // Owner ids are comma separated and are not trimmed, so each one must match a
                // registered name exactly. Unknown ids are skipped without notice.
                String ids[] = properties.get("belongsTo").split(",");
                GameObject[] parents = new GameObject[ids.length];

                for (int i = 0; i < ids.length; i++) {
                    parents[i] = MapManager.entitiesByName.get(ids[i]);
                    if (parents[i] != null) {
                        // Each owner gets its own Path built from the same entity data. That is
                        // why owners must be created before the path entity.
                        parents[i].path = new Path(list, parents[i], name);
                        if (parents[i] instanceof CollidableObject) {
                            ((CollidableObject) parents[i]).step();
                        }
                        if (parents[i] instanceof PathPlatform) {
                            ((PathPlatform) parents[i]).resetPathDirection();
                        }
                    }
                }
            }
            // Path entities are only attached to their owners
            return;
        }

        else if (name.contains("levelAnimation".toUpperCase(Locale.ENGLISH))) {
            float[] scale = MathUtils.parseFloats(list.get("scale"));
            SpineItem spineItem = new SpineItem(value, pos, scale, list);

            mapManager.movingObjects.add(spineItem);
            switch (EpisodeSelectScreen.selectedEpisode) {
                case 1:
                    ViewLevelSelectEpisodeOne.addEntity(spineItem);
                    break;


                case 2:
                    LevelSelectEpisodeTwo.addItem(spineItem);
                    break;

                case 3:
                    LevelSelectEpisodeThree.addItem(spineItem);
                    break;

            }

        } else if (name.contains("levelSelectArea".toUpperCase(Locale.ENGLISH))) {
            // Bounds are offsets from the entity position. For example, pos (100,200) with bounds
            // (-10,-20,30,40) gives left 90, top 180, right 130, bottom 240.
            float bounds[] = MathUtils.parseFloats(list.get("bounds"));
            float top, bottom, left, right;
            left = (pos[0] + bounds[0]);
            top = (pos[1] + bounds[1]);

            right = (pos[0] + bounds[2]);
            bottom = (pos[1] + bounds[3]);
            String levelName = properties.get("levelName");
            LevelNode levelNode = new LevelNode(levelName, left, right, top, bottom, properties);

            // Any episode other than 2 or 3 puts level nodes into episode one. Level animations
            // for such episodes are only added to movingObjects.
            if (EpisodeSelectScreen.selectedEpisode == 2) {
                LevelSelectEpisodeTwo.addLevelNode(levelNode);
            } else if (EpisodeSelectScreen.selectedEpisode == 3) {
                LevelSelectEpisodeThree.addLevelNode(levelNode);
            } else {
                ViewLevelSelectEpisodeOne.addLevelNode(levelNode);
            }

        } else if (name.contains("RollerCoaster".toUpperCase(Locale.ENGLISH))) {
            float vertices[][] = MathUtils.buildPolygon(MathUtils.parsePoints(MathUtils.split(list.get("vertices"), "),(")), MathUtils.parsePoints(MathUtils.split(list.get("edges"), "),(")));
            RollerCoaster c = new RollerCoaster(value, pos, vertices, properties);
            String s = list.get("name");
            mapManager.movingObjects.add(c);
            mapManager.gameObjects.add(c);
            // Registered under the raw, non-uppercased name, because coaster cars look it up by
            // the name given in their belongsTo.
            MapManager.entitiesByName.put(s, c);
            c.name = s;
        } else if (type.equalsIgnoreCase("CAMNODE")) {
            if (name.contains("TeleportNode".toUpperCase(Locale.ENGLISH))) {
                CamManager.addExitNode(pos, list);
            } else if (name.contains("LevelSelectNode".toUpperCase(Locale.ENGLISH))) {
                CamManager.addCamNode(pos, list);
            } else {
                CamManager.addNode(pos, list);
            }
        } else if (type.equalsIgnoreCase("CAMRECT")) {
            CamManager.assignBounds(pos, list);
        } else if (name.contains("Switch".toUpperCase(Locale.ENGLISH))) {
            SoundManager.loadLeverSound();
            String[] actorTuple = MathUtils.split(properties.get("actorAttributes").trim(), "|");
            ObjectEvent[] events = new ObjectEvent[actorTuple.length];
            TriggerObject triggerObject;

            GameAssets.loadSwitchAssets();
            if (name.equalsIgnoreCase("SwitchOnCollision")) {
                // Each actor tuple, separated by "|", must hold at least four comma-separated
                // fields: object name, property, start value, end value. A shorter tuple throws
                // here.
                Debug.logInfo("ROTATION " + rotation);
            }

            if (name.contains("SwitchOnCollision".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 1, rotation[2], properties);
            } else if (name.contains("SwitchToggleOnCollision".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 2, rotation[2], properties);
            } else if (name.contains("SwitchInvisibleOnCollision".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 5, rotation[2], properties);
            } else if (name.contains("SwitchOnce".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 7, rotation[2], properties);
            } else if (name.contains("SwitchInvisibleOnce".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 6, rotation[2], properties);
            } else if (name.contains("SwitchActionOnce".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 8, rotation[2], properties);
            } else if (name.contains("SwitchInvisibleTimer".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 10, rotation[2], properties);
            } else if (name.contains("SwitchInvisible".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 4, rotation[2], properties);
            } else if (name.contains("SwitchCheckPoint".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 9, rotation[2], properties);
            } else if (name.contains("SwitchActionPressPaintInvisible".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 11, rotation[2], properties);
            } else {
                triggerObject = new TriggerObject(pos[0], pos[1], 3, rotation[2], properties);
            }

            mapManager.movingObjects.add(triggerObject);
            mapManager.gameObjects.add(triggerObject);

            MapManager.entitiesByName.put(value, triggerObject);
            triggerObject.name = value;
            triggerObject.loadProperties(properties);
            String belongsTo = properties.get("belongsTo");
            // The owner is looked up once, at creation time, so it must be created before this
            // switch. A missing owner only leaves the events unlinked.
            GameObject entity = MapManager.entitiesByName.get(belongsTo);
            Debug.logInfo("switch belongsto: " + belongsTo + " entity: " + entity);
            for (int i = 0; i < actorTuple.length; i++) {
                Debug.logInfo("Switch actorTuple: " + actorTuple[i]);
            }
            int i, j;
            for (i = 0; i < actorTuple.length; i++) {
                String[] actor = actorTuple[i].split(",");
                for (j = 0; j < actor.length; j++) {
                    events[i] = new ObjectEvent();
                    events[i].setObjectName(actor[0].trim());
                    events[i].setStringValue(actor[1].trim());
                    String startVal = actor[2].trim();
                    String endVal = actor[3].trim();
                    // DONT_CARE is stored as -999 for either the start or end value. For example
                    // "door,positionY,DONT_CARE,120" gives start -999 and end 120.
                    if (startVal.equalsIgnoreCase("DONT_CARE")) {
                        events[i].setStartValue(-999.0F);
                    } else {
                        events[i].setStartValue(Float.parseFloat(startVal));
                    }
                    if (endVal.equalsIgnoreCase("DONT_CARE")) {
                        events[i].setEndValue(-999.0F);
                    } else {
                        events[i].setEndValue(Float.parseFloat(endVal));
                    }
                    if (entity != null) {
                        if (entity.typeId == 493) {
                            SwitchTrigger tmp = (SwitchTrigger) entity;
                            tmp.target = triggerObject;
                            triggerObject.sequence = tmp;
                            if (events[i].getStringValue().equalsIgnoreCase("positionX")) {
                                tmp.ensureTrigger();
                                tmp.trigger.x = events[i].getEndValue();
                            } else if (events[i].getStringValue().equalsIgnoreCase("positionY")) {
                                tmp.ensureTrigger();
                                tmp.trigger.y = -events[i].getEndValue();
                            }

                        } else if (entity.typeId == 358) {
                            FlowerCheckpoint flowerCheckpoint = (FlowerCheckpoint) entity;
                            flowerCheckpoint.linkedTrigger = triggerObject;
                        }
                    }
                }
            }
            triggerObject.setEvents(events);
            triggerObject.setActivated(false);
        } else {
            if (name.contains("testBOUnds".toUpperCase(Locale.ENGLISH))) {
            }

        }

        // This marks the object the branch above appended last. Branches that append nothing leave
        // an earlier object as the last element.
        if (properties.containsKey("keepAlive") || name.contains("Alive")) {
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        // On an empty movingObjects list, get(-1) throws. That exception is caught here and only
        // logged.
        try {
            if (mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active) {

                if (MapManager.specialObjects == null) {
                    MapManager.specialObjects = new GenericList<>();
                }
                // The contains check keeps an object from being listed twice when several entities
                // mark the same one.
                if (!MapManager.specialObjects.contains(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1))) {
                    MapManager.specialObjects.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
                }
            }
        } catch (Exception e) {
            Debug.logInfo("last element is absent!!!");
        }


    }

    @Override
    public void onColliderCreatedEvent(TerrainCollider c, ObjectCache<String, String> properties) {
        String s = c.name.toUpperCase(Locale.ENGLISH);
        // Only collider names containing one of these substrings are linked. belongsTo is used as
        // a single name here and is not split. Owners of any other type ignore the collider.
        if (s.contains("polyCollider".toUpperCase(Locale.ENGLISH)) || s.contains("platformCollider".toUpperCase(Locale.ENGLISH)) || s.contains("colliderSecretArea".toUpperCase(Locale.ENGLISH)) || s.contains("bossCollider".toUpperCase(Locale.ENGLISH)) || s.contains("fishCollider".toUpperCase(Locale.ENGLISH)) || s.contains("deathCollider".toUpperCase(Locale.ENGLISH))) {
            String names = c.properties.get("belongsTo");
            GameObject parent = MapManager.entitiesByName.get(names);
            Debug.log("onColliderCreatedEvent: collider: " + s + " belongsTo: " + parent, (short) 1);
            if (parent instanceof PathPlatform) {
                ((PathPlatform) parent).loadProperties(c);
            } else if (parent instanceof SecretAreaTimer) {
                ((SecretAreaTimer) parent).setCollider(c);
            } else if (parent instanceof BossDragon) {
                ((BossDragon) parent).setCollider(c);
            } else if (parent instanceof SharkEnemy) {
                ((SharkEnemy) parent).loadProperties(c);
            }
        }
    }

    @Override
    public void onEntityCreatedEvent(MapManager mapManager, GameObject entity) {
        if (entity instanceof FadeTextEffect) {
            FadeTextEffect fadeFart = ((FadeTextEffect) entity);
            if (fadeFart.name.contains("MovingLight")) {
                Debug.logInfo("onEntityCreatedEvent MovingLight");
            }

            if (fadeFart.name.contains("fishLight")) {
            }
        }

        if (entity instanceof MovingPolygon) {
            MovingPolygon p = (MovingPolygon) entity;
            String specialType = p.properties.get("subType");

            if (p.properties.containsKey("brick")) {
                GameAssets.loadBrickAssets();
                // The hazard sits at the centre of the polygon's bounding box, and its collision
                // size is the box's size. minX 10 and maxX 50 give x 30 and width 40.
                Hazard hazard = new Hazard(p.name, (p.minX + p.maxX) / 2, (p.minY + p.maxY) / 2);
                hazard.displayOverride = p;

                hazard.loadProperties(p.properties);

                if (p.properties.containsKey("keepAlive")) {
                    hazard.active = true;
                }
                hazard.active = true;
                mapManager.movingObjects.add(hazard);
                mapManager.gameObjects.add(hazard);
                // Reset runs before the size is set, so the bounding box size is the one that
                // stays.
                hazard.collisionHandler.reset();
                hazard.collisionHandler.size.setHeight(p.maxY - p.minY);
                hazard.collisionHandler.size.setWidth(p.maxX - p.minX);
                // The polygon leaves the decorations and is kept only as the hazard's
                // displayOverride.
                mapManager.decorations.remove(p);
                // Brick and spike polygons return here, so the CoasterCar check below never runs
                // for them.
                return;
            } else if (p.properties.containsKey("spike")) {
                GameAssets.loadSpikeAssets();
                float rotation = 0;
                if (p.properties.containsKey("rotation")) {
                    rotation = Float.parseFloat(p.properties.get("rotation"));
                }
                Spikes spike;
                // Only "static" selects mode 2. Every other spike value uses mode 0. Rotation
                // defaults to 0 when absent.
                if (p.properties.get("spike").equalsIgnoreCase("static")) {
                    spike = new Spikes((p.minX + p.maxX) / 2, (p.minY + p.maxY) / 2, rotation, new float[]{1, 1}, 2, p.properties);
                } else {
                    spike = new Spikes((p.minX + p.maxX) / 2, (p.minY + p.maxY) / 2, rotation, new float[]{1, 1}, 0, p.properties);
                }
                spike.loadProperties(p.properties);
                mapManager.movingObjects.add(spike);
                // The polygon stays in movingObjects as the spike's target, next to the spike
                // itself.
                mapManager.movingObjects.add(p);
                mapManager.gameObjects.add(spike);
                spike.setTarget(p);
                p.loadProperties(p.properties);
                return;
            } else if (specialType != null && specialType.equalsIgnoreCase("moving")) {
                loadMovingDecoPoly(mapManager, p);
            } else if (specialType != null && specialType.equalsIgnoreCase("SecretArea")) {
                String timeLimitStr = p.properties.get("Timer");
                SecretAreaTimer sat = new SecretAreaTimer(p,timeLimitStr);
                mapManager.movingObjects.add(sat);
                MapManager.entitiesByName.put(p.name, sat);
                sat.name = p.name;
            }


        }


        // The roller coaster named first in belongsTo must already exist, because the lookup
        // result is used directly. The car is then removed from movingObjects once the coaster
        // holds it.
        if (entity.name.toUpperCase(Locale.ENGLISH).contains("CoasterCar".toUpperCase(Locale.ENGLISH))) {
            String s[] = entity.properties.get("belongsTo").split(",");
            RollerCoaster r = (RollerCoaster) MapManager.entitiesByName.get(s[0]);
            r.addCar(entity);

            mapManager.movingObjects.remove(entity);
        }
    }

    /**
     * Replaces a moving decoration polygon with a PathPlatform that copies its fields and takes
     * its place in movingObjects and entitiesByName.
     */
    private void loadMovingDecoPoly(MapManager mapManager, MovingPolygon p) {
        String sa = p.properties.get("startAngle");
        // destinationAngle wins over sweepAngle when both are present.
        String ea = p.properties.get("destinationAngle");
        if (ea == null) {
            ea = p.properties.get("sweepAngle");
        }
        String v = p.properties.get("angularVelocity");
        String rt = p.properties.get("rotationType");
        String s = p.properties.get("speed");
        // With the default "loop", setLevelType is never called. Only pingPong (1) and once (2)
        // set it.
        String pt = p.properties.getOrDefault("pathType","loop");
        String closedTimer = p.properties.getOrDefault("stopTimer","0");



        PathPlatform ppp = new PathPlatform();

        ppp.name = p.name;
        // The position object is shared with the polygon, not copied.
        ppp.position = p.position;
        ppp.targetPosition.x = ppp.position.x;
        ppp.targetPosition.y = ppp.position.y;
        ppp.setPreviousPosition(ppp.position.x, ppp.position.y);
        ppp.offset = p.offset;
        ppp.properties = p.properties;
        ppp.parts = p.parts;
        ppp.speed = p.speed;
        ppp.rotation = p.rotation;
        // Only the exact lowercase "true" enables lockX or lockY.
        ppp.lockX = p.properties.getOrDefault("lockX", "false").equals("true");
        ppp.lockY = p.properties.getOrDefault("lockY", "false").equals("true");
        ppp.ignoreTrigger = p.properties.containsKey("dontResetRotation");
        ppp.minX=p.minX;
        ppp.maxX=p.maxX;
        ppp.maxY=p.maxY;
        ppp.minY=p.minY;
        ppp.color=p.color;

        mapManager.movingObjects.remove(p);
        mapManager.movingObjects.add(ppp);
        MapManager.entitiesByName.put(ppp.name, ppp);




        ppp.loadProperties(p.properties);

        // startAngle, the end angle, angularVelocity and speed must all be present and numeric. A
        // missing value makes Float.parseFloat throw. stopTimer defaults to 0.
        ppp.setTimer(Float.parseFloat(closedTimer));
        ppp.setCycle(Float.parseFloat(sa), Float.parseFloat(ea), Float.parseFloat(v));
        ppp.setSpeed(Float.parseFloat(s));
        if(p.properties.containsKey("isTrain")){
            // The mere presence of isTrain freezes the platform, whatever its value.
            ppp.frozen=p.properties.containsKey("isTrain");
        }


        if (pt.equalsIgnoreCase("pingPong")) {
            ppp.setLevelType(1);
        } else if (pt.equalsIgnoreCase("once")) {
            ppp.setLevelType(2);
        }

        if (rt != null) {
            if (rt.equalsIgnoreCase("once")) {
                ppp.setMotionMode(2);

            } else if (rt.equalsIgnoreCase("pingPong")) {
                ppp.setMotionMode(1);
            } else if (rt.equalsIgnoreCase("loop")) {
                ppp.setMotionMode(3);
            } else if (rt.equalsIgnoreCase("path")) {
                ppp.setMotionMode(4);

            }
        } else {
            // Without a rotationType, this replaces the cycle set above with zeros. An unknown
            // rotationType keeps the cycle but sets no motion mode.
            ppp.setCycle(0, 0, 0);
        }
        MapManager.entitiesByName.put(ppp.name, ppp);
        ppp.name = ppp.name;
        if (p.properties.containsKey("keepAlive")) {
            ppp.active = true;
        }

        if (ppp.active) {
            if (MapManager.specialObjects == null) {
                MapManager.specialObjects = new GenericList<>();
            }
            if (!MapManager.specialObjects.contains(ppp)) {
                MapManager.specialObjects.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
            }
        }
    }


}
