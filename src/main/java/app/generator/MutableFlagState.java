/*
 * Shares one X_2 object, created from Boolean.FALSE, through getState. reset passes Boolean.FALSE
 * to that object's j method with a null first argument.
 */
package app.generator;

import Fe.X_2;
import Fe.Y_2;
import app.domain.PremiumDao;

public final class MutableFlagState implements PremiumDao {
    public final X_2 state = Y_2.a(Boolean.FALSE);

    @Override
    public X_2 getState() {
        return this.state;
    }

    @Override
    public void reset() {
        getState().j(null, Boolean.FALSE);
    }
}
