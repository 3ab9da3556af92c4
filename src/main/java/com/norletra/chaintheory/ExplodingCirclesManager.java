/*
 * Updates the scene's exploding circles each frame and drops each circle whose animation has
 * finished; add creates one circle with its alpha taken from the color.
 */
package com.norletra.chaintheory;

import android.graphics.Color;

import com.norletra.core.scene.Scene;
import com.norletra.core.scene.SceneNode;

import java.util.Enumeration;
import java.util.Vector;

public class ExplodingCirclesManager extends Scene {

	public ExplodingCirclesManager() {

	}

	@Override
	public int update() {
		ExplodingCircle expCircle;
		// Iterates a copy of the node list so that removing finished circles does not disturb the
		// enumeration; every node must be an ExplodingCircle or the cast fails.
		for (Enumeration<SceneNode> e = new Vector<SceneNode>(mNodes).elements(); e.hasMoreElements();) {
        	expCircle = (ExplodingCircle) e.nextElement();
            expCircle.update();
            if(expCircle.isFinished())
            	mNodes.remove(expCircle);
        }
		return 0;
	}

	public void add(float x, float y, float startRadius, float radius, float radiusSpeed, int pauseTime, int color) {
		SceneNode node = new ExplodingCircle((int)x, (int)y, (int)startRadius, (int)radius, radiusSpeed, pauseTime, color);
		node.setAlpha(Color.alpha(color));
		addNode(node);
	}

}
