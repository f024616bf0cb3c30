/*
 * Filters product classifications by the classification depth set in the sales options. A single
 * code is kept or rejected according to its trailing zeros. The list overload runs each element
 * through that same check and keeps the survivors in their original order.
 */
package com.fenrevio.basementorservice.helpers.impl.representante;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutos;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperRepresentante {

    /**
     * Returns vo unchanged unless both arguments are non-null, the code passes
     * TMethods.isStrWithData and the level is 1 or 2. In those two cases a null return means the
     * code was rejected. For example, level 2 keeps "010203000" and drops "010203004".
     */
    public ClassificacaoProdutos validarClassificacaoProdutos(ClassificacaoProdutos vo, OpcoesVendas opcoes) {
        if (!TMethods.isNull(opcoes) && !TMethods.isNull(vo)) {
            if (TMethods.isStrWithData(vo.getCodigo())) {
                Short nivel = opcoes.getNiveisClassificaoRep();
                // Level 1 accepts only codes ending in six zeros and level 2 only codes ending in
                // three; any other level falls through and accepts every code.
                if (nivel.shortValue() == 1) {
                    if (vo.getCodigo().endsWith("000000")) {
                        return vo;
                    }
                    return null;
                } else if (nivel.shortValue() == 2) {
                    if (vo.getCodigo().endsWith("000")) {
                        return vo;
                    }
                    return null;
                }
            }
        }
        return vo;
    }

    /**
     * Collects the results into a new LinkedList instead of editing the input. When opcoes is null
     * or the list fails TMethods.isWithData, the original reference is returned as is.
     */
    public List<ClassificacaoProdutos> validarClassificacaoProdutos(List<ClassificacaoProdutos> classificacoes, OpcoesVendas opcoes) {
        if (!TMethods.isNull(opcoes)) {
            if (TMethods.isWithData(classificacoes)) {
                List<ClassificacaoProdutos> ret = new LinkedList<>();
                for (ClassificacaoProdutos c : classificacoes) {
                    c = this.validarClassificacaoProdutos(c, opcoes);
                    // Drops rejected codes and also null elements, since the single-item overload
                    // returns null for them.
                    if (c != null) {
                        ret.add(c);
                    }
                }
                return ret;
            }
        }
        return classificacoes;
    }
}
