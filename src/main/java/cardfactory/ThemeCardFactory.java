/*
 * One shared factory builds the theme list's cards. createHolder accepts only type 68 and wraps a
 * new ThemeCardView. bind fills that view from a Theme each time the row is shown and compares the
 * theme's id with SkinManager's current theme. A click on the card stores that id in SkinManager
 * and then passes the theme up through sendEvent.
 */
package cardfactory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardHolder;
import com.galvivo.request.net.data.RespThemeCenter.Theme;
import com.lxf.sncgzltzsxyx.R;

import java.util.Objects;

import skin.SkinManager;

/**
 * Makes the theme cards (type 68): a theme's colour and name, marked when it is the current theme.
 * A tap makes the theme current and sends tag 1001.
 */
public class ThemeCardFactory extends CardFactory<Theme, CardHolder<Theme>> {
    public static final int TYPE_THEME = 68;
    public static final int TAG_THEME_SELECTED = 1001;
    private static final ThemeCardFactory instance = new ThemeCardFactory();

    public static ThemeCardFactory getInstance() {
        return instance;
    }

    @Override
    public CardHolder<Theme> createHolder(ViewGroup parent, int type) {
        if (type != TYPE_THEME) {
            throw new IllegalArgumentException("No card of type " + type);
        }
        return new CardHolder<>(new ThemeCardView(parent.getContext()));
    }

    static class ThemeCardView extends AbsCardItemView {
        private final View colorView;
        private final TextView nameView;
        private final View currentView;

        ThemeCardView(Context context) {
            super(context);
            // The card is full width with wrapping height, so the layout inflated below fills the
            // list's row.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // attachToRoot true adds the layout's views as children of this card, which is where
            // the findViewById calls below look.
            LayoutInflater.from(context).inflate(R.layout.item_theme_card, this, true);
            colorView = findViewById(R.id.v_theme_color);
            nameView = findViewById(R.id.tv_theme_name);
            currentView = findViewById(R.id.tv_theme_current);
        }

        @Override
        public void bind(Object data) {
            final Theme theme = (Theme) data;
            // theme.color must be a colour string such as #3366FF; parseColor throws
            // IllegalArgumentException for anything else.
            colorView.setBackgroundColor(Color.parseColor(theme.color));
            nameView.setText(theme.name);
            // Objects.equals also counts a match when both ids are null.
            currentView.setVisibility(Objects.equals(theme.id, SkinManager.getInstance().getCurrentTheme()) ? VISIBLE : GONE);
            // The listener is set again on every bind, so a recycled view acts on the theme it
            // shows now. The theme is made current before the event goes out.
            setOnClickListener(v -> {
                SkinManager.getInstance().setCurrentTheme(theme.id);
                sendEvent(TAG_THEME_SELECTED, theme);
            });
        }
    }
}
