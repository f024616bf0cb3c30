/*
 * Builds requisition data for fulfilling warehouse (almoxarifado) orders in two stages. First,
 * transferirItensReq splits a fulfilled quantity across a list of stock balances, creating one
 * requisition item per balance used and storing it on the fulfilment grade. Later, buildRequisicao
 * collects those stored items from every grade of a fulfilment and wraps them in a requisition
 * dated on the group's attendance date. Separately, buildGradesItemReq maps order grades to
 * requisition grades, picking a lot through the stock balance service. The nature lookup goes
 * through the nature service and can raise ExceptionParamCtbRequisicao.
 */
package com.fenrevio.basementorservice.components.requisicao.impl;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmox;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItem;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItemGrade;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoAtendimentoPedAlmox
        extends CompRequisicao {

    ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao;
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Autowired
    public CompRequisicaoAtendimentoPedAlmox(
            ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao,
            ServiceSaldoEstoqueImpl serviceSaldoEstoque) {

        this.serviceNaturezaRequisicao = serviceNaturezaRequisicao;
        this.serviceSaldoEstoque = serviceSaldoEstoque;

    }

    /**
     * Consumes balances in list order until qtd is covered and returns the part still uncovered.
     * With qtd 10 and balances 4 and 8, it creates items of 4 and 6 and returns 0. With balances 4
     * and 3, it creates items of 4 and 3 and returns 3.
     */
    public Double transferirItensReq(Date dataMovimentacao, AtendPedidoAlmoxItemGrade gr, List<SaldoEstoqueGeral> saldos, Double qtd) throws ExceptionParamCtbRequisicao {
        for (SaldoEstoqueGeral s : saldos) {
            PedidoAlmoxarifado p = gr.getAtendPedidoAlmoxItem().getAtendPedidoAlmox().getPedidoAlmoxarifado();
            // The cost center comes from the first line of the order. If the line list is null or
            // empty, it stays null.
            final CentroCusto cc = !ToolMethods.isNull(p.getItensPedido()) && !p.getItensPedido().isEmpty() ? p.getItensPedido().get(0).getCentroCusto() : null;

            ItemRequisicao it = new ItemRequisicao();
            it.setCentroCusto(cc);
            it.setCentroEstoque(s.getCentroEstoque());
            it.setProduto(gr.getAtendPedidoAlmoxItem().getItemPedidoAlmoxarifado().getProduto());

            // The nature is resolved once per balance, so a missing nature parameter raises
            // ExceptionParamCtbRequisicao from getFirstOrThrow even after earlier items were
            // already stored on gr.
            NaturezaRequisicao n = getNaturezaRequisicao(it.getProduto(), p.getEmpresa().getGrupoEmpresa());
            it.setNaturezaRequisicao(n);
            GradeItemRequisicao grade = new GradeItemRequisicao();
            grade.setItemRequisicao(it);
            grade.setGradeCor(gr.getGradeItemPedAlmox().getGradeCor());
            grade.setLoteFabricacao(s.getLoteFabricacao());
            grade.setDataMovimentacao(dataMovimentacao);
            grade.setCentroEstoque(s.getCentroEstoque());
            it.getGradeItemRequisicao().add(grade);

            // The comparison is strictly greater. A balance equal to the remaining qtd takes the
            // else branch and brings qtd to zero without breaking, so each later balance builds a
            // zero-quantity item that is not stored.
            if (s.getQuantidade() > qtd) { // saldo maior que a quantidade do item pedido

                grade.setQuantidade(qtd);
                it.setQuantidadeTotal(qtd);
                qtd = 0.0;
                // Zero totals are not stored on the grade.
                if (it.getQuantidadeTotal() > 0) {
                    gr.getItensRequisicao().add(it);
                }
                break;
            } else {
                grade.setQuantidade(s.getQuantidade());
                it.setQuantidadeTotal(s.getQuantidade());
                qtd = qtd - s.getQuantidade();
                // A balance of zero produces an item with a zero total, and that item is not
                // stored.
                if (it.getQuantidadeTotal() > 0) {
                    gr.getItensRequisicao().add(it);
                }
            }
        }
        return qtd;
    }

    private NaturezaRequisicao getNaturezaRequisicao(Produto produto, GrupoEmpresa grupoEmpresa) throws ExceptionParamCtbRequisicao {
        return serviceNaturezaRequisicao.getFirstOrThrow(produto, grupoEmpresa);
    }

    /**
     * Creates one requisition grade per order grade, copying the gradeCor and quantity. The lot is
     * the one findMelhorLoteFabricacao picks for the current date, the given company and own stock
     * centers.
     */
    public List<GradeItemRequisicao> buildGradesItemReq(ItemPedidoAlmoxarifado itemPedidoAlmoxarifado, Empresa emp) {
        List<GradeItemRequisicao> gr = new LinkedList<>();
        for (GradeItemPedidoAlmoxarifado gi : itemPedidoAlmoxarifado.getGradesItensAlmoxarifado()) {
            GradeItemRequisicao gf = new GradeItemRequisicao();
            gf.setDataMovimentacao(new Date());
            gf.setGradeCor(gi.getGradeCor());
            gf.setQuantidade(gi.getQuantidade());

            LoteFabricacao lf = serviceSaldoEstoque.findMelhorLoteFabricacao(ToolDate.getCurrentDate(), gf.getGradeCor(), emp, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO);
            gf.setLoteFabricacao(lf);
            gr.add(gf);
        }
        return gr;
    }

    /**
     * Flattens, in order, the items that transferirItensReq stored on every grade of every
     * fulfilment item. getRequisicao returns null when none were stored.
     */
    public Requisicao buildRequisicao(AtendPedidoAlmox a) {
        List<ItemRequisicao> itens = new ArrayList<>();

        for (AtendPedidoAlmoxItem item : a.getAtendPedidoAlmoxItem()) {
            for (AtendPedidoAlmoxItemGrade gr : item.getAtendPedAlmoxGrades()) {
                itens.addAll(gr.getItensRequisicao());
            }
        }

        return getRequisicao(a, itens);
    }

    private Requisicao getRequisicao(AtendPedidoAlmox a, List<ItemRequisicao> itens) {

        if (itens.isEmpty()) {
            return null;
        }

        // Both the registration date and the requisition date take the attendance date of the
        // fulfilment's group.
        Date dataEntSai = a.getGrupoAtendPedidoAlmox().getDataAtendimento();

        Requisicao r = a.getRequisicao();
        r = getOrNewRequisicao(r);
        r.setDataCadastro(dataEntSai);
        r.setDataRequisicao(dataEntSai);
        r.setEmpresa(a.getPedidoAlmoxarifado().getEmpresa());
        // The collected list becomes the requisition's item list as-is, replacing any earlier
        // list.
        r.setItensRequisicao(itens);

        return r;
    }
}
