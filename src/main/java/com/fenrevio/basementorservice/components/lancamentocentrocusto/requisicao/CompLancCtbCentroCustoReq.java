/*
 * Same flow for requisitions. Each integration item's requisitions are expanded to one entry per
 * grade line, costed at the requisition item's average accounting price times the grade quantity
 * and marked entSai 1 and provisao 1. Entries are merged unless gerarLancAnalitico is 1, then
 * stored on the item as plain LancamentoCentroCusto objects.
 */
package com.fenrevio.basementorservice.components.lancamentocentrocusto.requisicao;

import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoItem;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LancamentoCentroCusto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.components.lancamentocentrocusto.CompBaseLancCentroCusto;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLancCtbCentroCustoReq extends CompBaseLancCentroCusto {

    public void gerarLancamentosCentroCusto(IntegracaoRequisicao integracao) {
        for (IntegracaoRequisicaoItem item : integracao.getItens()) {
            List<LancamentoCentroCusto> lancs = new LinkedList<>();
            gerarLancamentosCentroCusto(item, lancs);
            if (!ToolMethods.isEquals(integracao.getGerarLancAnalitico(), (short) 1)) {
                lancs = aglutinarLancamentos(lancs);
            }
            // Unlike the production-notice builder, entries are set on the item as they are,
            // without wrapping.
            item.setLancamentosCentroCusto(lancs);
        }
    }

    private void gerarLancamentosCentroCusto(IntegracaoRequisicaoItem itemInteg, List<LancamentoCentroCusto> lancs) {
        for (Requisicao vo : itemInteg.getRequisicoes()) {
            for (ItemRequisicao item : vo.getItensRequisicao()) {
                for (GradeItemRequisicao g : item.getGradeItemRequisicao()) {
                    // The price comes from the requisition item, not the grade line, so every
                    // grade of an item shares it. For example, an average price of 3.0 and a
                    // quantity of 5 give 15.0.
                    Double valorCusto = item.getValorPrecoMedioCont() * g.getQuantidade();
                    LancamentoCentroCusto l = newLancamento(item.getCentroCusto(), vo.getEmpresa(), g.getGradeCor(), g.getDataMovimentacao(), (short) 1, (short) 1, g.getQuantidade(), valorCusto);
                    if (l != null) lancs.add(l);
                }
            }
        }
    }

}
