/*
 * Handles warehouse requests: it builds new items and their grade lines, fills in links and totals
 * before a save, looks up stock balances, and validates requested quantities against stock.
 * newItem and newGrade create the item tree, with one grade line for each GradeCor of the product.
 * beforeSave then sets the back references and derives each item's total from its grades. valid
 * reads the stock options for the request's company, which come from shared data. Unless those
 * options allow exceeding available stock, it compares each item's total with the current balance.
 */
package com.fenrevio.basementorservice.service.impl.pedidoalmoxarifado;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.dao.impl.DaoPedidoAlmoxarifadoImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeCor;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePedidoAlmoxarifadoImpl extends ServiceGenericEntityImpl<PedidoAlmoxarifado, Long, DaoPedidoAlmoxarifadoImpl> implements ValidExtraData<PedidoAlmoxarifado> {

    /**
     * Collaborators set once by the constructor: grade lookup, product lookup, stock-balance
     * queries, and turning OpcoesEstoque into the item list that CompOpcoes checks.
     */
    ServiceGradeCor serviceGradeCor;
    ServiceProdutoImpl serviceProduto;
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    HelperOpcoesEstoque helperOpcoesEstoque;

    @Autowired
    public ServicePedidoAlmoxarifadoImpl(
            DaoPedidoAlmoxarifadoImpl dao,
            ServiceGradeCor serviceGradeCor,
            ServiceProdutoImpl serviceProduto,
            ServiceSaldoEstoqueImpl serviceSaldoEstoque,
            HelperOpcoesEstoque helperOpcoesEstoque) {
        super(dao);
        this.serviceGradeCor = serviceGradeCor;
        this.serviceProduto = serviceProduto;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.helperOpcoesEstoque = helperOpcoesEstoque;
    }

    /**
     * Makes an unsaved item with one empty grade line for each GradeCor that serviceGradeCor
     * returns for the product, in that order; the grade quantities are left for the caller to
     * fill.
     */
    public ItemPedidoAlmoxarifado newItem(Produto produto) {
        ItemPedidoAlmoxarifado e = new ItemPedidoAlmoxarifado();
        e.setProduto(produto);
        List<GradeCor> grades = serviceGradeCor.get(produto);
        grades.forEach(i -> e.getGradesItensAlmoxarifado().add(newGrade(i)));
        return e;
    }

    public GradeItemPedidoAlmoxarifado newGrade(GradeCor g) {
        GradeItemPedidoAlmoxarifado e = new GradeItemPedidoAlmoxarifado();
        e.setGradeCor(g);
        return e;
    }

    /**
     * Runs before persisting; walks the request's items so that each item and each grade points
     * back to its parent before the save.
     */
    @Override
    public PedidoAlmoxarifado beforeSave(PedidoAlmoxarifado e) {
        e.getItensPedido().forEach(i -> {
            i.setPedidoAlmoxarifado(e);
            i.getGradesItensAlmoxarifado().forEach(g -> g.setItemPedidoAlmoxarifado(i));
            // The item total is the sum of its grade quantities, so any total set earlier is
            // overwritten; for example grades of 2.0 and 3.5 give 5.5.
            i.setQuantidadeTotal(i.getGradesItensAlmoxarifado().stream().mapToDouble(g -> g.getQuantidade()).sum());
        });
        return e;
    }

    /**
     * Returns the quantity of available stock in company-owned stock centers for one product grade
     * at the request date, which is given in epoch milliseconds. The product is checked before the
     * grade, so a request where both are missing reports the product error code.
     */
    public Double findSaldoEstoqueGrade(Long produto, Long gradeCor, Long dataPedido, Empresa loggedEmpresa) throws ExceptionValidacaoDados {
        Produto prod = serviceProduto.get(produto);
        if (isNull(prod)) {
            throw new ExceptionValidacaoDados("E.ERP.0065.003");
        }
        GradeCor grade = serviceGradeCor.get(gradeCor);
        if (isNull(grade)) {
            throw new ExceptionValidacaoDados("E.ERP.0064.001");
        }
        // A null or non-positive date does not query stock; it falls through to the unchecked
        // ExceptionInvalidDataRuntime instead of the checked validation exception used for missing
        // records.
        if (!isNull(dataPedido) && dataPedido > 0L) {
            SaldoEstoqueGeralBasico saldo = serviceSaldoEstoque.findSaldoGradeCor(
                    prod,
                    grade,
                    new Date(dataPedido),
                    loggedEmpresa,
                    EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                    EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                    EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO,
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL,
                    EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null
            );
            // No balance record is treated as zero stock rather than as an error.
            if (saldo != null) {
                return saldo.getQuantidade();
            }
            return 0.0;
        }
        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.0287.001"));
    }

    /**
     * Same flow as findSaldoEstoqueGrade, but queries the product-level balance across all grades,
     * so no grade lookup or grade error is involved.
     */
    public Double findSaldoEstoqueItem(Long produto, Long dataPedido, Empresa loggedEmpresa) throws ExceptionValidacaoDados {
        Produto prod = serviceProduto.get(produto);
        if (isNull(prod)) {
            throw new ExceptionValidacaoDados("E.ERP.0065.003");
        }
        if (!isNull(dataPedido) && dataPedido > 0L) {
            SaldoEstoqueGeralBasico saldo = serviceSaldoEstoque.findSaldoProdutoBasico(
                    prod,
                    loggedEmpresa,
                    new Date(dataPedido),
                    EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                    EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                    EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO,
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL,
                    EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                    null
            );
            if (saldo != null) {
                return saldo.getQuantidade();
            }
            return 0.0;
        }
        throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.0287.001"));
    }

    /**
     * Adds at most one error to the validator. That error is either a single message listing every
     * over-requested item, or a message carrying the text of a balance-lookup failure.
     */
    @Override
    public void valid(ValidGenericEntitiesImpl<PedidoAlmoxarifado> validador, PedidoAlmoxarifado vo) {
        // With no shared data or no stock options for the company, the quantity check is skipped
        // entirely and the request passes.
        if (getSharedData() == null) return;
        OpcoesEstoque opcoesEstoque = getSharedData().getOpcoesEstoque(vo.getEmpresa());
        if (opcoesEstoque == null) return;
        // When the company's stock options allow requests above available stock, no balance lookup
        // happens at all.
        if (CompOpcoes.isAffirmative(helperOpcoesEstoque.build(opcoesEstoque).getItens(), EnumConstOpEstoqueOp.PERMITE_PEDIDO_ALMOX_COM_QTD_MAIOR_QUE_ESTOQUE_DISPONIVEL)) {
            return;
        }
        try {
            List<String> lista = new ArrayList<>();
            for (ItemPedidoAlmoxarifado item : vo.getItensPedido()) {
                // The balance is taken at the current time, not at the request's emission or
                // scheduled date, for the request's company.
                Double saldo = serviceSaldoEstoque.getSaldoEstoqueItem(item.getProduto().getIdentificador(), new Date().getTime(), new CapsEmpresa(vo.getEmpresa().getIdentificador()));
                // Uses the item's stored total, so the result depends on quantidadeTotal already
                // being filled in (beforeSave computes it). An item asking for exactly the balance
                // passes.
                if (item.getQuantidadeTotal() > saldo){
                    lista.add(item.getProduto().getIdentificador() + "-" + item.getProduto().getNome() + " - Saldo: " + ToolFormatter.arrredondarNumero(saldo, 3));
                }
            }
            // Entries are joined as "id-name - Saldo: x" with " | " between them. With no
            // offending items, the joined string is empty and no error is added.
            String produtosQtndMaior = String.join(" | ", lista);
            if (isStrWithData(produtosQtndMaior)){
                validador.addError(new ValidMessages.Code("V.ERP.0287.011", produtosQtndMaior), vo);
            }
        } catch (ExceptionBase ex) {
            logError(ex);
            validador.addError(new ValidMessages.Code("V.ERP.0287.012", ex.getFormattedMessage()), vo);
        }
    }
}
