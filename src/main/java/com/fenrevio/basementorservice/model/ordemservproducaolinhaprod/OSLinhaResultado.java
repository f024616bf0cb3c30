/*
 * Groups a production sub-order with its production lines and a generated production notice, and
 * totals the quantity of the lines whose type is PRODUCAO.
 */
package com.fenrevio.basementorservice.model.ordemservproducaolinhaprod;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OSLinhaResultado {

    private SubdivisaoOSProdLinhaProd subOS;
    private ComunicadoProducao comProducaoGerado;
    private List<OSLinhaProducao> producao;

    public OSLinhaResultado(SubdivisaoOSProdLinhaProd subOS, List<OSLinhaProducao> producao) {
        this.subOS = subOS;
        this.producao = producao;
    }

    public OSLinhaResultado() {
        this.producao = new ArrayList<>();
    }

    /**
     * Adds quantidadeReal only for lines whose type value equals PRODUCAO. For example, lines of
     * 5.0 PRODUCAO, 2.0 of another type and 3.0 PRODUCAO give 8.0, and an empty list gives 0.0.
     * Each line needs a non-null tipoProducao, tipo and quantidadeReal. The list must be non-null,
     * which the two-argument constructor does not ensure.
     */
    public Double getQuantidadeTipoProducao() {
        double qtd = 0d;
        for (OSLinhaProducao prod : this.producao) {
            if (prod.getTipoProducao().getTipo().shortValue() == EnumConstTipoProducao.PRODUCAO.getValue())
                qtd += prod.getQuantidadeReal();
        }
        return qtd;
    }
}
