/*
 * Mutable placement record for one visible card; EchelonLayoutManager positions views using its
 * top and scale.
 */
package com.melrara.browser.multi;

public final class ItemLayoutInfo {
	int top;
	float scale;
	float alpha;
	float positionRatio;
	boolean isLast;

	public ItemLayoutInfo(int top, float scale, float alpha, float positionRatio) {
		this.top = top;
		this.scale = scale;
		this.alpha = alpha;
		this.positionRatio = positionRatio;
	}
}
