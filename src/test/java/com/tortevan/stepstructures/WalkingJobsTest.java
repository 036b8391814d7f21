/*
 * Checks step counting, the action-bar HUD and tier-up announcements by feeding console lines to
 * run and matching the printed output, or by reading a player's step total through data. Every
 * test first joins Alex, and later lines act on that player, so their order matters.
 */
package com.tortevan.stepstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 2-4: steps, HUD and tier-up, and the walking rules they rest on. */
class WalkingJobsTest extends ConsoleTest {
    @Test
    void walkingEarnsOneStepPerBlock() {
        assertHas(run("join Alex", "Alex walk 37", "Alex /steps"), "Total steps: 37");
    }

    @Test
    void fractionsCarryOverAndATeleportCountsNothing() {
        // A quarter block a tick earns no step on its own: only the carried fractions add up.
        run("join Alex", "stepstructures steplength 0.5", "Alex walk 3");
        // Three blocks at a step length of 0.5 give 3 / 0.5 = 6 steps.
        assertEquals(6, data("Alex").totalSteps());
        player("Alex").teleportTo(30.5, 64, 0.5);
        run("", "Alex walk 1");
        // Only the walked block adds 1 / 0.5 = 2, so the teleport added none.
        assertEquals(8, data("Alex").totalSteps());
    }

    @Test
    void onlyWalkingOnTheGroundCounts() {
        run("join Alex");
        for (String state : List.of("spectator true", "passenger true", "flying true", "fallflying true",
                "swimming true", "onground false", "alive false")) {
            // Builds the undo line, for example "onground false" turns into "onground true", so
            // each state is tried alone on an otherwise walking player.
            String back = state.endsWith("true") ? state.replace("true", "false") : state.replace("false", "true");
            run("Alex set " + state, "Alex walk 5", "Alex set " + back);
            // The total must still be 0; the message names the state that let steps through.
            assertEquals(0, data("Alex").totalSteps(), state);
        }
    }

    @Test
    void hudShowsStepsAndTierUnlessTurnedOff() {
        assertHas(run("join Alex"), "[Alex] action bar: Steps: 0  |  Tier: Basic\n");
        String hidden = run("Alex /steps hud off", "Alex walk 5");
        assertHas(hidden, "[Alex] action bar: \n", "[Alex] chat: Step counter hidden");
        assertFalse(hidden.contains("Steps: 5"), hidden);
        assertHas(run("Alex /steps hud on"), "[Alex] action bar: Steps: 5  |  Tier: Basic");
        // With huddefault off, a newly joined player gets no action-bar line at all.
        assertFalse(run("stepstructures huddefault false", "join Bob").contains("[Bob] action bar"));
    }

    @Test
    void disablingBlanksTheHudAndStopsCounting() {
        run("join Alex", "Alex walk 5");
        assertHas(run("stepstructures enabled false", "Alex walk 5"), "[Alex] action bar: \n");
        assertEquals(5, data("Alex").totalSteps());
        // 10 = 5 + 5: the walk made while disabled added nothing.
        assertHas(run("stepstructures enabled true", "Alex walk 5"), "[Alex] action bar: Steps: 10  |  Tier: Basic");
    }

    @Test
    void crossingAnUnlockIsAnnouncedButDroppingATierIsSilent() {
        run("join Alex", "stepstructures player Alex steps set 995");
        // 995 + 5 steps reach the Good tier, which brings the title, subtitle and sound.
        assertHas(run("Alex walk 5"), "[Alex] title: Good Tier!",
                "[Alex] subtitle: Your structures and loot just got better",
                "[Alex] sound: minecraft:entity.player.levelup", "Tier: Good");
        String dropped = run("stepstructures player Alex tier 1");
        assertFalse(dropped.contains("title"), dropped);
    }
}
