/*
 * Drives the steps and stepstructures commands through the console helper from ConsoleTest, then
 * checks the printed replies, the saved config file and the in-memory StepConfig and StepData.
 * Each test starts on a fresh server with default settings, so the expected values come from those
 * defaults: four tiers, Basic at 0 steps, and a structure every 100 steps. A line that starts with
 * a player name runs as that player, and a bare line runs as the console, which is how the
 * player-only and permission paths are told apart. A line ending in a tab asks for completions
 * instead of running the command.
 */
package com.tortevan.stepstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 11-17: the commands, typed at the console or by a player, and their error paths. */
class CommandJobsTest extends ConsoleTest {
    @Test
    void stepsShowsOwnStatusAndTheTopWalkers() {
        // Alex walks 30 and Bob 10, so the top list must put Alex first. Bob's own status shows 90
        // to go before the default 100-step milestone.
        run("join Alex", "join Bob", "Alex walk 30", "Bob walk 10");
        assertHas(run("Bob /steps"), "[Bob] chat: Bob / Total steps: 10 / Next structure at: 100 steps (90 to go)"
                + " / Tier: Basic (1) / Counter: shown");
        assertHas(run("Bob /steps top"), "[Bob] chat: Top walkers online: / 1. Alex - 30 steps / 2. Bob - 10 steps");
        // Without a player name the command runs from the console, which has no step data, so it
        // is refused.
        assertHas(run("steps"), "A player is required to run this command here");
    }

    @Test
    void everySettingIsShownSetAndSaved() throws IOException {
        assertHas(run("stepstructures"), "Step Structures settings", "Blocks per step: 1.0",
                "Spawn distance: 20-50 blocks", "Tiers: 4 (see /stepstructures tiers)");
        // Each pair is a command argument and the JSON fragment expected in the saved file
        // afterwards. currentchance takes a percent, so 25 is saved as 0.25.
        String[][] settings = {{"enabled false", "\"enabled\": false"}, {"interval 50", "\"stepsPerStructure\": 50"},
                {"steplength 2.5", "\"blocksPerStep\": 2.5"}, {"huddefault false", "\"hudDefault\": false"},
                {"overrideloot false", "\"overrideStructureLoot\": false"},
                {"liftunderground false", "\"liftUndergroundStructures\": false"},
                {"currentchance 25", "\"currentTierChance\": 0.25"}, {"spawnradius 40", "\"spawnRadius\": 40"},
                {"spawnmindistance 10", "\"spawnMinDistance\": 10"}, {"tierlength 500", "\"stepsPerTier\": 500"},
                {"customstructures false", "\"customStructures\": false"}};
        // The file is read again after every command, so each setting must reach disk at once, not
        // only live in memory.
        for (String[] setting : settings) {
            run("stepstructures " + setting[0]);
            assertTrue(Files.readString(CONFIG).contains(setting[1]), setting[0]);
        }
        // The query forms without a value echo what the loop above set: 50 steps, 25%, and 500
        // steps per tier.
        assertHas(run("stepstructures interval", "stepstructures currentchance", "stepstructures tierlength"),
                "Default: a structure every 50 steps", "25% of spawns come from your current tier",
                "Each tier takes 500 steps to unlock");
    }

    @Test
    void outOfBoundsValuesAreRefusedAndTheSpawnRingStaysOrdered() throws IOException {
        // Keeps the file as it was before the bad values, so the test can show that none of them
        // was written.
        String saved = Files.readString(CONFIG);
        // Each argument lies just past a bound: a step length below 0.05, a chance above 100, a
        // radius above 256, an interval below 1, and a word that is not a boolean.
        assertHas(run("stepstructures steplength 0.01", "stepstructures currentchance 101",
                        "stepstructures spawnradius 300", "stepstructures interval 0", "stepstructures enabled maybe"),
                "Double must not be less than 0.05, found 0.01", "Integer must not be more than 100, found 101",
                "Integer must not be more than 256, found 300", "Long must not be less than 1, found 0",
                "Invalid boolean, expected true or false but found 'maybe'");
        assertEquals(saved, Files.readString(CONFIG));
        // With the radius at 40, asking for a minimum distance of 60 is held to the radius, giving
        // a 40-40 ring rather than an inverted one.
        assertHas(run("stepstructures spawnradius 40", "stepstructures spawnmindistance 60"),
                "Structures now spawn 40-40 blocks");
        // Shrinking the radius below the minimum distance of 40 pulls the minimum down with it, so
        // the ring reads 10-10.
        assertHas(run("stepstructures spawnradius 10"), "Structures now spawn 10-10 blocks");
    }

    @Test
    void tiersAreListedAddedEditedAndRemoved() throws IOException {
        // The default list: tier 1 Basic unlocks at 0 steps with a structure every 100, and tier 4
        // OP unlocks at 6,000 with one every 250.
        assertHas(run("stepstructures tiers"), "1. Basic from 0 steps, structure every 100",
                "4. OP from 6,000 steps, structure every 250");
        // The arguments are the unlock step count, then a structure, then the loot spec last. The
        // new tier is appended as tier 5 with a numbered name.
        assertHas(run("stepstructures tier add 9000 stepstructures:temple stepstructures:level_16"),
                "Tier added", "5. Tier 5 from 9,000 steps");
        run("stepstructures tier 5 name Legend Walker", "stepstructures tier 5 interval 300",
                "stepstructures tier 5 loot minecraft:chests/simple_dungeon",
                "stepstructures tier 5 structure add minecraft:igloo",
                "stepstructures tier 5 structure remove stepstructures:temple", "stepstructures tier 5 minsteps 8000");
        // tier() is 1-based, matching the numbers in the tier list.
        StepConfig.Tier added = StepConfig.get().tier(5);
        // All edited fields are compared as strings in one list, so a failure shows every value at
        // once. The structure list lost temple and gained igloo.
        assertEquals(List.of("Legend Walker", "300", "minecraft:chests/simple_dungeon", "[minecraft:igloo]", "8000"),
                List.of(added.name, "" + added.stepsPerStructure, added.loot, "" + added.structures, "" + added.minSteps));
        assertTrue(Files.readString(CONFIG).contains("Legend Walker"));
        // set replaces the whole structure list instead of adding to it.
        run("stepstructures tier 5 structure set minecraft:mansion");
        assertEquals(List.of("minecraft:mansion"), StepConfig.get().tier(5).structures);
        assertHas(run("stepstructures tier remove 5"), "Removed tier 5");
        assertEquals(4, StepConfig.get().tiers.size());
        // tier reset restores the default tiers, undoing the rename to Walker.
        run("stepstructures tier 1 name Walker", "stepstructures tier reset");
        assertEquals("Basic", StepConfig.get().tier(1).name);
    }

    @Test
    void tierCommandsRefuseBadNumbersUnknownIdsAndEmptyLists() {
        // After the reset there is no tier 5. minecraft:nope is an unknown id, and level_0 lies
        // outside the built-in loot levels. Once set leaves hut as tier 1's only structure,
        // removing it is refused. Removing tiers 4, 3 and 2 succeeds, and removing tier 1, the
        // last one, is refused.
        assertHas(run("stepstructures tier 5 name Late", "stepstructures tier add 5 minecraft:nope stepstructures:level_1",
                        "stepstructures tier add 5 stepstructures:hut stepstructures:level_0",
                        "stepstructures tier 1 loot minecraft:chests/nope", "stepstructures tier 1 structure add minecraft:nope",
                        "stepstructures tier 1 structure remove minecraft:mansion",
                        "stepstructures tier 1 structure set stepstructures:hut",
                        "stepstructures tier 1 structure remove stepstructures:hut", "stepstructures tier remove 4",
                        "stepstructures tier remove 3", "stepstructures tier remove 2", "stepstructures tier remove 1"),
                "There are only 4 tiers", "Unknown structure minecraft:nope", "Unknown loot table stepstructures:level_0",
                "Unknown loot table minecraft:chests/nope", "Tier 1 doesn't have minecraft:mansion",
                "A tier needs at least one structure", "You can't remove the last tier");
        assertEquals(List.of("Basic"), StepConfig.get().tiers.stream().map(tier -> tier.name).toList());
        // The refused removal left hut as tier 1's only structure.
        assertEquals(List.of("stepstructures:hut"), StepConfig.get().tier(1).structures);
    }

    @Test
    void settingOneUnlockAfterATierLengthKeepsTheOthersWhereTheyWere() {
        // After tierlength 500 the tiers sit 500 apart. Pinning tier 3 at 1200 then turns even
        // spacing off, and the other tiers stay at their computed values.
        run("stepstructures tierlength 500", "stepstructures tier 3 minsteps 1200");
        assertFalse(StepConfig.get().evenTierSpacing);
        assertEquals(List.of(0L, 500L, 1200L, 1500L), StepConfig.get().tiers.stream().map(tier -> tier.minSteps).toList());
    }

    @Test
    void gamemastersEditPlayersStepData() {
        run("join Alex");
        // Setting 500 and then adding -100 leaves 400, which the player view reports.
        assertHas(run("stepstructures player Alex steps set 500", "stepstructures player Alex steps add -100",
                "stepstructures player Alex"), "Alex: total steps set", "Alex: steps changed", "Total steps: 400");
        // Forcing tier 3, which unlocks at 3000 by default, while Alex has 400 steps shows the
        // tier as locked.
        assertHas(run("stepstructures player Alex tier 3", "Alex /steps"), "Tier: Really Good (3) (locked)");
        run("stepstructures player Alex tier auto", "stepstructures player Alex hud false");
        // The forced tier is the last field, so auto sets it back to 0. hud false clears the third
        // field.
        assertEquals(new StepData(400, 0, false, 0), data("Alex"));
        // @a selects every online player. reset zeroes the steps and leaves the hud flag false, as
        // it was.
        run("stepstructures player @a reset");
        assertEquals(new StepData(0, 0, false, 0), data("Alex"));
    }

    @Test
    void spawnDeliversNowAtTheGivenTier() {
        run("join Alex");
        // The tier argument overrides Alex's own tier, so 0 steps still yield a Really Good
        // structure.
        assertHas(run("stepstructures spawn Alex 3"), "(Really Good tier) has appeared",
                "Spawned structures for 1 player(s)");
        // Tier 5 is out of range with four tiers, and an unknown name matches no player.
        assertHas(run("stepstructures spawn Alex 5", "stepstructures spawn Nobody"), "There are only 4 tiers",
                "No player was found");
    }

    @Test
    void completionsOfferStructuresLootAndATiersOwnStructures() {
        // The trailing tab asks for completions of the last word, here the structure ids that
        // start with stepstructures:t.
        assertHas(run("stepstructures tier 1 structure add stepstructures:t\t"),
                "completions: stepstructures:tower, stepstructures:temple\n");
        // Loot completions match a path without its namespace, so chests/s offers the minecraft:
        // table.
        assertHas(run("stepstructures tier add 5 minecraft:igloo chests/s\t"),
                "completions: minecraft:chests/simple_dungeon\n");
        // For remove, only the structures tier 3 already holds are offered, in its list order.
        assertHas(run("stepstructures tier 3 structure remove \t"), "completions: minecraft:fortress, "
                + "minecraft:trial_chambers, minecraft:stronghold, minecraft:bastion_remnant\n");
    }

    @Test
    void onlyGamemastersHaveStepStructures() {
        run("join Alex");
        // A player has no stepstructures command: typing it reads as unknown, and completion
        // leaves it out. The console is offered both commands.
        assertHas(run("Alex /stepstructures enabled false", "Alex /st\t", "st\t"),
                "[Alex] chat: Unknown or incomplete command", "completions: steps\n", "completions: steps, stepstructures\n");
        // The refused player command must not have disabled the mod.
        assertTrue(StepConfig.get().enabled);
        assertHas(run("Alex /steps"), "[Alex] chat: Alex / Total steps: 0");
    }
}
