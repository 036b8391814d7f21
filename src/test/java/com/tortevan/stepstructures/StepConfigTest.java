/*
 * Tests StepConfig directly: reloading an edited file, migrating older configVersion values in
 * sanitize, repairing broken tier lists, and the step arithmetic of unlockAt, tierForSteps,
 * progressInTier and nextMilestone. current() builds a config already at CURRENT_VERSION, so the
 * arithmetic tests start from the default tiers without a migration. The expected numbers follow
 * from those defaults: unlocks at 0, 1000, 3000 and 6000 steps, with intervals of 100, 150, 200
 * and 250.
 */
package com.tortevan.stepstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 10: the config file, and the rules of migrating, repairing and reading the tiers. */
class StepConfigTest extends ConsoleTest {
    private static StepConfig current() {
        StepConfig config = new StepConfig();
        config.configVersion = StepConfig.CURRENT_VERSION;
        return config;
    }

    @Test
    void reloadReadsTheEditedFileAndWritesItBackRepaired() throws IOException {
        // The file lists the tiers out of order, gives one tier no name and another no structures,
        // and sets the minimum distance above the radius.
        Files.writeString(CONFIG, """
                {"configVersion": 7, "stepsPerStructure": 50, "spawnRadius": 30, "spawnMinDistance": 80,
                 "tiers": [{"name": "Late", "minSteps": 500, "loot": "stepstructures:level_9"},
                           {"minSteps": 0, "loot": "stepstructures:level_1", "structures": ["stepstructures:hut"]}]}""");
        // The tiers come back sorted by minSteps. The nameless tier is named after its place in
        // the file and shows the file's interval of 50, and Late gets the campsite as its
        // structure.
        assertHas(run("stepstructures reload", "stepstructures interval", "stepstructures tiers"),
                "Reloaded config/stepstructures.json", "Default: a structure every 50 steps",
                "1. Tier 2 from 0 steps, structure every 50", "2. Late from 500 steps", "stepstructures:campsite");
        // The minimum distance of 80 is lowered to the radius of 30, and the repaired value is
        // saved.
        assertTrue(Files.readString(CONFIG).contains("\"spawnMinDistance\": 30"));
    }

    @Test
    void aVersion3FileIsMigratedStepByStepAndOlderOnesAreReset() {
        // Version 3 is migrated forward: even spacing goes off, the chance becomes 1.0 and the
        // global interval is kept. Every tier's minSteps and interval return to the defaults.
        StepConfig v3 = new StepConfig();
        v3.configVersion = 3;
        v3.evenTierSpacing = true;
        v3.currentTierChance = 0.5;
        v3.stepsPerStructure = 70;
        v3.tiers.forEach(tier -> {
            tier.minSteps = 42;
            tier.stepsPerStructure = 7;
        });
        v3.sanitize();
        assertEquals(7, v3.configVersion);
        assertFalse(v3.evenTierSpacing);
        assertEquals(1.0, v3.currentTierChance);
        assertEquals(70, v3.stepsPerStructure);
        assertEquals(List.of(0L, 1000L, 3000L, 6000L), v3.tiers.stream().map(tier -> tier.minSteps).toList());
        assertEquals(List.of(100L, 150L, 200L, 250L), v3.tiers.stream().map(tier -> tier.stepsPerStructure).toList());

        // Version 2 is too old to migrate, so the interval and tiers are reset to defaults.
        // hudDefault keeps its false value.
        StepConfig v2 = new StepConfig();
        v2.configVersion = 2;
        v2.stepsPerStructure = 70;
        v2.hudDefault = false;
        v2.tiers = new ArrayList<>(List.of(new StepConfig.Tier("Only", 0, "stepstructures:level_1", "stepstructures:hut")));
        v2.sanitize();
        assertEquals(100, v2.stepsPerStructure);
        assertEquals(4, v2.tiers.size());
        assertFalse(v2.hudDefault);
    }

    @Test
    void sanitizeRepairsMissingLootlessNamelessAndEmptyTiers() {
        StepConfig config = current();
        // A null list is replaced by the four default tiers.
        config.tiers = null;
        config.sanitize();
        assertEquals(4, config.tiers.size());

        // The lootless tier is not kept: tier 1 is named Basic afterwards.
        config.tiers = new ArrayList<>(List.of(new StepConfig.Tier("No loot", 0, null, "stepstructures:hut")));
        config.sanitize();
        assertEquals("Basic", config.tier(1).name);

        // The null entry is dropped and the blank name becomes Tier 1. The tier at 0 sorts first,
        // and the tier with no structures gets the campsite.
        config.tiers = new ArrayList<>(Arrays.asList(null, new StepConfig.Tier(" ", 900, "stepstructures:level_2"),
                new StepConfig.Tier("First", 0, "stepstructures:level_1", "stepstructures:hut")));
        config.sanitize();
        assertEquals(List.of("First", "Tier 1"), config.tiers.stream().map(tier -> tier.name).toList());
        assertEquals(List.of("stepstructures:campsite"), config.tier(2).structures);
    }

    @Test
    void evenSpacingPutsTiersAFixedStepCountApart() {
        StepConfig config = current();
        config.evenTierSpacing = true;
        config.stepsPerTier = 500;
        // With 500 steps per tier, tier 3 unlocks at (3 - 1) × 500 = 1000 and tier 4 at 1500. Tier
        // 4 is the last, so any higher count stays in tier 4.
        assertEquals(1000, config.unlockAt(3));
        assertEquals(3, config.tierForSteps(1499));
        assertEquals(4, config.tierForSteps(1500));
        assertEquals(4, config.tierForSteps(99_999));
    }

    @Test
    void progressInTheTopTierRepeatsTheSpanBelowIt() {
        StepConfig config = current();
        // Tier 2 spans 1000 to 3000, so 2000 is halfway.
        assertEquals(0.5, config.progressInTier(2000, 2));
        // The top tier reuses tier 3's span of 3000 steps, so 7500, which is 1500 past 6000, gives
        // 0.5. The result caps at 1.0.
        assertEquals(0.5, config.progressInTier(7500, 4));
        assertEquals(1.0, config.progressInTier(20_000, 4));
        config.tiers = new ArrayList<>(List.of(config.tier(1)));
        assertEquals(0.5, config.progressInTier(2500, 1));
    }

    @Test
    void nextMilestoneFollowsOverridesTheNextUnlockAndCountsFromBelowTheUnlock() {
        StepConfig config = current();
        // Forced tier 2 uses its 150 interval, and the multiples of 150 from 0 put the next
        // milestone after 320 at 450.
        assertEquals(450, config.nextMilestone(320, new StepData(320, 0, true, 2)));
        // Counting 150 at a time from tier 2's unlock at 1000 gives 1150, 1300 and then 1450,
        // rather than 1350.
        assertEquals(1450, config.nextMilestone(1320, StepData.DEFAULT));
        // At 2950 the next 150 step would be 3100, past tier 3's unlock at 3000, so the unlock
        // itself is the milestone.
        assertEquals(3000, config.nextMilestone(2950, StepData.DEFAULT));
        config.tier(1).minSteps = 500;
        // Below tier 1's unlock at 500, milestones still come every 100, counted from 0.
        assertEquals(100, config.nextMilestone(0, StepData.DEFAULT));
        assertEquals(200, config.nextMilestone(150, StepData.DEFAULT));
    }
}
