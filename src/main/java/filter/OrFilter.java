package filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.Packet;

/**
 * Matches when any contained filter matches. An OrFilter with no filters matches nothing until one
 * is added.
 */
public class OrFilter implements PacketFilter {

    private final List<PacketFilter> filters = new ArrayList<PacketFilter>();

    /**
     * Creates an empty filter that will return true if any of the filters added
     * via addFilter return true.
     */
    public OrFilter() {
    }

    /**
     * Creates a filter that returns true if any of the specified filters
     * return true.
     *
     * @param filters the filters.
     */
    public OrFilter(PacketFilter... filters) {
        // Same null checks as addFilter, so the list never holds null and matches can call every
        // entry directly.
        if (filters == null) {
            throw new IllegalArgumentException("Parameter must not be null.");
        }
        for (PacketFilter filter : filters) {
            if (filter == null) {
                throw new IllegalArgumentException("Parameter must not be null.");
            }
        }
        this.filters.addAll(Arrays.asList(filters));
    }

    public boolean matches(Packet packet) {
        // Filters are checked in the order they were added, stopping at the first match.
        for (PacketFilter filter : filters) {
            if (filter.matches(packet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a packet filter to the filter list.
     *
     * @param filter a packet filter to add.
     */
    public void addFilter(PacketFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Parameter must not be null.");
        }
        filters.add(filter);
    }

    public String toString() {
        return filters.toString();
    }
}
