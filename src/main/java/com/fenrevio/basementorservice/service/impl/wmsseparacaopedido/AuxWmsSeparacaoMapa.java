/*
 * Rebuilds the conference entries of each package in an order separation so that each
 * grade-color's quantity is drawn from the separation map's items, which supply the lot and WMS
 * address. The map items are wrapped once as stock sources, and the same list is shared across
 * every package and grade, so allocations made for one package can reduce what is left for the
 * next. For each package, the item totals are read first; then the conf list is cleared and
 * refilled from the allocations the availability component returns.
 */
package com.fenrevio.basementorservice.service.impl.wmsseparacaopedido;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementor.model.vo.WmsPedidoMapaSep;
import com.fenrevio.basementor.model.vo.WmsPedidoMapaSepItem;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoGrConf;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.CompTotaisItemGradesAdp;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGrade;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AuxWmsSeparacaoMapa {

    CompTotaisItemGradesAdp compTotalizadoresItem;
    CompEstoqueDisponibilidade compEstoqueDisponibilidade;

    public AuxWmsSeparacaoMapa(CompTotaisItemGradesAdp compTotalizadoresItem, CompEstoqueDisponibilidade compEstoqueDisponibilidade) {
        this.compTotalizadoresItem = compTotalizadoresItem;
        this.compEstoqueDisponibilidade = compEstoqueDisponibilidade;
    }

    void aplicarMapaSeparacao(WmsSeparacaoPedido sep) throws ExceptionInvalidState {
        // Null collections are replaced by empty lists so the loops below and the later clear and
        // add calls always have a list to work on.
        if (sep.getEmbalagens() == null) {
            sep.setEmbalagens(new LinkedList<>());
        }
        for (WmsSeparacaoPedidoEmb emb : sep.getEmbalagens()) {
            if (emb.getGradesConf() == null) {
                emb.setGradesConf(new LinkedList<>());
            }
            for (WmsSeparacaoPedidoGrConf g : emb.getGradesConf()) {
                // Lot and address are wiped on the existing entries before any allocation runs.
                g.setLoteFabricacao(null);
                g.setWmsEndereco(null);
            }
        }

        List<InterfaceEstoqueDisp> disponibilidadesMapa = getDisponibilidades(sep.getMapaSeparacao());
        for (WmsSeparacaoPedidoEmb embalagem : sep.getEmbalagens()) {
            List<TotalItemGrade> grades = compTotalizadoresItem.getTotaisGrades(embalagem);
            embalagem.getGradesConf().clear();
            for (TotalItemGrade grade : grades) {
                // Allocation asks for the grade's whole total with the PEPS_MAIS_ANTIGO strategy,
                // and each source supplies its date through getDataAvaliacao.
                List<EstoqueDisponivel<WmsPedidoMapaSepItem>> est = compEstoqueDisponibilidade.getDisponibilidades(
                        disponibilidadesMapa,
                        grade.getQuantidadeTotal(),
                        grade.getGradeCor(),
                        EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO,
                        CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM,
                        CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.LISTA_EST_VAZIA
                );
                for (EstoqueDisponivel<WmsPedidoMapaSepItem> estoqueDisponivel : est) {
                    // Allocations whose quantity fails the data check create no entry. Each
                    // remaining allocation becomes a new entry carrying the map item's lot and
                    // address and the allocated quantity.
                    if (ToolMethods.isWithData(estoqueDisponivel.getQuantidade())) {
                        WmsSeparacaoPedidoGrConf w = new WmsSeparacaoPedidoGrConf();
                        w.setLoteFabricacao(estoqueDisponivel.getEstoque().getSource().getLoteFabricacao());
                        w.setQuantidadeConf(estoqueDisponivel.getQuantidade());
                        w.setSeparacaoPedidoEmb(embalagem);
                        w.setWmsEndereco(estoqueDisponivel.getEstoque().getSource().getWmsEndereco());
                        w.setGradeCor(grade.getGradeCor());
                        embalagem.getGradesConf().add(w);
                    }
                }
            }
        }
    }

    private List<InterfaceEstoqueDisp> getDisponibilidades(WmsPedidoMapaSep mapa) {
        List<InterfaceEstoqueDisp> ret = new LinkedList<>();
        for (WmsPedidoMapaSepItem item : mapa.getItensMapa()) {
            InterfaceEstoqueDisp<WmsPedidoMapaSepItem> estoque = new InterfaceEstoqueDisp<WmsPedidoMapaSepItem>() {

                @Override
                public WmsPedidoMapaSepItem getSource() {
                    return item;
                }

                @Override
                public Double getQuantidadeAvaliacao() {
                    return item.getQuantidade();
                }

                @Override
                public void setQuantidadeAvaliacao(Double aValue) {
                    item.setQuantidade(aValue);
                }

                @Override
                public Date getDataAvaliacao() {
                    // Items without a lot or without a manufacturing date fall back to the current
                    // time, so they are dated as of the moment of evaluation.
                    return (item.getLoteFabricacao() != null) && (item.getLoteFabricacao().getDataFabricacao() != null) ? item.getLoteFabricacao().getDataFabricacao() : new Date();
                }
            };
            ret.add(estoque);
        }
        return ret;
    }
}
