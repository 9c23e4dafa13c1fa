package articleitem;

import android.view.View;

/**
 * A row view of an article list, bound to one item.
 */
public interface ArticleItemView<T> {
    View getView();

    void bind(T item);
}
