// Stand-in for the payment service (Alipay) through which the app's purchases go: a recharge of gold
// (RechargeActivity) and a consulting fee (Mail13_6Activity). The service can't be had here, so
// nothing is ever paid: pay answers unpaid. Only a test's own call, setPaid(true), makes the next
// payment answer paid.
package stub.billing;

import android.content.Context;

public class Billing {

	private static boolean nextPaid;

	/** For tests: whether the next payment answers paid. */
	public static synchronized void setPaid(boolean paid) {
		nextPaid = paid;
	}

	/** Pays amount; answers whether it was paid. */
	public static synchronized boolean pay(Context context, String amount) {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}
}
