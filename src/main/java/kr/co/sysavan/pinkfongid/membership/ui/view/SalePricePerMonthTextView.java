/*
 * Shows an interactive product's sale price spread over one month, as the currency and amount
 * followed by "/1" and the localized month word. The price is worked out only for multi-month
 * total subscriptions that are not on scheduled sale and not tied to another store. Google prices
 * use the micro-unit amount; Amazon prices use digits parsed out of the price text. Whenever no
 * string results the view turns INVISIBLE, and a PTV state hides it too.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import membership.pricing.ProductState;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.ssgamelib.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads.util.ContextUtils;

public final class SalePricePerMonthTextView extends AppCompatTextView {
   public SalePricePerMonthTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs, 0);
      Locale.getDefault().getLanguage();
   }

   public <T extends Product> void setProduct(@NotNull ProductState<T> bundle) {
      if (bundle instanceof ProductState.InteractiveState) {
         Product.Interactive product = ((ProductState.InteractiveState) bundle).getProduct();
         String perMonthString = null;
         // Any of these flags stops the calculation, which leaves perMonthString null and the view
         // invisible.
         if (!product.isScheduledSale()
               && !product.isSubscribedFromOtherStores()
               && !product.isReadyForDownUpGradeFromOtherStore()) {
            SkuDetail detail = product.getSaleDetail();
            // Only the TotalSubs product type gets a per-month price, and a null sale detail also
            // yields no text.
            if (detail != null && Objects.equals(product.getType(), Product.Interactive.Type.TotalSubs.getValue())) {
               if (detail instanceof SkuDetail.Google) {
                  SkuDetail.Google google = (SkuDetail.Google) detail;
                  try {
                     String googlePeriod = google.getSubscriptionPeriod();
                     if (googlePeriod != null) {
                        // The Google period string becomes a month count. A period of one month or
                        // less gets no per-month text.
                        int months = SkuDetail.Google.SubscriptionPeriod.valueOf(googlePeriod).getMonths();
                        if (months > 1) {
                           NumberFormat formatter = new DecimalFormat("#,###.##");
                           // Micros are millionths of the currency unit: 59,990,000 micros gives
                           // 59.99, and over 6 months 9.998 formats with "#,###.##" as 10.
                           double price = google.getPriceAmountMicros() / 1_000_000.0;
                           double perMonth = price / months;
                           String perMonthPrice = formatter.format(perMonth);
                           // The symbol comes from the ISO currency code and depends on the
                           // default locale. An unsupported code makes Currency.getInstance throw,
                           // which the catch below turns into no text.
                           String currency = Currency.getInstance(google.getPriceCurrencyCode()).getSymbol();
                           String trimmedPrice = StringsKt.trim((CharSequence) google.getPrice()).toString();
                           StringBuilder builder;
                           // The symbol goes on the side where the store's own price string shows
                           // it. "$59.99" puts it first, while a price that does not start with
                           // the symbol gets it appended.
                           if (trimmedPrice.startsWith(currency)) {
                              builder = new StringBuilder();
                              builder.append(currency);
                              builder.append(perMonthPrice);
                           } else {
                              builder = new StringBuilder();
                              builder.append(perMonthPrice);
                              builder.append(currency);
                           }

                           StringBuilder withPeriod = builder.append("/1");
                           Context context = this.getContext();
                           perMonthString = withPeriod.append(ContextUtils.getString(context, R.string.membership_period_month)).toString();
                        }
                     }
                  } catch (Exception e) {
                     // a price that cannot be formatted shows no text
                  }
               } else {
                  // A detail that is neither Google nor Amazon throws outside the try blocks, so
                  // that exception reaches the caller.
                  if (!(detail instanceof SkuDetail.Amazon)) {
                     throw new NoWhenBranchMatchedException();
                  }

                  SkuDetail.Amazon amazon = (SkuDetail.Amazon) detail;
                  try {
                     String amazonPeriod = product.getSubscriptionPeriod();
                     // For Amazon the period comes from the product itself, and only an exact
                     // match with the P1Y value is converted.
                     SkuDetail.Amazon.SubscriptionPeriod period = SkuDetail.Amazon.SubscriptionPeriod.P1Y;
                     if (amazonPeriod != null && Objects.equals(amazonPeriod, period.getValue())) {
                        int months = period.getMonths();
                        if (months > 1) {
                           NumberFormat formatter = new DecimalFormat("#.##");
                           String price = amazon.getPrice();
                           // keep only the digits of the price's numeric part, reading its last '.'
                           // or ',' as the decimal point unless exactly three digits follow it
                           StringBuilder digits = new StringBuilder();
                           int length = price.length();
                           int start = -1;
                           int end = -1;
                           int decimal = -1;
                           // Take "1.234,56": start is 0, end is 8 and the last separator is the
                           // ',' at 5. Two digits follow it, so the result is "1234.56". In
                           // "1,234" the ',' at 1 has three digits after it and counts as
                           // grouping, giving "1234".
                           for (int index = 0; index < length; index++) {
                              char element = price.charAt(index);
                              if (Character.isDigit(element)) {
                                 if (start < 0) {
                                    start = index;
                                 }
                                 end = index + 1;
                              } else if (start >= 0 && (element == '.' || element == ',')) {
                                 decimal = index;
                              }
                           }
                           // When the last separator comes after the final digit, or has exactly
                           // three digits after it, no decimal point is kept, and every separator
                           // is then skipped.
                           if (decimal >= end || end - decimal - 1 == 3) {
                              decimal = -1;
                           }
                           for (int index = Math.max(start, 0); index < end; index++) {
                              char element = price.charAt(index);
                              if (Character.isDigit(element)) {
                                 digits.append(element);
                              } else if (index == decimal) {
                                 digits.append('.');
                              }
                           }

                           String number = digits.toString();
                           // A price with no digits leaves number empty, so parseDouble throws and
                           // the catch turns that into no text. Otherwise the value is divided by
                           // P1Y's month count.
                           double perMonth = Double.parseDouble(number) / months;
                           String perMonthPrice = formatter.format(perMonth);
                           // Removing the numeric part from the price leaves the currency text, so
                           // "$59.99" gives "$".
                           String currency = price.substring(0, start) + price.substring(end);
                           StringBuilder builder;
                           // The same placement rule as the Google branch applies, checked against
                           // the trimmed price text. In "59,99 €" the leftover currency " €" keeps
                           // its space and is appended.
                           if (StringsKt.trim((CharSequence) amazon.getPrice()).toString().startsWith(currency)) {
                              builder = new StringBuilder();
                              builder.append(currency);
                              builder.append(perMonthPrice);
                           } else {
                              builder = new StringBuilder();
                              builder.append(perMonthPrice);
                              builder.append(currency);
                           }

                           StringBuilder withPeriod = builder.append("/1");
                           Context context = this.getContext();
                           perMonthString = withPeriod.append(ContextUtils.getString(context, R.string.membership_period_month)).toString();
                        }
                     }
                  } catch (Exception e) {
                     // a price that cannot be parsed shows no text
                  }
               }
            }
         }

         // INVISIBLE keeps the view's space when there is no per-month price.
         if (perMonthString != null) {
            this.setText(perMonthString);
            this.setVisibility(VISIBLE);
         } else {
            this.setVisibility(INVISIBLE);
         }
      } else if (bundle instanceof ProductState.Ptv) {
         this.setVisibility(INVISIBLE);
      }

   }
}
