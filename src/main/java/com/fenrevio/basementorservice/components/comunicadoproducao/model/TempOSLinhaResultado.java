/*
 * Collects the production readings of one sub-order, together with the ComunicadoProducao
 * generated from them and optional real and reference totals. The totals are boxed and remain null
 * until set. The joint-production requisition path reads them.
 */
package com.fenrevio.basementorservice.components.comunicadoproducao.model;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;

import java.util.ArrayList;
import java.util.List;

public class TempOSLinhaResultado {

    private SubdivisaoOSProdLinhaProd subOS;
    private ComunicadoProducao comProducaoGerado;
    private List<TempOSLinhaProducao> producao;
    private Double quantidadeTotalReal;
    private Double quantidadeTotalRef;

    /**
     * Keeps the given list itself, so later changes through getProducao() also reach the caller's
     * list.
     */
    public TempOSLinhaResultado(SubdivisaoOSProdLinhaProd subOS, List<TempOSLinhaProducao> producao) {
        this.subOS = subOS;
        this.producao = producao;
    }

    /**
     * Starts with an empty, mutable list so that entries can be added through getProducao().
     */
    public TempOSLinhaResultado() {
        this.producao = new ArrayList<>();
    }

    public List<TempOSLinhaProducao> getProducao() {
        return producao;
    }

    public void setProducao(List<TempOSLinhaProducao> producao) {
        this.producao = producao;
    }

    /**
     * Sums quantidadeReal over PRODUCAO entries only. Readings of 5 PRODUCAO, 2 REFUGO and 3
     * PRODUCAO give 8. Any entry with a null production type raises NullPointerException, and an
     * empty list gives 0.
     */
    public Double getQuantidadeTipoProducao() {
        double qtd = 0;
        for (TempOSLinhaProducao prod : producao) {
            if (prod.getTipoProducao().getTipo() == EnumConstTipoProducao.PRODUCAO.getValue()) {
                qtd += prod.getQuantidadeReal();
            }
        }
        return qtd;
    }

    public SubdivisaoOSProdLinhaProd getSubOS() {
        return subOS;
    }

    public void setSubOS(SubdivisaoOSProdLinhaProd subOS) {
        this.subOS = subOS;
    }

    public ComunicadoProducao getComProducaoGerado() {
        return comProducaoGerado;
    }

    public void setComProducaoGerado(ComunicadoProducao comProducaoGerado) {
        this.comProducaoGerado = comProducaoGerado;
    }

    public Double getQuantidadeTotalReal() {
        return quantidadeTotalReal;
    }

    public void setQuantidadeTotalReal(Double quantidadeTotalReal) {
        this.quantidadeTotalReal = quantidadeTotalReal;
    }

    public Double getQuantidadeTotalRef() {
        return quantidadeTotalRef;
    }

    public void setQuantidadeTotalRef(Double quantidadeTotalRef) {
        this.quantidadeTotalRef = quantidadeTotalRef;
    }
}
