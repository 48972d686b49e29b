// Replacement of B4A's core runtime: AbsObjectWrapper, the base of the wrappers that hold one Android/Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> implements ObjectWrapper<T> {
	private T object;

	/** Puts o into the wrapper (the generated code casts the result back to the wrapper's type). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Object ConvertToWrapper(ObjectWrapper w, Object o) {
		w.setObject(o);
		return w;
	}

	@Override
	public T getObject() {
		if (object == null)
			throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
		return object;
	}

	public T getObjectOrNull() {
		return object;
	}

	@Override
	public void setObject(T o) {
		object = o;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).object;
		return object == null ? o == null : object.equals(o);
	}

	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}

	@Override
	public String toString() {
		if (object == null)
			return "(" + getClass().getSimpleName() + ") Not initialized";
		return "(" + object.getClass().getSimpleName() + ") " + object;
	}
}
