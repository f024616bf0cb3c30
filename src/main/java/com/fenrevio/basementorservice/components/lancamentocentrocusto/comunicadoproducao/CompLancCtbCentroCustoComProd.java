/*
 * Builds cost-centre entries for production-notice integration items. For each item of the day's
 * accounting lots it walks every linked production notice down to its grade lines and creates one
 * entry per grade line. Each entry is valued at unit value times quantity, with entSai 0 and
 * provisao 1. The list is merged unless gerarLancAnalitico equals 1, then wrapped in integration
 * records and set back on the item.
 */
package com.fenrevio.basementorservice.components.lancamentocentrocusto.comunicadoproducao;

import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.IntegComProdItemComunicadoProd;
import com.fenrevio.basementor.model.vo.IntegComProdItemLancCentroCustro;
import com.fenrevio.basementor.model.vo.IntegracaoComProducaoItem;
import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.LancamentoCentroCusto;
import com.fenrevio.basementorservice.components.lancamentocentrocusto.CompBaseLancCentroCusto;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLancCtbCentroCustoComProd extends CompBaseLancCentroCusto {

    public void gerarLancamentosCentroCusto(IntegracaoComunicadoProducao integracao) {
        for (IntegracaoComProducaoItem item : integracao.getItensLotesContabeisDia()) {
            // A fresh list per item keeps entries of different items from being merged together.
            List<LancamentoCentroCusto> lancs = new LinkedList<>();
            gerarLancamentosCentroCusto(item, lancs);
            // A flag of 1 keeps one analytic entry per grade line; any other value merges entries
            // per cost centre and grade colour.
            if (!ToolMethods.isEquals(integracao.getGerarLancAnalitico(), (short) 1)) {
                lancs = aglutinarLancamentos(lancs);
            }
            item.setLancamentosCentroCusto(buildLancamentosIntegracao(lancs));
        }
    }

    /**
     * Wraps each entry in its own integration record, keeping the list order.
     */
    private List<IntegComProdItemLancCentroCustro> buildLancamentosIntegracao(List<LancamentoCentroCusto> lancs) {
        List<IntegComProdItemLancCentroCustro> ret = new LinkedList<>();
        for (LancamentoCentroCusto l : lancs) {
            ret.add(new IntegComProdItemLancCentroCustro(l));
        }
        return ret;
    }

    private void gerarLancamentosCentroCusto(IntegracaoComProducaoItem itemInteg, List<LancamentoCentroCusto> lancs) {
        for (IntegComProdItemComunicadoProd vo : itemInteg.getComunicadosProducao()) {
            // Links without a production notice, or whose notice has a null item list, contribute
            // no entries.
            if ((vo.getComunicadoProducao() != null) && (vo.getComunicadoProducao().getItemComunicadoProducao() != null)) {
                for (ItemComunicadoProducao item : vo.getComunicadoProducao().getItemComunicadoProducao()) {
                    for (GradeItemComunicadoProducao g : item.getGradeItemComunicadoProducao()) {
                        // Example: a unit value of 2.5 and a quantity of 4 give a cost of 10.0.
                        Double valorCusto = g.getValorUnitario() * g.getQuantidade();
                        LancamentoCentroCusto l = newLancamento(item.getCentroCusto(), vo.getComunicadoProducao().getEmpresa(), g.getGradeCor(), g.getDataMovimentacao(), (short) 0, (short) 1, g.getQuantidade(), valorCusto);
                        if (l != null) lancs.add(l);
                    }
                }
            }
        }
    }

}
