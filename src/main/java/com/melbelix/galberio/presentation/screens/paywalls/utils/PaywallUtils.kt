/*
 * Turns store subscription products into the price labels and discount badges for several paywall
 * layouts. Each builder first checks the first product. Without store details it returns
 * hard-coded placeholder buttons. Otherwise it ranks products by their cost over a year, picks the
 * cheapest and the dearest, restates the cheapest price per the dearest product's billing period,
 * and derives a discount percent from the gap. Private helpers read prices in micros from the
 * first offer's pricing phases, map ISO-8601 period codes to payments per year, and map exact
 * codes to localized strings.
 */
package com.melbelix.galberio.presentation.screens.paywalls.utils

import android.content.Context
import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.managers.priceCurrencyCode
import com.apphud.sdk.managers.subscriptionPeriod
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.paywalls.paywall7.BillingButtonUi7
import java.time.Period
import java.util.Currency
import kotlin.math.roundToInt

/**
 * Holds no state: every function reads only its arguments and the context's string resources, so
 * calls can come in any order.
 */
object PaywallUtils {

    /**
     * Coarse billing length from period(). Unknown covers missing details and any period that is
     * neither years, months nor 7 to 14 days.
     */
    enum class SubPeriod {
        Year, Month, Week, Unknown
    }

    /**
     * Period.parse turns ISO-8601 weeks into days, so "P1W" gives days 7 and lands in Week, as
     * does "P2W" (14), while "P3D" gives Unknown. Years are tested before months, so "P1Y6M" is
     * Year. A null period returns Unknown before any parsing.
     */
    fun period(apphudProduct: ApphudProduct): SubPeriod {
        val period = Period.parse(apphudProduct.productDetails?.subscriptionPeriod() ?: return SubPeriod.Unknown)
        return if (period.years > 0) {
            SubPeriod.Year
        } else if (period.months > 0) {
            SubPeriod.Month
        } else if (period.days in 7..14) {
            SubPeriod.Week
        } else SubPeriod.Unknown
    }

    /**
     * Rounds to cents through Int: 8.3333 becomes 833.33, rounds to 833, then divides back to
     * 8.33. roundToInt sends exact ties toward positive infinity.
     */
    private fun round2symbols(value: Double): Double {
        return (value * 100).roundToInt() / 100.0
    }

    /// Like round2symbols, but a price ending in .50 is lowered by 0.01
    private fun round2symbolsBeautifulNumber(value: Double): Double {
        val roundedValue = (value * 100).roundToInt() / 100.0
        // Only an exact .5 fraction is lowered: 7.5 becomes 7.49, while 7.0 and 7.25 stay as they
        // are.
        return if (roundedValue % 1 == 0.5) roundedValue - 0.01 else roundedValue
    }

    /**
     * Approximates the length in days with 30-day months and 365-day years: "P1M" gives "30" and
     * "P1Y2D" gives "367". Weeks arrive as days, so "P1W" gives "7". Text that is not an ISO-8601
     * period makes Period.parse throw.
     */
    private fun parseBillingPeriodToDays(iso8601Period: String): String {
        val period = Period.parse(iso8601Period)
        val totalDays = period.days + (period.months * 30) + (period.years * 365)
        return totalDays.toString()
    }

    /**
     * Matches only the exact codes "P1Y", "P1M" and "P1W". Any other period such as "P3M", or a
     * product without details, yields an empty suffix, so the price is shown with no period.
     */
    private fun periodTextPaywall(product: ApphudProduct, context: Context) : String {
        return when (product.productDetails?.subscriptionPeriod()) {
            "P1Y" -> context.getString(R.string.slash_one_year)
            "P1M" -> context.getString(R.string.slash_one_month)
            "P1W" -> context.getString(R.string.slash_one_week)
            else -> ""
        }
    }

    private fun periodTextPaywall5(product: ApphudProduct, context: Context) : String {
        return when (product.productDetails?.subscriptionPeriod()) {
            "P1Y" -> context.getString(R.string.slash_one_yearly)
            "P1M" -> context.getString(R.string.slash_one_monthly)
            "P1W" -> context.getString(R.string.slash_one_weekly)
            else -> ""
        }
    }

    /**
     * The !! operators make this throw NullPointerException when the product has no store details
     * or no subscription period. Callers reach it after checking only the first product's details.
     */
    private fun periodText5Paywall(product: ApphudProduct, context: Context) : String {
        return when (product.productDetails!!.subscriptionPeriod()!!) {
            "P1Y" -> context.getString(R.string.yearly)
            "P1M" -> context.getString(R.string.monthly)
            "P1W" -> context.getString(R.string.weekly)
            else -> ""
        }
    }

    /**
     * Button title for a product, with the same exact-code matching and the same !! failure as
     * periodText5Paywall.
     */
    private fun periodTextTitlePaywall4(product: ApphudProduct, context: Context) : String {
        return when (product.productDetails!!.subscriptionPeriod()!!) {
            "P1Y" -> context.getString(R.string.yearly_access)
            "P1M" -> context.getString(R.string.monthly_access)
            "P1W" -> context.getString(R.string.weekly_access)
            else -> ""
        }
    }

    /**
     * Per-period wording placed after a price or used as alternativePeriod. Codes other than the
     * three listed give an empty string.
     */
    private fun periodTextPaywall4(product: ApphudProduct, context: Context) : String {
        return when (product.productDetails!!.subscriptionPeriod()!!) {
            "P1Y" -> context.getString(R.string.per_year)
            "P1M" -> context.getString(R.string.per_month)
            "P1W" -> context.getString(R.string.per_week)
            else -> ""
        }
    }

    /**
     * Returns two buttons: the product with the lowest yearly cost first, carrying the discount,
     * then the dearest one. products.first() throws on an empty list. Once details are present, a
     * single product leaves maxBy an empty list and it throws NoSuchElementException, so at least
     * two products are needed.
     */
    fun productsToButtonsForPaywall(
        products: List<ApphudProduct>,
        context: Context,
    ): List<BillingButtonUi> {
        Log.d("tag_products", "Products to normal prices: ")
        // Only the first product's details decide the branch. The placeholder path shows fixed
        // prices but still needs products whose names contain "year" and "week".
        if (products.first().productDetails == null) {
            return listOf(
                BillingButtonUi(
                    product = yearProduct(products),
                    title = context.getString(R.string.yearly),
                    price = "USD 99.99/year",
                    alternativePrice = "USD 8.33/week",
                    discount = 80,
                    priceBeforeDiscount = "USD 199.99/week",
                ),
                BillingButtonUi(
                    product = weekProduct(products),
                    title = context.getString(R.string.weekly),
                    price = "USD 9.49/week",
                    alternativePrice = "USD 9.49/week",
                    discount = null,
                ),
            )
        } else {
            // Ranking by yearly cost lets plans of different lengths be compared. A 9.49 weekly
            // plan costs 9,490,000 × 52 = 493,480,000 micros a year, against 99,990,000 for a
            // 99.99 yearly plan, so the yearly plan is the cheapest.
            val cheapestProduct = products.minBy { yearlyPriceMicros(it) }

            // The != filter removes every product equal to the cheapest one, then maxBy takes the
            // highest yearly cost among the rest.
            val expensiveProduct = products.filter { it != cheapestProduct }
                .maxBy { yearlyPriceMicros(it) }

            // The symbol comes from the first product's currency code only. Currency.symbol
            // depends on the default locale, giving for example "$" or "US$" for USD.
            val symbol = Currency.getInstance(products.first().productDetails!!.priceCurrencyCode()).symbol
            val price = symbol + " " + round2symbols(priceMicros(expensiveProduct)/1_000_000.0) + periodTextPaywall(expensiveProduct, context)
            val cheapestPrice = symbol + " " + round2symbols(priceMicros(cheapestProduct)/1_000_000.0) + periodTextPaywall(cheapestProduct, context)
            val period = expensiveProduct.productDetails!!.subscriptionPeriod()!!
            val newPriceMicros = newPriceMicros(cheapestProduct, period)
            // With the plans above: newPriceMicros(yearly, "P1W") is 99,990,000 × 1/52, truncated
            // to 1,922,884 micros. Rounding gives 1.92, which adjustNumber leaves unchanged, so
            // the yearly plan reads as about 1.92 per week.
            val adjustedNumber: String = symbol + " " + adjustNumber(round2symbols(newPriceMicros/1_000_000.0)) + periodTextPaywall(expensiveProduct, context)
            // Continuing: (9,490,000 − 1,922,884) × 100 / 9,490,000 truncates to 79, and the +1
            // gives 80. The clamp below keeps the badge within 1..99, including when the converted
            // price meets or exceeds the dearest price.
            var discountPercent = percentOf(priceMicros(expensiveProduct) - newPriceMicros, priceMicros(expensiveProduct)) + 1
            if (discountPercent <= 0) {
                discountPercent = 1
            } else if (discountPercent >= 100) {
                discountPercent = 99
            }
            // The discounted button shows its own price, the converted per-period price, and the
            // dearest product's price as priceBeforeDiscount. The dearest button repeats its price
            // in both price fields.
            return listOf(
                BillingButtonUi(
                    product = cheapestProduct,
                    title = periodText5Paywall(cheapestProduct, context),
                    price = cheapestPrice,
                    alternativePrice = adjustedNumber,
                    discount = discountPercent,
                    priceBeforeDiscount = price,
                ),
                BillingButtonUi(
                    product = expensiveProduct,
                    title = periodText5Paywall(expensiveProduct, context),
                    price = price,
                    alternativePrice = price,
                    discount = null,
                ),
            )
        }
    }

    /**
     * Uses the same ranking and discount as productsToButtonsForPaywall, but the prices carry no
     * slash suffix. Periods go into separate fields, and the dearest button's price is null, with
     * its amount in alternativePrice.
     */
    fun productsToButtonsForPaywall4(
        products: List<ApphudProduct>,
        context: Context,
    ): List<BillingButtonUi4> {
        Log.d("tag_products", "Products to normal prices: ")
        if (products.first().productDetails == null) {
            return listOf(
                BillingButtonUi4(
                    product = yearProduct(products),
                    title = context.getString(R.string.yearly) + " " + context.getString(R.string.access),
                    price = "UAH 1749.99 per year",
                    alternativePrice = "UAH 15.99",
                    alternativePeriod = "per week",
                    discount = 80,
                ),
                BillingButtonUi4(
                    product = weekProduct(products),
                    title = context.getString(R.string.weekly) + " " + context.getString(R.string.access),
                    price = null,
                    alternativePrice = "UAH 309.99",
                    alternativePeriod = "per week",
                    discount = null,
                ),
            )
        } else {
            val cheapestProduct = products.minBy { yearlyPriceMicros(it) }

            val expensiveProduct = products.filter { it != cheapestProduct }
                .maxBy { yearlyPriceMicros(it) }

            val symbol = Currency.getInstance(products.first().productDetails!!.priceCurrencyCode()).symbol
            val price = symbol + " " + round2symbols(priceMicros(expensiveProduct)/1_000_000.0)
            val cheapestPrice = symbol + " " + round2symbols(priceMicros(cheapestProduct)/1_000_000.0)
            val period = expensiveProduct.productDetails!!.subscriptionPeriod()!!
            val newPriceMicros = newPriceMicros(cheapestProduct, period)
            // round2symbolsBeautifulNumber lowers only .5 endings: a converted 2.50 becomes 2.49
            // here, while 2.00 stays. adjustNumber in the slash-style builders also lowers 2.00 to
            // 1.99.
            val adjustedNumber: String = symbol + " " + round2symbolsBeautifulNumber(newPriceMicros/1_000_000.0)
            var discountPercent = percentOf(priceMicros(expensiveProduct) - newPriceMicros, priceMicros(expensiveProduct)) + 1
            if (discountPercent <= 0) {
                discountPercent = 1
            } else if (discountPercent >= 100) {
                discountPercent = 99
            }
            // alternativePeriod on the discounted button uses the dearest product's period,
            // because adjustedNumber was converted to that period.
            return listOf(
                BillingButtonUi4(
                    product = cheapestProduct,
                    title = periodTextTitlePaywall4(cheapestProduct, context),
                    price = cheapestPrice + " " + periodTextPaywall4(cheapestProduct, context),
                    alternativePrice = adjustedNumber,
                    alternativePeriod = periodTextPaywall4(expensiveProduct, context),
                    discount = discountPercent,
                ),
                BillingButtonUi4(
                    product = expensiveProduct,
                    title = periodTextTitlePaywall4(expensiveProduct, context),
                    price = null,
                    alternativePrice = price,
                    alternativePeriod = periodTextPaywall4(expensiveProduct, context),
                    discount = null,
                ),
            )
        }
    }

    /**
     * Builds the same two buttons as productsToButtonsForPaywall, using the same steps and
     * strings.
     */
    fun productsToButtonsForPaywall5(
        products: List<ApphudProduct>,
        context: Context,
    ): List<BillingButtonUi> {
        Log.d("tag_products", "Products to normal prices: ")
        if (products.first().productDetails == null) {
            return listOf(
                BillingButtonUi(
                    product = yearProduct(products),
                    title = context.getString(R.string.yearly),
                    price = "USD 99.99/year",
                    alternativePrice = "USD 8.33/week",
                    discount = 80,
                    priceBeforeDiscount = "USD 199.99/week",
                ),
                BillingButtonUi(
                    product = weekProduct(products),
                    title = context.getString(R.string.weekly),
                    price = "USD 9.49/week",
                    alternativePrice = "USD 9.49/week",
                    discount = null,
                ),
            )
        } else {
            val cheapestProduct = products.minBy { yearlyPriceMicros(it) }

            val expensiveProduct = products.filter { it != cheapestProduct }
                .maxBy { yearlyPriceMicros(it) }

            val symbol = Currency.getInstance(products.first().productDetails!!.priceCurrencyCode()).symbol
            val price = symbol + " " + round2symbols(priceMicros(expensiveProduct)/1_000_000.0) + periodTextPaywall(expensiveProduct, context)
            val cheapestPrice = symbol + " " + round2symbols(priceMicros(cheapestProduct)/1_000_000.0) + periodTextPaywall(cheapestProduct, context)
            val period = expensiveProduct.productDetails!!.subscriptionPeriod()!!
            val newPriceMicros = newPriceMicros(cheapestProduct, period)
            val adjustedNumber: String = symbol + " " + adjustNumber(round2symbols(newPriceMicros/1_000_000.0)) + periodTextPaywall(expensiveProduct, context)
            var discountPercent = percentOf(priceMicros(expensiveProduct) - newPriceMicros, priceMicros(expensiveProduct)) + 1
            if (discountPercent <= 0) {
                discountPercent = 1
            } else if (discountPercent >= 100) {
                discountPercent = 99
            }
            return listOf(
                BillingButtonUi(
                    product = cheapestProduct,
                    title = periodText5Paywall(cheapestProduct, context),
                    price = cheapestPrice,
                    alternativePrice = adjustedNumber,
                    discount = discountPercent,
                    priceBeforeDiscount = price,
                ),
                BillingButtonUi(
                    product = expensiveProduct,
                    title = periodText5Paywall(expensiveProduct, context),
                    price = price,
                    alternativePrice = price,
                    discount = null,
                ),
            )
        }
    }

    /**
     * Single-button variant: only the product with the lowest yearly cost is shown, priced per its
     * own period. One product is enough, since no second pick is made.
     */
    fun productsForPaywall2(
        products: List<ApphudProduct>,
        context: Context,
    ): List<BillingButtonUi2> {
        Log.d("tag_products", "Products to normal prices: ")
        // The placeholder path still looks up a product whose name contains "year" and throws if
        // none exists.
        if (products.first().productDetails == null) {
            return listOf(
                BillingButtonUi2(
                    product = yearProduct(products),
                    price = "USD 99.99/year",
                ),
            )
        } else {
            val cheapestProduct = products.minBy { yearlyPriceMicros(it) }

            val symbol = Currency.getInstance(products.first().productDetails!!.priceCurrencyCode()).symbol
            val price = symbol + " " + round2symbols(priceMicros(cheapestProduct)/1_000_000.0) + periodTextPaywall(cheapestProduct, context)

            return listOf(
                BillingButtonUi2(
                    product = cheapestProduct,
                    price = price,
                ),
            )
        }
    }

    /**
     * Works like productsToButtonsForPaywall4, with extra fields. The discounted button is titled
     * with the welcome-offer string. period holds the yearly, monthly or weekly word, and
     * alternativePriceWithPeriod joins the amount with the slash suffix.
     */
    fun productsToButtonsForPaywall6(
        products: List<ApphudProduct>,
        context: Context,
    ): List<BillingButtonUi6> {
        if (products.first().productDetails == null) {
            return listOf(
                BillingButtonUi6(
                    product = yearProduct(products),
                    title = context.getString(R.string.welcome_offer),
                    price = "UAH 1749.99 per year",
                    period = "yearly",
                    alternativePrice = "UAH 15.99",
                    alternativePeriod = "per week",
                    alternativePriceWithPeriod = "UAH 15.99/week",
                    discount = 80,
                ),
                BillingButtonUi6(
                    product = weekProduct(products),
                    title = context.getString(R.string.weekly) + " " + context.getString(R.string.access).lowercase(),
                    price = null,
                    period = "weekly",
                    alternativePrice = "UAH 309.99",
                    alternativePeriod = "per week",
                    alternativePriceWithPeriod = "UAH 15.99/week",
                    discount = null,
                ),
            )
        } else {
            val cheapestProduct = products.minBy { yearlyPriceMicros(it) }

            val expensiveProduct = products.filter { it != cheapestProduct }
                .maxBy { yearlyPriceMicros(it) }

            val symbol = Currency.getInstance(products.first().productDetails!!.priceCurrencyCode()).symbol
            val price = symbol + " " + round2symbols(priceMicros(expensiveProduct)/1_000_000.0)
            val cheapestPrice = symbol + " " + round2symbols(priceMicros(cheapestProduct)/1_000_000.0)
            val period = expensiveProduct.productDetails!!.subscriptionPeriod()!!
            val newPriceMicros = newPriceMicros(cheapestProduct, period)
            val adjustedNumber: String = symbol + " " + round2symbolsBeautifulNumber(newPriceMicros/1_000_000.0)
            var discountPercent = percentOf(priceMicros(expensiveProduct) - newPriceMicros, priceMicros(expensiveProduct)) + 1
            if (discountPercent <= 0) {
                discountPercent = 1
            } else if (discountPercent >= 100) {
                discountPercent = 99
            }

            // In alternativePriceWithPeriod the slash text is appended with no separator, the same
            // way the price labels in productsToButtonsForPaywall are built.
            return listOf(
                BillingButtonUi6(
                    product = cheapestProduct,
                    title = context.getString(R.string.welcome_offer),
                    price = cheapestPrice + " " + periodTextPaywall4(cheapestProduct, context),
                    period = periodText5Paywall(cheapestProduct, context),
                    alternativePrice = adjustedNumber,
                    alternativePeriod = periodTextPaywall4(expensiveProduct, context),
                    alternativePriceWithPeriod = adjustedNumber + periodTextPaywall(expensiveProduct, context),
                    discount = discountPercent,
                ),
                BillingButtonUi6(
                    product = expensiveProduct,
                    title = periodTextTitlePaywall4(expensiveProduct, context),
                    price = null,
                    period = periodText5Paywall(expensiveProduct, context),
                    alternativePrice = price,
                    alternativePeriod = periodTextPaywall4(expensiveProduct, context),
                    alternativePriceWithPeriod = price + periodTextPaywall(expensiveProduct, context),
                    discount = null,
                ),
            )
        }
    }

    /**
     * Returns the discounted cheapest button, then the dearest, then a trial button when a
     * qualifying trial product exists. A product whose id contains "trial_" is set aside before
     * ranking, so it never becomes the cheapest or the dearest. At least two other products are
     * therefore needed.
     */
    fun productsToButtonsForPaywall7(
        products: List<ApphudProduct>,
        context: Context,
    ): List<BillingButtonUi7> {
        // The placeholder list has three buttons, the third flagged as trial, all priced from
        // fixed text.
        if (products.first().productDetails == null) {
            return listOf(
                BillingButtonUi7(
                    product = yearProduct(products),
                    title = context.getString(R.string.yearly) + " " + context.getString(R.string.access),
                    price = "UAH 1749.99 per year",
                    alternativePrice = "UAH 15.99",
                    alternativePeriod = "per week",
                    trial = false,
                    discount = 80,
                ),
                BillingButtonUi7(
                    product = weekProduct(products),
                    title = context.getString(R.string.weekly) + " " + context.getString(R.string.access),
                    price = null,
                    alternativePrice = "UAH 309.99",
                    alternativePeriod = "per week",
                    trial = false,
                    discount = null,
                ),
                BillingButtonUi7(
                    product = weekProduct(products),
                    title = "3-DAY FREE TRIAL",
                    price = null,
                    alternativePrice = "UAH 299.99",
                    alternativePeriod = "per week",
                    trial = true,
                    discount = null,
                ),
            )
        } else {
            products.forEach { Log.d("paywall_tag", "product utils = ${it.productId}, ${it.subscriptionOfferDetails()}") }
            // find returns the first match or null. With null, the != filters below keep every
            // product.
            val trialProduct = products.find { it.productId.contains("trial_") }

            val cheapestProduct = products.filter { it != trialProduct }.minBy { yearlyPriceMicros(it) }

            val expensiveProduct = products.filter { it != cheapestProduct && it != trialProduct }
                .maxBy { yearlyPriceMicros(it) }

            val symbol = Currency.getInstance(products.first().productDetails!!.priceCurrencyCode()).symbol
            val price = symbol + " " + round2symbols(priceMicros(expensiveProduct)/1_000_000.0)
            val cheapestPrice = symbol + " " + round2symbols(priceMicros(cheapestProduct)/1_000_000.0)
            val period = expensiveProduct.productDetails!!.subscriptionPeriod()!!
            val newPriceMicros = newPriceMicros(cheapestProduct, period)
            val adjustedNumber = symbol + " " + round2symbolsBeautifulNumber(newPriceMicros / 1_000_000.0)
            var discountPercent = percentOf(
                priceMicros(expensiveProduct) - newPriceMicros,
                priceMicros(expensiveProduct)
            ) + 1
            if (discountPercent <= 0) {
                discountPercent = 1
            } else if (discountPercent >= 100) {
                discountPercent = 99
            }

            // Built before firstBtn, but the returned list puts it first.
            val secondBtn = BillingButtonUi7(
                product = cheapestProduct,
                title = periodTextTitlePaywall4(cheapestProduct, context),
                price = cheapestPrice + " " + periodTextPaywall4(cheapestProduct, context),
                alternativePrice = adjustedNumber,
                alternativePeriod = periodTextPaywall4(expensiveProduct, context),
                trial = false,
                discount = discountPercent,
            )

            val firstBtn = BillingButtonUi7(
                product = expensiveProduct,
                title = periodTextTitlePaywall4(expensiveProduct, context),
                price = null,
                alternativePrice = price,
                alternativePeriod = periodTextPaywall4(expensiveProduct, context),
                trial = false,
                discount = null,
            )

            // The trial button is shown only when some offer contains a free pricing phase
            val tmpBtn = if (trialProduct?.subscriptionOfferDetails()?.any { offer ->
                    offer.pricingPhases?.pricingPhaseList?.any { it.priceAmountMicros == 0L } == true
                } == true) {
                // The free-phase check above looks at every offer, while this line and the two
                // helpers below read only the first offer. The price comes from that offer's last
                // phase: with phases [0 for P3D, 299,990,000 for P1W] it gives 299.99.
                val trialPrice = round2symbols(priceMicrosTrial(trialProduct) / 1_000_000.0)
                // title_than receives the symbol, a space and the rounded amount as one formatted
                // argument.
                val primaryPrice = context.getString(R.string.title_than, "$symbol $trialPrice")
                // The title uses the first phase's length in days, so "P3D" passes "3" to
                // free_n_trial. The period text uses the last phase's billing period.
                val buttonPeriod = getTitleTrial(trialProduct.productDetails!!, context)
                val pricePeriod = getAlternativePeriodTrial(trialProduct.productDetails!!, context)
                BillingButtonUi7(
                    product = trialProduct,
                    title = buttonPeriod,
                    price = null,
                    alternativePrice = primaryPrice,
                    alternativePeriod = pricePeriod,
                    trial = true,
                    discount = null,
                )
            } else null

            // Without an offer that has a free phase, the list has just the two paid buttons.
            return if (tmpBtn == null) {
                listOf(secondBtn, firstBtn)
            } else {
                listOf(secondBtn, firstBtn, tmpBtn)
            }
        }
    }

    /**
     * Takes the billing period of the first phase of the first offer and formats its day count
     * into free_n_trial. first() throws on an empty offer list. A missing period becomes empty
     * text, which parseBillingPeriodToDays cannot parse.
     */
    private fun getTitleTrial(productDetails: ProductDetails, context: Context): String {
        val firstTrialPhase =
            productDetails.subscriptionOfferDetails
                ?.first()
                ?.pricingPhases
                ?.pricingPhaseList
                ?.firstOrNull()
                ?.billingPeriod
                .orEmpty()
        val trialPrice = parseBillingPeriodToDays(firstTrialPhase)
        val primaryPrice = context.getString(R.string.free_n_trial, trialPrice)
        return primaryPrice
    }

    /**
     * Reads the last phase of the first offer, the one priced by priceMicrosTrial. Only "P1Y",
     * "P1M" and "P1W" map to per-period text; anything else gives an empty string.
     */
    private fun getAlternativePeriodTrial(productDetails: ProductDetails, context: Context): String {
        val firstTrialPhase =
            productDetails.subscriptionOfferDetails
                ?.first()
                ?.pricingPhases
                ?.pricingPhaseList
                ?.lastOrNull()

        return  when (firstTrialPhase?.billingPeriod) {
            "P1Y" -> context.getString(R.string.per_year)
            "P1M" -> context.getString(R.string.per_month)
            "P1W" -> context.getString(R.string.per_week)
            else -> ""
        }
    }

    /**
     * Needs store details with a subscription period; otherwise the !! throws NullPointerException
     * during ranking.
     */
    private fun payTimesInYear(product: ApphudProduct) = periodToPayTimesInYear(product.productDetails!!.subscriptionPeriod()!!)

    /**
     * Reads the last phase of the first offer, the recurring price after any trial phase. It
     * returns 0 when there is no offer or phase, but the !! still throws when details are null.
     */
    private fun priceMicrosTrial(product: ApphudProduct) = product.productDetails!!.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros ?: 0L

    /**
     * Reads the first phase of the first offer, returning 0 when anything on that path is missing.
     * If the first offer begins with a free phase, this reads 0 and the product's yearly cost
     * becomes 0.
     */
    private fun priceMicros(product: ApphudProduct) = product.productDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros ?: 0L

    /**
     * Any code not listed, including "P1Y", "P6M" and "P2W", counts as one payment a year.
     */
    private fun periodToPayTimesInYear(period: String): Int {
        return when (period) {
            "P1W" -> 52
            "P1M" -> 12
            "P3M" -> 4
            else -> 1
        }
    }

    /**
     * Example: 2,990,000 micros monthly × 12 gives 35,880,000 micros a year.
     */
    private fun yearlyPriceMicros(product: ApphudProduct) = priceMicros(product) * payTimesInYear(product)

    /**
     * Takes the first product whose name contains the lowercase text "year". It throws
     * NoSuchElementException when none matches, and NullPointerException on a null name met before
     * a match.
     */
    private fun yearProduct(products: List<ApphudProduct>) = products.first { it.name!!.contains("year") }

    private fun weekProduct(products: List<ApphudProduct>) = products.first { it.name!!.contains("week") }

    /**
     * Returns an integer percent truncated toward zero: percentOf(7,567,116, 9,490,000) is 79. A
     * zero "from" short-circuits to 0, so a zero "to" throws ArithmeticException only when "from"
     * is nonzero.
     */
    private fun percentOf(from: Long, to: Long): Int {
        if (from == 0L) return 0
        return ((from * 100) / to).toInt()
    }

    /**
     * Rescales one product's per-period price to another period through payments per year. A
     * yearly price (1) moved to "P1W" (52) is multiplied by 1/52, and a weekly price moved to
     * "P1M" by 52/12. toLong drops the fraction.
     */
    private fun newPriceMicros(product: ApphudProduct, newPeriod: String) : Long {
        val multiplier = payTimesInYear(product).toDouble() / periodToPayTimesInYear(newPeriod)
        return (priceMicros(product) * multiplier).toLong()
    }

    /// Lowers a price whose fractional part is .0 or .5 by 0.01
    private fun adjustNumber(number: Double): Double {
        // 3.0 becomes 2.99 and 3.5 becomes 3.49; every other value passes through unchanged.
        return if (number % 1 == 0.5 || number % 1 == 0.0) number - 0.01 else number
    }

    /**
     * A paywall with a null product list counts as not loaded.
     */
    fun ApphudPaywall.isFullyLoaded() = products?.areFullyLoaded() ?: false

    /**
     * all returns true for an empty list, so a paywall with no products counts as loaded.
     * Otherwise every product needs details with a subscription period.
     */
    fun List<ApphudProduct>.areFullyLoaded(): Boolean = all { it.productDetails?.subscriptionPeriod() != null }

}
