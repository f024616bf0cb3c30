/*
 * Builds the link records between a representative and a title, and holds the per-representative
 * totals used to split commission across titles. Subclasses first add up invoice items into
 * BaseCalcComissao entries, then call getTituloRepresentante once for each title that receives a
 * share.
 */
package com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante;

import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;

public class BaseHelperTituloRepresentante {

    /**
     * The percentage and the base value are set only when they are positive. A null, zero or
     * negative argument leaves that field at whatever default a new TituloRepresentante has.
     */
    public TituloRepresentante getTituloRepresentante(Representante representante, Titulo titulo, Double percentual, Double vrBaseCalculoPercentual) {
        TituloRepresentante t = new TituloRepresentante();
        t.setRepresentante(representante);
        t.setTitulo(titulo);
        if ((percentual != null) && (percentual > 0.0)) {
            t.setPercComissao(percentual);
        }
        if ((vrBaseCalculoPercentual != null) && (vrBaseCalculoPercentual > 0.0)) {
            t.setVrBCComissao(vrBaseCalculoPercentual);
        }
        return t;
    }

    /**
     * Per-representative accumulator. valorTotalItens sums the items' base values and
     * valorTotalComissao sums their commission amounts. percComissao is recomputed from those two
     * sums, so it acts as the weighted rate across the representative's items.
     */
    public static class BaseCalcComissao {

        private double percComissao;
        private double valorTotalItens;

        private Representante representante;
        private double valorTotalComissao;

        public double getPercComissao() {
            return percComissao;
        }

        public void setPercComissao(double percComissao) {
            this.percComissao = percComissao;
        }

        public double getValorTotalItens() {
            return valorTotalItens;
        }

        public void setValorTotalItens(double valorTotalItens) {
            this.valorTotalItens = valorTotalItens;
        }

        public Representante getRepresentante() {
            return representante;
        }

        public void setRepresentante(Representante representante) {
            this.representante = representante;
        }

        public double getValorTotalComissao() {
            return valorTotalComissao;
        }

        public void setValorTotalComissao(double valorTotalComissao) {
            this.valorTotalComissao = valorTotalComissao;
        }
    }

}
