/*
 * Keeps items whose name contains the fragment's query, both lowercased in the default locale; for
 * example, query Rep matches annual_report.pdf. It is only used while query is set.
 */
package unnamed;

import java.util.Locale;

final class NameFilter implements ItemFilter {
    final FileListFragment fragment;

    NameFilter(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean matchesQuery(FileItem item) {
        String name = item.getName().toLowerCase(Locale.getDefault());
        String query = this.fragment.query.toLowerCase(Locale.getDefault());
        return name.contains(query);
    }
}
