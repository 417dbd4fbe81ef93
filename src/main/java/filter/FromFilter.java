package filter;

import java.util.Locale;

import org.jivesoftware.smack.packet.Packet;

public class FromFilter implements PacketFilter {

    /**
     * The XMPP address to filter by. This XMPP address will either be a full JID
     * or bare JID depending on the {@link #bare} field.
     */
    private String from = null;

    /**
     * If this filter compares bare JIDs rather than full JIDs. Default is false.
     */
    private boolean bare = false;

    /**
     * Creates a new "from" filter using the bare or full JID specified in packet
     * replies.
     *
     * @param from the XMPP address to filter for packets from.
     * @param bare if the XMPP address in the from field of the packet must be the
     *        bare JID.
     */
    public FromFilter(String from, boolean bare) {
        // Stored lowercased with the US locale, so matching ignores case and the default locale. A
        // null address matches only packets that have no from.
        this.from = from == null ? null : from.toLowerCase(Locale.US);
        this.bare = bare;
    }

    /**
     * Create a new "from" filter using a bare JID. The filter will check if the
     * from field of the packet has a bare JID that matches the specified bareJID.
     *
     * @param bareJID the JID that must match the from field.
     * @return a new "from" flter using a bare JID.
     */
    public static FromFilter fromBare(String bareJID) {
        // Reduced here because matches reduces the packet's address the same way when bare is set.
        String bare = bareJID == null ? null : org.jivesoftware.smack.util.StringUtils.parseBareAddress(bareJID);
        return new FromFilter(bare, true);
    }

    /**
     * Create a new "from" flter using a full JID. The filter will check if the
     * from field of the packet matches the specified full JID.
     *
     * @param fullJID the JID that must match the from field.
     * @return a new "from" flter using a full JID.
     */
    public static FromFilter fromFull(String fullJID) {
        return new FromFilter(fullJID, false);
    }

    public boolean matches(Packet packet) {
        String from = packet.getFrom();
        // A packet without a from matches only a filter built with a null address.
        if (from == null) {
            return this.from == null;
        }
        from = from.toLowerCase(Locale.US);
        if (bare) {
            // In bare mode the packet's address also goes through parseBareAddress before
            // comparing.
            from = org.jivesoftware.smack.util.StringUtils.parseBareAddress(from);
        }
        return from.equals(this.from);
    }

    public String toString() {
        return "FromMatchesFilter (" + (bare ? "bare" : "full") + "): " + from;
    }
}
