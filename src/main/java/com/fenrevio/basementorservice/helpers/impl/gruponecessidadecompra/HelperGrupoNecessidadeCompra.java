/*
 * Holds a GrupoNecCompra set through build and merges its purchase needs in place when the stock
 * options enable grouping of equal items. mesclarItens reads the AGRUPAR_ITENS_PED_ALMOX_PR_IGUAIS
 * flag through HelperOpcoesEstoque. It then folds the group's list into a new one and puts that
 * list back on the group, so build must be called before it.
 */
package com.fenrevio.basementorservice.helpers.impl.gruponecessidadecompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperGrupoNecessidadeCompra implements AbstractHelper<GrupoNecCompra> {

    private GrupoNecCompra grupoNecCompra;

    @Autowired
    private HelperOpcoesEstoque helperOpcoesEstoque;

    @Override
    public GrupoNecCompra get() {
        return grupoNecCompra;
    }

    @Override
    public HelperGrupoNecessidadeCompra build(GrupoNecCompra grupoNecCompra) {
        this.grupoNecCompra = grupoNecCompra;
        return this;
    }

    public void mesclarItens(OpcoesEstoque opcoesEstoque) {
        // When the option is not affirmative, the list is left exactly as it was.
        if (!CompOpcoes.isAffirmative(helperOpcoesEstoque.build(opcoesEstoque).getItens(), EnumConstOpEstoqueOp.AGRUPAR_ITENS_PED_ALMOX_PR_IGUAIS)) {
            return;
        }
        List<NecessidadeCompra> ret = new LinkedList<>();
        for (NecessidadeCompra aux : grupoNecCompra.getNecessidadesCompra()) {
            // A need merges into an item already kept only when grade color, natureza de operação
            // and classification match and both carry the NAO value for aquisição preferencial.
            // Any other need stays a separate entry. Because matches are searched among kept
            // items, the first need of each group survives and the original order is kept.
            Optional<NecessidadeCompra> found = ret.stream().filter(
                    i -> TMethods.isEquals(i.getGradeCor(), aux.getGradeCor())
                            && TMethods.isEquals(i.getNaturezaOperacao(), aux.getNaturezaOperacao())
                            && TMethods.isEquals(i.getClassificacaoNecessidade(), aux.getClassificacaoNecessidade())
                            && TMethods.isEquals(i.getAquisicaoPreferencial(), (short) (EnumConstantsMentorSimNao.NAO.getValue()))
                            && TMethods.isEquals(aux.getAquisicaoPreferencial(), (short) (EnumConstantsMentorSimNao.NAO.getValue()))
            ).findFirst();
            if (found.isPresent()) {
                NecessidadeCompra item = found.get();
                // Observations are joined with a newline when both have text, taken from the later
                // need when only it has text, and left as they are otherwise.
                if (TMethods.isStrWithData(item.getObservacao()) && TMethods.isStrWithData(aux.getObservacao())) {
                    item.setObservacao(item.getObservacao() + "\n" + aux.getObservacao());
                } else if (!TMethods.isStrWithData(item.getObservacao()) && TMethods.isStrWithData(aux.getObservacao())) {
                    item.setObservacao(aux.getObservacao());
                }
                // Quantities add up: a kept need of 10 plus 2 extra, merged with 5 plus 1, becomes
                // 15 plus 3.
                item.setQuantidadeAdicional(item.getQuantidadeAdicional() + aux.getQuantidadeAdicional());
                item.setQuantidadeNecessidade(item.getQuantidadeNecessidade() + aux.getQuantidadeNecessidade());
            } else {
                // Kept items are the original objects, not copies, and none keeps a missing
                // observation, since that becomes an empty string here.
                if (!TMethods.isStrWithData(aux.getObservacao())) aux.setObservacao("");
                ret.add(aux);
            }
        }
        // Needs that were merged away drop out here, because the group now holds only the new list
        // of kept, mutated originals.
        grupoNecCompra.setNecessidadesCompra(ret);
    }
}
