/*
 * Builds purchase-need groups from PlanejamentoProdLinhaProd planning records and saves groups the
 * user has edited. gerarNecessidades loads each record by its DTO identifier, has gerarNecessidade
 * rebuild the GrupoNecCompra from the consumption forecasts, and returns the DTOs with the group
 * attached. salvarNecessidadePlanejProdLinhaProd reads the stored planning record, attaches the
 * group converted from the DTO, validates it and saves it. Errors are gathered in the returned
 * WebDTOResult, so one bad record does not stop the rest.
 */
package com.fenrevio.basementorservice.service.impl.geracaonecessidadecompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoGeracaoNecCompra;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoNecCompra;
import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import com.fenrevio.basementor.model.vo.ItemNecCompraDetalhes;
import com.fenrevio.basementor.model.vo.ItemPlanejProdLinProdPrevConsProd;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.PlanejProdLinProdPrevConsProd;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gruponeccompra.ServiceGrupoNecCompraImpl;
import com.fenrevio.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoprodlinhaprod.ServicePlanejamentoProdLinhaProdImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.gruponecesssidadecompra.DTOGrupoNecessidadeCompra;
import com.fenrevio.touchvomodel.vo.planejamentoprodlinhaprod.web.DTOPlanejamentoProdLinhaProdRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompNecCompraPlanejamentoProdLinProd extends ServiceGenericImpl {

    @Autowired
    private ServicePlanejamentoProdLinhaProdImpl servicePlanProdLinhaProd;
    @Autowired
    private ServiceGrupoNecCompraImpl serviceGrupoNecCompra;
    @Autowired
    private ServiceNecessidadeCompraImpl serviceNecessidadeCompra;

    public WebDTOResult salvarNecessidadePlanejProdLinhaProd(List<DTOPlanejamentoProdLinhaProdRes> planejamento) throws ExceptionInvalidData {
        // A null or empty list throws instead of giving an empty result.
        if (!TMethods.isWithData(planejamento)) {
            throw new ExceptionInvalidData("E.ERP.1998.003");
        }
        WebDTOResult res = new WebDTOResult();
        for (DTOPlanejamentoProdLinhaProdRes dto : planejamento) {
            // DTOs that carry no group are skipped without any message.
            if (isNotNull(dto.getGrupoNecCompra())) {
                // Only the group comes from the DTO, and the planning record itself is read from
                // storage, so other fields edited in the DTO are not applied. An identifier with
                // no stored record is skipped without an error, after its group has already been
                // converted.
                PlanejamentoProdLinhaProd vo = servicePlanProdLinhaProd.get(dto.getIdentificador());
                GrupoNecCompra grupoNecCompra = serviceGrupoNecCompra.buildToEntity(dto.getGrupoNecCompra());
                if (isNotNull(vo)) {
                    vo.setGrupoNecCompra(grupoNecCompra);
                    // A record that fails validation stays unsaved, while later records are still
                    // checked and saved.
                    if (isValidBeforeSave(vo, res)) {
                        servicePlanProdLinhaProd.saveOrUpdate(vo);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns at the first bad need, so each record adds at most one message. A need marked as
     * deactivated needs a non-empty reason (E.ERP.1998.009), and any quantity of zero or below
     * gives E.ERP.1998.008 with the grade/color and period description.
     */
    private boolean isValidBeforeSave(PlanejamentoProdLinhaProd p, WebDTOResult res) {
        if (isNotNull(p.getGrupoNecCompra())) {
            for (NecessidadeCompra nec : p.getGrupoNecCompra().getNecessidadesCompra()) {
                if (isAffimative(nec.getDesativarNecessidade()) && !isStrWithData(nec.getMotivoDesativacao())) {
                    res.addErroMessage("E.ERP.1998.009", p.getPeriodoProducao().getDescricao());
                    return false;
                }
                if (nec.getQuantidadeNecessidade() <= 0) {
                    res.addErroMessage("E.ERP.1998.008", nec.getGradeCor().toString(), p.getPeriodoProducao().getDescricao());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The input DTOs are changed in place and returned; identifiers with no stored record are
     * dropped. A null or empty input yields a fresh empty list.
     */
    public List<DTOPlanejamentoProdLinhaProdRes> gerarNecessidades(List<DTOPlanejamentoProdLinhaProdRes> planej, OpcoesCompraSuprimentos op) {
        if (isWithData(planej)) {
            List<DTOPlanejamentoProdLinhaProdRes> result = new LinkedList<>();
            for (DTOPlanejamentoProdLinhaProdRes p : planej) {
                PlanejamentoProdLinhaProd planejamentoProdLinhaProd = servicePlanProdLinhaProd.get(p.getIdentificador());
                if (isNotNull(planejamentoProdLinhaProd)) {
                    GrupoNecCompra gr = gerarNecessidade(planejamentoProdLinhaProd, op);
                    p.setGrupoNecCompra(serviceGrupoNecCompra.buildToDTO(gr, DTOGrupoNecessidadeCompra.class));
                    result.add(p);
                }
            }
            return result;
        }
        return new LinkedList<>();
    }

    /**
     * An existing group is kept but its needs are cleared, so regenerating replaces them rather
     * than appending. A missing group is created from the planning record's company, notes,
     * releasing user and cost centre, typed as a normal need. Nothing is persisted here.
     */
    public GrupoNecCompra gerarNecessidade(PlanejamentoProdLinhaProd planejamentoProdLinhaProd, OpcoesCompraSuprimentos op) {
        GrupoNecCompra gr = planejamentoProdLinhaProd.getGrupoNecCompra();
        if (isNull(gr)) {
            gr = new GrupoNecCompra();
            gr.setDataCadastro(new Date());
            gr.setEmpresa(planejamentoProdLinhaProd.getEmpresa());
            gr.setObservacao(planejamentoProdLinhaProd.getObservacao());
            gr.setUsuarioSolicitante(planejamentoProdLinhaProd.getUsuarioLibCompras());
            gr.setCentroCusto(planejamentoProdLinhaProd.getCentroCustoCompras());
            gr.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
        } else {
            gr.getNecessidadesCompra().clear();
        }
        for (PlanejProdLinProdPrevConsProd pp : planejamentoProdLinhaProd.getPrevisaoConsProdutos()) {
            // Only forecasts with qtdCompra above zero and an affirmative enviarParaCompras become
            // needs; for example, qtdCompra 0 is skipped even when flagged.
            if (pp.getQtdCompra() > 0 && isAffimative(pp.getEnviarParaCompras())) {
                NecessidadeCompra n = new NecessidadeCompra();

                // With no options given, the need's situation is left unset.
                if (isNotNull(op)) {
                    n.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
                }

                // The operation nature comes from the product's tipoIemSped only when that is
                // present.
                if (isNotNull(pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped())) {
                    n.setNaturezaOperacao(pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra());
                }
                // Shared fields are copied from the group, so all needs in it carry the same cost
                // centre, date, company, type and requester.
                n.setCentroCusto(gr.getCentroCusto());
                n.setDataCadastro(gr.getDataCadastro());
                n.setDataNecessidade(planejamentoProdLinhaProd.getDataLiberacaoCompras());
                n.setDesativarNecessidade(EnumConstantsMentorSimNao.NAO.getValue());
                n.setEmpresa(gr.getEmpresa());
                n.setEstoque(pp.getQtdeSaldo());
                n.setEstoqueMaximo(pp.getQtdeMax());
                n.setEstoqueMinimo(pp.getQtdeMin());
                n.setEstoqueRessuprimento(pp.getQtdeRessuprimento());
                n.setGradeCor(pp.getGradeCor());
                n.setGrupoNecCompra(gr);
                n.setObservacao(planejamentoProdLinhaProd.getObservacao());
                n.setQuantidadeAdicional(0.0);
                // The bought quantity is looked up as the open purchase balance of the
                // grade/color. The requested and generated quantities both equal qtdCompra, for
                // example 8 and 8.
                n.setQuantidadeComprada(serviceNecessidadeCompra.findSaldoCompraAbertoGradeCor(n.getGradeCor()));
                n.setQuantidadeNecessidade(pp.getQtdCompra());
                n.setQuantidadeNecessidadeGerada(pp.getQtdCompra());
                n.setTipoGeracao(EnumConstTipoGeracaoNecCompra.TIPO_GERACAO_AUTOMATICA.getValue());
                n.setTipoNecessidade(gr.getTipoNecessidade());
                n.setUsuarioSolicitante(gr.getUsuarioSolicitante());

                criarItemNecessidadeCompraPlanej(n, pp);

                gr.getNecessidadesCompra().add(n);
            }
        }
        return gr;
    }

    /**
     * Each forecast item becomes one detail row holding its quantities and dimensions, linked back
     * to the need. With no items, no details are added.
     */
    private void criarItemNecessidadeCompraPlanej(NecessidadeCompra n, PlanejProdLinProdPrevConsProd pp) {
        for (ItemPlanejProdLinProdPrevConsProd i : pp.getItemPlanejProdLinProdPrevConsProd()) {
            ItemNecCompraDetalhes item = new ItemNecCompraDetalhes();
            item.setQuantidade(i.getQuantidade());
            item.setQtdReferencia(i.getQtdReferencia());
            item.setComprimento(i.getComprimento());
            item.setAltura(i.getAltura());
            item.setLargura(i.getLargura());
            item.setVolume(i.getVolume());
            item.setNecessidadeCompra(n);
            n.getItemNecCompraDetalhes().add(item);
        }
    }
}
