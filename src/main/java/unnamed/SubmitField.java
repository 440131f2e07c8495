/*
 * Acts as the command that either submits or resets a Form when triggered. With autoSubmit set and
 * an action URL on the form, commandAction walks every entry of the form's params table. It turns
 * each kind of field (plain string, radio group, text label, combo box, multi-value list) into
 * key=value pairs, and checks label fields against the form's required, optional and validator
 * tables. It then appends the clicked button's own name and value, and hands a FormRequest to the
 * form's display only when no check failed. Without autoSubmit the same event resets the form.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Command disparant l'envoi du formulaire
 */
final class SubmitField extends Command {

    /** Formulaire */
    private Form form;

    /** Nom du champ, si possible (par ex tsubmit -> tsubmit=) */
    private String fieldName;

    /** Valeur du champ si possible (par ex Envoyer...) */
    private String fieldValue;

    /** Est-ce qu'on doit envoyer automatiquement (sinon reset()) ? */
    private boolean autoSubmit;

    /**
     * Creates a new instance of SubmitField
     */
    SubmitField(final Form form, final String fieldName, final String fieldValue, Form parent, boolean autoSubmit) {
        // The button value is given to Command as its label and also kept in fieldValue, which is
        // what commandAction submits and getLabel returns.
        super(fieldValue);
        this.fieldName = fieldName;
        // commandAction both sends and resets the form passed as parent.
        this.form = parent;
        this.fieldValue = fieldValue;
        // true makes a trigger send the form; false makes it only reset the form.
        this.autoSubmit = autoSubmit;
    }

    public final void commandAction(CommandEvent event) {
        // The base handler always runs first, before any send or reset.
        super.commandAction(event);

        // On envoie OU on reinitialise le formulaire
        if (autoSubmit) {
            // On recupere les informations du champ selectionne (s'il y en a un)
            String clickedKey = fieldName;
            // Captured here so the clicked button's pair is appended after all other fields; e.g.
            // fields a=1 and b=2 with button tsubmit/Send give a=1&b=2&tsubmit=Send, in whatever
            // order the params table yields a and b.
            String clickedLabel = fieldValue;

            // Envoi du formulaire si on a une URL
            if (form.actionUrl != null) {
                Form f = form;
                // Shared by the whole field loop: set by any label field that fails its required
                // or validator check, and once true no request is sent, though the remaining
                // fields are still encoded.
                boolean hasError = false;
                String url = f.actionUrl;
                // Stays null when the form has no params; the clicked-button step below turns that
                // null into an empty string before appending.
                String params = null;

                // Transforme hash en string pour l'envoi http
                if (f.params.size() > 0) {
                    // Each field adds key=value& so pairs can simply be concatenated; the trailing
                    // & is cut after the loop.
                    params = "";

                    // Hashtable key order is not defined, so the query's parameter order need not
                    // match the field order on screen.
                    Enumeration e = f.params.keys();

                    // Parcours sur elements de formulaire
                    while (e.hasMoreElements()) {
                        String key = (String) e.nextElement();
                        Object current = f.params.get(key);

                        // Encodage de la cle
                        key = UrlEncoder.encode(key);

                        // String ?
                        if (current instanceof String) {
                            String svalue = (String) current;
                            svalue = UrlEncoder.encode(svalue);

                            StringBuffer sbp = new StringBuffer();
                            sbp.append(params).append(key).append("=").append(svalue).append("&");
                            params = sbp.toString();
                        } else if (current instanceof Hashtable) { // Hashtable ?

                            // A radio group maps each RadioButton to the value it submits; only
                            // checked buttons contribute, so a group with nothing checked sends no
                            // pair at all.
                            Hashtable h = (Hashtable) current;
                            Enumeration nf = h.keys();

                            while (nf.hasMoreElements()) {
                                RadioButton rb = (RadioButton) nf.nextElement();

                                if (rb.isChecked()) {
                                    params = params + key + "=" + UrlEncoder.encode((String) h.get(rb)) + "&";
                                }
                            }
                        } else if (current instanceof Label) {
                            Label labfield = (Label) current;
                            String textfield = labfield.getText();
                            String errorMessage = null;
                            boolean emptyAllowed = false;

                            // Vide ?
                            if (textfield.equals("")) {
                                // Vide pas permis ?
                                if (f.requiredFields.contains(labfield)) {
                                    // Empty text on a required field records this message as the
                                    // error; an empty optional field instead sets emptyAllowed and
                                    // skips validation, so the empty value is accepted.
                                    errorMessage = ThemeManager.getInstance().getString("html.format.emptynotok", "Field can't be empty");
                                    hasError = true;
                                } else if (f.optionalFields.contains(labfield)) {
                                    // Vide permis ?
                                    emptyAllowed = true;
                                }
                            }

                            // Valeur acceptee par le validateur ? (uniquement tant qu'aucune erreur n'a ete trouvee)
                            if (!hasError && !emptyAllowed) {
                                // Because hasError spans the whole loop, validators run only until
                                // the first failure anywhere in the form; later fields are still
                                // encoded, but nothing is sent.
                                FieldValidator fv = (FieldValidator) f.validators.get(labfield);

                                if (fv != null) {
                                    if (!fv.validate(textfield)) {
                                        String addText = "";

                                        // Uniquement si vide permis ?
                                        if (f.optionalFields.contains(labfield)) {
                                            addText += ThemeManager.getInstance().getString("html.format.oremptyok",
                                                    " or an empty string");
                                        } else if (f.requiredFields.contains(labfield)) {
                                            addText += ThemeManager.getInstance()
                                                                   .getString("html.format.andemptynotok",
                                                    " and cannot be an empty string");
                                        }

                                        // The message is the base text, then the validator's
                                        // toString as the expected format, then any empty-string
                                        // hint; e.g. an optional field reads "Malformed text.
                                        // Correct value: " + fv + " or an empty string". Each
                                        // piece comes from ThemeManager with the given fallback.
                                        addText = ThemeManager.getInstance()
                                                              .getString("html.format.errordesc",
                                                "Malformed text. Correct value: ") + fv.toString() + addText;
                                        errorMessage = addText;
                                        hasError = true;
                                    }
                                }
                            }

                            // Texte repris de l'element courant de l'affichage s'il s'agit de ce champ
                            if (f.display.getCurrentItem() == labfield) {
                                textfield = f.display.getCurrentItem().getText();
                            }

                            // Pas d'erreur ?
                            if (errorMessage == null) {
                                // Only fields without an error message are added; a failing field
                                // is left out of params.
                                params = params + key + "=" + UrlEncoder.encode(textfield) + "&";
                            }
                        } else if (current instanceof ComboBox) {
                            ComboBox cb = (ComboBox) current;
                            Object item = cb.getSelectedItem();

                            // Only a SelectItem selection is sent, and it sends its value field;
                            // any other selected object, or none, adds nothing.
                            if (item instanceof SelectItem) {
                                SelectItem si = (SelectItem) item;
                                String value = si.value;

                                params = params + key + "=" + UrlEncoder.encode(value) + "&";
                            }
                        } else if (current instanceof MultiValue) {
                            MultiValue mv = (MultiValue) current;
                            Vector itemsMulti = mv.getItems();

                            // Every SelectItem in the list adds its own pair under the same key;
                            // e.g. items x and y under tags give tags=x&tags=y&.
                            for (int i = 0; i < itemsMulti.size(); i++) {
                                Object item = itemsMulti.elementAt(i);

                                if (item instanceof SelectItem) {
                                    SelectItem si = (SelectItem) item;
                                    String value = si.value;

                                    params = params + key + "=" + UrlEncoder.encode(value) + "&";
                                }
                            }
                        }
                    }

                    // Enleve le dernier &...
                    if (params.endsWith("&")) {
                        // Drops the trailing separator; if no field contributed, params is already
                        // empty and stays so.
                        params = params.substring(0, params.length() - 1);
                    }
                }

                String key = clickedKey;

                // Rajoute le champ selectionne ?
                if (key != null) {
                    // The button pair is added even when the form had no params, so a form holding
                    // only a submit button still sends name=value.
                    if (params == null) { // Pas de champs du tout ?
                        params = "";
                    }

                    // Rajoute un & si on a d'autres params ?
                    if (!params.equals("")) {
                        // A separator goes in only when earlier pairs exist, so the query never
                        // starts with &.
                        params = params + "&";
                    }

                    // Envoie la cle et le label
                    String value = clickedLabel;
                    key = UrlEncoder.encode(key);
                    value = UrlEncoder.encode(value);

                    StringBuffer sbp = new StringBuffer();
                    sbp.append(params).append(key).append("=").append(value);
                    params = sbp.toString();
                }

                // Erreur de validation dans les champs ?
                if (!hasError) {
                    // Reached only with no validation error; the form's method and any non-empty
                    // charset travel with the request, and the form's display performs the actual
                    // send.
                    FormRequest request = new FormRequest(url, params, f.method);

                    if ((f.charset != null) && !f.charset.equals("")) {
                        request.setCharset(f.charset);
                    }

                    f.display.send(request);
                }
            }
        } else {
            // Pas d'envoi auto ? Reset le formulaire !
            form.reset();
        }
    }

    public final void setLabel(String lab) {
        // Only fieldValue changes, which is what commandAction submits and getLabel returns.
        fieldValue = lab;
    }

    public final String getLabel() {
        return fieldValue;
    }
}
