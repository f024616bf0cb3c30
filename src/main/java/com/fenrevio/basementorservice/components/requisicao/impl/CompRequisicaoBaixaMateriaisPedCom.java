/*
 * Turns a BaixaMateriaisPedCom into a stock Requisicao. gerarRequisicaoBaixaMateriais fills the
 * header and then asks gerarItensRequisicao for one item per order item and formula line.
 * getGradesItemRequisicao then spreads each item's quantity over open manufacturing lots, reading
 * lots and per-lot balances from ServiceSaldoEstoqueImpl. Any formula line without open lots makes
 * the whole generation fail with ExceptionObjectNotFound.
 */
package com.fenrevio.basementorservice.components.requisicao.impl;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.BaixaMateriaisPedCom;
import com.fenrevio.basementor.model.vo.BaixaMateriaisPedComItem;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoBaixaMateriaisPedCom
        extends CompRequisicao {

    /**
     * The constructor-injected stock service, used here as the only source of lots and balances.
     */
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Autowired
    public CompRequisicaoBaixaMateriaisPedCom(ServiceSaldoEstoqueImpl serviceSaldoEstoque) {
        this.serviceSaldoEstoque = serviceSaldoEstoque;
    }

    /**
     * Returns the requisition linked both ways to vo, or null when no item is produced. In that
     * case vo keeps its previous requisicao, though r has already had its dates and empresa
     * changed.
     */
    public Requisicao gerarRequisicaoBaixaMateriais(BaixaMateriaisPedCom vo) {
        Requisicao r = vo.getRequisicao();

        r = getOrNewRequisicao(r);
        r.setDataCadastro(ToolDate.getCurrentDate());
        // Grades copy this date and the empresa as movement data, so both must be set before
        // gerarItensRequisicao runs.
        r.setDataRequisicao(r.getDataCadastro());
        r.setEmpresa(vo.getEmpresa());
        List<ItemRequisicao> list = gerarItensRequisicao(r, vo);

        if (list.isEmpty()) {
            return null;
        }

        r.setItensRequisicao(list);
        r.setBaixaMateriaisPedCom(vo);
        vo.setRequisicao(r);
        return r;
    }

    /**
     * CentroCusto and CentroEstoque come from the header, and the product comes from the formula
     * line's grade color. The grades are computed before the quantity test, so an order item with
     * quantity zero still runs lot lookups and can throw before it is dropped.
     */
    private List<ItemRequisicao> gerarItensRequisicao(Requisicao r, BaixaMateriaisPedCom vo) {
        List<ItemRequisicao> itens = new ArrayList<>();

        for (BaixaMateriaisPedComItem item : vo.getItens()) {
            for (ItemGradeFormulaProduto ig : item.getGradeFormulaProduto().getItemGradeFormulaProduto()) {
                ItemRequisicao ir = new ItemRequisicao();
                ir.setCentroCusto(vo.getCentroCusto());
                ir.setNaturezaRequisicao(ig.getNaturezaRequisicao());
                ir.setProduto(ig.getGradeCor().getProdutoGrade().getProduto());
                ir.setCentroEstoque(vo.getCentroEstoque());
                ir.setGradeItemRequisicao(getGradesItemRequisicao(ir, item.getQuantidade(), ig, r));
                if (item.getQuantidade() > 0.0) {
                    itens.add(ir);
                }
            }
        }

        return itens;
    }

    /**
     * Walks the open lots in list order. Each lot takes the smaller of what is left and its
     * balance, and a lot with no balance or a null quantity takes all that is left. The last lot
     * absorbs any remainder, even past its balance. Only grades above zero are kept, and their sum
     * becomes the item's total.
     */
    private List<GradeItemRequisicao> getGradesItemRequisicao(ItemRequisicao it, Double qtd, ItemGradeFormulaProduto item, Requisicao requisicao) {
        Date dataMov = requisicao.getDataRequisicao();
        Empresa empresa = requisicao.getEmpresa();
        List<GradeItemRequisicao> ret = new ArrayList<>();
        List<LoteFabricacao> lotes = findLotesFabricacaoAbertos(item.getGradeCor(), empresa);
        // Qtd times the formula quantity plus its extra percentage: qtd 2, formula 5 and 10% give
        // 2 × (5 + 0.5) = 11.
        double qtdRemas = (qtd * (item.getQuantidade() + (item.getPercAdicional() / 100.0) * item.getQuantidade())), qtdTotal = 0.0;

        // A null or empty lot list aborts with the product's id and name in the message.
        if (ToolMethods.isNull(lotes) || lotes.isEmpty()) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.000.000",
                    new String[]{"Produto/grade sem estoque no centro de estoque informado. " + it.getProduto().getIdentificador() + " - " + it.getProduto().getNome()}));

        } else {
            int qtdGrades = 0;
            do {
                GradeItemRequisicao gr = new GradeItemRequisicao();
                gr.setCentroEstoque(it.getCentroEstoque());
                gr.setEmpresa(empresa);
                gr.setGradeCor(item.getGradeCor());
                gr.setItemRequisicao(it);
                gr.setDataMovimentacao(dataMov);

                // qtdGrades is both the current lot index and the count of lots visited. The size
                // check below stops it before it runs out of range.
                LoteFabricacao l = lotes.get(qtdGrades);
                gr.setLoteFabricacao(l);

                SaldoEstoqueGeral sal = findSaldoGradeCorLote(item.getGradeCor(), l, it.getCentroEstoque(), empresa);
                // The negated comparison also covers the equal case, so 4 left against a balance
                // of 4 gives this lot 4 and ends the loop.
                if (ToolMethods.isNull(sal) || ToolMethods.isNull(sal.getQuantidade()) || !(qtdRemas > sal.getQuantidade())) {
                    gr.setQuantidade(qtdRemas);
                    qtdRemas = 0.0;

                } else {
                    // Worked example: 11 needed against lots holding 4, 3 and 10 gives 4, 3 and 4.
                    // With only the lots of 4 and 3, the second lot ends at 3 + 4 = 7.
                    qtdRemas -= sal.getQuantidade();
                    gr.setQuantidade(sal.getQuantidade());
                }

                qtdGrades++;

                if (qtdGrades >= lotes.size()) {
                    // ultimo lote recebe todo o restante
                    gr.setQuantidade(gr.getQuantidade() + qtdRemas);
                    if (gr.getQuantidade() > 0.0) {
                        ret.add(gr);
                        qtdTotal += gr.getQuantidade();
                    }
                    break;
                } else {
                    if (gr.getQuantidade() > 0.0) {
                        ret.add(gr);
                        qtdTotal += gr.getQuantidade();
                    }
                }

            } while (qtdRemas > 0);
        }

        it.setQuantidadeTotal(qtdTotal);
        return ret;
    }

    /**
     * Open lots for the grade's product among own stock centres. The item's CentroEstoque is not
     * part of this query.
     */
    private List<LoteFabricacao> findLotesFabricacaoAbertos(GradeCor gradeCor, Empresa empresa) {
        return serviceSaldoEstoque.findLotesAbertos(gradeCor.getProdutoGrade().getProduto(), gradeCor, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO);
    }

    /**
     * One lot's quantity-only balance in the given centre, taken at the current date rather than
     * the requisition date.
     */
    private SaldoEstoqueGeral findSaldoGradeCorLote(GradeCor gradeCor, LoteFabricacao lote, CentroEstoque centro, Empresa empresa) {
        return serviceSaldoEstoque.findSaldoGradeCentroEstoqueLote(
            gradeCor.getProdutoGrade().getProduto(),
            gradeCor,
            ToolDate.getCurrentDate(),
            empresa,
            lote,
            centro,
            EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
            EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
            EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
            EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
            EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
            null);
    }


}
