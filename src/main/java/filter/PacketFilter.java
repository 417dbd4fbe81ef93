/*
 * Contract for deciding whether a single XMPP packet is accepted.
 */
package filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {

    public boolean matches(Packet packet);

}
