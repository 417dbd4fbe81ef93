package filter;

import org.jivesoftware.smack.packet.Packet;

public class PacketIdFilter implements PacketFilter {

    private String packetId;

    /**
     * Creates a new packet ID filter using the specified ID. The packet ID
     * cannot be null.
     *
     * @param packetId the packet ID to filter for.
     */
    public PacketIdFilter(String packetId) {
        if (packetId == null) {
            throw new IllegalArgumentException("Packet ID must not be null.");
        }
        this.packetId = packetId;
    }

    /**
     * Creates a new packet ID filter using the packet ID of the specified
     * packet.
     *
     * @param originalPacket the original packet to create a filter from.
     */
    public PacketIdFilter(Packet originalPacket) {
        // The original packet must have an ID. A null ID is rejected by the other constructor.
        this(originalPacket.getPacketID());
    }

    public boolean matches(Packet packet) {
        // Called on the stored ID, so a packet without an ID does not match.
        return packetId.equals(packet.getPacketID());
    }

    public String toString() {
        return "PacketIDFilter by id: " + packetId;
    }

}
