/*
 * Declares one callback, removeBorder, which takes no arguments and returns nothing.
 */
package dalnotro.crazysnapeffect.Interface;

public interface OnTouch {
    void removeBorder();
}
