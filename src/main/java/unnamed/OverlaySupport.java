package unnamed;

/** Puts painters over a whole form, painted after it. */
final class OverlaySupport {
    private OverlaySupport() {
    }

    static void attach(BaseForm form, EventCallback painter) {
        form.addOverlay(painter);
    }
}
