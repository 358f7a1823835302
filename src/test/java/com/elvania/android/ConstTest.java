package com.elvania.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConstTest {

	@Test
	public void onlyImageExtensionsAreNotRaw() {
		// The extension check ignores case; a bare "png" with no dot counts as an image too.
		for (String name : new String[] { "a.jpg", "B.GIF", "c.png", "d.jpeg", "e.bmp", "png" }) {
			assertFalse(name, Const.isRawFile(name));
		}
		// Only the last extension counts: "a.png.txt" is raw.
		for (String name : new String[] { "a.txt", "readme", "a.png.txt" }) {
			assertTrue(name, Const.isRawFile(name));
		}
	}
}
