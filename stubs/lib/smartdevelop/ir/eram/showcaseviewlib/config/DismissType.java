// Stand-in for GuideView (smartdevelop.ir.eram.showcaseviewlib): what dismisses the guide; anywhere = a tap anywhere.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    anywhere
}
