/*
 * Runs the player's pick-up animation as a singleton state and chooses the state that follows.
 * enter() clears both flags, starts the animation and looks up the bone a carried object follows.
 * The animation's trigger sets one flag depending on whether either ModeManager mode is active.
 * update() turns that flag into the next state, returning null until then. The object to carry is
 * stored statically by setPickedUp() and attached on an animation event.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;

public  class PlayerPickupState
        extends PlayerState{

    /**
     * Static, so it survives instance resets. destroyInstances() releases it, while
     * clearPickedUp() only drops the reference.
     */
    private static CollidableObject pickedUpObject = null;
    private static PlayerPickupState instance = null;
    private boolean hasPickup;
    private boolean isPickupReady;
    
    boolean isDisposing = false;
   
    public static  void clearPickedUp(  )
    {
        PlayerPickupState.pickedUpObject = null;
    }

    private PlayerPickupState(){
        
        super();
        // 907 is the id this state reports.
        this.stateId = 907;
    }

    @Override
    public void enter( int previousState  )
    {
        this . isPickupReady  =   false;
        this . hasPickup  =   false;
        this . player . animator . setAnimation ( Constants.pickingUpState, true, 1 );
        // The skeleton needs a bone named "pickedUpObject" for the carried object to follow.
        this . player . pickedUpBone  =  this . player . animator . spineAnimator . skeleton . findBone ( "pickedUpObject" );
    }

    @Override
    public PlayerState update(  )
    {
        this . init (  );
        return this . resolveNextState (  );
    }

    @Override
    public void exit(  )
    {
    }

    /**
     * hasPickup takes priority and leads to idle, isPickupReady leads to charge, and with neither
     * set the state stays.
     */
    public PlayerState resolveNextState(  )
    {
        return this.hasPickup?PlayerStateIdle.getInstance(): this.isPickupReady?PlayerStateCharge.getInstance():null;
    }

    /**
     * Every event re-attaches and re-activates the stored object, whatever its arguments.
     */
    @Override
    public void onEvent( int eventIndex, float trackTime, String stringValue  )
    {
        if ( PlayerPickupState.pickedUpObject != null )
        {
            this . attachment  =  PlayerPickupState.pickedUpObject;
            this . attachment . activate (  );
        }
        
    }

    @Override
    public void onTrigger( int animIndex  )
    {
        // Only the end of the pick-up animation counts. An active mode leads to charge, otherwise
        // the player returns to idle.
        if ( animIndex  ==   Constants.pickingUpState )
        {
            if ( ModeManager.modeOneActive || ModeManager.modeTwoActive )
            {
                this . isPickupReady  =   true;
            }
            else
            {
                this . hasPickup  =   true;
            }
        }
        
    }

    public static  void setPickedUp( CollidableObject object  )
    {
        PlayerPickupState.pickedUpObject = object;
    }

    /**
     * Releases the carried object and the instance, then clears both. resetInstance() only drops
     * the reference.
     */
    public static  void destroyInstances(  )
    {
        if ( PlayerPickupState.pickedUpObject != null )
        {
            PlayerPickupState.pickedUpObject.release (  );
        }
        PlayerPickupState.pickedUpObject = null;
        if ( PlayerPickupState.instance != null )
        {
            PlayerPickupState.instance.releaseGuard (  );
         
        }
        PlayerPickupState.instance = null;
    }

    /**
     * isDisposing blocks re-entry if the base release leads back here.
     */
    @Override
    public void releaseGuard(  )
    {
        if ( !this . isDisposing )
        {
            this . isDisposing  =   true;
            super . releaseGuard (  );
            this . isDisposing  =   false;
        }
    }

    public static PlayerPickupState getInstance(  )
    {
        if ( PlayerPickupState.instance == null )
        {
            PlayerPickupState.instance = new PlayerPickupState (  );
        }
        return PlayerPickupState.instance;
    }

    public static  void resetInstance(  )
    {
        PlayerPickupState.instance = null;
    }


}
