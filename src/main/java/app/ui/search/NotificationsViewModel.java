package app.ui.search;

import m.p.p_2;
import m.p.u_2;

public final class NotificationsViewModel extends u_2 {
    @org.jetbrains.annotations.NotNull()
    public final p_2<java.lang.String> message;

    //region Instantiator
    public NotificationsViewModel() {
        super();
        // Seeded with a fixed placeholder text before being exposed as message.
        p_2<java.lang.String> text = new p_2<>();
        text.a("This is notifications Fragment");
        message = text;
    }
    //endregion
}
