// Replacement of B4A's core runtime: Bit, the B4A bitwise keywords.
package anywheresoftware.b4a.keywords;

public class Bit {
	/**
	 * Only Or exists in this stub. B4A's Bit also offers And, Xor, Not and the shifts.
	 */
	public static int Or(int a, int b) {
		return a | b;
	}
}
