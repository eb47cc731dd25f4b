/*
 * Checks each circuit on CipherState objects whose long fields are filled by reflection from one
 * seeded Random. After a single processBlock, a base-31 hash over the fields must match the
 * circuit's stored constant. Then, for bits 0, 23 and 63, the circuit is run on a state whose
 * fields hold only that bit of the seeded input, spread to all 64 bits, and every field must equal
 * the same bit of the full result, spread the same way.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

/**
 * Each of the seven circuits, run through BlockTransform on a CipherState seeded from a fixed
 * random seed.
 */
public class CircuitsTest {
    /**
     * getDeclaredFields has no set order, so the fields are sorted by name; seeding, hashing and
     * the lane loops all walk this order, and the stored constants depend on it.
     */
    private static final Field[] FIELDS = CipherState.class.getDeclaredFields();

    static {
        Arrays.sort(FIELDS, Comparator.comparing(Field::getName));
    }

    /** The circuit, and the digest its first-commit version gives on the seeded state. */
    private static final Object[][] CIRCUITS = {
            {(Function<CipherState, BlockTransform>) BitslicePermutation::new, 0xe6c13e9af370ceabL},
            {(Function<CipherState, BlockTransform>) BitslicedCipher::new, 0xde40d3fe12aee5bdL},
            {(Function<CipherState, BlockTransform>) PermutationRound::new, 0x7283ae2e770b1182L},
            {(Function<CipherState, BlockTransform>) RoundPermutation::new, 0x56df46e84064ee9cL},
            {(Function<CipherState, BlockTransform>) RoundTransform::new, 0x11dd37b80e972d19L},
            {(Function<CipherState, BlockTransform>) StateMixer::new, 0x454a222ac3e054c7L},
            {(Function<CipherState, BlockTransform>) StateRound::new, 0x5e854e1f2da38e6fL},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void eachCircuitGivesItsResultLaneByLane() throws Exception {
        for (Object[] circuit : CIRCUITS) {
            Function<CipherState, BlockTransform> make = (Function<CipherState, BlockTransform>) circuit[0];
            CipherState seeded = seeded();
            CipherState result = seeded();
            BlockTransform transform = make.apply(result);
            // Both arrays are null: the test reads the result only from the CipherState the
            // circuit was built on.
            transform.processBlock(null, null);
            String name = transform.getClass().getSimpleName();
            assertEquals(name, (long) circuit[1], digest(result));

            for (int bit : new int[]{0, 23, 63}) {
                CipherState lane = new CipherState();
                for (Field f : FIELDS) {
                    f.setLong(lane, spread(f.getLong(seeded), bit));
                }
                make.apply(lane).processBlock(null, null);
                for (Field f : FIELDS) {
                    assertEquals(name + "." + f.getName() + " bit " + bit,
                            spread(f.getLong(result), bit), f.getLong(lane));
                }
            }
        }
    }

    /** All ones where the given bit of word is set, else zero. */
    private static long spread(long word, int bit) {
        // For word 0b100, bit 2 gives -1 (all 64 bits set) and bit 0 gives 0.
        return ((word >>> bit) & 1) == 0 ? 0L : -1L;
    }

    private static CipherState seeded() throws IllegalAccessException {
        // A new Random with the same seed on each call makes every seeded() state identical, so
        // seeded holds exactly the input that result started from.
        Random random = new Random(20260801L);
        CipherState state = new CipherState();
        for (Field f : FIELDS) {
            f.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long digest(CipherState state) throws IllegalAccessException {
        long h = 0;
        for (Field f : FIELDS) {
            h = 31 * h + f.getLong(state);
        }
        return h;
    }
}
