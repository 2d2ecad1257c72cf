/*
 * A base for one-argument property references. invoke(target) returns get(target), and getAccessor
 * returns the getter of the reflected Property1 that computeReflected builds through
 * Reflection.property1.
 */
package app.oss.download;

public abstract class ReflectiveProperty extends PropertyReference implements Property1 {
    public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Property.Getter getAccessor() {
        return ((Property1) getReflected()).getAccessor();
    }

    @Override
    protected ReflectedCallable computeReflected() {
        return Reflection.property1(this);
    }

    @Override
    public Object invoke(Object target) {
        return this.get(target);
    }
}
