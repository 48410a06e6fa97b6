// Stand-in for GuideView (smartdevelop.ir.eram.showcaseviewlib): where the message box goes; auto = below the
// target when the target is in the upper half of the screen, above it otherwise.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto
}
