/*
 * Builds purchase-need groups from PlanejamentoProdSobEnc planning records and saves groups the
 * user has edited. gerarNecessidades loads each planning entity by its DTO identifier, lets
 * gerarNecessidade rebuild the GrupoNecCompra from the entity's consumption forecasts, and hands
 * the group back as a DTO on the same input object. salvarNecessidadePlanejProdLinhaEnc goes the
 * other way: it converts each DTO and its group to entities, checks them with isValidBeforeSave
 * and saves the planning record. Validation problems are collected in the WebDTOResult rather than
 * thrown.
 */
package com.fenrevio.basementorservice.service.impl.geracaonecessidadecompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoGeracaoNecCompra;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoNecCompra;
import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import com.fenrevio.basementor.model.vo.ItemNecCompraDetalhes;
import com.fenrevio.basementor.model.vo.ItemPlanejProdSobEncPrevConsProd;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.PlanejProdSobEncPrevConsProd;
import com.fenrevio.basementor.model.vo.PlanejamentoProdSobEnc;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gruponeccompra.ServiceGrupoNecCompraImpl;
import com.fenrevio.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoprodsobenc.ServicePlanejamentoProdSobEncImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.gruponecesssidadecompra.DTOGrupoNecessidadeCompra;
import com.fenrevio.touchvomodel.vo.planejamentoprodsobenc.DTOPlanejamentoProdSobEncRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompNecCompraPlanejamentoProdLinEnc extends ServiceGenericImpl {

    @Autowired
    private ServicePlanejamentoProdSobEncImpl servicePlanejamentoProdSobEnc;
    @Autowired
    private ServiceGrupoNecCompraImpl serviceGrupoNecCompra;
    @Autowired
    private ServiceNecessidadeCompraImpl serviceNecessidadeCompra;

    /**
     * Entries whose identifier finds no planning entity are dropped from the result, and a null or
     * empty input gives a new empty list. The input DTOs are changed in place, so the returned
     * elements are the caller's own objects.
     */
    public List<DTOPlanejamentoProdSobEncRes> gerarNecessidades(List<DTOPlanejamentoProdSobEncRes> planej, OpcoesCompraSuprimentos op) {
        if (isWithData(planej)) {
            List<DTOPlanejamentoProdSobEncRes> result = new LinkedList<>();
            for (DTOPlanejamentoProdSobEncRes p : planej) {
                PlanejamentoProdSobEnc planejamentoProdLinhaProd = servicePlanejamentoProdSobEnc.get(p.getIdentificador());
                if (planejamentoProdLinhaProd != null) {
                    GrupoNecCompra gr = gerarNecessidade(planejamentoProdLinhaProd, op);
                    p.setGrupoNecCompra(serviceGrupoNecCompra.buildToDTO(gr, DTOGrupoNecessidadeCompra.class));
                    result.add(p);
                }
            }
            return result;
        }
        return new LinkedList<>();
    }

    public WebDTOResult salvarNecessidadePlanejProdLinhaEnc(List<DTOPlanejamentoProdSobEncRes> planejamento) throws ExceptionInvalidData {
        // A null or empty list is refused with an exception, unlike gerarNecessidades, which
        // returns an empty list.
        if (!TMethods.isWithData(planejamento)) {
            throw new ExceptionInvalidData("E.ERP.1998.003");
        }
        WebDTOResult res = new WebDTOResult();
        for (DTOPlanejamentoProdSobEncRes dto : planejamento) {
            // DTOs without a group are skipped silently and add nothing to the result.
            if (isNotNull(dto.getGrupoNecCompra())) {
                PlanejamentoProdSobEnc vo = servicePlanejamentoProdSobEnc.buildToEntity(dto);
                GrupoNecCompra grupoNecCompra = serviceGrupoNecCompra.buildToEntity(dto.getGrupoNecCompra());
                vo.setGrupoNecCompra(grupoNecCompra);
                // A record that fails validation is not saved, but the loop goes on, so the result
                // can hold errors while other records were still saved.
                if (isValidBeforeSave(vo, res)) {
                    servicePlanejamentoProdSobEnc.saveOrUpdate(vo);
                }
            }
        }
        return res;
    }

    /**
     * Stops at the first offending need, so each record reports at most one error. A deactivated
     * need must carry a deactivation reason, and every need must have a quantity above zero. For
     * example, a need with quantity 0 adds E.ERP.1998.008 with its grade/color and the production
     * period description.
     */
    private boolean isValidBeforeSave(PlanejamentoProdSobEnc p, WebDTOResult res) {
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
     * Reuses the group already linked to the planning record but empties its needs first, so a
     * second call replaces the needs instead of duplicating them. A new group takes its company,
     * notes, requesting user and cost centre from the planning record. Nothing is saved here.
     */
    public GrupoNecCompra gerarNecessidade(PlanejamentoProdSobEnc planejamentoProdSobEnc, OpcoesCompraSuprimentos op) {
        GrupoNecCompra gr = planejamentoProdSobEnc.getGrupoNecCompra();
        if (isNull(gr)) {
            gr = new GrupoNecCompra();
            gr.setDataCadastro(new Date());
            gr.setEmpresa(planejamentoProdSobEnc.getEmpresa());
            gr.setObservacao(planejamentoProdSobEnc.getObservacao());
            gr.setUsuarioSolicitante(planejamentoProdSobEnc.getUsuarioLibCompras());
            gr.setCentroCusto(planejamentoProdSobEnc.getCentroCustoCompras());
            gr.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
        } else {
            gr.getNecessidadesCompra().clear();
        }
        for (PlanejProdSobEncPrevConsProd pp : planejamentoProdSobEnc.getPrevisaoConsProdutos()) {
            // Only forecasts with a purchase quantity above zero that are also marked for
            // purchasing become needs. A forecast with qtdCompra 0 is skipped whatever its flag
            // says.
            if (pp.getQtdCompra() > 0 && isAffimative(pp.getEnviarParaCompras())) {
                NecessidadeCompra n = new NecessidadeCompra();
                // Without purchasing options the need's situation stays unset.
                if (isNotNull(op)) {
                    n.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
                }
                // The operation nature is copied only when the product has a tipoIemSped;
                // otherwise it stays unset.
                if (isNotNull(pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped())) {
                    n.setNaturezaOperacao(pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra());
                }
                // The cost centre, date, company, need type and requesting user all come from the
                // group, so every need in one group shares them.
                n.setCentroCusto(gr.getCentroCusto());
                n.setDataCadastro(gr.getDataCadastro());
                n.setDataNecessidade(planejamentoProdSobEnc.getDataLiberacaoCompras());
                n.setDesativarNecessidade(EnumConstantsMentorSimNao.NAO.getValue());
                n.setEmpresa(gr.getEmpresa());
                n.setEstoque(pp.getQtdeSaldo());
                n.setEstoqueMaximo(pp.getQtdeMax());
                n.setEstoqueMinimo(pp.getQtdeMin());
                n.setEstoqueRessuprimento(pp.getQtdeRessuprimento());
                n.setGradeCor(pp.getGradeCor());
                n.setGrupoNecCompra(gr);
                n.setObservacao(planejamentoProdSobEnc.getObservacao());
                n.setQuantidadeAdicional(0.0);
                // The already-bought quantity is the open purchase balance for the same
                // grade/color. Both the requested and the generated quantity start at the
                // forecast's qtdCompra, for example 12.5 each.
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
     * Copies each forecast item's quantities and dimensions into a detail row linked to the need
     * in both directions. A forecast with no items leaves the need without details.
     */
    private void criarItemNecessidadeCompraPlanej(NecessidadeCompra n, PlanejProdSobEncPrevConsProd pp) {
        for (ItemPlanejProdSobEncPrevConsProd i : pp.getItemPlanejProdSobEncPrevConsProd()) {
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
