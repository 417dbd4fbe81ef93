package filter;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

import org.jivesoftware.smack.packet.Packet;

public class PacketTypeFilter implements PacketFilter {
    /**
     * Filter for presence packets.
     */
    public final static PacketTypeFilter presenceFilter = new PacketTypeFilter(Presence.class);

    /**
     * Filter for message packets.
     */
    public final static PacketTypeFilter messageFilter = new PacketTypeFilter(Message.class);

    Class<? extends Packet> packetType;

    /**
     * Creates a new packet type filter. The packet type cannot be <tt>null</tt>.
     *
     * @param packetType the packet type class.
     */
    public PacketTypeFilter(Class<? extends Packet> packetType) {
        // Runtime check for class values that get past the generic bound. A null type throws
        // NullPointerException here.
        if (!Packet.class.isAssignableFrom(packetType)) {
            throw new IllegalArgumentException("Packet type must be a sub-class of Packet.");
        }
        this.packetType = packetType;
    }

    public boolean matches(Packet packet) {
        // isInstance accepts subclasses too and returns false for a null packet.
        return packetType.isInstance(packet);
    }

    public String toString() {
        return "PacketTypeFilter: " + packetType.getName();
    }
}
