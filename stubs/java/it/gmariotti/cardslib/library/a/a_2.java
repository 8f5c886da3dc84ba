// Stand-in for the card library's Card (cardslib, not served; obfuscated name a.a_2):
// an inner layout under an optional header, with an optional thumbnail, built of plain widgets.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class a_2 extends it.gmariotti.cardslib.library.a.a.a {
    private final int innerLayout;
    private String id;
    private p header;
    private u_2 thumbnail;
    /** Click listeners by area: 0 = the whole card, 10 = the inner content. */
    private final Map<Integer, b> clickListeners = new HashMap<>();

    public a_2(Context context, int innerLayout) {
        super(context);
        this.innerLayout = innerLayout;
    }

    /** Adds the thumbnail. */
    public void a(u_2 thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** Adds the header. */
    public void a(p header) {
        this.header = header;
    }

    /** Sets the card's id. */
    public void c(String id) {
        this.id = id;
    }

    /** Adds a click listener to an area: 0 = the whole card, 10 = the inner content. */
    public void a(int area, b listener) {
        clickListeners.put(area, listener);
    }

    /** Called with the inflated inner layout (view) and its parent, to fill the inner views. */
    public void a(ViewGroup parent, View view) {
    }

    /** Builds the card's view: the header row, then the thumbnail and the inner layout side by side. */
    public View buildView() {
        LinearLayout card = new LinearLayout(E);
        card.setOrientation(LinearLayout.VERTICAL);
        if (header != null) card.addView(buildHeader());
        LinearLayout main = new LinearLayout(E);
        if (thumbnail != null) {
            ImageView image = new ImageView(E);
            image.setImageResource(thumbnail.drawableRes);
            main.addView(image);
        }
        FrameLayout content = new FrameLayout(E);
        View inner = LayoutInflater.from(E).inflate(innerLayout, content, false);
        content.addView(inner);
        main.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(main);
        a(content, inner);
        listen(card, 0);
        listen(content, 10);
        return card;
    }

    private View buildHeader() {
        LinearLayout row = new LinearLayout(E);
        TextView title = new TextView(E);
        title.setText(header.title);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (header.menuRes != 0) {
            Button more = new Button(E);
            more.setText("\u22ee");
            more.setOnClickListener(v -> showMenu(v));
            row.addView(more);
        }
        return row;
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(E, anchor);
        menu.getMenuInflater().inflate(header.menuRes, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            header.menuListener.a(this, item);
            return true;
        });
        menu.show();
    }

    private void listen(View view, int area) {
        b listener = clickListeners.get(area);
        if (listener != null) view.setOnClickListener(v -> listener.a(this, v));
    }
}
