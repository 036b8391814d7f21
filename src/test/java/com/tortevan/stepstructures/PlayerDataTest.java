package com.tortevan.stepstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Job 18: a player's data is kept across leaving and a restart; tracking state is not. */
class PlayerDataTest extends ConsoleTest {
    @Test
    void stepsTierAndHudSurviveRejoinAndRestartButTheCarryDoesNot() {
        // Half a step is carried when Alex leaves; were it kept, the next half would complete it.
        run("join Alex", "Alex walk 30.5", "stepstructures player Alex tier 2", "Alex /steps hud off", "leave Alex",
                "join Alex", "Alex walk 0.5");
        assertEquals(new StepData(30, 0, false, 2), data("Alex"));
        server.stop();
        server = new MinecraftServer(WORLD, 1L);
        server.start();
        run("join Alex");
        assertEquals(new StepData(30, 0, false, 2), data("Alex"));
    }
}
