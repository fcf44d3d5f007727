// Stand-in for MaterialIntroView's MaterialIntroListener (not served): the user dismissed an intro.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
