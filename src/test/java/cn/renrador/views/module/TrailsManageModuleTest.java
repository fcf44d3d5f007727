package cn.renrador.views.module;

import android.graphics.Color;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Strokes and photos of a note page are stored in the greenDAO note store and read back from
 * the database; undo takes the last one off, clearing the page empties it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrailsManageModuleTest {

    private static TrailsEntity stroke(TrailsManageModule module, String block, long endTime, float... xy) {
        DevicePoint point = new DevicePoint();
        point.setDeviceType(DeviceType.P1);
        for (int i = 0; i < xy.length; i += 2) {
            point.setOriginalX(xy[i]);
            point.setOriginalY(xy[i + 1]);
            module.putTrail(point, block, Color.BLUE, 30f, 0.5f, i * 10);
        }
        TrailsEntity trails = module.endTrails();
        trails.setEndTime(endTime);
        module.putTrails(trails);
        return trails;
    }

    @Test
    public void trailsAreStoredReadBackUndoneAndCleared() {
        TrailsManageModule module = new TrailsManageModule(RuntimeEnvironment.getApplication());
        module.setTitle("笔记").setIsHorizontal(true).setDeviceType(DeviceType.P1).setUserId(7).setup("note-1").initBlock(null);
        String block = module.getStartBlock();
        stroke(module, block, 1000, 100, 200, 150, 260);
        module.putPhoto(block, 10, 20, 300, 200, 90, "a.jpg");
        module.putPhoto(block, 40, 50, 300, 200, 180, "a.jpg");
        TrailsEntity last = stroke(module, block, Long.MAX_VALUE, 500, 600);

        // a second module opens the same database: what it reads comes from the store
        TrailsManageModule reader = new TrailsManageModule(RuntimeEnvironment.getApplication());
        reader.setDeviceType(DeviceType.P1).setup("note-1").initBlock(null);
        assertEquals(block, reader.getStartBlock());
        List<TrailsEntity> read = reader.getTrails(block);
        assertEquals(3, read.size());
        TrailsEntity first = read.get(0);
        assertEquals(Color.BLUE, first.getColor());
        assertEquals("53_7", first.getExtInfo());
        assertEquals(2, first.getTrails().size());
        PointEntity p = first.getTrails().get(1);
        assertEquals(150f, p.getX(), 0f);
        assertEquals(260f, p.getY(), 0f);
        assertEquals(30f, p.getWidth(), 0f);
        assertEquals(0.5f, p.getSpeed(), 0f);
        assertEquals(20, p.getTime());
        // the photo placed again replaces its earlier place
        PhotoEntity photo = (PhotoEntity) read.get(1).getTrails().get(0);
        assertEquals(40f, photo.getX(), 0f);
        assertEquals(200f, photo.getHeight(), 0f);
        assertEquals(180, photo.getRotate());

        assertEquals((long) last.getTrailID(), reader.delOneBlcokTrail(block));
        assertEquals(2, reader.getTrails(block).size());

        reader.exeCommand(block, 10);
        assertTrue(module.getTrails(block).isEmpty());
    }

    @Test
    public void aPageLinkedToNoOtherLeavesNoEmptyKeyInTheIndex() {
        TrailsManageModule module = new TrailsManageModule(RuntimeEnvironment.getApplication());
        module.setDeviceType(DeviceType.P1).setup("note-2").initBlock(null);
        module.createBlock("note-2", 1);

        TrailsManageModule reader = new TrailsManageModule(RuntimeEnvironment.getApplication());
        reader.setDeviceType(DeviceType.P1).setup("note-2").initBlock(null);
        assertNotNull(reader.getStartBlock());
    }
}
