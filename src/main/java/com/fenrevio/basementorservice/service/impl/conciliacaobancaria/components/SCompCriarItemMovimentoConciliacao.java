/*
 * Creates a reconciliation item for each bank movement of a day and pairs it with at most one
 * statement item of the same amount and date. Movements are routed by their debit/credit flag to
 * the statement list of the same direction. A list local to each call records the movements
 * already used.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SCompCriarItemMovimentoConciliacao extends BaseMethods {

    /**
     * The statement lists must already be split by direction. Matching marks the statement items
     * themselves, so an item reconciled here is skipped for later movements.
     */
    public void criarItemMovimentoConciliacao(ConciliacaoBancariaDia dia,
                                               List<MovimentoBancario> movimentosFin,
                                               List<ItemConciliacaoExtrato> itensMovimentosDebitos,
                                               List<ItemConciliacaoExtrato> itensMovimentosCreditos) {
        List<MovimentoBancario> movimentosUtilizados = new LinkedList<>();
        if (isWithData(movimentosFin)) {
            for (MovimentoBancario mov : movimentosFin) {
                ItemConciliacaoMovimento vo = build(mov, dia);
                dia.getItemConciliacaoMovimento().add(vo);
                //Áreas de Débitos
                if (isEquals(mov.getDebCred(), EnumConstMovimentoBancario.DEBITO.getValue())) {
                    conciliarMovimentos(mov, vo, itensMovimentosDebitos, movimentosUtilizados);
                }//Áreas de Crédito
                else if (isEquals(mov.getDebCred(), EnumConstMovimentoBancario.CREDITO.getValue())) {
                    conciliarMovimentos(mov, vo, itensMovimentosCreditos, movimentosUtilizados);
                }
            }
        }
    }

    private ItemConciliacaoMovimento build(MovimentoBancario mov, ConciliacaoBancariaDia dia) {
        ItemConciliacaoMovimento vo = new ItemConciliacaoMovimento();
        vo.setMovimentoBancario(mov);
        vo.setDataMovimento(mov.getDataCompensacao());
        // Every item starts as NAO. Only conciliarMovimentos changes it to SIM.
        vo.setConciliado(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setConciliacaoBancariaDia(dia);
        return vo;
    }

    public void conciliarMovimentos(MovimentoBancario mov, ItemConciliacaoMovimento vo, List<ItemConciliacaoExtrato> itensExtrato, List<MovimentoBancario> movimentosUtilizados) {
        for (ItemConciliacaoExtrato ice : itensExtrato) {
            // A match needs equal amount and compensation date, both sides still unreconciled and
            // no equal movement already used. Example: a 150.00 movement pairs with the first open
            // 150.00 statement item dated on its compensation date. If an equal movement appears
            // twice in movimentosFin, the second item stays unreconciled.
            if (isEquals(ice.getValor(), mov.getValor())
                    && isEquals(ice.getDataMovimento(), mov.getDataCompensacao())
                    && !movimentosUtilizados.contains(mov)
                    && !isAffimative(ice.getConciliado())
                    && !isAffimative(vo.getConciliado())
            ) {
                ice.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());
                vo.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());
                movimentosUtilizados.add(mov);
                // Stopping at the first match keeps each movement paired with a single statement
                // item.
                break;
            }
        }
    }


}
