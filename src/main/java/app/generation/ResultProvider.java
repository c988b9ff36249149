/*
 * Returns a value chosen by the index fixed at construction. Index 1 gives B_2.b, 2 records
 * "photo_saved" and then returns E_2.a, 4 builds a new dd.e_2 from fixed integers, and every other
 * index, negatives included, gives E_2.a.
 */
package app.generation;

import Te.B_2;

import be.E_2;

import flags.FlagReader;

public final class ResultProvider implements qe.a_2 {
    public final int index;
    public ResultProvider(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        if (i == 0) {
            return E_2.a;
        } else if (i == 1) {
            return B_2.b;
        } else if (i == 2) {
            FlagReader.record("photo_saved");
            return E_2.a;
        } else if (i == 3) {
            return E_2.a;
        } else if (i == 4) {
            Integer secondColorRes = 2131100587;
            Integer thirdColorRes = 2131100561;
            Integer sixthColorRes = 2131100585;
            return new dd.e_2(2131100547, secondColorRes, thirdColorRes, null, null, sixthColorRes);
        } else {
            return E_2.a;
        }
    }
}
