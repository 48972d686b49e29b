// Replacement of B4A's core runtime: B4AClass, the type of class-module instances; ImplB4AClass is their base.
package anywheresoftware.b4a;

public interface B4AClass {
	boolean IsInitialized();

	abstract class ImplB4AClass implements B4AClass {
		/** Set by the module's innerInitialize: new BA(parentBA, this, htSubs, className). */
		public BA ba;

		/** The BA of the activity that owns this instance, else the instance's own BA. */
		public BA getActivityBA() {
			BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
			return a != null ? a : ba;
		}

		@Override
		public boolean IsInitialized() {
			return ba != null;
		}
	}
}
