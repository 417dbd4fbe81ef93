package filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.Packet;

public class AndFilter implements PacketFilter {

    /**
     * The list of filters which will be used.
     */
    private final List<PacketFilter> filters;

    /**
     * Creates a filter that returns true if all of the specified filters
     * match a packet.
     *
     * @param filters the filters.
     */
    public AndFilter(PacketFilter... filters) {
        // A null array or any null element is rejected here, so matches never meets a null filter.
        if (filters == null) {
            throw new IllegalArgumentException("Parameter must not be null.");
        }
        for (PacketFilter filter : filters) {
            if (filter == null) {
                throw new IllegalArgumentException("Parameter must not be null.");
            }
        }
        // Copied into a new list, so later changes to the caller's array have no effect.
        this.filters = new ArrayList<>(Arrays.asList(filters));
    }

    /**
     * Returns true if all of the filters in the list return true when
     * processing a particular packet.
     */
    public boolean matches(Packet packet) {
        // Stops at the first filter that fails. With no filters, every packet matches.
        for (PacketFilter filter : filters) {
            if (!filter.matches(packet)) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return filters.toString();
    }

}
