/*
 * Passes shape formats to the engine keyed by their selector bit and reads them back the same way.
 * setShapeInfo ORs together the bits of the keys it recognises and skips any other key.
 * getShapeInfo returns only the formats that were set for the bits it is asked for, and null for
 * an empty mask. Default shadow and 3D rotation values come from preset indexes.
 */
package com.privenex.office.evengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class EvShapeInterfaceUtilTest {

	@Test
	public void shapeFormatsGoToTheEngineBySelectorBitAndComeBack() {
		EvInterface engine = EvInterface.getInterface();
		// Preset 1 fills in a 4 distance, 57 transparency and opaque black.
		EV.SHAPE_SHADOW shadow = EvShapeInterfaceUtil.getShadowInfo(new EV.SHAPE_SHADOW(), 1);
		assertEquals(4f, shadow.nDistance, 0f);
		assertEquals(57, shadow.nTransparency);
		assertEquals(0xff000000, shadow.nColor.nColor);
		EV.SHAPE_SIZE size = new EV.SHAPE_SIZE();
		size.nWidth = 120;

		Hashtable<Integer, Object> formats = new Hashtable<>();
		formats.put(16, shadow);
		formats.put(16384, size);
		// 99 is not a format bit, so setShapeInfo skips it.
		formats.put(99, "ignored");
		EvShapeInterfaceUtil.setShapeInfo(engine, formats, false);
		// 0x4010 is 16 (0x10) OR 16384 (0x4000); the skipped key 99 adds no bit.
		assertEquals(0x4010, engine.Ev.getShapeProperty().nFormatSelector);

		// 0x1000 (4096) is asked for but was never set, so no entry comes back for it. The other
		// two entries are the same objects that were passed in.
		Hashtable<Integer, Object> back = EvShapeInterfaceUtil.getShapeInfo(engine, 0x10 | 0x4000 | 0x1000);
		assertSame(shadow, back.get(16));
		assertSame(size, back.get(16384));
		assertTrue(!back.containsKey(4096));
		// An empty mask gives null, not an empty table.
		assertNull(EvShapeInterfaceUtil.getShapeInfo(engine, 0));

		EV.SHAPE_3D_ROTATION rotation = EvShapeInterfaceUtil.getDefault3DRotation(new EV.SHAPE_3D_ROTATION(), 3);
		assertEquals(2, EvShapeInterfaceUtil.getDefault3DRotationPreset(rotation));
	}
}
