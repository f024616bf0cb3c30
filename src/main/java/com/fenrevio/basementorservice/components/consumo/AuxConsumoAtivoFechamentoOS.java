/*
 * Turns the planned products of a service-order closing into an asset consumption record and asks
 * the requisition service to generate a requisition for it. criarAtualizarConsumoAtivo first calls
 * getConsumoAtivo, which reuses the closing's record with its items cleared or creates a new one,
 * and copies the header data from the closing. It then walks services, procedures and planned
 * products and passes each product to convertItemConsumo. That method merges matching products
 * into one item and prices them either from the planned unit value or from the stock average-price
 * service. The record and its items are mutable state built up across these calls.
 */
package com.fenrevio.basementorservice.components.consumo;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoMovimentoConsumo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.GradeItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.service.impl.requisicao.SCompGerarRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.Optional;

public class AuxConsumoAtivoFechamentoOS {

    private final SCompGerarRequisicaoImpl scompGerarRequisicaoImpl;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    public AuxConsumoAtivoFechamentoOS(SCompGerarRequisicaoImpl helperRequisicao, ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl) {
        this.scompGerarRequisicaoImpl = helperRequisicao;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
    }

    /**
     * When no planned product exists, the closing's record is set to null and no requisition is
     * generated. The emptied record is still returned.
     */
    ConsumoAtivo criarAtualizarConsumoAtivo(FechamentoOrdemServico fechamento, OpcoesManutencEquip opcoesManutencEquip) throws ExceptionParamCtbRequisicao {
        ConsumoAtivo cons = getConsumoAtivo(fechamento);
        for (ServicoProcedimento servProc : fechamento.getServicoProcedimentos()) {
            for (Procedimento proc : servProc.getProcedimento()) {
                for (ProdutoPrevManutencao prod : proc.getProdutosPrevisaoManutencao()) {
                    convertItemConsumo(prod, cons, fechamento.getEmpresa(), opcoesManutencEquip);
                }
            }
        }
        if (!cons.getItemConsumoAtivo().isEmpty()) {
            fechamento.setConsumoAtivo(cons);
            scompGerarRequisicaoImpl.gerarRequisicao(cons);
        } else {
            fechamento.setConsumoAtivo(null);
        }
        return cons;
    }

    /**
     * Expects the closing to have a service order, which is dereferenced for equipment and
     * requester. The creation date is set only on a new record.
     */
    public ConsumoAtivo getConsumoAtivo(FechamentoOrdemServico fechamento) {
        ConsumoAtivo cons = fechamento.getConsumoAtivo();
        if (cons == null) {
            cons = new ConsumoAtivo();
            cons.setDataCadastro(new Date());
        } else {
            // Clearing before conversion lets a closing be processed again without duplicating
            // items or adding to old totals.
            cons.getItemConsumoAtivo().clear();
        }
        cons.setDataConsumo(fechamento.getDataFechamento());
        cons.setDataMovimentacao(fechamento.getDataFechamento());
        cons.setOrdemServico(fechamento.getOrdemServico());
        cons.setEquipamento(fechamento.getOrdemServico().getEquipamento());
        cons.setSolicitante(fechamento.getOrdemServico().getResponsavel());
        cons.setEmpresa(fechamento.getEmpresa());
        cons.setObservacao(fechamento.getObservacao());
        return cons;
    }

    /**
     * Mutates cons by adding to an existing item or appending a new one. The unit price is
     * overwritten by each later product with the same key, while quantity and total accumulate.
     */
    public void convertItemConsumo(ProdutoPrevManutencao prod, ConsumoAtivo cons, Empresa empresa, OpcoesManutencEquip opcoesManutencEquip) {
        // Items are keyed by product, movement type and stock center as given on the planned
        // product. A later product with the same key reuses that item and adds its grade line,
        // quantity and total to it.
        Optional<ItemConsumoAtivo> found = cons.getItemConsumoAtivo().stream().filter(i -> {
            if (!TMethods.isEquals(i.getProduto(), prod.getGradeCor().getProdutoGrade().getProduto())) {
                return false;
            }
            if (!TMethods.isEquals(prod.getTipoMovProdutoCons(), i.getMovInterno())) {
                return false;
            }
            return TMethods.isEquals(prod.getCentroEstoque(), i.getCentroEstoque());
        }).findFirst();
        ItemConsumoAtivo item;
        // A new item starts both running totals at zero.
        double qtdAnterior = 0.0;
        double valorAnterior = 0.0;
        if (found.isPresent()) {
            item = found.get();
            qtdAnterior = item.getQuantidadeTotal();
            valorAnterior = item.getValorTotal();
        } else {
            item = new ItemConsumoAtivo();
            cons.getItemConsumoAtivo().add(item);
        }
        item.setCentroCusto(cons.getOrdemServico().getCentroCusto());
        item.setCentroEstoque(prod.getCentroEstoque());
        // A product without a stock center falls back to the maintenance options' center.
        if (ToolMethods.isEquals(item.getCentroEstoque(), null)) {
            item.setCentroEstoque(opcoesManutencEquip.getCentroEstoque());
        }
        item.setConsumoAtivo(cons);
        item.setNaturezaRequisicao(prod.getNaturezaRequisicao());
        item.setProduto(prod.getGradeCor().getProdutoGrade().getProduto());
        item.setMovInterno(prod.getTipoMovProdutoCons());
        item.setGerarPagamentoAgregado(prod.getGerarPagamentoAgregado());
        // A null movement type or external consumption uses the planned unit value. Any other type
        // asks the stock service for the product's average price for this company on the movement
        // date, counting own stock centers of every availability and loading values only.
        if ((prod.getTipoMovProdutoCons() == null) || (ToolMethods.isEquals(prod.getTipoMovProdutoCons(), EnumConstTipoMovimentoConsumo.CONSUMO_EXTERNO.getValue()))) {
            item.setValorUnitario(prod.getValorUnitario());
        } else {
            Double valorMedio = serviceSaldoEstoqueImpl.findPrecoMedioIdProduto(item.getProduto(), empresa, cons.getDataMovimentacao(),
                    EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO, EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                    EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                    EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
            item.setValorUnitario(valorMedio);
        }
        // Example: a first product with quantity 2 at 5.0 gives total 10 and quantity 2. A second
        // product with the same key, quantity 3 at 6.0, gives total 28, quantity 5 and unit value
        // 6.0.
        item.setValorTotal(valorAnterior + item.getValorUnitario() * prod.getQtdReal());
        // The discount is reset to zero on every merge.
        item.setValorDesconto(0.0);
        item.setQuantidadeTotal(qtdAnterior + prod.getQtdReal());
        // Each planned product adds one grade line to the item, carrying its real quantity.
        GradeItemConsumoAtivo gi = new GradeItemConsumoAtivo();
        gi.setDataCadastro(cons.getDataCadastro());
        gi.setEmpresa(cons.getEmpresa());
        gi.setGradeCor(prod.getGradeCor());
        gi.setItemConsumoAtivo(item);
        gi.setLoteFabricacao(prod.getLoteFabricacao());
        gi.setQuantidade(prod.getQtdReal());
        item.getGradeItemConsumoAtivo().add(gi);
    }
}
