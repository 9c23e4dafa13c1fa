package articleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import articleitem.ArticleItemView;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.xiaomi.android.wz.R;

import com.bumptech.glide.Glide;

/**
 * Builds the row view of a news article: title and source, with the cover image when the options
 * ask for it.
 */
public class ArticleViewFactory {
    private ArticleViewFactory() {
    }

    public static ArticleItemView<ArticleListEntity> create(ViewGroup parent, int viewType, ArticleViewOptions options) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_article, parent, false);
        final TextView titleView = (TextView) view.findViewById(R.id.toutiao__article_title);
        final TextView sourceView = (TextView) view.findViewById(R.id.toutiao__article_source);
        final ImageView imageView = (ImageView) view.findViewById(R.id.toutiao__article_image);
        final boolean showImage = options == null || options.isShowImage();
        imageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        return new ArticleItemView<ArticleListEntity>() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void bind(ArticleListEntity item) {
                if (item == null) {
                    return;
                }
                titleView.setText(item.getTitle());
                sourceView.setText(item.getSource());
                if (showImage) {
                    Glide.with(view.getContext()).load(item.getCoverImage()).into(imageView);
                }
            }
        };
    }
}
