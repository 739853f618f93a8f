// Stand-in for the app store's billing service (not rebuilt): every purchase answers unpaid.
package billing;

public final class Billing {
	private static boolean paid;

	/** Only a test's own call sets purchases paid. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/** Buys the item: true when it is paid. */
	public static boolean purchase(String sku) {
		return paid;
	}
}
