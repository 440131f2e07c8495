package unnamed;

/**
 * Interface applicable aux champs d'un formulaire
 */
public interface FormField {

    /**
     * Libelle du champ
     */
    public abstract String getLabel();

    /**
     * Permet d'activer/desactiver le champ
     */
    public abstract void setEnabled(boolean state);

    /**
     * Permet de valider l'element du formulaire
     */
    public abstract boolean isValid();
}
