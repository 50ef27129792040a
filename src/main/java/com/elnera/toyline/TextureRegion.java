package com.elnera.toyline;

import com.badlogic.gdx.graphics.Texture;

/**
 * The screens were written for a libGDX in which a region flipped on y reports a negative height:
 * they pass -getRegionHeight() as a height, test hit boxes against it and step layouts by it. This
 * region keeps that contract; ToyLine's batch draws draw(region, x, y) at the absolute size.
 */
public class TextureRegion extends com.badlogic.gdx.graphics.g2d.TextureRegion {
	public TextureRegion(Texture texture) {
		super(texture);
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		super(texture, x, y, width, height);
	}

	@Override
	public int getRegionHeight() {
		return isFlipY() ? -super.getRegionHeight() : super.getRegionHeight();
	}
}
