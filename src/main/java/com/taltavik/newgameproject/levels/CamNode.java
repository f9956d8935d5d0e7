/*
 * Camera region node: its bounds come from the "bounds" attribute offset by the node position, and
 * activateBy selects whether the camera rect or a point must enter them. linkTo() detaches the
 * previous node and attaches this one, which writes its config into CamManager's shared config and
 * may start a snap from the current camera. Each frame, updateCamera() reads CamManager's shared
 * config, camera rect, target rect and follow target, moves a focus point with the chosen scroll
 * function and eases the zoom. It then holds an anchored edge, runs the snap, or blends the camera
 * toward the target rect. Sizes derive from an 800 by 480 view, hence the 1.6666666 aspect ratio.
 */
package com.taltavik.newgameproject.levels;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

public class CamNode {
    public int zoomRadius = 500;
    public CamConfig config;
    public CamConfig settings;
    public boolean visited;
    public int activateBy;
    public ScaledRect bounds;
    /**
     * Incremented in attach(); when config.maxActivation is not -999, linkTo stops attaching and
     * detach removes the node once this count reaches the limit.
     */
    protected int activations = 0;
    public String name;
    protected ScaledRect camera;
    protected boolean snapping,forceSnap;
    protected Vector32 focusPoint;
    public Vector32 nodeRect;
    float targetZoom;
    private ScaledRect prevRect;
    /**
     * position of the object the camera follows
     */
    private Vector32 primeTarget;
    /**
     * edge of the camera held in place by the current anchor
     */
    private float anchorPos;

    private ScaledRect snapRect;
    /**
     * Static, so snap progress is shared by every node; beginTransition and beginSnap reset it to
     * 0.
     */
    static float lerpProgress;

    /**
     * mode for performing the locked zoom action
     * -1 = NONE
     * 0 = BOTTOM
     * 1 = RIGHT
     * 2 = TOP
     * 3 = LEFT
     */
    private int anchorMode = -1;

    private Vector32 tmpPoint = new Vector32();
    float offsetX,offsetY;

    public CamNode(String nodeName, Vector32 nodeRectPos, ObjectCache<String,String> camAttributes, ObjectCache<String,String> nodeAttributes){
        // bounds holds two corners relative to the node position: bounds "0,0,400,300" at node
        // (100,50) gives x 100, y 50, width 400 and height 300; fractions are truncated by the int
        // casts.
        float[] lvl = MathUtils.parseFloats(camAttributes.get("bounds"));
        int x = (int) (lvl[0] + nodeRectPos.x);
        int y = (int) (lvl[1] + nodeRectPos.y);
        int width = (int) (lvl[2] + nodeRectPos.x);
        int height = (int) (lvl[3] + nodeRectPos.y);
        bounds = new ScaledRect(x, y, width - x, height - y);

        config = new CamConfig(camAttributes,nodeAttributes);
        config.camPosition = null;
        // Unknown or absent activateBy values fall back to 1; containsPoint only distinguishes 0,
        // a rect overlap, from every other code, which gets a point test.
        String ac = nodeAttributes.getOrDefault("activateBy","playerCollision");
        if(ac.equals("cameraCollision")){activateBy = 0;}
        else if(ac.equals("playerCollision")){activateBy = 1;}
        else if(ac.equals("cameraTopCollision")){ activateBy = 4;}
        else if(ac.equals("cameraRightCollision")){ activateBy = 3;}
        else if(ac.equals("cameraBottomCollision")){ activateBy = 5;}
        else if(ac.equals("cameraLeftCollision")){ activateBy = 2;}
        else{activateBy = 1;}

        this.nodeRect = nodeRectPos;

        focusPoint = new Vector32();
        name = nodeName;
    }

    public void updateCamera() {
        settings = CamManager.config;
        camera = CamManager.cameraBounds;
        targetRect = CamManager.targetBounds;

        primeTarget = CamManager.followTarget.position;
        updateFocus();

        // A settled zoom sizes the camera straight from camScale, so camScale 2 gives 400 by 240;
        // otherwise the size comes from a 0.3 blend of targetZoom toward camScale.
        if(targetZoom == settings.camScale){
            camera.setWidth(800 / settings.camScale);
            camera.setHeight(480 / settings.camScale);
        }else{
            //ease the zoom towards the configured scale
            camera.setWidth(800 / MathUtils.lerp(targetZoom, settings.camScale, 0.3f));
            camera.setHeight(480 / MathUtils.lerp(targetZoom, settings.camScale, 0.3f));

            // Within 0.001, targetZoom is snapped to camScale so the exact equality above holds on
            // the next frame.
            targetZoom = Math.abs(targetZoom - settings.camScale) < 0.001f ? settings.camScale : targetZoom;
        }


        if(isAnchored()){
            //resize to target
            camera.setWidth(targetRect.getScaledWidth());
            camera.setHeight(targetRect.getScaledHeight());
            camera.setFrom(targetRect);
        }else{
            // Returning here skips the scroll lock, the anchor checks and the write-back below;
            // transitionToPrime updates targetRect itself.
            if(snapping){
                transitionToPrime();
                return;
            }
            // Blends from targetRect toward the current camera by settings.lerp, so a larger lerp
            // keeps more of the previous camera and the camera trails more slowly.
            camera.setX(MathUtils.lerp(targetRect.getScaledX(), camera.getScaledX(), settings.lerp));
            camera.setY(MathUtils.lerp(targetRect.getScaledY(), camera.getScaledY(), settings.lerp));

            camera.setWidth(MathUtils.lerp(targetRect.getScaledWidth(), camera.getScaledWidth(), settings.lerp));
            camera.setHeight(MathUtils.lerp(targetRect.getScaledHeight(), camera.getScaledHeight(), settings.lerp));
        }

        if(CamManager.targetInView){
            //try and limit the scroll
            if(settings.lockScrollX == 1 || settings.lockScrollY == 1){
                countdownLock();
            }
            //ensure camera doesn't move when it's anchored
            if(anchorMode != -1){
                // Re-pins the anchored edge after the blend: modes 0 and 3 copy targetRect's y or
                // x, while modes 1 and 2 keep its right or top edge by subtracting the camera
                // size.
                switch (anchorMode){
                    case 0:
                        camera.setY(targetRect.getScaledY());
                        break;
                    case 1:
                        camera.setX(targetRect.getRight() - camera.getScaledWidth());
                        break;
                    case 2:
                        camera.setY(targetRect.getTop() - camera.getScaledHeight());
                        break;
                    case 3:
                        camera.setX(targetRect.getScaledX());
                        break;
                }
            }

            //check for potential anchor positions (50 pixels from the edge)
            updateAnchor();
            // Writing the camera back makes targetRect the starting point for the next frame's
            // blend.
            targetRect.setFrom(camera);

            //limit zoom if needed
            targetZoom = 800 / camera.getScaledWidth();
            targetZoom = targetZoom < settings.scaleMax ? settings.scaleMax : targetZoom;
        }
    }

    private void countdownLock() {
        // lockDelay counts down on the shared settings once per frame while the target is in view,
        // and paint shows it divided by 60; at 0, each locked axis copies targetRect's position.
        if(settings.lockDelay > 0){
            settings.lockDelay--;
        }else{
            //lock the camera
            if(settings.lockScrollX == 1){
                camera.setX(targetRect.getScaledX());
            }
            if(settings.lockScrollY == 1){
                camera.setY(targetRect.getScaledY());
            }
        }
    }

    private boolean isAnchored() {
        boolean anchored = true;
        // Unanchored when no mode is set or scaleMax equals camScale; otherwise the camera stays
        // anchored while the target is far enough from the anchored edge. For example, mode 2 with
        // scaleMax 1 needs targetRect's top minus the target y, plus 50, to exceed 480.
        if(anchorMode == -1 || settings.scaleMax == settings.camScale){
            anchored = false;
        }else{
            //stay anchored while the target is far enough from the anchored edge
            if(anchorMode == 2){
                anchored = targetRect.getTop() - primeTarget.y + 50 > 480 / settings.scaleMax;
            }else if(anchorMode == 0){
                anchored = primeTarget.y - targetRect.getBottom() + 50 > 480 / settings.scaleMax;
            }else if(anchorMode == 1){
                anchored = targetRect.getRight() - primeTarget.x + 50 > 800 / settings.scaleMax;
            }else if(anchorMode == 3){
                anchored = primeTarget.x - targetRect.getLeft() + 50 > 800 / settings.scaleMax;
            }else{
                anchored = false;
            }
        }

        return anchored;
    }

    private void transitionToPrime() {
        float width = 800 / settings.camScale;
        // The prime rect sits at camPosition with width 800 / camScale and height width /
        // 1.6666666, which is 480 / camScale.
        ScaledRect prime = new ScaledRect(settings.camPosition.x,settings.camPosition.y,width,width / 1.6666666f);

        // primeTarget is the follow target's own position vector, so bonus mode moves that object
        // to the prime rect's centre; outside bonus mode, only locked axes keep the prime position
        // and the others stay with the camera.
        if(CamManager.inBonusMode){
            primeTarget.x = prime.getCenterX();
            primeTarget.y = prime.getCenterY();
        }else{
            if(settings.lockScrollX != 1){
                prime.setX(camera.getScaledX());
            }
            if(settings.lockScrollY != 1){
                prime.setY(camera.getScaledY());
            }
        }


        // Checked before the step, so the last snapping frame still interpolates; progress closes
        // 3% of the remaining gap per frame (0, 0.03, 0.0591, ...) and passes 0.98 after about 129
        // frames.
        if(Math.abs(lerpProgress - 1) < 0.02f){
            snapping = false;
        }


        camera.setX(MathUtils.lerp(snapRect.getScaledX(), prime.getScaledX(), lerpProgress));
        camera.setY(MathUtils.lerp(snapRect.getScaledY(), prime.getScaledY(), lerpProgress));

        camera.setWidth(MathUtils.lerp(snapRect.getScaledWidth(), prime.getScaledWidth(), lerpProgress));
        camera.setHeight(MathUtils.lerp(snapRect.getScaledHeight(), prime.getScaledHeight(), lerpProgress));

        lerpProgress = MathUtils.lerp(lerpProgress, 1f, 0.03f);



        targetRect.setFrom(camera);
        targetZoom = settings.camScale;
    }

    private void updateAnchor() {
        //default to not set to anywhere
        if(settings.scaleMax != -999 && settings.lockDelay <= 0){
            // This block runs only when scaleMax is set (-999 means unset) and the lock delay has
            // finished. A target within 50 of a locked axis edge grows this copy of the camera so
            // the target sits 50 inside it, keeps the 1.6666666 aspect and sets anchorMode to the
            // opposite edge.
            ScaledRect failsafe = camera.copy();
            //check vertical if locked
            if(settings.lockScrollY == 1){
                if(primeTarget.y < camera.getScaledY() + 50){
                    //grow the camera so the target stays 50 pixels inside
                    failsafe.setHeight(camera.getTop() - primeTarget.y + 50);
                    failsafe.setWidth(failsafe.getScaledHeight() * 1.6666666f);
                    failsafe.setY(primeTarget.y - 50);
                    //also not forgetting to set the anchorPos to keep it in place
                    anchorMode = 2;
                    anchorPos = camera.getTop();
                }else if(primeTarget.y > camera.getTop() - 50){
                    failsafe.setHeight(primeTarget.y + 50 - failsafe.getBottom());
                    failsafe.setWidth(failsafe.getScaledHeight() * 1.6666666f);
                    anchorMode = 0;
                    anchorPos = camera.getBottom();
                }
            }

            //check horizontal if locked
            if(settings.lockScrollX == 1){
                if(primeTarget.x < camera.getLeft() + 50){
                    failsafe.setWidth(camera.getRight() - primeTarget.x + 50);
                    failsafe.setHeight(failsafe.getScaledWidth() / 1.6666666f);
                    failsafe.setX(primeTarget.x - 50);
                    anchorMode = 1;
                    anchorPos = camera.getRight();
                }else if(primeTarget.x > camera.getRight() - 50){
                    failsafe.setWidth(primeTarget.x + 50 - failsafe.getLeft());
                    failsafe.setHeight(failsafe.getScaledWidth() / 1.6666666f);
                    anchorMode = 3;
                    anchorPos = camera.getLeft();
                }
            }

            // The grown rect is used only while its zoom stays above scaleMax: scaleMax 1 accepts
            // width 640 (zoom 1.25) but rejects width 900 (about 0.89).
            float scaleTest = 800 / failsafe.getScaledWidth();
            if(scaleTest > settings.scaleMax){
                camera.setFrom(failsafe);
            }

            //default to none if the scaleTest makes the cam equal now
            if(Math.abs(scaleTest - settings.camScale) < 0.001f){
                anchorMode = -1;
            }

            //default
            if((settings.lockScrollX == -1 && settings.lockScrollY == -1) || settings.scaleMax == -999){
                anchorMode = -1;
            }
        }

    }

    public void paint(PolygonSpriteBatch batch, Vector32 offset) {
        // Debug overlay: the current node is boxed in green and the others in grey, and any
        // exception inside is caught and logged rather than thrown.
        try{
            if(CamManager.currentNode.equals(this)){
                Bitmap2.drawPixelBox(batch, bounds.getScaledX() - offset.x, bounds.getScaledY() - offset.y, bounds.getScaledWidth(), bounds.getScaledHeight(), 0, 255, 0, 150);
            }else{
                Bitmap2.drawPixelBox(batch, bounds.getScaledX() - offset.x, bounds.getScaledY() - offset.y, bounds.getScaledWidth(), bounds.getScaledHeight(), 128, 128, 128, 100);
            }

            tmpPoint.x = bounds.getLeft();
            tmpPoint.y = bounds.getBottom();
            config.render(batch,offset,tmpPoint);

            if(CamManager.currentNode.equals(this)) {
                if (settings.lockScrollX == 1 || settings.lockScrollY == 1) {
                    if (settings.lockDelay > 0) {
                        Bitmap2.drawTextTinted(batch, "Locking in " + (settings.lockDelay / 60), bounds.getScaledX() - offset.x, nodeRect.y - offset.y, 255, 255, 255, 255);
                    }
                }
            }
        }catch (Exception e){
            Debug.logInfo("Exception in CamNode paint :)");
        }
    }

    public void paintAnchorLabel(PolygonSpriteBatch batch){
        // Draws the label on the screen side given by anchorMode in 800 by 480 coordinates,
        // rotated for the side modes 1 and 3; mode -1 draws nothing.
        switch (anchorMode){
            case 0:
                Bitmap2.drawTextColored(batch,"ANCHORED",350,0,255, 0, 0,150);
                break;
            case 1:
                Bitmap2.drawTextFull(batch,"ANCHORED",800f,200f,255, 0, 0,150,1f,0f,0f,270f);
                break;
            case 2:
                Bitmap2.drawTextColored(batch,"ANCHORED",350,450,255, 0, 0,150);
                break;
            case 3:
                Bitmap2.drawTextFull(batch,"ANCHORED",0f,200f,255, 0, 0,150,1f,0f,0f,90f);
                break;

        }
    }
    public void linkTo(CamNode node) {
        //perform checks here to call attach or detach
        visited = true;
        if(node.equals(this))return;
        if(node.isPrimeReady() && (config.maxActivation == -999 || activations < config.maxActivation)){
            node.detach(this);
            attach(node);
        }

    }

    public boolean isPrimeReady() {
        return true;
    }

    public void onPrimeLeave() {

    }

    public void unlink() {
        visited = false;
    }

    public void updateFocus() {
        // Starts from the camera centre. Scroll function 0 (scrollOnGround) updates the vertical
        // focus only while the player is collidable, 1 (scrollAlways) updates both axes, and other
        // values leave the centre and report the node name.
        focusPoint.x = MathUtils.midpoint(camera.getLeft(), camera.getRight());
        focusPoint.y = MathUtils.midpoint(camera.getBottom(), camera.getTop());
        switch (settings.scrollFunction) {
            case 0:
                followWhenGrounded();
                break;
            case 1:
                followBoth();
                break;
            default:
                StatsView.showToast("CameraController", "Scroll function is absent for CamNode " + name);
                Debug.logInfo("Scroll function is absent for CamNode " + name);
                break;
        }
    }

    protected void followBoth() {
        updateHorizontal();
        updateVertical();
        // Places the camera so the focus point is its centre: width 400 and focus x 1000 give x
        // 800.
        camera.setX((focusPoint.x - ((camera.getScaledWidth() / 2))));
        camera.setY((focusPoint.y - ((camera.getScaledHeight() / 2))));
    }


    private void followWhenGrounded() {
        updateHorizontal();
        if(GameplayView.player.isCollidable)updateVertical();
        camera.setX((focusPoint.x - ((camera.getScaledWidth() / 2))));
        camera.setY((focusPoint.y - ((camera.getScaledHeight() / 2))));
    }
    public static void init(){

    }

    boolean disposed = false;
    public void dispose(){
        // settings and camera refer to CamManager's shared config and camera rect, and targetRect
        // may be shared with the previous node, so disposing a node also disposes or refreshes
        // those shared objects.
        if (disposed) {
            return;
        }
        disposed = true;
        if (config != null) {
            config.dispose();
        }
        config = null;
        if (settings != null) {
            settings.dispose();
        }
        settings = null;
        if (bounds != null) {
            bounds.refresh();
        }
        bounds = null;
        if (nodeRect != null) {
            nodeRect.refresh();
        }
        nodeRect = null;
        if (targetRect != null) {
            targetRect.refresh();
        }
        targetRect = null;
        if (camera != null) {
            camera.refresh();
        }
        camera = null;
        if (prevRect != null) {
            prevRect.refresh();
        }
        prevRect = null;
        if (focusPoint != null) {
            focusPoint.refresh();
        }
        focusPoint = null;
        if (primeTarget != null) {
            primeTarget.refresh();
        }
        primeTarget = null;
        if (snapRect != null) {
            snapRect.refresh();
        }
        snapRect = null;
        if (tmpPoint != null) {
            tmpPoint.refresh();
        }
        tmpPoint = null;
        disposed = false;



    }

    private ScaledRect targetRect;
    private void updateHorizontal() {
        // Look-ahead applies only when the follow target has type id 100 and the player is
        // airborne or jumping. Width 800 with camOffsetX 0.3 gives 160, negated when facing left,
        // and offsetX moves 2% toward it per frame while the player's origin.x exceeds 2;
        // otherwise it resets to 0.
        if (CamManager.followTarget != null && CamManager.followTarget.typeId == 100
                && (!GameplayView.player.isStanding() || GameplayView.player.isJumpAnim())) {
            float defOffsetX = camera.getScaledWidth() * (0.5f - settings.camOffsetX);
            if (!Player.facingRight) defOffsetX = -defOffsetX;

            float percent = 0.02f;
            if (GameplayView.player.origin.x > 2) {
                offsetX = MathUtils.lerp(offsetX, defOffsetX, percent);
            }
        } else {
            offsetX = 0;
        }
        focusPoint.x = primeTarget.x + offsetX;
    }

    private void updateVertical() {
        // Same formula vertically, applied only for a type-100 target; other targets are centred
        // on their own y.
        offsetY = camera.getScaledHeight() * (0.5f - settings.camOffsetY);

        if (CamManager.followTarget.typeId == 100) {
            focusPoint.y = primeTarget.y + offsetY;
        } else {
            focusPoint.y = primeTarget.y;
        }
    }

    public static final String[] scrollModes = {"scrollOnGround", "scrollAlways"};

    public boolean validate() {
        boolean ready; String error = "";


        // -999, or 0 for the lock fields, marks a missing value; every problem is collected so one
        // log lists them all.
        if(config.camPosition == null)error+="[*]Cam Rect is missing\n";
        if(config.camOffsetX == -999)error += "[*]offsetX is missing\n";
        if(config.camOffsetY == -999)error +="[*]offsetY is missing\n";
        if(config.lockScrollX == 0)error+="[*]lockScrollX is missing\n";
        if(config.lockScrollY == 0)error+="[*]lockScrollY is missing\n";
        if(config.scrollFunction == -999)error += "[*]scrollFunction is missing\n";
        if(config.lerp == -999)error+="[*]lerp is missing\n";

        if(error.equals("")){
            ready = true;
        }else{
            ready = false;
            Debug.logInfo("CamNode " + name + " is not primeNode for following reasons\n" + error);
        }
        return ready;
    }

    public void attach(CamNode node) {
        //Handle camNode set up here
        if(node == null) {//first node to be set
            // A null node means this is the first node: a failed validate() is reported but setup
            // continues, creating the shared config and a camera rect of 800 / camScale by 480 /
            // camScale at camPosition.
            if(!validate()){
                ErrorHandler.report(name + " should be primeNode!!!");
            }
            CamManager.config = new CamConfig(config);
            CamManager.cameraBounds = new ScaledRect(CamManager.config.camPosition.x, CamManager.config.camPosition.y, 800 / CamManager.config.camScale, 480 / CamManager.config.camScale);
            snapping = config.camPosition != null;
        } else {
            // Later nodes merge their config and inherit zoom, target rect and offsets from the
            // previous node, so the camera continues without a jump.
            CamManager.config.applyConfig(config);
            targetZoom = node.targetZoom; //start off where you left off
            CamManager.setCurrentNode(this);
            snapping = config.camPosition != null;
            targetRect = node.targetRect;
            offsetX = node.offsetX;
            offsetY = node.offsetY;
        }

        if(snapping || forceSnap) {
            // A copy of the current camera is the fixed start of the transition, so later camera
            // moves do not shift it.
            beginTransition(CamManager.cameraBounds.copy());
        }
        activations++;
    }
    public void beginTransition(ScaledRect p){
        snapping = true;
        lerpProgress = 0;
        snapRect = p;
    }

    public void detach(CamNode node) {
        if(config.maxActivation != -999 && (activations >= config.maxActivation)){
            CamManager.removeNode(this);
        }
    }

    public boolean containsPoint(ScaledRect bounds, Vector32 topLeft) {
        // The bounds parameter shadows the field, which is reached as this.bounds; both tests use
        // strict comparisons, so edges that only touch do not count.
        return activateBy == 0 ? bounds.getLeft() < this.bounds.getRight() && bounds.getRight() > this.bounds.getLeft() && bounds.getBottom() < this.bounds.getTop() && bounds.getTop() > this.bounds.getBottom() : topLeft.x > this.bounds.getLeft() && topLeft.x < this.bounds.getRight() && topLeft.y > this.bounds.getBottom() && topLeft.y < this.bounds.getTop();
    }




    @Override
    public String toString() {
        return name;
    }

    public void beginSnap() {
        snapping = true;
        lerpProgress = 0;
        // Starts a snap from a copy of the current camera, whereas beginTransition takes its start
        // rect from the caller.
        snapRect = camera.copy();
    }
}
