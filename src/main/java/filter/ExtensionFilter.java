package filter;

import org.jivesoftware.smack.packet.Packet;

public class ExtensionFilter implements PacketFilter {

    private String elementName = null;
    private String namespace = null;

    /**
     * Creates a new packet extension filter.
     *
     * @param namespace the namespace of the element.
     */
    public ExtensionFilter(String namespace) {
        this(null, namespace);
    }

    /**
     * Creates a new packet extension filter.
     *
     * @param elementName the element name of the packet extension.
     * @param namespace the namespace of the element.
     */
    public ExtensionFilter(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public boolean matches(Packet packet) {
        // Matches when the packet returns any extension for this element name and namespace.
        // Either value is passed on as given, including null.
        return packet.getExtension(elementName, namespace) != null;
    }
}
