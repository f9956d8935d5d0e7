package com.taltavik.newgameproject;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class AvoidingFishTest {
	/** The fish share one skeleton, and each is drawn in its own tint whatever fish came before. */
	@Test
	public void eachFishIsDrawnInItsOwnTint() {
		GameHarness.playLevel(1, 1, 1);
		// the shared skeleton as the map's entity creator builds it for its first fish
		GameAssets.loadFishAssets();
		GameplayView.effectsManager = new SkeletonAnimation(null,
				new SpineAnimator(null, GameAssets.fishSkeletonJson, GameAssets.fishAtlas));
		GameplayView.effectsManager.setAnimation(Constants.fishSwimAnimation, true, -1);
		AvoidingFish red = fish("1,0,0,1"), green = fish("0,1,0,1");
		float redColour = drawnColour(red);
		assertNotEquals(redColour, drawnColour(green), 0);
		assertEquals(redColour, drawnColour(red), 0);
	}

	private static AvoidingFish fish(String tint) {
		ObjectCache<String, String> attributes = new ObjectCache<String, String>();
		attributes.put("scale", "1");
		attributes.put("tintColor", tint);
		return new AvoidingFish(400, 240, attributes);
	}

	/** The packed colour of the first vertex that the fish's body is drawn with. */
	private static float drawnColour(AvoidingFish fish) {
		PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
		fish.drawWithOffset(batch, new Vector32());
		ArgumentCaptor<float[]> vertices = ArgumentCaptor.forClass(float[].class);
		verify(batch, atLeastOnce()).draw(any(Texture.class), vertices.capture(), anyInt(), anyInt());
		return vertices.getAllValues().get(0)[2];
	}
}
