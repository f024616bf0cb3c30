/*
 * Holds a description, a class-name string and a list of items, and renders the items as a bullet
 * list. Items build up through addItens into whatever list getItens currently returns. clear swaps
 * in a new empty list rather than emptying the old one, so a list obtained earlier from getItens
 * or passed to setItens keeps its contents.
 */
package com.fenrevio.basementorservice.valid.model;

import java.util.LinkedList;
import java.util.List;

public class ValidContainer {

    private String descricao;
    private String voClass;
    private List<ValidContainerItem> itens = new LinkedList<>();

    public void clear() {
        this.itens = new LinkedList<>();
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getVoClass() {
        return voClass;
    }

    public void setVoClass(String voClass) {
        this.voClass = voClass;
    }

    public List<ValidContainerItem> getItens() {
        return itens;
    }

    public void setItens(List<ValidContainerItem> itens) {
        this.itens = itens;
    }

    /**
     * Appends to the current list, so a list set through setItens must accept addAll.
     */
    public void addItens(List<ValidContainerItem> itens) {
        getItens().addAll(itens);
    }

    @Override
    public String toString() {
        StringBuilder val = new StringBuilder();
        // Each item becomes "* " plus its description and a blank line; with no items the result
        // is an empty string.
        getItens().forEach((item) -> {
            val.append("* ").append(item.getDescricao()).append("\n\n");
        });
        return val.toString();
    }
}
