package filter;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Accepts a reply only if it is a result or error IQ with the request's packet ID and comes from
 * an address the request could be answered from.
 */
public class IqReplyFilter implements PacketFilter {
    private static final Logger logger = Logger.getLogger(IqReplyFilter.class.getName());

    private final OrFilter recipientFilter;
    private final String to;
    private final String local;
    private final String server;
    private final PacketFilter baseFilter;
    private final String packetId;

    public IqReplyFilter(IQ packet, XMPPConnection connection) {
        to = packet.getTo();
        // When getUser() returns null, local stays null and no local-based recipient filter is added
        // below.
        if (connection.getUser() == null) {
            local = null;
        } else {
            local = connection.getUser().toLowerCase(Locale.US);
        }
        server = connection.getServiceName().toLowerCase(Locale.US);
        packetId = packet.getPacketID();
        // The request must carry a packet ID, because PacketIdFilter throws
        // IllegalArgumentException otherwise.
        baseFilter = new AndFilter(
                // Check if response is an IQ of type result or error
                new OrFilter(
                        new IqTypeFilter(IQ.Type.RESULT),
                        new IqTypeFilter(IQ.Type.ERROR)),
                // Check if response has same ID like request
                new PacketIdFilter(packet)
        );
        recipientFilter = new OrFilter();
        // Always accepted: a from equal to the request's to, ignoring case. When to is null, this
        // entry matches replies that have no from.
        recipientFilter.addFilter(FromFilter.fromFull(to));
        // Without a recipient the reply may come from our own bare JID or the server;
        // replies without a 'from' attribute are only accepted when the request went to our own bare JID.
        if (to == null) {
            if (local != null) {
                recipientFilter.addFilter(FromFilter.fromBare(local));
            }
            recipientFilter.addFilter(FromFilter.fromFull(server));
        } else {
            // local was lowercased above and to is lowercased here, so this comparison ignores
            // case on both sides.
            if (local != null && to.toLowerCase(Locale.US).equals(org.jivesoftware.smack.util.StringUtils.parseBareAddress(local))) {
                recipientFilter.addFilter(FromFilter.fromFull(null));
            }
        }
    }

    @Override
    public boolean matches(Packet packet) {
        // Return false, if packet does not match the packet id filter specified in the constructor.
        if (!baseFilter.matches(packet)) {
            return false;
        }

        // Reject and log replies whose sender does not fit the request.
        if (!recipientFilter.matches(packet)) {
            String msg = String.format("Rejected potentially spoofed reply to IQ-packet. Filter settings: packetId=%s, to=%s, local=%s, server=%s. Received packet with from=%s",
                    packetId, to, local, server, packet.getFrom());
            logger.log(Level.WARNING, msg, packet);
            return false;
        }
        return true;
    }
}
