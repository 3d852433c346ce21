// Stand-in for the payment service (Alipay) through which the app's purchases go: a recharge of gold
// (RechargeActivity) and a consulting fee (Mail13_6Activity). The service can't be had here, so
// nothing is ever paid: pay always answers unpaid.
package stub.billing;

import android.content.Context;

public class Billing {

	/** Pays amount; answers whether it was paid: never. */
	public static boolean pay(Context context, String amount) {
		return false;
	}
}
