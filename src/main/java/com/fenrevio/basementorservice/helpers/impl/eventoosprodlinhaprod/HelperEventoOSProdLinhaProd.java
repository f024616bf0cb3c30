/*
 * Fills the production communication and material requisitions of one production-line event held
 * via build. Output quantities go through novoItemComunicado and its duplicate-checking variant,
 * and consumed materials go through novoItemRequisicao and its variant. Each variant looks for an
 * existing matching line and overwrites its quantity; otherwise it delegates to the plain method,
 * which always appends new entries. The requisition methods expect the communication to exist
 * already, so communication items are added first. avaliaRemoveItensReq later prunes requisition
 * lines according to a PCP option.
 */
package com.fenrevio.basementorservice.helpers.impl.eventoosprodlinhaprod;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperItemComunicadoProducao;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperEventoOSProdLinhaProd implements AbstractHelper<EventoOsProducaoLinhaProd> {

    /**
     * Set by build and read by every public method except avaliaRemoveItensReq, so build must come
     * first. As this is a singleton Spring component, the field is shared by all callers of the
     * bean.
     */
    private EventoOsProducaoLinhaProd evtOS;
    @Autowired
    private HelperItemComunicadoProducao helperItemComunicado;

    @Override
    public EventoOsProducaoLinhaProd get() {
        return evtOS;
    }

    @Override
    public HelperEventoOSProdLinhaProd build(EventoOsProducaoLinhaProd object) {
        this.evtOS = object;
        return this;
    }

    /**
     * Lookup goes from the communication, to the item with the grade's product, to the grade line
     * with the same grade identifier and lot; a miss at any level appends a new item. A hit
     * replaces the quantity instead of adding to it, so an existing line of 10 called with 4 ends
     * at 4, and the item totals are then recalculated.
     */
    public void novoItemComunicadoAvaDuplicidade(TipoProducao tipoProducao, TipoProducaoSped tipoProducaoSped,
                                                 GradeCor gradeCor, CentroEstoque centroEst, LoteFabricacao loteFab, double qtdProducao) {
        ComunicadoProducao prod = evtOS.getComunicadoProducao();
        if (prod == null) {
            novoItemComunicado(tipoProducao, tipoProducaoSped, gradeCor, centroEst, loteFab, qtdProducao);
            return;
        }
        Optional<ItemComunicadoProducao> item = prod.getItemComunicadoProducao()
                .stream()
                .filter(i -> ToolMethods.isEquals(i.getProduto(), gradeCor.getProdutoGrade().getProduto()))
                .findFirst();
        if (!item.isPresent()) {
            novoItemComunicado(tipoProducao, tipoProducaoSped, gradeCor, centroEst, loteFab, qtdProducao);
            return;
        }
        Optional<GradeItemComunicadoProducao> grade = item.get().getGradeItemComunicadoProducao()
                .stream()
                .filter(i -> ToolMethods.isEquals(i.getGradeCor().getIdentificador(), gradeCor.getIdentificador())
                        && ToolMethods.isEquals(i.getLoteFabricacao(), loteFab)
                )
                .findFirst();
        if (!grade.isPresent()) {
            novoItemComunicado(tipoProducao, tipoProducaoSped, gradeCor, centroEst, loteFab, qtdProducao);
            return;
        }
        grade.get().setQuantidade(qtdProducao);
        grade.get().setQuantidadeReferencia(qtdProducao);
        Context.get(HelperItemComunicadoProducao.class).calcularTotais(item.get());
    }

    /**
     * Creates the communication on first use, dated by the event's closing date. It then always
     * appends a new item and one grade line, even when an item for the same product already
     * exists.
     */
    public void novoItemComunicado(TipoProducao tipoProducao, TipoProducaoSped tipoProducaoSped,
                                   GradeCor gradeCor, CentroEstoque centroEst, LoteFabricacao loteFab, double qtdProducao) {

        ComunicadoProducao com = evtOS.getComunicadoProducao();
        if (com == null) {
            com = new ComunicadoProducao();
            com.setDataCadastro(new Date());
            com.setDataEntradaSaida(evtOS.getDataFechamento());
            com.setDataFinal(evtOS.getDataFechamento());
            com.setEmpresa(evtOS.getEmpresa());
            com.setEventoOsProducao(evtOS);
            // The joint-production apportionment type comes from the formula attached to the
            // event's subdivision.
            com.setTipoRateioDesmProdConjunta(evtOS.getSubdivisaoOSProd().getGradeFormulaProduto().getTipoRateioDesmProdConjunta());
            com.setTipoProducaoSped(tipoProducaoSped);
            evtOS.setComunicadoProducao(com);
        }

        ItemComunicadoProducao item = new ItemComunicadoProducao();
        // The cost center comes from the productive cell of the event's production phase.
        item.setCentroCusto(evtOS.getFaseProdutiva().getCelulaProdutiva().getCentroCusto());
        item.setCentroEstoque(centroEst);
        item.setComunicadoProducao(com);
        item.setGradeFormulaProduto(evtOS.getSubdivisaoOSProd().getGradeFormulaProduto());
        item.setProduto(gradeCor.getProdutoGrade().getProduto());
        item.setTipoProducao(tipoProducao);
        item.setTiposDefeitos(null);
        // Must follow setProduto, because the unit is read from the item's product.
        item.setUnidadeMedida(item.getProduto().getUnidadeMedida());

        com.getItemComunicadoProducao().add(item);

        GradeItemComunicadoProducao gi = new GradeItemComunicadoProducao();
        // The movement date equals the communication's entry date, which for a newly made
        // communication is the event's closing date.
        gi.setDataMovimentacao(com.getDataEntradaSaida());
        gi.setGradeCor(gradeCor);
        gi.setItemComunicadoProducao(item);
        gi.setLoteFabricacao(loteFab);
        gi.setQuantidade(qtdProducao);
        gi.setQuantidadeReferencia(qtdProducao);
        gi.setCentroEstoque(item.getCentroEstoque());
        gi.setEmpresa(com.getEmpresa());

        item.getGradeItemComunicadoProducao().add(gi);
        // Totals are recalculated after the grade line is attached, so they include it.
        Context.get(HelperItemComunicadoProducao.class).calcularTotais(item);

    }

    /**
     * Returns the first formula item whose grade product equals the given product, or null when
     * none matches or the formula has no items.
     */
    public ItemGradeFormulaProduto getItemGradeFormula(Produto produto) {
        Optional<ItemGradeFormulaProduto> item = evtOS.getSubdivisaoOSProd().getGradeFormulaProduto().getItemGradeFormulaProduto()
                .stream()
                .filter(i -> ToolMethods.isEquals(produto, i.getGradeCor().getProdutoGrade().getProduto()))
                .findFirst();
        return (item.isPresent()) ? item.get() : null;
    }

    /**
     * Looks only at the communication item for the subdivision's own product, not the material's;
     * without such an item nothing happens. Only the first requisition is searched, matching the
     * item by material product and the grade line by grade and lot. A match overwrites both the
     * item total and the line quantity with peso, and any miss falls back to novoItemRequisicao.
     */
    public void novoItemRequisicaoAvaDuplicidade(ItemGradeFormulaProduto itemGradeFormula, CentroEstoque centroEstoque,
                                                 LoteFabricacao lote, Double peso) throws ExceptionParamCtbRequisicao {

        // Throws if the event has no communication yet, so novoItemComunicado must have run before
        // this.
        Optional<ItemComunicadoProducao> found = evtOS.getComunicadoProducao().getItemComunicadoProducao()
                .stream()
                .filter(i -> ToolMethods.isEquals(i.getProduto(),
                        evtOS.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto())
                ).findFirst();

        if (!found.isPresent()) {
            return;
        }

        ItemComunicadoProducao item = found.get();
        if (item.getRequisicoes().isEmpty()) {
            novoItemRequisicao(itemGradeFormula, centroEstoque, lote, peso);
            return;
        }
        Requisicao req = item.getRequisicoes().get(0);

        Optional<ItemRequisicao> itemReq = req.getItensRequisicao()
                .stream()
                .filter(i -> ToolMethods.isEquals(i.getProduto(), itemGradeFormula.getGradeCor().getProdutoGrade().getProduto()))
                .findAny();
        if (!itemReq.isPresent()) {
            novoItemRequisicao(itemGradeFormula, centroEstoque, lote, peso);
            return;
        }

        Optional<GradeItemRequisicao> grade = itemReq.get().getGradeItemRequisicao()
                .stream()
                .filter(i -> ToolMethods.isEquals(i.getGradeCor(), itemGradeFormula.getGradeCor())
                        && ToolMethods.isEquals(i.getLoteFabricacao(), lote))
                .findAny();
        if (!grade.isPresent()) {
            novoItemRequisicao(itemGradeFormula, centroEstoque, lote, peso);
            return;
        }

        itemReq.get().setQuantidadeTotal(peso);
        grade.get().setQuantidade(peso);

    }

    /**
     * Reuses the item's first requisition, or creates one dated by the event's closing date and
     * attaches it to the item. A new requisition item and grade line holding peso are always
     * appended.
     */
    public void novoItemRequisicao(ItemGradeFormulaProduto itemGradeFormula, CentroEstoque centroEstoque,
                                   LoteFabricacao lote, Double peso) throws ExceptionParamCtbRequisicao {

        Requisicao req = null;

        Optional<ItemComunicadoProducao> found = evtOS.getComunicadoProducao().getItemComunicadoProducao()
                .stream()
                .filter(i -> ToolMethods.isEquals(i.getProduto(),
                        evtOS.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto())
                ).findFirst();

        // If no communication item exists for the subdivision's product, the material is dropped
        // without any error.
        if (!found.isPresent()) {
            return;
        }

        GradeCor gradeCor = itemGradeFormula.getGradeCor();
        ItemComunicadoProducao item = found.get();

        if (item.getRequisicoes().size() > 0) {
            req = item.getRequisicoes().get(0);
        }

        if (req == null) {
            req = new Requisicao();
            req.setDataCadastro(new Date());
            req.setDataRequisicao(evtOS.getDataFechamento());
            req.setEmpresa(evtOS.getEmpresa());
            req.setItemComunicadoProducao(item);
            item.getRequisicoes().add(req);
        }

        ItemRequisicao itemReq = new ItemRequisicao();
        // The cost center follows the same phase-cell path as communication items.
        itemReq.setCentroCusto(evtOS.getFaseProdutiva().getCelulaProdutiva().getCentroCusto());
        itemReq.setCentroEstoque(centroEstoque);
        itemReq.setNaturezaRequisicao(itemGradeFormula.getNaturezaRequisicao());
        itemReq.setProduto(gradeCor.getProdutoGrade().getProduto());
        itemReq.setQuantidadeTotal(peso);
        itemReq.setRequisicao(req);
        itemReq.setValorPrecoMedioCont(peso);

        req.getItensRequisicao().add(itemReq);

        GradeItemRequisicao gr = new GradeItemRequisicao();
        gr.setDataMovimentacao(evtOS.getDataFechamento());
        gr.setGradeCor(gradeCor);
        gr.setItemRequisicao(itemReq);
        gr.setLoteFabricacao(lote);
        gr.setQuantidade(peso);
        gr.setCentroEstoque(itemReq.getCentroEstoque());
        gr.setEmpresa(req.getEmpresa());
        itemReq.getGradeItemRequisicao().add(gr);

    }

    /**
     * Runs only when the event has a communication and the PCP option to remove zeroed items is
     * affirmative. It prunes every requisition of every item, then the communication's own
     * requisition.
     */
    public void avaliaRemoveItensReq(EventoOsProducaoLinhaProd vo, OpcoesPCP opcoesPCP) {
        if (vo.getComunicadoProducao() == null) {
            return;
        }
        if (!ToolMethods.isAffirmative(opcoesPCP.getRemoverItensZeradosRequisicao())) {
            return;
        }

        for (ItemComunicadoProducao item : vo.getComunicadoProducao().getItemComunicadoProducao()) {
            for (Requisicao req : item.getRequisicoes()) {
                removerItensZerados(req);
            }
        }

        // The communication-level requisition may be null; removerItensZerados returns early for
        // it.
        removerItensZerados(vo.getComunicadoProducao().getRequisicao());

    }

    /**
     * Rebuilds each item's grade list with only the lines whose quantity ToolMethods.isWithData
     * accepts, then drops the items whose resulting grade list it rejects.
     */
    private void removerItensZerados(Requisicao requisicao) {
        if (requisicao == null) {
            return;
        }
        for (ItemRequisicao item : requisicao.getItensRequisicao()) {
            List<GradeItemRequisicao> listGrade = new ArrayList<>();
            for (GradeItemRequisicao grade : item.getGradeItemRequisicao()) {
                if (ToolMethods.isWithData(grade.getQuantidade())) {
                    listGrade.add(grade);
                }
                item.setGradeItemRequisicao(listGrade);
            }
        }

        // Removal happens after the loop, so the item list is not changed while it is being
        // iterated.
        requisicao.getItensRequisicao().removeIf(i -> !ToolMethods.isWithData(i.getGradeItemRequisicao()));

    }

}
