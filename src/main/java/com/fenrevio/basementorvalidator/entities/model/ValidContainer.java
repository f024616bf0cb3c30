package com.fenrevio.basementorvalidator.entities.model;

import com.fenrevio.basementorvalidator.entities.ValidMessages;

import java.util.LinkedList;
import java.util.List;

/**
 * Ordered list of findings (errors or warnings) of one validator run.
 */
public class ValidContainer {

    private List<ValidContainerItem> itens = new LinkedList<>();

    public ValidContainer() {
    }

    public List<ValidContainerItem> getItens() {
        return itens;
    }

    /**
     * Adds the message of the code, filled with the params.
     */
    public void add(String code, Object... params) {
        add(new ValidMessages.Code(code, params), null);
    }

    public void add(ValidMessages.Code code, Object origem) {
        itens.add(new ValidContainerItem(code, ValidMessages.getMessage(code), origem));
    }

    public boolean isEmpty() {
        return itens.isEmpty();
    }

    /**
     * Replaces rather than empties the list, so a list returned earlier by getItens (kept by a
     * save result, for example) keeps its items.
     */
    public void clear() {
        this.itens = new LinkedList<>();
    }

    /**
     * The messages one per line, in the order they were found; an empty container gives "".
     */
    public String asString() {
        StringBuilder sb = new StringBuilder();
        for (ValidContainerItem item : itens) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(item.getDescricao() != null ? item.getDescricao() : item.getCodigo().getCode());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return asString();
    }
}
