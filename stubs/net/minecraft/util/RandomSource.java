// Stand-in for the game's RandomSource (stubs/, not the game).
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
    int nextInt(int bound);

    double nextDouble();

    long nextLong();

    /** A seeded source, so a run can be repeated. */
    static RandomSource create(long seed) {
        final class Seeded extends Random implements RandomSource {
            Seeded() {
                super(seed);
            }
        }
        return new Seeded();
    }
}
