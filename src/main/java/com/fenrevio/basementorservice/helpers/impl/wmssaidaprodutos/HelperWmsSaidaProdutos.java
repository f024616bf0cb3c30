/*
 * Turns a finished order separation into a WMS stock exit and then posts it. Conferred grades
 * become exit items per product and endereço, grades lacking lote or endereço are filled from
 * available stock, and totals are summed. The exit is then posted as a requisição or as a
 * stock-centre transfer. buildSaidaProdutos runs createItens, createSetLotesEstoque and
 * calculaTotalizadores in that order on the same exit object, each relying on the previous step.
 * Balances for incomplete grades come from HelperWmsPedido.getSaldosEstoque, so an order that
 * reserves stock is served from its reservations.
 */
package com.fenrevio.basementorservice.helpers.impl.wmssaidaprodutos;

import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.constants.enums.wmspedido.EnumConstTipoMovimentacaoWMS;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsPedidoItemReserva;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueItem;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoGrConf;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementorservice.components.transferenciacentroestoque.CompTransfCentroEstoque;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.helpers.impl.wmspedido.HelperWmsPedido;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.wmsendereco.ServiceWmsEnderecoImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.ServiceWmsSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@SuppressWarnings("all")
@Component
public class HelperWmsSaidaProdutos implements AbstractHelper<WmsSaidaEstoque> {

    /**
     * Per-thread exit, set by build, including the call inside buildSaidaProdutos. get and the
     * no-argument calculaTotalizadores read it.
     */
    private final ThreadLocal<WmsSaidaEstoque> wmsSaidaEstoque = new ThreadLocal<>();
    final ServiceWmsSaldoEstoqueImpl serviceWmsSaldoEstoque;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceWmsEnderecoImpl serviceWmsEnderecoImpl;
    final HelperWmsPedido helperWmsPedido;
    final HelperWmsOpcoes helperWmsOpcoes;
    final CompTransfCentroEstoque compTransfCentroEstoque;
    final HelperRequisicao helperRequisicao;

    public HelperWmsSaidaProdutos(
            ServiceWmsSaldoEstoqueImpl serviceWmsSaldoEstoque,
            ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
            ServiceWmsEnderecoImpl serviceWmsEnderecoImpl,
            HelperWmsPedido helperWmsPedido,
            HelperWmsOpcoes helperWmsOpcoes,
            CompTransfCentroEstoque compTransfCentroEstoque,
            HelperRequisicao helperRequisicao
    ) {
        this.serviceWmsSaldoEstoque = serviceWmsSaldoEstoque;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceWmsEnderecoImpl = serviceWmsEnderecoImpl;
        this.helperWmsPedido = helperWmsPedido;
        this.helperWmsOpcoes = helperWmsOpcoes;
        this.compTransfCentroEstoque = compTransfCentroEstoque;
        this.helperRequisicao = helperRequisicao;
    }

    @Override
    public HelperWmsSaidaProdutos build(WmsSaidaEstoque object) {
        this.wmsSaidaEstoque.set(object);
        return this;
    }

    @Override
    public WmsSaidaEstoque get() {
        return wmsSaidaEstoque.get();
    }

    /**
     * Rebuilds the separation's existing exit in place when there is one; otherwise it creates a
     * new exit. Posting happens only once the conferência is finished, so an exit built through
     * GERAR_SAIDA_WMS_SEM_CONFIRMACAO is attached to the separation but not posted.
     */
    public void buildSaidaProdutos(WmsSeparacaoPedido separacaoWms, WmsOpcoes wmsOpcoes) throws ExceptionInvalidState, ExceptionParamCtbRequisicao {
        //Sem a opção de gerar saída sem confirmação: se a conferência ainda não terminou ou não tem data de saida nao fazer nada.
        Short gerarSaidaSemConfReal = CompOpcoes.getOption(helperWmsOpcoes.build(wmsOpcoes).getItens(),
                (EnumOpDinamicasInterface) EnumConstWmsOpcoesOp.GERAR_SAIDA_WMS_SEM_CONFIRMACAO, Short.class);
        if (!ToolMethods.isAffirmative(gerarSaidaSemConfReal)) {
            if (!ToolMethods.isAffirmative(separacaoWms.getConferenciaFinalizada())) {
                return;
            }
            if (separacaoWms.getDataSaida() == null) {
                return;
            }
        }
        // A null date gets this far only when the option is on. The current time then becomes the
        // exit date and is also written back to the separation.
        if (separacaoWms.getDataSaida() == null) {
            separacaoWms.setDataSaida(new Date());
        }
        // Shared by every incomplete grade in this call and keyed by empresa and grade-cor, so
        // each pair is queried once.
        HashMap<String, List<EstoqueDisponivel>> saldosCache = new HashMap<>();
        WmsSaidaEstoque saida = separacaoWms.getWmsSaidaEstoque();
        if (saida == null) {
            saida = new WmsSaidaEstoque();
        }
        // Header fields are rewritten on every run, even for a reused exit.
        saida.setDataCadastro(new Date());
        saida.setDataSaida(separacaoWms.getDataSaida());
        saida.setDescricao("Sep.Pedido: " + separacaoWms.toString());
        saida.setEmpresa(separacaoWms.getEmpresa());

        // Zeroes a reused exit because createItens adds conferred quantities on top of what a
        // grade already holds. Without this, a grade holding 5 with 5 conferred would end at 10.
        // Items and grades themselves are kept, so any no longer conferred stay at zero.
        saida.getItens().forEach(item -> {
            item.setQuantidadeTotal(0.0);
            item.getGrades().forEach(i -> i.setQuantidade(0.0));
        });

        // Items must exist before incomplete grades are expanded, and the totals need the final
        // grade list, so this order cannot change.
        createItens(saida, separacaoWms, wmsOpcoes);
        createSetLotesEstoque(saida, separacaoWms, wmsOpcoes, saldosCache);
        // build stores saida in this helper's field for callers of get. The totals, requisição,
        // transfer and back-link below use the local saida.
        build(saida);
        calculaTotalizadores(saida);
        // Runs after the totals so the filter sees each item's recomputed quantity; items that
        // isWithData rejects are dropped from the exit.
        saida.getItens().removeIf(i -> !ToolMethods.isWithData(i.getQuantidadeTotal()));
        separacaoWms.setWmsSaidaEstoque(saida);
        // Baixa efetiva orders generate a requisição; every other movement type generates a
        // stock-centre transfer.
        if (ToolMethods.isAffirmative(separacaoWms.getConferenciaFinalizada())) {
            if (ToolMethods.isEquals(separacaoWms.getPedidoWms().getTipoMovimentacao(), EnumConstTipoMovimentacaoWMS.TIPO_MOVIMENTACAO_BAIXA_EFETIVA.getEnumId())) {
                helperRequisicao.gerarRequisicaoWmsSaidaEstoque(separacaoWms, saida);
            } else {
                compTransfCentroEstoque.gerarTransferencia(separacaoWms, saida, wmsOpcoes);
            }
        }
        saida.setWmsSeparacaoPedido(separacaoWms);
    }

    /**
     * Requires build on this thread first.
     */
    public void calculaTotalizadores() {
        calculaTotalizadores(wmsSaidaEstoque.get());
    }

    /**
     * Recomputes from the grades up: each grade's weight and volume are the product's unit values
     * times its quantity, each item sums its grades, and the exit sums its items. For example,
     * pesoUnitario 0.5 and quantity 4 give a grade weight of 2.0. Totals are overwritten, not
     * added to, so repeating the call gives the same result.
     */
    private void calculaTotalizadores(WmsSaidaEstoque wmsSaidaEstoque) {
        double qtdTotal = 0.0;
        double volumeTotal = 0.0;
        double pesoTotal = 0.0;
        for (WmsSaidaEstoqueItem i : wmsSaidaEstoque.getItens()) {
            double qtdTotalItem = 0.0;
            double volumeTotalItem = 0.0;
            double pesoTotalItem = 0.0;
            for (WmsSaidaEstoqueGrade grade : i.getGrades()) {
                grade.setWmsSaidaEstoqueItem(i);
                grade.setPesoTotal(i.getProduto().getPesoUnitario() * grade.getQuantidade());
                grade.setVolumeTotal(i.getProduto().getVolume() * grade.getQuantidade());
                qtdTotalItem += grade.getQuantidade();
                volumeTotalItem += grade.getVolumeTotal();
                pesoTotalItem += grade.getPesoTotal();
            }
            i.setQuantidadeTotal(qtdTotalItem);
            i.setPesoTotal(pesoTotalItem);
            i.setVolumeTotal(volumeTotalItem);
            qtdTotal += qtdTotalItem;
            volumeTotal += volumeTotalItem;
            pesoTotal += pesoTotalItem;
        }
        wmsSaidaEstoque.setQuantidadeTotal(qtdTotal);
        wmsSaidaEstoque.setVolumeTotal(volumeTotal);
        wmsSaidaEstoque.setPesoTotal(pesoTotal);
    }

    /**
     * Merges conference rows: items are keyed by product and endereço, grades within an item by
     * grade-cor and lote, and conferred quantities are added. Two rows of 3 and 2 for the same
     * grade, lote and endereço give one grade of 5, starting from the zero set in
     * buildSaidaProdutos.
     */
    private void createItens(WmsSaidaEstoque saida, WmsSeparacaoPedido separacaoWms, WmsOpcoes wmsOpcoes) {
        for (WmsSeparacaoPedidoEmb emb : separacaoWms.getEmbalagens()) {
            for (WmsSeparacaoPedidoGrConf gr : emb.getGradesConf()) {
                // Rows without endereço or lote are skipped, so they add nothing to the exit.
                if (gr.getWmsEndereco() == null || gr.getLoteFabricacao() == null) {
                    continue;
                }
                Produto prod = gr.getGradeCor().getProdutoGrade().getProduto();
                Optional<WmsSaidaEstoqueItem> foundPr = saida.getItens()
                        .stream().filter(i -> ToolMethods.isEquals(i.getProduto(), prod)
                                && ToolMethods.isEquals(i.getWmsEndereco(), gr.getWmsEndereco())).findFirst();
                WmsSaidaEstoqueItem item;
                if (foundPr.isPresent()) {
                    item = foundPr.get();
                } else {
                    item = new WmsSaidaEstoqueItem();
                    item.setWmsEndereco(gr.getWmsEndereco());
                    saida.getItens().add(item);
                }
                // Set on found items too, which holds the same product they were matched on.
                item.setProduto(prod);
                item.setWmsSaidaEstoque(saida);

                Optional<WmsSaidaEstoqueGrade> foundGr = item.getGrades().stream()
                        .filter(i ->
                                ToolMethods.isEquals(i.getGradeCor(), gr.getGradeCor())
                                        && ToolMethods.isEquals(i.getLoteFabricacao(), gr.getLoteFabricacao())
                        ).findFirst();
                WmsSaidaEstoqueGrade grade;

                if (foundGr.isPresent()) {
                    grade = foundGr.get();
                } else {
                    grade = new WmsSaidaEstoqueGrade();
                    item.getGrades().add(grade);
                }
                grade.setDataSaida(saida.getDataSaida());
                grade.setEmpresa(separacaoWms.getEmpresa());
                grade.setGradeCor(gr.getGradeCor());
                grade.setLoteFabricacao(gr.getLoteFabricacao());
                // The grade's endereço follows its item, which is the key the item was matched on.
                grade.setWmsEndereco(item.getWmsEndereco());
                grade.setQuantidade(gr.getQuantidadeConf() + grade.getQuantidade());
                grade.setWmsSaidaEstoqueItem(item);
            }
        }
    }

    /**
     * Rebuilds each item's grade list: grades that already have both lote and endereço are kept as
     * they are, and any other grade is replaced by grades generated from stock. Copying into aux
     * lets the live list be cleared and refilled while looping over the old contents.
     */
    private void createSetLotesEstoque(WmsSaidaEstoque saida, WmsSeparacaoPedido separacaoWms, WmsOpcoes wmsOpcoes,
                                       HashMap<String, List<EstoqueDisponivel>> saldosCache) throws ExceptionInvalidState {
        for (WmsSaidaEstoqueItem item : saida.getItens()) {
            List<WmsSaidaEstoqueGrade> aux = new LinkedList<>(item.getGrades());
            item.getGrades().clear();
            for (WmsSaidaEstoqueGrade grade : aux) {
                if (grade.getLoteFabricacao() != null && grade.getWmsEndereco() != null) {
                    item.getGrades().add(grade);
                } else {
                    createGradesConfEstoque(item.getGrades(), saida, separacaoWms, wmsOpcoes, grade, saldosCache);
                }
                // Sets the item back-link on generated grades. It runs after each grade, so grades
                // added earlier are set again.
                for (WmsSaidaEstoqueGrade gr : item.getGrades()) {
                    gr.setWmsSaidaEstoqueItem(item);
                }
            }
        }
    }

    /**
     * Gera grades a partir dos saldos disponíveis para uma grade sem lote/wms endereço setados
     */
    private void createGradesConfEstoque(List<WmsSaidaEstoqueGrade> aux, WmsSaidaEstoque saida, WmsSeparacaoPedido separacaoWms, WmsOpcoes wmsOpcoes,
                                         WmsSaidaEstoqueGrade gradeBase, HashMap<String, List<EstoqueDisponivel>> saldosCache) throws ExceptionInvalidState {
        String key = separacaoWms.getEmpresa().getIdentificador() + "|" + gradeBase.getGradeCor().getIdentificador(); //cache por empresa e grade, independe do tipo de movimentação
        // A later incomplete grade with the same key reuses this result as it is, including
        // quantities that were sized for the first grade's quantity.
        List<EstoqueDisponivel> saldos = saldosCache.get(key);
        if (saldos == null) {
            // LANCAR_EXCECAO_FALTA_ESTOQUE makes missing stock throw from the lookup instead of
            // producing no grades. The exit date is used as the query date.
            saldos = helperWmsPedido.getSaldosEstoque(
                    separacaoWms.getPedidoWms(), separacaoWms.getEmpresa(),
                    gradeBase.getGradeCor(), saida.getDataSaida(), gradeBase.getQuantidade(),
                    CompEstoqueDisponibilidade.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM,
                    CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE);
            saldosCache.put(key, saldos);
        }
        // One new grade per balance, each carrying that balance's quantity.
        for (EstoqueDisponivel saldo : saldos) {
            WmsSaidaEstoqueGrade wg = new WmsSaidaEstoqueGrade();
            wg.setDataSaida(gradeBase.getDataSaida());
            wg.setEmpresa(gradeBase.getEmpresa());
            wg.setGradeCor(gradeBase.getGradeCor());
            wg.setQuantidade(saldo.getQuantidade());
            // A balance without a source yields a grade with no lote or endereço.
            if (saldo.getEstoque() != null && saldo.getEstoque().getSource() != null) {
                LoteFabricacao loteFabricacao = null;
                WmsEndereco wmsEndereco = null;
                // Live balances carry only ids that must be resolved, while reservation-backed
                // ones from HelperWmsPedido.TempItemReserva already hold the lote and endereço.
                if (saldo.getEstoque().getSource() instanceof WmsSaldoEstoque) {
                    loteFabricacao = serviceLoteFabricacaoImpl.get(((WmsSaldoEstoque) saldo.getEstoque().getSource()).getIdLoteFabricacao());
                    wmsEndereco = serviceWmsEnderecoImpl.get(((WmsSaldoEstoque) saldo.getEstoque().getSource()).getIdWmsEndereco());
                } else if (saldo.getEstoque().getSource() instanceof WmsPedidoItemReserva) {
                    loteFabricacao = ((WmsPedidoItemReserva) saldo.getEstoque().getSource()).getLoteFabricacao();
                    wmsEndereco = ((WmsPedidoItemReserva) saldo.getEstoque().getSource()).getWmsEndereco();
                }
                wg.setLoteFabricacao(loteFabricacao);
                wg.setWmsEndereco(wmsEndereco);
            }
            aux.add(wg);
        }
    }
}
