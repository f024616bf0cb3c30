/*
 * Service for OrdemCompra records, built on the generic entity service with DaoOrdemCompraImpl.
 * beforeSave walks the order's child collections and points each child, and each item's grade and
 * receiving entries, back at its owner. saveOrUpdateOnly calls compLiberacaoOrdemCompra.avaliarOC
 * before delegating the save. cancelaOrdemCompra deactivates boletos and strips titles. Queries go
 * straight to the DAO, and the two cotação builders hand the injected helpers and components, plus
 * the company's tax options, to a new AuxGerarOrdemCompraCotacao.
 */
package com.fenrevio.basementorservice.service.impl.ordemcompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.EmailsOrdemCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemRecepcaoMercadorias;
import com.fenrevio.basementor.model.vo.ObservacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.OrdemCompraVencimentos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.ordemcompra.CompLiberacaoOrdemCompra;
import com.fenrevio.basementorservice.components.ordemcompra.calculo.CompCalculoImpostosFiscaisOrdemCompra;
import com.fenrevio.basementorservice.dao.impl.DaoOrdemCompraImpl;
import com.fenrevio.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.fenrevio.basementorservice.helpers.impl.ordemcompra.HelperOrdemCompra;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.liberacaoordemcompra.ServiceLiberacaoOrdemCompraImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOrdemCompra;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.touchvomodel.vo.ordemcompra.DTOOrdemCompraTotalItens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOrdemCompraImpl extends ServiceGenericEntityImpl<OrdemCompra, Long, DaoOrdemCompraImpl> implements ServiceOrdemCompra {

    /**
     * These collaborators are not used directly by most methods; the two cotação builders pass
     * them all into AuxGerarOrdemCompraCotacao on each call.
     */
    @Autowired
    private CompLiberacaoOrdemCompra compLiberacaoOrdemCompra;
    @Autowired
    private ServiceBoletoTituloImpl serviceBoletoTitulo;
    @Autowired
    private HelperOrdemCompra helperOrdemCompra;
    @Autowired
    private HelperCotacaoCompra helperCotacaoCompra;
    @Autowired
    private CompCalculoImpostosFiscaisOrdemCompra compCalImpostosOC;
    @Autowired
    private ServiceLiberacaoOrdemCompraImpl serviceLiberacaoOrdemCompra;

    @Autowired
    public ServiceOrdemCompraImpl(DaoOrdemCompraImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OrdemCompra beforeSave(OrdemCompra vo) {
        // A null order is returned as is, so callers may pass null without an exception.
        if (vo == null) {
            return vo;
        }
        // Each collection is checked separately, so an order with, say, items but no titles still
        // has its items linked.
        if (vo.getTitulos() != null) {
            for (Titulo t : vo.getTitulos()) {
                t.setOrdemCompra(vo);
            }
        }
        if (vo.getItemOrdemCompra() != null) {
            for (ItemOrdemCompra it : vo.getItemOrdemCompra()) {
                it.setOrdemCompra(vo);
                // The links go two levels deep: grade and receiving entries point to their item,
                // not straight to the order.
                if (it.getGradeItemOrdemCompra() != null) {
                    for (GradeItemOrdemCompra gr : it.getGradeItemOrdemCompra()) {
                        gr.setItemOrdemCompra(it);
                    }
                }
                if (it.getItemRecepcaoMercadorias() != null) {
                    for (ItemRecepcaoMercadorias ir : it.getItemRecepcaoMercadorias()) {
                        ir.setItemOrdemCompra(it);
                    }
                }
            }
        }
        if (vo.getObservacoes() != null) {
            for (ObservacaoOrdemCompra obs : vo.getObservacoes()) {
                obs.setOrdemCompra(vo);
            }
        }
        if (vo.getVencimentosOrdemCompra() != null) {
            for (OrdemCompraVencimentos ocv : vo.getVencimentosOrdemCompra()) {
                ocv.setOrdemCompra(vo);
            }
        }

        if (vo.getEmailsOrdemCompra() != null) {
            for (EmailsOrdemCompra e : vo.getEmailsOrdemCompra()) {
                e.setOrdemCompra(vo);
            }
        }

        return vo;
    }

    /**
     * CALCULO DE LIBERACAO OC SE ATIVO
     *
     * @param oc
     */
    @Override
    public OrdemCompra saveOrUpdateOnly(OrdemCompra oc) {
        try {
            // The evaluation runs first, so if avaliarOC throws, super.saveOrUpdateOnly is never
            // reached and nothing is saved.
            compLiberacaoOrdemCompra.avaliarOC(oc);
            return super.saveOrUpdateOnly(oc);
        } catch (ExceptionTitulo ex) {
            // Both exception types are logged at SEVERE and rethrown wrapped in RuntimeException,
            // so callers of this override see only an unchecked exception.
            Logger.getLogger(ServiceOrdemCompraImpl.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        } catch (ExceptionInvalidData ex) {
            Logger.getLogger(ServiceOrdemCompraImpl.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    public void cancelaOrdemCompra(OrdemCompra vo) {
        // Nothing happens for a null order or one whose title list is null; the motive is not set
        // and no save takes place.
        if (vo != null
                && vo.getTitulos() != null) {

            for (Titulo t : vo.getTitulos()) {
                for (BoletoTitulo b : t.getBoletoTitulo()) {//cancelando os boletos
                    // Each boleto is unlinked from its title and marked inactive with the NAO
                    // value, then the title's whole boleto list is saved in one call.
                    b.setTitulo(null);
                    b.setAtivo(EnumConstantsMentorSimNao.NAO.getValue());
                }
                serviceBoletoTitulo.saveOrUpdate(t.getBoletoTitulo());
            }
            // Titles are cleared only after all their boletos have been saved, so the boletos no
            // longer point to titles that are being removed.
            vo.getTitulos().clear();
            // Every cancellation through this method records the same fixed motive text.
            vo.setMotivoCancelamento("Cancelamento efetuado pelo recurso 274");
            getGenericDao().saveOrUpdate(vo);//necessario atualizar a OC para retirar os titulos que serao deletados
        }
    }

    @Override
    public List<OrdemCompra> findOrdensByCotacao(Long cotacao) {
        return getGenericDao().findOrdensByCotacao(cotacao);
    }

    @Override
    public List<OrdemCompra> findOrdensComprasAbertasPorProdutoSemFornecedor(Long produto, Empresa empresa) {
        return getGenericDao().findOrdensComprasAbertasPorProdutoSemFornecedor(produto, empresa);
    }

    /**
     * Each order is converted to a DTO, and its quantidade is then set to the quantity of the
     * given product in that order, as computed by calcularQuantidadeProduto.
     */
    public List<DTOOrdemCompraTotalItens> carregarOrdemCompraTotalProduto(Long produto, Empresa empresa) {
        List<DTOOrdemCompraTotalItens> ret = new ArrayList<>();
        List<OrdemCompra> ordemCompras = findOrdensComprasAbertasPorProdutoSemFornecedor(produto, empresa);
        // A null list from the DAO leads to an empty result, not null.
        if (ordemCompras != null) {
            for (OrdemCompra oc : ordemCompras) {
                DTOOrdemCompraTotalItens dto = new DTOOrdemCompraTotalItens();
                dto = buildToDTO(oc, DTOOrdemCompraTotalItens.class);
                // The helper is taken from the application context on each pass and built around
                // the current order before the quantity is read.
                HelperOrdemCompra helper = ConfApplicationContext.getBean(HelperOrdemCompra.class);
                dto.setQuantidade(helper.build(oc).calcularQuantidadeProduto(produto));
                ret.add(dto);
            }
        }
        return ret;
    }

    public List<CotacaoCompra> buildOrdemCompraCotacoes(List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoes, Usuario user, Empresa emp, OpcoesGerenciais opcoesGerenciais, OpcoesContabeis opcoesContabeis) {
        // Tax options are looked up per company through getSharedData before the builder is
        // created, and passed to it along with the other option objects.
        OpcoesImpostosEmp opcoesImpostos = getSharedData().getOpcoesImpostosEmpresa(emp);
        // A new builder is created on every call, so no state is carried from one call to the
        // next.
        AuxGerarOrdemCompraCotacao aux = new AuxGerarOrdemCompraCotacao(helperOrdemCompra, helperCotacaoCompra, compLiberacaoOrdemCompra, compCalImpostosOC, serviceLiberacaoOrdemCompra);
        return aux.buildOrdemCompraCotacoes(cotacoes, opcoes, user, emp, opcoesGerenciais, opcoesContabeis, opcoesImpostos);
    }

    public CotacaoCompra buildOrdemCompraCotacao(CotacaoCompra cotacao, OpcoesCompraSuprimentos opcoes, Usuario user, Empresa emp, OpcoesGerenciais opcoesGerenciais, OpcoesContabeis opcoesContabeis) {
        OpcoesImpostosEmp opcoesImpostos = getSharedData().getOpcoesImpostosEmpresa(emp);
        // Same setup as the list version, but for a single cotação.
        AuxGerarOrdemCompraCotacao aux = new AuxGerarOrdemCompraCotacao(helperOrdemCompra, helperCotacaoCompra, compLiberacaoOrdemCompra, compCalImpostosOC, serviceLiberacaoOrdemCompra);
        return aux.buildOrdemCompraCotacao(cotacao, opcoes, user, emp, opcoesGerenciais, opcoesContabeis, opcoesImpostos);
    }

    /**
     * Rows come back as column-to-value maps from the DAO, with no conversion to an entity or DTO.
     */
    public List<Map<String, Object>> findQuantidadeCompradaItem(Long idGradeCor) {
        return getGenericDao().findQuantidadeCompradaItem(idGradeCor);
    }

}
