/*
 * Manages purchase needs through the generic entity service and its DAO. It sets parent links on
 * child records before saving, and it lists open needs, filtered by the company's release option.
 * It loads, deletes or deactivates needs chosen by identifier. It also builds and saves a purchase
 * quotation from selected needs. For the quotation, it first loads the user, the company and the
 * option records, then reduces the lead-time selections to one per supplier billing unit, then
 * lets the helper assemble the quotation.
 */
package com.fenrevio.basementorservice.service.impl.necessidadecompra;

import com.fenrevio.basementorservice.capsules.impl.CapsGrEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AtendPedAlmoxItemGradeNecComp;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.EmailGrupoNecCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import com.fenrevio.basementor.model.vo.ItemNecCompraDetalhes;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoNecessidadeCompraImpl;
import com.fenrevio.basementorservice.helpers.impl.necessidadecomrpas.HelperNecessidadeCompras;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedor.ServiceLeadTimeFornProdutoImpl;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesestoque.ServiceOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.leadtimefornecedor.web.DTOLeadTimeFornProdutoRes;
import com.fenrevio.touchvomodel.vo.necessidadecompra.DTONecessidadeCompraRes;
import com.fenrevio.touchvomodel.vo.necessidadecompra.web.DTONecessidadeCompra;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service typed to NecessidadeCompra with Long keys; the generic base keeps the DAO that
 * getGenericDao and getDao return.
 */
@Service
public class ServiceNecessidadeCompraImpl extends ServiceGenericEntityImpl<NecessidadeCompra, Long, DaoNecessidadeCompraImpl> {

    /**
     * Builds the CotacaoCompra from loaded needs; only gerarCotacao calls it.
     */
    @Autowired
    private HelperNecessidadeCompras helperNecessidadeCompras;
    /**
     * Loads each selected lead time by identifier in buildParamLeadTimes, throwing
     * ExceptionObjNotFound when one is absent.
     */
    @Autowired
    private ServiceLeadTimeFornProdutoImpl serviceLeadTimeFornProduto;
    @Autowired
    private ServiceUsuarioImpl serviceUsuarioImpl;
    @Autowired
    private ServiceEmpresaImpl serviceEmpresaImpl;
    @Autowired
    private ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompraSuprimentosImpl;
    @Autowired
    private ServiceOpcoesEstoqueImpl serviceOpcoesEstoqueImpl;
    @Autowired
    private ServiceGradeCorImpl serviceGradeCorImpl;


    /**
     * Constructor injection hands the DAO to the generic base.
     */
    @Autowired
    public ServiceNecessidadeCompraImpl(DaoNecessidadeCompraImpl dao) {
        super(dao);
    }

    @Override
    public NecessidadeCompra beforeSave(NecessidadeCompra n) {
        if (n != null) {
            if (n.getItemNecCompraDetalhes() != null) {
                for (ItemNecCompraDetalhes in : n.getItemNecCompraDetalhes()) {
                    in.setNecessidadeCompra(n);
                }
            }
            if (n.getAtendPedAlmoxNecCompra() != null) {
                for (AtendPedAlmoxItemGradeNecComp ita : n.getAtendPedAlmoxNecCompra()) {
                    ita.setNecessidadeCompra(n);
                }
            }
            if (n.getEmailGrupoNecCompra() != null) {
                for (EmailGrupoNecCompra e : n.getEmailGrupoNecCompra()) {
                    e.setNecessidadeCompra(n);
                }
            }
            if (n.getLiberacaoNecCompraItem() != null) {
                // The release item is one object rather than a collection, so it is linked
                // directly.
                n.getLiberacaoNecCompraItem().setNecessidadeCompra(n);
            }
        }
        return n;
    }

    /**
     * Picks the DAO query from the supplies options. Released-only open needs are loaded when
     * usarLibNecessidadeCompra equals SIM; otherwise all open needs are loaded. The entities are
     * then mapped to response DTOs.
     */
    public List<DTONecessidadeCompraRes> getNecessidadesCompra(Usuario usuario, Empresa empresa, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        List<NecessidadeCompra> necessidades = new LinkedList<>();
        // The null check comes first, so a missing flag falls through to the unfiltered query.
        if ((opcoesCompraSuprimentos.getUsarLibNecessidadeCompra() != null) && (isEquals(opcoesCompraSuprimentos.getUsarLibNecessidadeCompra(), EnumConstantsMentorSimNao.SIM.getValue()))) {
            necessidades = getGenericDao().findNecessidadesCompraAbertasLiberadas(usuario, empresa, opcoesCompraSuprimentos);
        } else {
            necessidades = getGenericDao().findNecessidadesCompraAbertas(usuario, empresa, opcoesCompraSuprimentos);
        }
        return buildToDTOGeneric(necessidades, DTONecessidadeCompraRes.class);
    }

    /**
     * Resolves each DTO identifier to its entity and wraps it in its own map under the key
     * "necessidade", keeping input order. The first unknown identifier throws E.ERP.1064.001
     * carrying that identifier, and nothing is returned.
     */
    public List<HashMap> getListaNecessidadesCompras(List<DTONecessidadeCompraRes> data) {
        List<HashMap> listNecessidadeCompra = new ArrayList<>();
        for (DTONecessidadeCompraRes dto : data) {
            NecessidadeCompra necessidadeCompra = get(dto.getIdentificador());
            if (isNull(necessidadeCompra)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1064.001", new Object[]{dto.getIdentificador()}));
            }
            HashMap h = new HashMap();
            h.put("necessidade", necessidadeCompra);
            listNecessidadeCompra.add(h);
        }
        return listNecessidadeCompra;
    }

    /**
     * Checks and deletes one identifier at a time. With identifiers 5, 6, 7 where 7 is unknown, 5
     * and 6 have already been passed to deleteById when E.ERP.1064.001 is thrown for 7.
     */
    public void deletarNecessidadesCompra(List<DTONecessidadeCompraRes> data) {
        for (DTONecessidadeCompraRes dto : data) {
            NecessidadeCompra necessidadeCompra = get(dto.getIdentificador());
            if (isNull(necessidadeCompra)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1064.001", new Object[]{dto.getIdentificador()}));
            }
            deleteById(new Long[]{dto.getIdentificador()});
        }
    }

    public List getAtendPedAlmox(NecessidadeCompra necessidadeCompra) {
        return getGenericDao().getAtendPedAlmox(necessidadeCompra);
    }

    public List<NecessidadeCompra> getNecessidadesByItemCotacao(Long identificadorItem) {
        return getGenericDao().getNecessidadesByItemCotacao(identificadorItem);
    }

    /**
     * Reduces each entity argument to its identifier, using null for a null entity, and delegates
     * to the identifier overload. The Short filter flags pass through unchanged.
     */
    public List<NecessidadeCompra> getNecessidadesCompraNaoLiberadas(Date dataInicial, Date dataFinal, Empresa empresa, Short filtrarGrupoNecessidadeCompra, GrupoNecCompra grupoNecessidadeCompra, Short filtrarUsuarioSolicitante, Usuario usuarioSolicitante, Short filtrarCentroCusto, CentroCusto centroCusto, Usuario usuarioLiberacao) {
        return getNecessidadesCompraNaoLiberadas(dataInicial, dataFinal, isNotNull(empresa) ? empresa.getIdentificador() : null, filtrarGrupoNecessidadeCompra, isNotNull(grupoNecessidadeCompra) ? grupoNecessidadeCompra.getIdentificador() : null, filtrarUsuarioSolicitante, isNotNull(usuarioSolicitante) ? usuarioSolicitante.getIdentificador() : null, filtrarCentroCusto, isNotNull(centroCusto) ? centroCusto.getIdentificador() : null, isNotNull(usuarioLiberacao) ? usuarioLiberacao.getIdentificador() : null);
    }

    /**
     * Forwards all filters unchanged to the DAO query for needs not yet released.
     */
    public List<NecessidadeCompra> getNecessidadesCompraNaoLiberadas(Date dataInicial, Date dataFinal, Long idEmpresa, Short filtrarGrupoNecessidadeCompra, Long idGrupoNecessidadeCompra, Short filtrarUsuarioSolicitante, Long idUsuarioSolicitante, Short filtrarCentroCusto, Long idCentroCusto, Long idUsuarioLiberacao) {
        return getGenericDao().getNecessidadesCompraNaoLiberadas(dataInicial, dataFinal, idEmpresa, filtrarGrupoNecessidadeCompra, idGrupoNecessidadeCompra, filtrarUsuarioSolicitante, idUsuarioSolicitante, filtrarCentroCusto, idCentroCusto, idUsuarioLiberacao);
    }

    /**
     * Deactivates the needs in list order; each one is saved on its own, so an exception midway
     * leaves the earlier ones already saved.
     */
    public void desativarNecessidadesCompras(List<NecessidadeCompra> listNecessidadeCompra, String motivoDesativacao, SituacaoNecessidadeCompra situacaoNecessidadeCompra) {
        for (NecessidadeCompra necessidadeCompra : listNecessidadeCompra) {
            desativarNecessidadeCompra(necessidadeCompra, motivoDesativacao, situacaoNecessidadeCompra);
        }
    }

    /**
     * Changes the passed entity in place: it sets the deactivation flag to SIM and records the
     * reason and the new situation. It then persists the entity through saveOrUpdate.
     */
    public void desativarNecessidadeCompra(NecessidadeCompra necessidadeCompra, String motivoDesativacao, SituacaoNecessidadeCompra situacaoNecessidadeCompra) {
        necessidadeCompra.setDesativarNecessidade(EnumConstantsMentorSimNao.SIM.getValue());
        necessidadeCompra.setMotivoDesativacao(motivoDesativacao);
        necessidadeCompra.setSituacaoNecessidadeCompra(situacaoNecessidadeCompra);
        getDao().saveOrUpdate(necessidadeCompra);
    }

    /**
     * Returns null when none of the identifiers load a need. Otherwise it resolves the user and
     * company from the capsules, with getOrThrow failing for unknown ones, and loads the supplies
     * and stock options by company identifier. Accounting options come from shared data. The
     * helper's quotation is saved, and the saved instance is returned.
     */
    public CotacaoCompra gerarCotacao(Long[] idNecessidades, List<DTOLeadTimeFornProdutoRes> leadTimes, CapsUsuario capsUsuario, CapsGrEmpresa capsEmpresa) throws Exception {
        List<NecessidadeCompra> necessidades = gets(idNecessidades);
        if (TMethods.isWithData(necessidades)) {
            Usuario usuario = serviceUsuarioImpl.getOrThrow(capsUsuario.get());
            Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
            OpcoesCompraSuprimentos opcoesCompraSup = serviceOpcoesCompraSuprimentosImpl.getByIdEmpresa(capsEmpresa.get());
            OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(empresa);
            OpcoesEstoque opcoesEstoque = serviceOpcoesEstoqueImpl.getByIdEmpresa(capsEmpresa.get());
            // The quotation service is looked up from the application context on each call instead
            // of being an injected field.
            ServiceCotacaoCompraImpl serviceCotacaoCompra = ConfApplicationContext.getBean(ServiceCotacaoCompraImpl.class);
            CotacaoCompra cotacaoCompra = helperNecessidadeCompras.gerarCotacaoCompraFromNecessidade(
                    necessidades,
                    buildParamLeadTimes(leadTimes),
                    usuario, empresa, opcoesCompraSup, opcoesContabeis, opcoesEstoque);
            return serviceCotacaoCompra.saveOrUpdate(cotacaoCompra);
        }
        return null;
    }

    /**
     * Turns the lead-time DTOs into maps with keys LEAD_TIME (the entity) and COTAR (the DTO's
     * quote flag). Only the first lead time for each supplier billing unit is kept. With inputs 1,
     * 2, 3 where 1 and 3 share a unit, the result holds maps for 1 and 2. A null or empty input
     * gives an empty list.
     */
    private List<HashMap> buildParamLeadTimes(List<DTOLeadTimeFornProdutoRes> leadTimes) throws ExceptionObjNotFound {
        List<HashMap> ret = new LinkedList<>();
        if (TMethods.isWithData(leadTimes)) {
            for (DTOLeadTimeFornProdutoRes dto : leadTimes) {
                LeadTimeFornProduto lead = serviceLeadTimeFornProduto.getOrThrow(dto.getIdentificador());
                // A true result means no kept lead time shares this unit, so the entry is added; a
                // duplicate is dropped silently.
                if (verificarExisteLead(lead, ret)) {
                    HashMap map = new HashMap();
                    map.put("LEAD_TIME", lead);
                    map.put("COTAR", dto.getCotar());
                    ret.add(map);
                }
            }
        }
        return ret;
    }

    // Returns true when no lead time in the list has the same supplier billing unit.
    private boolean verificarExisteLead(LeadTimeFornProduto lead, List<HashMap> ret) {
        // Linear scan over the kept maps, so the whole reduction is quadratic in the number of
        // selections. Each kept entity and the candidate must have a non-null
        // getLeadTimeFornecedor.
        for (HashMap h : ret) {
            if (isEquals(((LeadTimeFornProduto) h.get("LEAD_TIME")).getLeadTimeFornecedor().getUnidadeFatFornecedor(), lead.getLeadTimeFornecedor().getUnidadeFatFornecedor())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whatever open purchase balance the DAO computes for the grade color, including null
     * if the DAO yields none.
     */
    public Double findSaldoCompraAbertoGradeCor(GradeCor gradeCor) {
        return getGenericDao().findSaldoCompraAbertoGradeCor(gradeCor);
    }

    /**
     * Resolves the grade color by identifier, and getOrThrow throws for an unknown one. It then
     * searches the needs for that color and maps them to aClass DTOs. If gradeCor were null, the
     * initial empty list would be mapped instead.
     */
    public List<DTONecessidadeCompra> pesqusarNecessidadeCompra(Long idGradeProduto, Class<DTONecessidadeCompra> aClass) throws ExceptionObjNotFound {
        List<NecessidadeCompra> listNecessidadeCompra = new ArrayList<>();
        GradeCor gradeCor = serviceGradeCorImpl.getOrThrow(idGradeProduto);
        if (isNotNull(gradeCor)) {
            listNecessidadeCompra = getGenericDao().pesqusarNecessidadeCompra(gradeCor);
        }
        return buildToDTO(listNecessidadeCompra, aClass);
    }

}
