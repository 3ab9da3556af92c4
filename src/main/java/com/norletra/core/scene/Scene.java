package com.norletra.core.scene;

import java.util.Vector;

/**
 * A group of nodes updated and drawn together, in the order they were added.
 */
public class Scene {
	protected Vector<SceneNode> mNodes = new Vector<SceneNode>();

	public void addNode(SceneNode node) {
		mNodes.add(node);
	}

	public void removeAll() {
		mNodes.clear();
	}

	public Vector<SceneNode> getNodes() {
		return mNodes;
	}

	public int getSize() {
		return mNodes.size();
	}

	public int update() {
		for (SceneNode node : mNodes) {
			node.update();
		}
		return 0;
	}

	public int render() {
		for (SceneNode node : mNodes) {
			node.render();
		}
		return 0;
	}
}
