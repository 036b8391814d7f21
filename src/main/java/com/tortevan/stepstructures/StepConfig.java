package com.tortevan.stepstructures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persistent, server-side settings stored as {@code stepstructures.json} in the config directory.
 * <p>
 * Progression is split into tiers. Each {@link Tier} has a name, the number of total steps
 * at which it begins, and a pool of structures it drops. While the player is in tier {@code N}
 * there is a {@code previousTierChance / (N - 1)} chance that a drop comes from a lower tier,
 * with nearer lower tiers weighted more heavily.
 */
public final class StepConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("stepstructures.json");

    /**
     * Starts as defaults so get() never returns null, even before load() runs.
     */
    private static StepConfig instance = new StepConfig();

    /**
     * Bump this whenever the expected config contents change. If the on-disk version is older, old values will be migrated to match the current format.
     */
    public static final int CURRENT_VERSION = 7;

    /** Config format version; a lower number than {@link #CURRENT_VERSION} triggers a migration. */
    public int configVersion = 0;

    // --- progression -----------------------------------------------------------------

    /** Master switch: off stops step counting and clears all tracking state and the HUD. */
    public boolean enabled = true;

    /** Default number of steps between structure drops, used by tiers that don't set their own. */
    public long stepsPerStructure = 100;

    /** Horizontal distance in blocks, walked on the ground, that counts as one step. */
    public double blocksPerStep = 1.0;

    /** Default for the HUD toggle on players who have no step data yet. */
    public boolean hudDefault = true;

    /** Replace the loot of placed structures with the tier's loot table. */
    public boolean overrideStructureLoot = true;

    /** Lift placed structures that would end up underground. */
    public boolean liftUndergroundStructures = true;

    /**
     * Chance, divided by {@code tier - 1}, that a drop comes from a lower tier instead of the
     * current one. {@code 0.0} always stays in the current tier.
     */
    public double previousTierChance = 0.3;

    public boolean equalUnlockedChance = true;

    /** Chance that a drop comes from the player's current tier; clamped to 0..1. */
    public double currentTierChance = 1.0;

    /** Radius in blocks used when placing structures around the player. */
    public int spawnRadius = 50;

    /** Minimum placement distance in blocks; clamped to {@link #spawnRadius}. */
    public int spawnMinDistance = 20;

    /**
     * When true, tiers advance in even, fixed steps instead of by each tier's {@link Tier#minSteps}: tier {@code N}
     * begins at {@code (N - 1) * stepsPerTier} total steps, regardless of what's typed per tier. Defaults to false
     * (use each tier's own {@code minSteps}).
     */
    public boolean evenTierSpacing = false;

    /** The even-step width between tiers under {@link #evenTierSpacing}; ignored otherwise. */
    public long stepsPerTier = 1000;

    // --- structure pool --------------------------------------------------------------

    /** Allow the mod's own structures. */
    public boolean customStructures = true;

    // --- tiers ---------------------------------------------------------------------

    /** Tiers, ascending by {@link Tier#minSteps}; normalised by {@link #sanitize()}. */
    public List<Tier> tiers = defaultTiers();

    /** One rung of the progression ladder. */
    public static final class Tier {
        /** Display name shown in the HUD and the tier-up title. */
        public String name;
        /** Total steps at which this tier unlocks. */
        public long minSteps;
        /** Pool of structure ids dropped while at this tier. */
        public List<String> structures = new ArrayList<>();
        /** Loot table given to each structure placed at this tier. */
        public String loot;
        /**
         * Steps needed for one structure drop while at this tier. When this is 0 (the default),
         * the drop interval is determined by {@link StepConfig#stepsPerStructure}; otherwise this value is used.
         */
        public long stepsPerStructure = 0;

        public Tier() {
        }

        public Tier(String name, long minSteps, String loot, String... structures) {
            this.name = name;
            this.minSteps = minSteps;
            this.loot = loot;
            this.structures = new ArrayList<>(List.of(structures));
        }
    }

    /**
     * Overwrites any existing per-tier interval, but only on the first four tiers (100, 150, 200,
     * 250 steps); later tiers keep theirs.
     */
    private static void applyDefaultIntervals(List<Tier> tiers) {
        long[] defaultIntervals = {100, 150, 200, 250};
        for (int i = 0; i < tiers.size() && i < defaultIntervals.length; i++) {
            tiers.get(i).stepsPerStructure = defaultIntervals[i];
        }
    }

    /**
     * The total-step count the next structure drop happens at. An overridden player takes
     * drops at the override tier's interval; everyone else gets the next multiple of the
     * tier's interval counted from the tier's unlock, capped at the next tier's threshold
     * so progression can't skip a tier.
     */
    public long nextMilestone(long steps, StepData data) {
        // Overridden players count multiples of the interval from zero, with no tier cap; every
        // 150 and 320 steps gives 450.
        if (data.tierOverride() >= 1 && data.tierOverride() <= tiers.size()) {
            // Guards the division before sanitize() has raised stepsPerStructure to at least 1.
            long every = Math.max(1, intervalFor(data.tierOverride()));
            return (steps / every + 1) * every;
        }
        int tier = tierForSteps(steps);
        long unlock = unlockAt(tier);
        long every = Math.max(1, intervalFor(tier));
        // Example: unlock 1000, every 150, steps 1320 gives 1000 + 300 + 150 = 1450. Below the
        // unlock floorDiv rounds down: unlock 500, every 100, steps 0 gives 500 - 500 + 100 = 100.
        long milestone = unlock + Math.floorDiv(steps - unlock, every) * every + every;
        if (tier < tiers.size()) {
            // The cap makes a drop land exactly on the next tier's threshold, 3000 in the default
            // tiers.
            milestone = Math.min(milestone, unlockAt(tier + 1));
        }
        return milestone;
    }

    /**
     * Steps needed for one structure drop while at {@code tier} (1-indexed): that tier's own
     * {@link Tier#stepsPerStructure}, or {@link #stepsPerStructure} if it doesn't define a positive one.
     */
    public long intervalFor(int tier) {
        // tier() clamps, so an out-of-range tier gets the nearest tier's interval.
        long interval = tier(tier).stepsPerStructure;
        return interval > 0 ? interval : stepsPerStructure;
    }

    /** The shipped four-tier progression. */
    public static List<Tier> defaultTiers() {
        List<Tier> tiers = new ArrayList<>();
        // Basic starts at 0, so every step count from zero falls inside a tier.
        tiers.add(new Tier("Basic", 0, "stepstructures:level_1-4",
                "stepstructures:campsite", "stepstructures:hut",
                "minecraft:abandoned_camp_forest", "minecraft:abandoned_camp_birch_forest",
                "minecraft:abandoned_camp_cherry_grove", "minecraft:abandoned_camp_taiga",
                "minecraft:abandoned_camp_savanna", "minecraft:abandoned_camp_swamp",
                "minecraft:buried_treasure",
                "minecraft:shipwreck_beached", "minecraft:shipwreck",
                "minecraft:ruined_portal", "minecraft:ruined_portal_desert",
                "minecraft:ruined_portal_jungle", "minecraft:ruined_portal_swamp",
                "minecraft:ruined_portal_mountain",
                "minecraft:igloo", "minecraft:swamp_hut",
                "minecraft:trail_ruins",
                "minecraft:ocean_ruin_warm", "minecraft:ocean_ruin_cold"));
        tiers.add(new Tier("Good", 1000, "stepstructures:level_5-8",
                "stepstructures:shrine", "stepstructures:tower",
                "minecraft:village_plains", "minecraft:village_taiga", "minecraft:village_savanna",
                "minecraft:village_desert", "minecraft:village_snowy",
                "minecraft:desert_pyramid", "minecraft:jungle_pyramid",
                "minecraft:pillager_outpost", "minecraft:mineshaft", "minecraft:mineshaft_mesa",
                "minecraft:ruined_portal_nether"));
        tiers.add(new Tier("Really Good", 3000, "stepstructures:level_9-12",
                "minecraft:fortress", "minecraft:trial_chambers", "minecraft:stronghold",
                "minecraft:bastion_remnant"));
        tiers.add(new Tier("OP", 6000, "stepstructures:level_13-16",
                "stepstructures:temple", "minecraft:ancient_city", "minecraft:end_city",
                "minecraft:mansion"));
        applyDefaultIntervals(tiers);
        return tiers;
    }

    // --- singleton access ------------------------------------------------------------

    public static StepConfig get() {
        return instance;
    }

    /** Loads the config file, writing defaults (or any newly-migrated entries) back to disk. */
    public static void load() {
        // With no file, the current instance stays: defaults on first run, or the last loaded
        // config on a reload.
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                StepConfig loaded = GSON.fromJson(reader, StepConfig.class);
                // Gson returns null for an empty file; the current instance is kept then.
                if (loaded != null) {
                    instance = loaded;
                }
            } catch (Exception e) {
                StepStructures.LOGGER.error("Could not read {}, using defaults", FILE, e);
                // The save() below then overwrites the unreadable file with these defaults.
                instance = new StepConfig();
            }
        }
        // Always written back, so migrations and clamps persist and the file gains new fields.
        instance.sanitize();
        save();
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            StepStructures.LOGGER.error("Could not save {}", FILE, e);
        }
    }

    /** Migrates older config versions, clamps every value into a sane range and rebuilds a usable default if tiers are empty. */
    public void sanitize() {
        // Migrations run in order and each hands on to the next, so a v3 file passes through every
        // step up to v7.
        if (configVersion == 3) {
            evenTierSpacing = false;
            // v3 -> v4: reset the first four tier thresholds to the shipped defaults
            long[] migratedMins = {0, 1_000, 3_000, 6_000};
            for (int i = 0; i < tiers.size() && i < migratedMins.length; i++) {
                tiers.get(i).minSteps = migratedMins[i];
            }
            configVersion = 4;
        }
        if (configVersion == 4) {
            // v4 -> v5: per-tier drop intervals; set the shipped defaults on the first four tiers
            applyDefaultIntervals(tiers);
            configVersion = 5;
        }
        if (configVersion == 5) {
            // v5 -> v6: reset the current-tier chance
            currentTierChance = 1.0;
            configVersion = 6;
        }
        if (configVersion == 6) {
            // v6 -> v7: reapply the shipped per-tier drop intervals
            applyDefaultIntervals(tiers);
            configVersion = 7;
        }
        // Versions below 3 land here, including files with no configVersion key, which read as 0.
        // hudDefault, enabled, the spawn settings and currentTierChance are kept.
        if (configVersion < 7) {
            // anything older: replace the progression settings with the defaults
            evenTierSpacing = false;
            stepsPerStructure = 100;
            blocksPerStep = 1.0;
            overrideStructureLoot = true;
            liftUndergroundStructures = true;
            previousTierChance = 0.3;
            stepsPerTier = 1_000;
            customStructures = true;
            tiers = defaultTiers();
            configVersion = CURRENT_VERSION;
        }
        if (stepsPerStructure < 1) {
            stepsPerStructure = 1;
        }
        if (stepsPerTier < 1) {
            stepsPerTier = 1;
        }
        if (blocksPerStep <= 0) {
            blocksPerStep = 1.0;
        }
        // A file can hold "tiers": null, which Gson stores as null.
        if (tiers == null || tiers.isEmpty()) {
            tiers = defaultTiers();
        }
        // Tiers without loot are dropped entirely, which can empty the list; the check after the
        // loop covers that.
        tiers.removeIf(t -> t == null || t.loot == null);
        previousTierChance = Math.clamp(previousTierChance, 0.0, 1.0);
        currentTierChance = Math.clamp(currentTierChance, 0.0, 1.0);
        spawnRadius = Math.max(0, spawnRadius);
        // Runs after spawnRadius is clamped, so the minimum distance never exceeds the radius.
        spawnMinDistance = Math.clamp(spawnMinDistance, 0, Math.max(0, spawnRadius));
        for (Tier tier : tiers) {
            if (tier.name == null || tier.name.isBlank()) {
                // The number is the position before sorting, so it may not match the tier's final
                // place.
                tier.name = "Tier " + (tiers.indexOf(tier) + 1);
            }
            if (tier.structures == null) {
                tier.structures = new ArrayList<>();
            }
            tier.structures.removeIf(Objects::isNull);
            if (tier.structures.isEmpty()) {
                // never let a tier roll with an empty pool
                tier.structures.add("stepstructures:campsite");
            }
        }
        if (tiers.isEmpty()) {
            tiers = defaultTiers();
        }
        // Sorted last so migrated thresholds and removals are already applied.
        sortTiers();
    }

    // --- progression tuning and queries ---------------------------------------------

    /** Re-sorts {@link #tiers} ascending by {@link Tier#minSteps}. Does nothing when {@link #evenTierSpacing} is on,
     * since the list order alone defines the tiers then. */
    public void sortTiers() {
        if (!evenTierSpacing) {
            // List.sort is stable, so tiers with equal minSteps keep their file order.
            tiers.sort(Comparator.comparingLong(t -> t.minSteps));
        }
    }

    /** Total steps at which {@code tier} (1-indexed, clamped) unlocks. */
    public long unlockAt(int tier) {
        // tiers must be non-empty, otherwise clamp throws because its min exceeds its max;
        // sanitize() guarantees this.
        int index = Math.clamp(tier, 1, tiers.size());
        if (evenTierSpacing) {
            // Example: stepsPerTier 1000 puts tier 3 at 2000, whatever minSteps says.
            return (long) (index - 1) * stepsPerTier;
        }
        return tiers.get(index - 1).minSteps;
    }

    /** The 1-indexed tier whose range contains {@code steps}. */
    public int tierForSteps(long steps) {
        // Steps below tier 1's unlock still give tier 1.
        int tier = 1;
        for (int i = 0; i < tiers.size(); i++) {
            // Keeps the last tier whose unlock has been reached; with ascending unlocks that is
            // the highest one.
            if (steps >= unlockAt(i + 1)) {
                tier = i + 1;
            }
        }
        return tier;
    }

    /** The tier that actually applies for {@code data}: the override when set, otherwise computed from its steps. */
    public int effectiveTier(StepData data) {
        // An override beyond the current tier count, e.g. after tiers were removed, is ignored.
        if (data.tierOverride() >= 1 && data.tierOverride() <= tiers.size()) {
            return data.tierOverride();
        }
        return tierForSteps(data.totalSteps());
    }

    /** 0..1 progress from the start of {@code tier} to the start of the next. */
    public double progressInTier(long steps, int tier) {
        long start = unlockAt(tier);
        if (tier >= tiers.size()) {
            // The top tier has no next threshold, so the span repeats the gap below it. Default
            // tiers: 6000 - 3000 = 3000, so 7500 steps gives 0.5. A single tier falls back to
            // 5000.
            long previousAt = tier >= 2 ? unlockAt(tier - 1) : start - 5000;
            long span = Math.max(1, start - previousAt); // mirror the final span below the unlock
            return Math.clamp((double) (steps - start) / span, 0.0, 1.0);
        }
        long bracket = Math.max(1, unlockAt(tier + 1) - start);
        return Math.clamp((double) (steps - start) / bracket, 0.0, 1.0);
    }

    /**
     * Spawn tier roll: with probability {@code previousTierChance / (effectiveTier - 1)} the drop
     * falls back to a lower tier, where tier {@code T-1} is three times likelier than {@code T-2},
     * and each earlier step repeats that factor. Otherwise the current tier is returned.
     */
    public int rollSpawnTier(int effectiveTier, Random random) {
        // Tier 1 has no lower tier to fall back to.
        if (effectiveTier <= 1 || previousTierChance <= 0) {
            return effectiveTier;
        }
        double s = previousTierChance;
        // Example: chance 0.3 at tier 4 gives a 0.1 fallback chance.
        if (random.nextDouble() >= s / (effectiveTier - 1)) {
            return effectiveTier;
        }
        double total = 0;
        for (int j = 1; j < effectiveTier; j++) {
            // Weights 1, 1/3, 1/9… for tiers T-1, T-2, T-3…; at tier 4 the total is 13/9, so T-1
            // gets 9/13.
            total += Math.pow(3.0, -(j - 1));
        }
        double roll = random.nextDouble() * total;
        for (int j = 1; j < effectiveTier; j++) {
            roll -= Math.pow(3.0, -(j - 1));
            if (roll <= 0) {
                return effectiveTier - j;
            }
        }
        // Reached only if rounding leaves the roll slightly above zero.
        return effectiveTier - 1;
    }

    /** The tier record for a 1-indexed {@code tier}, clamped, tolerant of stale indices. */
    public Tier tier(int tier) {
        // Needs a non-empty tier list; sanitize() guarantees one.
        return tiers.get(Math.clamp(tier, 1, tiers.size()) - 1);
    }
}
