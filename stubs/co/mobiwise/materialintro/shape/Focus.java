// Stand-in for MaterialIntroView's Focus (not served): how much of the target the intro leaves clear.
package co.mobiwise.materialintro.shape;

public enum Focus {
    ALL
}
