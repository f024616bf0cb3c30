/*
 * Pairs a fiscal book with two lists of invoice items, one for its own invoices and one for
 * third-party invoices.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LivroFiscalItem {

    /**
     * Both lists start empty, so callers can add to them without creating them first; the setters
     * can still replace them.
     */
    private List<ItemNotaFiscalPropria> itensNotaPopria = new ArrayList<>();
    private List<ItemNotaTerceiros> itensNotaTerceiros = new ArrayList<>();
    private LivroFiscal livroFiscal;

    public LivroFiscalItem() {
    }
}
