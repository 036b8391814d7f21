/*
 * Checks what a delivered structure looks like in the world: its announcement, where it is placed,
 * which blocks it leaves alone, and how its containers are filled. Structures come either from
 * walking past a milestone or from the stepstructures spawn command. Tier 1's structure list is
 * usually narrowed to one id first, so the result is known. Assertions read the world through
 * ConsoleTest's helpers, counting containers and chest minecarts near the origin, and compare the
 * printed announcement.
 */
package com.tortevan.stepstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;

import org.junit.jupiter.api.Test;

/** Jobs 5-8: drops, built-in, world-gen and template structures, and the placing rules. */
class DeliveryJobsTest extends ConsoleTest {
    @Test
    void reachingAMilestoneDeliversAFilledStructure() {
        // 100 steps is Basic's default interval, so a walk of 100 reaches the first milestone.
        assertHas(run("join Alex", "Alex walk 100"), "(Basic tier) has appeared ", " blocks ",
                "[Alex] sound: minecraft:entity.player.levelup");
        assertFalse(containers().isEmpty());
        // Every container found near the origin must hold something after delivery.
        assertTrue(containers().stream().noneMatch(container -> items(container).isEmpty()));
    }

    @Test
    void theAnnouncementSaysWhereTheStructureStands() {
        run("join Alex", "stepstructures tier 1 structure set stepstructures:hut");
        String printed = run("stepstructures spawn Alex");
        // The hut's chest stands at (-2, 0, -2) from its centre; the player stands at x 0, z 0.
        BlockPos chest = containers().get(0).getBlockPos();
        // These are offsets to the hut's centre, since the player stands at the origin and the
        // announcement measures to the centre.
        int dx = chest.getX() + 2;
        int dz = chest.getZ() + 2;
        String[] compass = {"east", "south-east", "south", "south-west", "west", "north-west", "north", "north-east"};
        // atan2 with z first gives the angle from east turning south, since z grows southward.
        // Dividing by 45 degrees and rounding gives -4 to 4, and & 7 wraps that into 0-7. Example:
        // dx 0, dz 30 gives pi/2, point 2, south.
        int point = (int) Math.round(Math.atan2(dz, dx) / (Math.PI / 4)) & 7;
        // The distance is rounded to whole blocks, as the message prints it.
        assertHas(printed, "[Alex] chat: Hut (Basic tier) has appeared " + Math.round(Math.hypot(dx, dz)) + " blocks "
                + compass[point] + "!");
    }

    @Test
    void belowTheLowestUnlockDropsStillComeEveryInterval() {
        // Tier 1 now unlocks at 500, yet 250 steps still bring two drops at the 100-step interval:
        // one at 100 and one at 200.
        String printed = run("join Alex", "stepstructures tier 1 minsteps 500", "Alex walk 250");
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of matches, even when the text ends with the phrase.
        assertEquals(2, printed.split("has appeared", -1).length - 1, printed);
    }

    @Test
    void theLastStructureIsSkippedAndCurrentChancePicksTheTier() {
        // 1000 steps put Alex in tier 2, whose only structure is now the shrine.
        run("join Alex", "stepstructures tier 1 structure set stepstructures:hut",
                "stepstructures tier 1 structure add stepstructures:campsite",
                "stepstructures tier 2 structure set stepstructures:shrine", "stepstructures player Alex steps set 1000");
        // With two tier 1 structures and the last one skipped, two spawns in a row must differ in
        // whether they built the hut.
        assertNotEquals(run("stepstructures spawn Alex 1").contains("Hut"), run("stepstructures spawn Alex 1").contains("Hut"));
        // At the default chance the spawn comes from Alex's current tier, Good. With the chance at
        // 0 it comes from another tier, here Basic.
        assertHas(run("stepstructures spawn Alex"), "Shrine (Good tier) has appeared");
        assertHas(run("stepstructures currentchance 0", "stepstructures spawn Alex"), "(Basic tier) has appeared");
    }

    @Test
    void aPlayerStuckInsideIsLiftedToStandingRoom() {
        run("join Alex", "stepstructures tier 1 structure set minecraft:igloo", "stepstructures spawnradius 0");
        // The room of chunk 0, 0 spans x 5-11, z 5-11, y 63-67: this is its west wall.
        player("Alex").teleportTo(5.5, 64, 8.5);
        run("stepstructures spawn Alex");
        // The room's top is at y 67, so y 68 is the first standing room above it.
        assertEquals(68, player("Alex").position().y);
    }

    @Test
    void theCampsiteFallbackOnlyComesWithCustomStructuresOn() {
        run("join Alex");
        // The id is set directly, since the command refuses unknown ids. The spawn then falls back
        // to the campsite.
        StepConfig.get().tier(1).structures = new ArrayList<>(List.of("minecraft:unknown"));
        assertHas(run("stepstructures spawn Alex"), "Campsite (Basic tier) has appeared");
        run("stepstructures tier 1 structure set stepstructures:hut", "stepstructures customstructures false");
        // With custom structures off even the hut can't be built, so the container count must not
        // change.
        int before = containers().size();
        assertFalse(run("stepstructures spawn Alex").contains("has appeared"));
        assertEquals(before, containers().size());
    }

    @Test
    void eachBuiltInIsBuiltWithItsChestsFilled() {
        run("join Alex");
        // Expected chest counts per built-in structure. Each spawn is measured against the count
        // just before it, because earlier structures stay in the world.
        for (var chests : Map.of("campsite", 1, "hut", 1, "shrine", 2, "tower", 2, "temple", 3).entrySet()) {
            int before = containers().size();
            run("stepstructures tier 1 structure set stepstructures:" + chests.getKey(), "stepstructures spawn Alex");
            assertEquals(before + chests.getValue(), containers().size(), chests.getKey());
        }
        assertTrue(containers().stream().noneMatch(container -> items(container).isEmpty()));
    }

    @Test
    void builtInsNeverReplaceBlockEntitiesOrUnbreakableBlocks() {
        run("join Alex", "stepstructures tier 1 structure set stepstructures:hut", "stepstructures spawnradius 0");
        ServerLevel level = server.overworld();
        // Both blocks lie inside the hut's footprint, since the spawn radius of 0 builds it at the
        // origin.
        BlockPos barrel = new BlockPos(1, 64, 1);
        BlockPos bedrock = new BlockPos(-1, 65, 1);
        level.setBlock(barrel, Blocks.BARREL.defaultBlockState(), 3);
        level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        BlockEntity kept = level.getBlockEntity(barrel);
        run("stepstructures spawn Alex");
        // The same instance means the barrel's block entity was never replaced.
        assertSame(kept, level.getBlockEntity(barrel));
        assertEquals(Blocks.BEDROCK, level.getBlockState(bedrock).getBlock());
        assertEquals(Blocks.AIR, level.getBlockState(new BlockPos(1, 65, 1)).getBlock());
    }

    @Test
    void worldGenStructuresAreResentAndGetTheTierLootOnlyWithOverrideLoot() {
        run("join Alex", "stepstructures tier 1 structure set minecraft:igloo");
        // The chunk line shows the chunk was sent to Alex again after the world-gen structure was
        // placed.
        assertHas(run("stepstructures spawn Alex"), "[Alex] chunk: ", "Igloo (Basic tier) has appeared");
        // The igloo yields two containers plus a chest minecart.
        assertEquals(2, containers().size());
        assertTrue(containers().stream().noneMatch(container -> items(container).isEmpty()));
        assertFalse(items(carts().get(0)).isEmpty());
        assertTrue(blockEntities().stream().noneMatch(BrushableBlockEntity.class::isInstance));
        run("stepstructures overrideloot false", "stepstructures spawn Alex");
        // The second igloo's two containers and its cart stay empty, while the first spawn's stay
        // filled.
        assertEquals(2, containers().stream().filter(container -> items(container).isEmpty()).count());
        assertEquals(1, carts().stream().filter(cart -> items(cart).isEmpty()).count());
    }

    @Test
    void deepStructuresAreLiftedOnlyWithLiftUnderground() {
        run("join Alex", "stepstructures tier 1 structure set minecraft:mineshaft", "stepstructures spawn Alex");
        // When lifted, every mineshaft container ends up at y 64.
        assertTrue(containers().stream().allMatch(container -> container.getBlockPos().getY() == 64));
        run("stepstructures liftunderground false", "stepstructures spawn Alex");
        // Without the lift, the new mineshaft's two containers stay at y -29.
        assertEquals(2, containers().stream().filter(container -> container.getBlockPos().getY() == -29).count());
    }

    @Test
    void aTemplateIsCentredOneBlockDownAndFilled() {
        // igloo/top names a template rather than a whole structure.
        run("join Alex", "stepstructures tier 1 structure set minecraft:igloo/top", "stepstructures spawnradius 0");
        assertHas(run("stepstructures spawn Alex"), "Top (Basic tier) has appeared right here!");
        assertFalse(items((RandomizableContainer) server.overworld().getBlockEntity(new BlockPos(-1, 64, -1))).isEmpty());
        // The planks at y 63 show the template sits one block below the player's y 64, centred on
        // the origin.
        assertEquals(Blocks.OAK_PLANKS, server.overworld().getBlockState(new BlockPos(-2, 63, -2)).getBlock());
    }
}
