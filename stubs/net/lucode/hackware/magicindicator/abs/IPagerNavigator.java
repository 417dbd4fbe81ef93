package net.lucode.hackware.magicindicator.abs;

/**
 * Part of the stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only, not
 * served by any registry): what MagicIndicator shows and forwards the ViewPager's page events to.
 * Implementations are Views.
 */
public interface IPagerNavigator {

    /** Called when set on a MagicIndicator; the navigator builds its views here. */
    void onAttachToMagicIndicator();

    /**
     * The library's interface also declares onDetachFromMagicIndicator and notifyDataSetChanged.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
