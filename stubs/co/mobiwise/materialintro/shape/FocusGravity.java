// Stand-in for MaterialIntroView's FocusGravity (not served): where on the target the focus sits.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
