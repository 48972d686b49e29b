// Replacement of B4A's core runtime: ObjectWrapper, the interface of the wrappers around Android/Java objects.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
	T getObject();

	void setObject(T o);
}
