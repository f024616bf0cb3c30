/*
 * Holds accounting parametrizations that each own seven child collections and picks the one that
 * applies to a given mix of fiscal model, operation nature, sub-species, company, person category,
 * state and classification. The lookup starts in the seven-argument get, which loads the company's
 * accounting options. The eight-argument get turns each argument into an id, using 0 when the
 * argument is absent, and getByIds uses the option flags to choose which pair of DAO queries to
 * run. The newItem methods build child links from ids. beforeSave points every child at its parent
 * before saving, and the list methods turn ids into display DTOs.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal;

import com.google.common.base.Objects;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalCategoriaPessoa;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalClassPessoa;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalEmpresa;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalNatOperacao;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalSubEspecie;
import com.fenrevio.basementor.model.vo.ParamCtbModFiscalUF;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.subespecie.ServiceSubEspecieImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web.DTOParametrizacaoCtbModFiscal.DTOParamCtbModFiscalCategoriaPessoa;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web.DTOParametrizacaoCtbModFiscal.DTOParamCtbModFiscalClassPessoa;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web.DTOParametrizacaoCtbModFiscal.DTOParamCtbModFiscalEmpresa;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web.DTOParametrizacaoCtbModFiscal.DTOParamCtbModFiscalModeloFiscal;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web.DTOParametrizacaoCtbModFiscal.DTOParamCtbModFiscalNatOperacao;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web.DTOParametrizacaoCtbModFiscal.DTOParamCtbModFiscalSubEspecie;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web.DTOParametrizacaoCtbModFiscal.DTOParamCtbModFiscalUF;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * Inherits generic persistence from the base service; every query here goes through
 * getGenericDao(), the DAO handed to super in the constructor.
 */
@Service
public class ServiceParametrizacaoCtbModFiscalImpl extends ServiceGenericEntityImpl<ParametrizacaoCtbModFiscal, Long, DaoParametrizacaoCtbModFiscalImpl> {

    /**
     * Set by field injection, unlike the collaborators below; only the seven-argument get uses it,
     * to load the options that steer getByIds.
     */
    @Autowired
    ServiceOpcoesContabeisImpl serviceOpcoesContabeis;
    /**
     * This collaborator and the six after it are assigned only by the constructor; each one backs
     * one newItem method and one list-building method.
     */
    ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;
    ServiceSubEspecieImpl serviceSubEspecie;
    ServiceModeloFiscalImpl serviceModeloFiscal;
    ServiceClassificacaoClientesImpl serviceClassificacaoClientes;
    ServiceEmpresaImpl serviceEmpresa;
    ServiceCategoriaPessoaImpl serviceCategoriaPessoa;
    ServiceUnidadeFederativaImpl serviceUnidadeFederativa;

    @Autowired
    public ServiceParametrizacaoCtbModFiscalImpl(DaoParametrizacaoCtbModFiscalImpl genericDao,
            ServiceNaturezaOperacaoImpl serviceNaturezaOperacao, ServiceSubEspecieImpl serviceSubEspecie,
            ServiceModeloFiscalImpl serviceModeloFiscal, ServiceClassificacaoClientesImpl serviceClassificacaoClientes,
            ServiceEmpresaImpl serviceEmpresa, ServiceCategoriaPessoaImpl serviceCategoriaPessoa,
            ServiceUnidadeFederativaImpl serviceUnidadeFederativa) {
        // Passing the DAO to the base class is what makes getGenericDao() return it in getByIds
        // and the find methods.
        super(genericDao);
        this.serviceNaturezaOperacao = serviceNaturezaOperacao;
        this.serviceSubEspecie = serviceSubEspecie;
        this.serviceModeloFiscal = serviceModeloFiscal;
        this.serviceClassificacaoClientes = serviceClassificacaoClientes;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceCategoriaPessoa = serviceCategoriaPessoa;
        this.serviceUnidadeFederativa = serviceUnidadeFederativa;
    }

    /**
     * Sets the back-reference on every child of the seven collections so that each item refers to
     * vo; items built by the newItem methods carry only their referenced entity, so this is where
     * they get their parent.
     */
    @Override
    public ParametrizacaoCtbModFiscal beforeSave(ParametrizacaoCtbModFiscal vo) {
        // A null collection is skipped, and an empty one changes nothing; each of the seven blocks
        // applies the same rule.
        if (TMethods.isNotNull(vo.getNaturezaOperacao())) {
            vo.getNaturezaOperacao()
                    .forEach(i -> i.setParametrizacaoCtbModFiscal(vo));
        }
        if (TMethods.isNotNull(vo.getSubEspecie())) {
            vo.getSubEspecie()
                    .forEach(i -> i.setParametrizacaoCtbModFiscal(vo));
        }
        if (TMethods.isNotNull(vo.getModelosFiscais())) {
            vo.getModelosFiscais()
                    .forEach(i -> i.setParametrizacaoCtbModFiscal(vo));
        }
        if (TMethods.isNotNull(vo.getClassificacoesPessoa())) {
            vo.getClassificacoesPessoa()
                    .forEach(i -> i.setParametrizacaoCtbModFiscal(vo));
        }
        if (TMethods.isNotNull(vo.getEmpresas())) {
            vo.getEmpresas()
                    .forEach(i -> i.setParametrizacaoCtbModFiscal(vo));
        }
        if (TMethods.isNotNull(vo.getCategoriaPessoa())) {
            vo.getCategoriaPessoa()
                    .forEach(i -> i.setParametrizacaoCtbModFiscal(vo));
        }
        if (TMethods.isNotNull(vo.getUfs())) {
            vo.getUfs()
                    .forEach(i -> i.setParametrizacaoCtbModFiscal(vo));
        }
        // The same instance is returned, modified in place.
        return vo;
    }

    /**
     * Variant for callers without the options: it loads the OpcoesContabeis of the given company
     * and delegates to the overload that takes them explicitly.
     */
    public ParametrizacaoCtbModFiscal get(ModeloFiscal modeloFiscal, NaturezaOperacao naturezaOperacao, SubEspecie subEspecie,
            Empresa empresa, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, ClassificacaoClientes classificacao) {
        OpcoesContabeis opcoesContabeis = serviceOpcoesContabeis.findByEmpresa(empresa);
        return get(modeloFiscal, naturezaOperacao, subEspecie, empresa, categoriaPessoa, opcoesContabeis, uf, classificacao);
    }

    /**
     * Results are cached in OPCOES_CONTABEIS_FISCAIS under a key from the customKeyGenerator bean;
     * null results are not stored, so a combination with no match is queried again on the next
     * call.
     */
    @Cacheable(cacheNames = "OPCOES_CONTABEIS_FISCAIS", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public ParametrizacaoCtbModFiscal get(ModeloFiscal modeloFiscal, NaturezaOperacao naturezaOperacao, SubEspecie subEspecie,
            Empresa empresa, CategoriaPessoa categoriaPessoa, OpcoesContabeis opcoesContabeis, UnidadeFederativa uf, ClassificacaoClientes classificacao) {
        // Each absent argument becomes id 0 rather than null, so every id handed to getByIds from
        // here is non-null.
        Long idModeloFiscal = (modeloFiscal != null) ? modeloFiscal.getIdentificador() : 0;
        Long idNatOperacao = (naturezaOperacao != null) ? naturezaOperacao.getIdentificador() : 0;
        Long idSubEspecie = (subEspecie != null) ? subEspecie.getIdentificador() : 0;
        Long idEmpresa = (empresa != null) ? empresa.getIdentificador() : 0;
        // The group id comes from the company's group, and with a null company both ids are 0; for
        // example, company 7 in group 2 yields idEmpresa 7 and idGrupoEmpresa 2.
        Long idGrupoEmpresa = (empresa != null) ? empresa.getGrupoEmpresa().getIdentificador() : 0;
        Long idCategoria = (categoriaPessoa != null) ? categoriaPessoa.getIdentificador() : 0;
        Long idUF = (uf != null) ? uf.getIdentificador() : 0;
        Long idClassificacao = (classificacao != null) ? classificacao.getIdentificador() : 0;
        return getByIds(opcoesContabeis, idModeloFiscal, idNatOperacao, idSubEspecie, idEmpresa, idGrupoEmpresa, idCategoria, idUF, idClassificacao);
    }

    @Cacheable(cacheNames = "OPCOES_CONTABEIS_FISCAIS", keyGenerator = "customKeyGenerator", unless = "#result == null")
    public ParametrizacaoCtbModFiscal getByIds(OpcoesContabeis opcoesContabeis, Long idModeloFiscal, Long idNatOperacao, Long idSubEspecie, Long idEmpresa, Long idGrupoEmpresa, Long idCategoria, Long idUF, Long idClassificacao) {
        ParametrizacaoCtbModFiscal param = null;
        // The filter flags are compared to the short value 1 with Guava's Objects.equal, so a null
        // flag or any other value counts as off, and a null opcoesContabeis always falls to the
        // last branch. Both flags on gives company plus category filtering; only category gives
        // group plus category; only company gives company without category; neither gives group
        // only.
        if (opcoesContabeis != null && Objects.equal(opcoesContabeis.getParamCtbNotaFiltrarEmp(), (short) 1) &&
                Objects.equal(opcoesContabeis.getParamCtbNotaFiltrarCategoria(), (short) 1)) {
            // Both flags on: the company-level query by fiscal model, category, state and
            // classification is tried first. Only when it returns null does the sub-species and
            // operation-nature query with the same company, category, state and classification
            // run, and its result, null included, is returned.
            param = getGenericDao().getByEmpModCatUFClass(idEmpresa, idModeloFiscal, idCategoria, idUF, idClassificacao);
            if (param != null) {
                return param;
            } else {
                return getGenericDao().getByEmpSubNatCatUFClass(idEmpresa, idSubEspecie, idNatOperacao, idCategoria, idUF, idClassificacao);
            }
        } else if (opcoesContabeis != null && Objects.equal(opcoesContabeis.getParamCtbNotaFiltrarCategoria(), (short) 1)) {
            // Category flag only: the same two-step search, keyed by company group instead of
            // company; idEmpresa is not used in this branch.
            param = getGenericDao().getByGrupoModCatUFClass(idGrupoEmpresa, idModeloFiscal, idCategoria, idUF, idClassificacao);
            if (param != null) {
                return param;
            } else {
                return getGenericDao().getGrupoNatSubCatUFClass(idGrupoEmpresa, idNatOperacao, idSubEspecie, idCategoria, idUF, idClassificacao);
            }
        } else if (opcoesContabeis != null && Objects.equal(opcoesContabeis.getParamCtbNotaFiltrarEmp(), (short) 1)) {
            // Company flag only: category and classification ids are ignored, and the fiscal-model
            // match by company and state is tried before the sub-species and nature match.
            param = getGenericDao().getByEmpModUF(idEmpresa, idModeloFiscal, idUF);
            if (param != null) {
                return param;
            } else {
                return getGenericDao().getByEmpSubNatUF(idEmpresa, idSubEspecie, idNatOperacao, idUF);
            }
        } else {
            // No filter flags, or no options at all: search by group, fiscal model and state
            // first.
            param = getGenericDao().getByGrupoModUF(idGrupoEmpresa, idModeloFiscal, idUF);
            if (param != null) {
                return param;
            } else if (idNatOperacao != null && idSubEspecie != null && idUF != null) {
                return getGenericDao().getByGrupoNatSubUF(idGrupoEmpresa, idNatOperacao, idSubEspecie, idUF);
            }
        }
        // Reached only from the last branch, when the model query found nothing and the fallback
        // was skipped.
        return null;
    }

    /**
     * Builds an unsaved child link for the operation nature with this id; its parent reference
     * stays unset until beforeSave runs on the owning parametrization.
     */
    public ParamCtbModFiscalNatOperacao newItemNaturezaOperacao(Long id) {
        NaturezaOperacao e = serviceNaturezaOperacao.get(id);
        if (isNull(e)) {
            // The lookup returned nothing, so creation stops with a not-found error whose detail
            // code is specific to this entity type and carries the id as its argument; the six
            // newItem methods below follow the same pattern with their own codes.
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0102.001", new Object[]{id}));
        }
        ParamCtbModFiscalNatOperacao i = new ParamCtbModFiscalNatOperacao();
        i.setNaturezaOperacao(e);
        return i;
    }

    /**
     * Same pattern for a sub-species link.
     */
    public ParamCtbModFiscalSubEspecie newItemSubEspecie(Long id) {
        SubEspecie e = serviceSubEspecie.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0058.003", new Object[]{id}));
        }
        ParamCtbModFiscalSubEspecie i = new ParamCtbModFiscalSubEspecie();
        i.setSubEspecie(e);
        return i;
    }

    /**
     * Same pattern for a fiscal-model link.
     */
    public ParamCtbModFiscalModeloFiscal newItemModeloFiscal(Long id) {
        ModeloFiscal e = serviceModeloFiscal.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0103.002", new Object[]{id}));
        }
        ParamCtbModFiscalModeloFiscal i = new ParamCtbModFiscalModeloFiscal();
        i.setModeloFiscal(e);
        return i;
    }

    /**
     * Same pattern for a customer-classification link, stored through setClassificacaoPessoa.
     */
    public ParamCtbModFiscalClassPessoa newItemClassificacaoCliente(Long id) {
        ClassificacaoClientes e = serviceClassificacaoClientes.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0079.001", new Object[]{id}));
        }
        ParamCtbModFiscalClassPessoa i = new ParamCtbModFiscalClassPessoa();
        i.setClassificacaoPessoa(e);
        return i;
    }

    /**
     * Same pattern for a company link.
     */
    public ParamCtbModFiscalEmpresa newItemEmpresa(Long id) {
        Empresa e = serviceEmpresa.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0049.001", new Object[]{id}));
        }
        ParamCtbModFiscalEmpresa i = new ParamCtbModFiscalEmpresa();
        i.setEmpresa(e);
        return i;
    }

    /**
     * Same pattern for a person-category link.
     */
    public ParamCtbModFiscalCategoriaPessoa newItemCategoriaPessoa(Long id) {
        CategoriaPessoa e = serviceCategoriaPessoa.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0045.001", new Object[]{id}));
        }
        ParamCtbModFiscalCategoriaPessoa i = new ParamCtbModFiscalCategoriaPessoa();
        i.setCategoriaPessoa(e);
        return i;
    }

    /**
     * Same pattern for a state link.
     */
    public ParamCtbModFiscalUF newItemUF(Long id) {
        UnidadeFederativa e = serviceUnidadeFederativa.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0150.001", new Object[]{id}));
        }
        ParamCtbModFiscalUF i = new ParamCtbModFiscalUF();
        i.setUnidadeFederativa(e);
        return i;
    }

    /**
     * Loads the fiscal models for the given ids through their service and maps each one to a DTO.
     * The output follows the order of the list that gets returns, one DTO per returned entity.
     */
    public List<DTOParamCtbModFiscalModeloFiscal> getModelosFiscais(Long[] identificadores) {
        List<ModeloFiscal> mods = serviceModeloFiscal.gets(identificadores);
        List<DTOParamCtbModFiscalModeloFiscal> ret = new LinkedList<>();
        for (ModeloFiscal m : mods) {
            DTOParamCtbModFiscalModeloFiscal d = new DTOParamCtbModFiscalModeloFiscal();
            // The display text is the entity's toString, paired with its identifier so the client
            // can link back to the entity; the six methods below fill their DTOs the same way.
            d.setModeloFiscal(m.toString());
            d.setModeloFiscalIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping for operation natures.
     */
    public List<DTOParamCtbModFiscalNatOperacao> getNaturezasOperacao(Long[] identificadores) {
        List<NaturezaOperacao> mods = serviceNaturezaOperacao.gets(identificadores);
        List<DTOParamCtbModFiscalNatOperacao> ret = new LinkedList<>();
        for (NaturezaOperacao m : mods) {
            DTOParamCtbModFiscalNatOperacao d = new DTOParamCtbModFiscalNatOperacao();
            d.setNaturezaOperacao(m.toString());
            d.setNaturezaOperacaoIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping for sub-species.
     */
    public List<DTOParamCtbModFiscalSubEspecie> getSubespecies(Long[] identificadores) {
        List<SubEspecie> mods = serviceSubEspecie.gets(identificadores);
        List<DTOParamCtbModFiscalSubEspecie> ret = new LinkedList<>();
        for (SubEspecie m : mods) {
            DTOParamCtbModFiscalSubEspecie d = new DTOParamCtbModFiscalSubEspecie();
            d.setSubEspecie(m.toString());
            d.setSubEspecieIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping for customer classifications.
     */
    public List<DTOParamCtbModFiscalClassPessoa> getClassificacoesPessoa(Long[] identificadores) {
        List<ClassificacaoClientes> mods = serviceClassificacaoClientes.gets(identificadores);
        List<DTOParamCtbModFiscalClassPessoa> ret = new LinkedList<>();
        for (ClassificacaoClientes m : mods) {
            DTOParamCtbModFiscalClassPessoa d = new DTOParamCtbModFiscalClassPessoa();
            d.setClassificacaoPessoa(m.toString());
            d.setClassificacaoPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping for companies.
     */
    public List<DTOParamCtbModFiscalEmpresa> getEmpresas(Long[] identificadores) {
        List<Empresa> mods = serviceEmpresa.gets(identificadores);
        List<DTOParamCtbModFiscalEmpresa> ret = new LinkedList<>();
        for (Empresa m : mods) {
            DTOParamCtbModFiscalEmpresa d = new DTOParamCtbModFiscalEmpresa();
            d.setEmpresa(m.toString());
            d.setEmpresaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping for person categories.
     */
    public List<DTOParamCtbModFiscalCategoriaPessoa> getCategoriasPessoas(Long[] identificadores) {
        List<CategoriaPessoa> mods = serviceCategoriaPessoa.gets(identificadores);
        List<DTOParamCtbModFiscalCategoriaPessoa> ret = new LinkedList<>();
        for (CategoriaPessoa m : mods) {
            DTOParamCtbModFiscalCategoriaPessoa d = new DTOParamCtbModFiscalCategoriaPessoa();
            d.setCategoriaPessoa(m.toString());
            d.setCategoriaPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Same mapping for states.
     */
    public List<DTOParamCtbModFiscalUF> getUfs(Long[] identificadores) {
        List<UnidadeFederativa> mods = serviceUnidadeFederativa.gets(identificadores);
        List<DTOParamCtbModFiscalUF> ret = new LinkedList<>();
        for (UnidadeFederativa m : mods) {
            DTOParamCtbModFiscalUF d = new DTOParamCtbModFiscalUF();
            d.setUnidadeFederativa(m.toString());
            d.setUnidadeFederativaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Passes the list of fiscal-model ids straight to the DAO query; the three finders below do
     * the same for natures, sub-species and companies.
     */
    public List<ParametrizacaoCtbModFiscal> findParametrizacoesByModeloFiscal(List<Long> ids) {
        return getGenericDao().findParametrizacoesByModeloFiscal(ids);
    }

    public List<ParametrizacaoCtbModFiscal> findParametrizacoesByNaturezaOperacao(List<Long> ids) {
        return getGenericDao().findParametrizacoesByNaturezaOperacao(ids);
    }

    public List<ParametrizacaoCtbModFiscal> findParametrizacoesBySubespecie(List<Long> ids) {
        return getGenericDao().findParametrizacoesBySubespecie(ids);
    }

    public List<ParametrizacaoCtbModFiscal> findParametrizacoesByEmpresa(List<Long> ids) {
        return getGenericDao().findParametrizacoesByEmpresa(ids);
    }

}
