/*
 * Contract for checking a ProductState against a list of items, where the answer is one of four
 * nested PurchaseCheckResult kinds. Warning and Impossible carry a status string and compare equal
 * when their statuses match. Unverified and Valid carry no data and each offer one shared
 * INSTANCE. Callers branch on the kind with instanceof or by comparing to the instances.
 */
package membership.pricing;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * Checks a product against a list of items and reports the result.
 */
public interface PurchaseChecker<T extends Product> {
    /**
     * Both parameters are raw types, so nothing here checks the element type of items.
     */
    public abstract PurchaseCheckResult check(ProductState currentProduct, ArrayList items);

    public abstract class PurchaseCheckResult {

        public final static class Warning extends PurchaseCheckResult {
            public final String status;

            /**
             * Two Warnings with equal status compare equal, so one can stand in for another in
             * sets and maps.
             */
            public Warning(String status) {
                super();
                this.status = status;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o)
                    return true;
                if (!(o instanceof Warning))
                    return false;

                Warning warning = (Warning) o;

                // areEqual is null-safe, so two null statuses count as equal.
                if (!Intrinsics.areEqual(this.status, warning.status))
                    return false;

                return true;
            }

            @Override
            public int hashCode() {
                return this.status.hashCode();
            }

            @Override
            public String toString() {
                return "Warning(status=" + this.status + ')';
            }
        }

        public final static class Impossible extends PurchaseCheckResult {
            public final String status;

            public Impossible(String status) {
                super();
                this.status = status;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o)
                    return true;
                if (!(o instanceof Impossible))
                    return false;

                // Impossible never equals a Warning, even with the same status, because of the
                // instanceof check.
                if (!Intrinsics.areEqual(this.status, ((Impossible) o).status))
                    return false;

                return true;
            }

            @Override
            public int hashCode() {
                return this.status.hashCode();
            }

            @Override
            public String toString() {
                return "Impossible(status=" + this.status + ')';
            }
        }

        public final static class Unverified extends PurchaseCheckResult {
            /**
             * Default equals is identity, so comparing with == works only for values taken from
             * INSTANCE.
             */
            public final static Unverified INSTANCE = new Unverified();
        }

        public final static class Valid extends PurchaseCheckResult {
            /**
             * Like Unverified, this relies on INSTANCE being used rather than new instances.
             */
            public final static Valid INSTANCE = new Valid();
        }
    }
}
