/*
 * Builds a product movement ledger: it gathers movement rows from the listing DAO according to the
 * source flags in Params, sorts them, and computes a running quantity, value and moving average
 * cost for each row. The first row of each product takes its opening balance from the stock
 * balance service as of the day before the start date. Each later row of the same product chains
 * from the closing figures of the row before it. One immutable Params instance carries every
 * filter from the public entry point into each DAO query and the opening balance lookup.
 */
package com.fenrevio.basementorservice.service.impl.movimentoprodutos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionDatabase;
import com.fenrevio.basementorservice.dao.impl.DaoListagemMovimentoProdutosImpl;
import com.fenrevio.basementorservice.model.movimentoprodutos.RazaoAnalitico;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMovimentoProdutosImpl extends ServiceGenericImpl {

    @Autowired
    DaoListagemMovimentoProdutosImpl daoListagemMovimentoProdutosImpl;
    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    /**
     * Delegates straight to findDadosRelMovProd, so callers receive the same sorted list with its
     * balances already computed.
     */
    public Collection gerarRelMovimentoProdutos(Params params) {
        return findDadosRelMovProd(params);
    }

    /**
     * Builds one mutable list of movements from every enabled source and then fills in balances on
     * those same objects. If no source flag is affirmative, the list stays empty, processing does
     * nothing, and an empty list is returned.
     */
    public Collection findDadosRelMovProd(Params params) throws ExceptionDatabase {
        List<RazaoAnalitico> movimentos = new ArrayList<>();
        // When filtrarCentroCusto equals the fixed value 2 and movimentaEstoque is affirmative,
        // only production, requisition and third-party invoice rows are loaded. The individual
        // source flags in the else branch are then ignored.
        if (isEquals(params.getFiltrarCentroCusto(), params.getConst_origens_centro_custo()) && isAffimative(params.getMovimentaEstoque())) {
            movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosComunicadoProducao(params));
            movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosRequisicao(params));
            movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosNFTerceirosRelMovProd(params));
        } else {
            if (isAffimative(params.getFiltrarNotasProprias())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosNFPropriaRelMovProd(params));
            }
            // Stock-moving sources (production, implantations, requisitions and transfers) need
            // movimentaEstoque to be affirmative as well as their own flag. Invoice, order and
            // ticket sources depend only on their own flag.
            if (isAffimative(params.getFiltrarComunicadoProducao()) && isAffimative(params.getMovimentaEstoque())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosComunicadoProducao(params));
            }
            if (isAffimative(params.getFiltrarImplantacoes()) && isAffimative(params.getMovimentaEstoque())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosImplantacaoSaldo(params));
            }
            if (isAffimative(params.getFiltrarNotasTerceiros())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosNFTerceirosRelMovProd(params));
            }
            if (isAffimative(params.getFiltrarRequisicoes()) && isAffimative(params.getMovimentaEstoque())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosRequisicao(params));
            }
            // The transfer flag enables two separate queries, one for the origin side and one for
            // the destination side, and both results are appended to the list.
            if (isAffimative(params.getFiltrarTransferencias()) && isAffimative(params.getMovimentaEstoque())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosTransfEstOrigem(params));
            }
            if (isAffimative(params.getFiltrarTransferencias()) && isAffimative(params.getMovimentaEstoque())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosTransfEstDestino(params));
            }
            if (isAffimative(params.getFiltrarPedidoComercio())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosPedComercio(params));
            }
            if (isAffimative(params.getFiltrarTicketFiscal())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getTicketFiscal(params));
            }
            if (isAffimative(params.getFiltrarTicketFiscalEntrada())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getTicketFiscalEntrada(params));
            }
            if (isAffimative(params.getFiltrarNfce())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosNFCe(params));
            }
            if (isAffimative(params.getFiltrarPedido())) {
                movimentos.addAll(daoListagemMovimentoProdutosImpl.getMovimentosPedidoPreVenda(params));
            }
        }
        // Must run after every source has been added, because sorting and balance chaining work
        // across rows from all sources together.
        processarMovimentos(movimentos, params);
        return movimentos;
    }

    private void processarMovimentos(List<RazaoAnalitico> movimentos, Params params) throws ExceptionDatabase {
        // Uses the natural ordering of RazaoAnalitico. The chaining below links only consecutive
        // rows with the same idProduto, so a product's rows must be adjacent after sorting for its
        // running balance to carry forward.
        Collections.sort(movimentos);
        RazaoAnalitico last = null;
        for (RazaoAnalitico aux : movimentos) {
            // Same product as the previous row: that row's closing quantity, value and average
            // become this row's opening figures.
            if (last != null && ToolMethods.isEquals(last.getIdProduto(), aux.getIdProduto())) {
                aux.setSaldoQtdAnterior(last.getSaldoQuantitativo());
                aux.setSaldoVlrAnterior(last.getSaldoValor());
                aux.setValorMedioAnt(last.getValorMedio());
            } else {
                // First row of a product: the opening comes from the stored balance. If none is
                // found, the opening fields keep whatever the row already held.
                SaldoEstoqueGeralBasico saldoAnterior = findSaldoAnterior(aux, params);
                if (saldoAnterior != null) {
                    aux.setSaldoQtdAnterior(saldoAnterior.getQuantidade());
                    aux.setSaldoVlrAnterior(saldoAnterior.getValor());
                    aux.setValorMedioAnt(saldoAnterior.getValorMedio());
                }
            }
            //ATUALIZAR A QTDE ENTRADA/SAIDA
            if (ToolMethods.isEquals(aux.getEntradaSaida(), Short.valueOf("0")) || ToolMethods.isEquals(aux.getEntradaSaida(), Short.valueOf("2"))) { //Entrada e Neutra
                // Entry code 0 or 2 counts as an inflow; any other code is an outflow. An inflow
                // adds quantity times unit price, for example 10 × 2.5 = 25, to the day's inflow
                // value. Every figure is rounded to 6 decimals.
                aux.setQtdEntradaDia(ToolFormatter.arrredondarNumero(aux.getQtdEntradaDia() + aux.getQuantidade(), 6));
                aux.setVlrEntradaDia(ToolFormatter.arrredondarNumero(aux.getVlrEntradaDia() + (aux.getQuantidade() * aux.getValorUnitario()), 6));
            } else {
                // Only the quantity is recorded for outflows; their value is set further down as
                // outflow quantity times the new average cost.
                aux.setQtdSaidaDia(ToolFormatter.arrredondarNumero(aux.getQtdSaidaDia() + aux.getQuantidade(), 6));
            }
            //ATUALIZAR SALDO QT
            aux.setSaldoQuantitativo(ToolFormatter.arrredondarNumero(aux.getSaldoQtdAnterior() + aux.getQtdEntradaDia() - aux.getQtdSaidaDia(), 6));
            //ATUALIZAR VALOR MEDIO
            if (aux.getSaldoQtdAnterior() < 0 && aux.getQtdEntradaDia() > 0) { //Saldo anterior negativo bonifica menos custo
                // Negative opening with an inflow: only the inflow quantity is the divisor. For
                // example, an opening of -5 units valued 0 plus 10 units at 3 gives (0 + 30) / 10
                // = 3.
                aux.setValorMedio(ToolFormatter.arrredondarNumero((aux.getSaldoVlrAnterior() + aux.getVlrEntradaDia()) / aux.getQtdEntradaDia(), 6));
            } else if ((aux.getSaldoQtdAnterior() + aux.getQtdEntradaDia()) > 0) {
                // Weighted average over opening plus inflow. For example, 4 units valued 20 plus 6
                // units at 5 gives 50 / 10 = 5. The greater-than-zero check rules out division by
                // zero.
                aux.setValorMedio(ToolFormatter.arrredondarNumero((aux.getSaldoVlrAnterior() + aux.getVlrEntradaDia()) / (aux.getSaldoQtdAnterior() + aux.getQtdEntradaDia()), 6));
            } else {
                // When opening plus inflow is zero or negative, no meaningful average exists, so
                // it is set to zero.
                aux.setValorMedio(0.0);
            }
            //ATUALIZAR VLR SAIDA
            aux.setVlrSaidaDia(ToolFormatter.arrredondarNumero(aux.getQtdSaidaDia() * aux.getValorMedio(), 6));
            //ATUALIZAR SALDO VALOR
            aux.setSaldoValor(ToolFormatter.arrredondarNumero(aux.getSaldoQuantitativo() * aux.getValorMedio(), 6));
            //CALCULA VLR TOTAL DA ENTRADA OU SAIDA
            if (isEquals(params.getExibirValoresEntradaSaida(), EnumConstantsMentorSimNao.SIM.getValue())) {
                // Set only when the flag equals SIM. It always uses the row's unit price, whether
                // the row is an inflow or an outflow.
                aux.setValorTotal((aux.getQuantidade() * aux.getValorUnitario()));
            }
            //ROTINA DE ZERAR SALDOS
            if (aux.getSaldoQuantitativo() == 0) {
                // An exact zero quantity forces the value to zero, so no rounding residue is left
                // behind.
                aux.setSaldoValor(0.0);
            }
            // A negative balance zeroes the average, the outflow value and the balance value. A
            // following row of the same product therefore chains from a zero value and a zero
            // average.
            if (aux.getSaldoQuantitativo() < 0) {
                aux.setValorMedio(0.0);
                aux.setVlrSaidaDia(0.0);
                aux.setSaldoValor(0.0);
            }
            // Keeps the current row so the next iteration can test whether it belongs to the same
            // product.
            last = aux;
        }
    }

    /**
     * Looks up the balance on the day before dataInicial. The row's product id serves as both the
     * start and end of the product range, and the company identifier as both ends of the company
     * range.
     */
    private SaldoEstoqueGeralBasico findSaldoAnterior(RazaoAnalitico aux, Params params) throws ExceptionDatabase {
        Date dataConsulta = ToolDate.previousDays(params.getDataInicial(), 1);
        Long idGradeInLocal = params.getIdGradeCorInicial();
        Long idGradeFimLocal = params.getIdGradeCorFinal();
        Long idCentroEstInicial = params.getIdCentroEstInicial();
        Long idCentroEstFinal = params.getIdCentroEstFinal();
        Long idLote = params.getIdLote();
        // Lot, stock centre and grade/colour bounds are passed as null whenever their filter flag
        // is not affirmative, instead of the values held in Params.
        if (!isAffimative(params.getFiltrarLote())) {
            idLote = null;
        }
        if (!isAffimative(params.getFiltrarCentroEstoque())) {
            idCentroEstFinal = null;
            idCentroEstInicial = null;
        }
        if (!isAffimative(params.getFiltrarGradeCor())) {
            idGradeFimLocal = null;
            idGradeInLocal = null;
        }
        // tipoCentroEstoque is converted through EnumConstCentroEstTipoPropTerc.get. The fixed
        // enum arguments request the product-level balance type with all quantities and values
        // loaded.
        List<SaldoEstoqueGeralBasico> saldos = serviceSaldoEstoqueImpl.findSaldoGradeCentroEstoqueLoteListaBasico(aux.getIdProduto(),
                aux.getIdProduto(), idGradeInLocal, idGradeFimLocal, dataConsulta,
                params.getEmpresa().getIdentificador(), params.getEmpresa().getIdentificador(), idLote, idCentroEstInicial,
                idCentroEstFinal, null, EnumConstCentroEstTipoPropTerc.get(params.getTipoCentroEstoque()), null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO);
        // An empty result returns null, leaving the row's opening fields unchanged. Otherwise only
        // the first element is used.
        if (!isWithData(saldos)) {
            return null;
        }
        return saldos.get(0);
    }

    /**
     * Lombok generates getters and a constructor taking every final field without an initializer,
     * in declaration order. Because const_origens_centro_custo is initialized, it is not a
     * constructor parameter.
     */
    @RequiredArgsConstructor
    @Getter
    public static class Params {
        private final Empresa empresa;
        private final Date dataInicial;
        private final Date dataFinal;
        private final Short filtrarProduto;
        private final Long idInicial;
        private final Long idFinal;
        private final Short filtrarGradeCor;
        private final Long idGradeCorInicial;
        private final Long idGradeCorFinal;
        private final String gradeCor;
        private final Short filtrarEspecie;
        private final Long idEspecieInicial;
        private final Long idEspecieFinal;
        private final Short filtrarSubespecieProduto;
        private final Long idSubespecieInicial;
        private final Long idSubespecieFinal;
        private final Short filtrarLote;
        private final Long idLote;
        private final Short filtrarCentroEstoque;
        private final Long idCentroEstInicial;
        private final Long idCentroEstFinal;
        private final Short filtrarCentroCusto;
        private final Long idCentroCusto;
        private final Short movimentaEstoque;
        private final Short tipoCentroEstoque;
        private final Short exibirMovimentos;
        private final Short exibirNomeClienteForne;
        private final Short exibirValoresMonetarios;
        private final Short exibirValoresEntradaSaida;
        private final Short exibirDescricaoCentroCusto;
        private final Short filtrarRequisicoes;
        private final Short filtrarImplantacoes;
        private final Short filtrarNotasProprias;
        private final Short filtrarNotasTerceiros;
        private final Short filtrarTransferencias;
        private final Short filtrarComunicadoProducao;
        private final Short filtrarPedidoComercio;
        private final Short filtrarTicketFiscal;
        private final Short filtrarTicketFiscalEntrada;
        private final Short filtrarNfce;
        private final Short filtrarPedido;
        /**
         * Fixed at 2 for every instance and compared with filtrarCentroCusto to choose the
         * restricted set of sources.
         */
        private final Short const_origens_centro_custo = 2;
    }

}
