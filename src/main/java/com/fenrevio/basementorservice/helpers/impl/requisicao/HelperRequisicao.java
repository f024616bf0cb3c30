/*
 * Assembles stock requisitions from several sources, such as accuracy counts, equipment delivery,
 * third-party invoices, warehouse orders, material write-offs and WMS stock exits. Each gerar*
 * method hands creation to a source-specific component and then passes the result through
 * beforeSave, which links items and grade rows back to their parents and fills derived fields.
 * build stores a requisition in this instance and get returns it. The remaining helpers sum grade
 * quantities or prune empty rows in place.
 */
package com.fenrevio.basementorservice.helpers.impl.requisicao;

import com.fenrevio.basementor.model.vo.ApuracidadeEstoque;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmox;
import com.fenrevio.basementor.model.vo.BaixaMateriaisPedCom;
import com.fenrevio.basementor.model.vo.ControleEntregaEquipamento;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoAcuracidade;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoAtendimentoPedAlmox;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoBaixaMateriaisPedCom;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoControleEntregaEquipamento;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoNotaFiscalTerceiros;
import com.fenrevio.basementorservice.components.requisicao.impl.CompRequisicaoWmsSaidaEstoque;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.itemrequisicao.SCompItemRequisicaoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperRequisicao implements AbstractHelper<Requisicao> {

    /**
     * Holds the last requisition passed to build; get keeps returning it until the next build call
     * replaces it.
     */
    private Requisicao requisicao;

    private SCompItemRequisicaoImpl sCompItemRequisicaoImpl;

    private CompRequisicaoAcuracidade compRequisicaoAcuracidade;

    private CompRequisicaoControleEntregaEquipamento compRequisicaoControleEntregaEquipamento;

    private CompRequisicaoNotaFiscalTerceiros requisicaoNotaFiscalTerceiros;

    private CompRequisicaoAtendimentoPedAlmox compRequisicaoAtendimentoPedAlmox;

    private CompRequisicaoWmsSaidaEstoque compRequisicaoWmsSaidaEstoque;

    private CompRequisicaoBaixaMateriaisPedCom compRequisicaoBaixaMateriaisPedCom;

    /**
     * Leaves every collaborator null, so an instance made this way only supports build, get, the
     * quantity sums, limparItensVazio and beforeSave with a null argument.
     */
    public HelperRequisicao() {
    }

    /**
     * Spring injects one component per requisition source plus the item service that beforeSave
     * uses to compute item totals.
     */
    @Autowired
    public HelperRequisicao(
            SCompItemRequisicaoImpl sCompItemRequisicaoImpl,
            CompRequisicaoAcuracidade compRequisicaoAcuracidade,
            CompRequisicaoControleEntregaEquipamento compRequisicaoControleEntregaEquipamento,
            CompRequisicaoNotaFiscalTerceiros requisicaoNotaFiscalTerceiros,
            CompRequisicaoAtendimentoPedAlmox compRequisicaoAtendimentoPedAlmox,
            CompRequisicaoWmsSaidaEstoque compRequisicaoWmsSaidaEstoque,
            CompRequisicaoBaixaMateriaisPedCom compRequisicaoBaixaMateriaisPedCom
    ) {
        this.sCompItemRequisicaoImpl = sCompItemRequisicaoImpl;
        this.compRequisicaoAcuracidade = compRequisicaoAcuracidade;
        this.compRequisicaoControleEntregaEquipamento = compRequisicaoControleEntregaEquipamento;
        this.requisicaoNotaFiscalTerceiros = requisicaoNotaFiscalTerceiros;
        this.compRequisicaoAtendimentoPedAlmox = compRequisicaoAtendimentoPedAlmox;
        this.compRequisicaoWmsSaidaEstoque = compRequisicaoWmsSaidaEstoque;
        this.compRequisicaoBaixaMateriaisPedCom = compRequisicaoBaixaMateriaisPedCom;
    }

    @Override
    public HelperRequisicao build(Requisicao requisicao) {
        this.requisicao = requisicao;
        return this;
    }

    @Override
    public Requisicao get() {
        return requisicao;
    }

    /**
     * Sums the grade quantities of every item whose GradeCor equals gradeCor, and returns 0.0 when
     * r or its item list is null. For example, matching grades of 3.0 in one item and 2.0 in
     * another give 5.0.
     */
    public Double getQtdGradePorRequisicao(Requisicao r, GradeCor gradeCor) {
        double d = 0.0;
        if (!ToolMethods.isNull(r)) {
            if (!ToolMethods.isNull(r.getItensRequisicao())) {
                for (ItemRequisicao item : r.getItensRequisicao()) {
                    for (GradeItemRequisicao g : item.getGradeItemRequisicao()) {
                        GradeCor gc = g.getGradeCor();
                        if (gc.equals(gradeCor)) {
                            d += g.getQuantidade();
                        }
                    }
                }
            }
        }
        return d;
    }

    /**
     * Adds up every grade quantity of every item regardless of color; an empty list gives 0.0.
     */
    public Double getQtdRequisicao(List<ItemRequisicao> itensRequisicao) {
        return itensRequisicao
                .stream()
                .mapToDouble(m ->
                        m.getGradeItemRequisicao()
                                .stream()
                                .mapToDouble(m2 ->
                                        m2.getQuantidade()
                                ).sum()
                ).sum();
    }

    /**
     * Each gerar* method follows the same two steps: the component builds the requisition, then
     * beforeSave wires it up. A null from the component passes through beforeSave and comes back
     * as null.
     */
    public Requisicao gerarRequisicao(ApuracidadeEstoque ap) {
        Requisicao r = compRequisicaoAcuracidade.gerarRequisicao(ap);
        r = this.beforeSave(r);
        return r;
    }

    public Requisicao gerarRequisicaoEntregaEquipamento(ControleEntregaEquipamento eq) {
        Requisicao r = compRequisicaoControleEntregaEquipamento.criarRequisicaoEquipamentos(eq);
        r = this.beforeSave(r);
        return r;
    }

    public Requisicao gerarRequisicaoNotaFiscalTerceiros(NotaFiscalTerceiros n) {
        Requisicao r = requisicaoNotaFiscalTerceiros.criarRequisicaoNotaTerceiros(n);
        r = this.beforeSave(r);
        return r;
    }

    public Requisicao gerarRequisicaoAtendPedidoAlmox(AtendPedidoAlmox aten) {
        Requisicao r = compRequisicaoAtendimentoPedAlmox.buildRequisicao(aten);
        r = this.beforeSave(r);
        return r;
    }

    /**
     * Null when no formula component has a positive quantity.
     */
    public Requisicao gerarRequisicaoBaixaMateriais(BaixaMateriaisPedCom vo) {
        Requisicao r = compRequisicaoBaixaMateriaisPedCom.gerarRequisicaoBaixaMateriais(vo);
        r = this.beforeSave(r);
        return r;
    }

    /**
     * Besides returning the prepared requisition, this method stores it as the effective write-off
     * of wmsSaidaEstoque, so that argument is changed and must not be null.
     */
    public Requisicao gerarRequisicaoWmsSaidaEstoque(WmsSeparacaoPedido wmsSeparacaoPedido, WmsSaidaEstoque wmsSaidaEstoque) throws ExceptionParamCtbRequisicao {
        Requisicao r = compRequisicaoWmsSaidaEstoque.gerarRequisicao(wmsSeparacaoPedido);
        r = this.beforeSave(r);
        // Runs after beforeSave, so the WMS record receives the requisition with its
        // back-references already set; a null result is stored as well.
        wmsSaidaEstoque.setBaixaEfetiva(r);
        return r;
    }

    /**
     * Prepares the requisition for saving by setting parent links at both levels and copying
     * shared fields down to each grade row. It mutates and returns the same object, and returns
     * null for null input.
     */
    public Requisicao beforeSave(Requisicao aux) {
        if (ToolMethods.isNull(aux)) {
            return null;
        }
        aux.getItensRequisicao().forEach(i -> {
            i.setRequisicao(aux);
            // The item total is computed after the back-reference is set, using the item service
            // injected in the constructor.
            i.setQuantidadeTotal(sCompItemRequisicaoImpl.calcularQuantidadeItemRequisicao(i));
            i.getGradeItemRequisicao().forEach(gi -> {
                // Each grade row inherits the requisition's date and company and its own item's
                // stock centre, so those values must be set before this method is called.
                gi.setDataMovimentacao(aux.getDataRequisicao());
                gi.setItemRequisicao(i);
                gi.setEmpresa(aux.getEmpresa());
                gi.setCentroEstoque(i.getCentroEstoque());
            });
        });
        return aux;
    }

    /**
     * Prunes in place, first removing grade rows with a null or non-positive quantity and then
     * dropping items left with no grades. This order matters because an item with grades of 0.0
     * and -1.0 becomes empty only after the first pass, and is then removed.
     */
    public Requisicao limparItensVazio(Requisicao e) {
        e.getItensRequisicao().forEach(i -> {
            i.getGradeItemRequisicao().removeIf(g -> ToolMethods.isNull(g.getQuantidade()) || g.getQuantidade() <= 0);
        });
        e.getItensRequisicao().removeIf(i -> ToolMethods.isNull(i.getGradeItemRequisicao()) || i.getGradeItemRequisicao().isEmpty());
        return e;
    }

}
