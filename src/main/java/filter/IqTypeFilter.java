package filter;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class IqTypeFilter implements PacketFilter {

    private IQ.Type type = null;

    /**
     * Create a new IQType filter using the IQ type. The filter will accept any IQ packets with
     * the specified type.
     *
     * @param type the IQ type.
     */
    public IqTypeFilter(IQ.Type type) {
        this.type = type;
    }

    public boolean matches(Packet packet) {
        // Packets that are not IQs never match. Otherwise the IQ's type is compared with equals.
        return packet instanceof IQ && ((IQ) packet).getType().equals(type);
    }
}
