/*
 * Builds a stock requisition from an asset consumption record. gerarRequisicao takes the
 * consumption's requisition or a new one and empties and saves any items it already had. It copies
 * dates and company onto it, then rebuilds items from the consumption's internal-consumption
 * lines, one item per grade entry with a positive quantity. Each item takes its nature from its
 * line or, failing that, from the service lookup for product and company. Items link back to the
 * requisition, and the consumption is pointed at it too. The result goes through aglutinarItens,
 * or null is returned when no item is produced.
 */
package com.fenrevio.basementorservice.components.requisicao.impl;

import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoMovimentoConsumo;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.GradeItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.ServiceRequisicaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoConsumoAtivo extends CompRequisicao {

    @Autowired
    ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao;

    ServiceRequisicaoImpl serviceRequisicao;

    public CompRequisicaoConsumoAtivo(ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao) {
        this.serviceNaturezaRequisicao = serviceNaturezaRequisicao;
    }

    @Autowired
    public CompRequisicaoConsumoAtivo(@Lazy ServiceRequisicaoImpl serviceRequisicao) {
        this.serviceRequisicao = serviceRequisicao;
    }

    public CompRequisicaoConsumoAtivo() {
        super();
    }

    public Requisicao gerarRequisicao(ConsumoAtivo consumoAtivo) throws ExceptionParamCtbRequisicao {
        Requisicao vo = consumoAtivo.getRequisicao();
        // getOrNewRequisicao from the parent class supplies the requisition used from here on,
        // which may differ from the one the consumption held.
        vo = getOrNewRequisicao(vo);
        // Existing items are cleared and the requisition saved before rebuilding, so old items are
        // not kept alongside the new ones.
        if (TMethods.isWithData(vo.getItensRequisicao())) {
            vo.getItensRequisicao().clear();
            serviceRequisicao.saveOrUpdateFlush(vo);
        }
        vo.setDataCadastro(consumoAtivo.getDataCadastro());
        vo.setDataRequisicao(consumoAtivo.getDataMovimentacao());
        // The company must be set before items are built, since each grade entry copies its
        // company from its item's requisition.
        vo.setEmpresa(consumoAtivo.getEmpresa());

        List<ItemRequisicao> itens = getItensRequisicao(vo, consumoAtivo);
        // When no line qualifies, the requisition's item list is left empty and null is returned
        // instead of a requisition.
        if (!ToolMethods.isNull(itens) && !itens.isEmpty()) {
            vo.setItensRequisicao(itens);
            aglutinarItens(vo);
            return vo;
        }
        return null;
    }

    /**
     * Returns the requisition's own item list, cleared and refilled, not a copy, so the caller's
     * setItensRequisicao sets the same list again.
     */
    private List<ItemRequisicao> getItensRequisicao(Requisicao vo, ConsumoAtivo consumoAtivo) throws ExceptionParamCtbRequisicao {
        List<ItemRequisicao> listReturn = vo.getItensRequisicao();
        listReturn.clear();

        for (ItemConsumoAtivo itemConsumoAtivo : consumoAtivo.getItemConsumoAtivo()) {
            // Only lines whose movInterno equals the CONSUMO_INTERNO value produce items; other
            // lines are ignored.
            if (ToolMethods.isEquals(itemConsumoAtivo.getMovInterno(), EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO.getValue())) {
                listReturn.addAll(gerarItemRequisicao(vo, itemConsumoAtivo, consumoAtivo));
            }
        }
        return listReturn;
    }

    /**
     * Example: a line with grade quantities 3, 0 and 2 yields two items with one grade entry each
     * and totals 3 and 2; zero or negative quantities are skipped.
     */
    private List<ItemRequisicao> gerarItemRequisicao(Requisicao vo, ItemConsumoAtivo itemConsumoAtivo, ConsumoAtivo consumoAtivo) throws ExceptionParamCtbRequisicao {
        List<ItemRequisicao> listRet = new ArrayList<>();
        for (GradeItemConsumoAtivo g : itemConsumoAtivo.getGradeItemConsumoAtivo()) {
            if (g.getQuantidade() > 0) {
                ItemRequisicao itemRequisicao = new ItemRequisicao();

                NaturezaRequisicao natureza = itemConsumoAtivo.getNaturezaRequisicao();
                // With no nature on the line, getFirstOrThrow looks one up by product and company
                // and can raise ExceptionParamCtbRequisicao.
                if (ToolMethods.isNull(natureza)) {
                    natureza = serviceNaturezaRequisicao.getFirstOrThrow(itemConsumoAtivo.getProduto(), consumoAtivo.getEmpresa());
                }

                itemRequisicao.setNaturezaRequisicao(natureza);
                itemRequisicao.setCentroEstoque(itemConsumoAtivo.getCentroEstoque());
                itemRequisicao.setProduto(itemConsumoAtivo.getProduto());
                itemRequisicao.setCentroCusto(itemConsumoAtivo.getCentroCusto());
                itemRequisicao.setRequisicao(vo);

                // Links the consumption to this requisition, so it holds the same one that is
                // returned.
                consumoAtivo.setRequisicao(vo);
                GradeItemRequisicao gradeItemRequisicao = new GradeItemRequisicao(g.getGradeCor());
                gradeItemRequisicao.setQuantidade(g.getQuantidade());
                gradeItemRequisicao.setLoteFabricacao(g.getLoteFabricacao());
                gradeItemRequisicao.setItemRequisicao(itemRequisicao);
                gradeItemRequisicao.setDataMovimentacao(consumoAtivo.getDataMovimentacao());
                gradeItemRequisicao.setCentroEstoque(itemRequisicao.getCentroEstoque());
                gradeItemRequisicao.setEmpresa(itemRequisicao.getRequisicao().getEmpresa());

                itemRequisicao.getGradeItemRequisicao().add(gradeItemRequisicao);
                // Each item carries a single grade entry, so its total equals that entry's
                // quantity.
                itemRequisicao.setQuantidadeTotal(g.getQuantidade());

                listRet.add(itemRequisicao);
            }
        }
        return listRet;
    }
}
