/*
 * Declares no members of its own and adds nothing beyond what ResultDao supplies.
 */
package app.generator;

import app.domain.ResultDao;

public final class EmptyAdsSettings implements ResultDao {
}
