/*
 * Stores and looks up accounting parametrizations (ParametrizacaoCtbCte) keyed by model, company,
 * company group, person category, client classification and operation type. Before a save, the
 * save hooks point each child row back at its parent so the rows are linked to the entity being
 * saved. getParametrizacaoOrThrow and get turn domain objects into ids, using 0L for each absent
 * one, and hand them to getByIds. getByIds reads the group's OpcoesContabeis flags and tries DAO
 * queries from most to least specific. The remaining public methods turn id arrays into label/id
 * DTO rows by loading entities through the injected sibling services.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoctbcte;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscalCte;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParameCtbCteCategoriaPessoa;
import com.fenrevio.basementor.model.vo.ParameCtbCteClassPessoa;
import com.fenrevio.basementor.model.vo.ParameCtbCteEmpresa;
import com.fenrevio.basementor.model.vo.ParameCtbCteTipoOp;
import com.fenrevio.basementor.model.vo.ParameCtbModCte;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbCte;
import com.fenrevio.basementor.model.vo.TipoOperacaoCte;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCtbCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscalcte.ServiceModeloFiscalCteImpl;
import com.fenrevio.basementorservice.service.impl.tipooperacaocte.ServiceTipoOperacaoCteImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.parametrizacaoctbcte.web.DTOParametrizacaoCtbCte;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCtbCteImpl extends ServiceGenericEntityImpl<ParametrizacaoCtbCte, Long, DaoParametrizacaoCtbCteImpl> {
    /**
     * Sibling services used only by the DTO-building methods at the end; each is set once in the
     * constructor.
     */
    ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl;
    ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl;
    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceModeloFiscalCteImpl serviceModeloFiscalCteImpl;
    ServiceTipoOperacaoCteImpl serviceTipoOperacaoCteImpl;

    /**
     * The DAO goes to the generic base class, and getByIds later reaches it through
     * getGenericDao().
     */
    public ServiceParametrizacaoCtbCteImpl(ServiceModeloFiscalCteImpl serviceModeloFiscalCteImpl, ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl, ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl, ServiceEmpresaImpl serviceEmpresaImpl, ServiceTipoOperacaoCteImpl serviceTipoOperacaoCteImpl, DaoParametrizacaoCtbCteImpl genericDao) {
        super(genericDao);
        this.serviceModeloFiscalCteImpl = serviceModeloFiscalCteImpl;
        this.serviceClassificacaoClientesImpl = serviceClassificacaoClientesImpl;
        this.serviceCategoriaPessoaImpl = serviceCategoriaPessoaImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceTipoOperacaoCteImpl = serviceTipoOperacaoCteImpl;
    }

    /**
     * Sets the back-reference on the category, classification, company and model child rows, so
     * those rows point at this parent when saved. Operation-type rows are not handled here, unlike
     * beforeSaveEntity. A null collection would throw NullPointerException.
     */
    @Override
    public ParametrizacaoCtbCte beforeSave(ParametrizacaoCtbCte vo) {
        vo.getCategoriaPessoa().forEach(c -> {
            c.setParametrizacaoCtbCte(vo);
        });
        vo.getClassificacoesPessoa().forEach(c -> {
            c.setParametrizacaoCtbCte(vo);
        });
        vo.getEmpresas().forEach(c -> {
            c.setParametrizacaoCtbCte(vo);
        });
        vo.getModelos().forEach(c -> {
            c.setParametrizacaoCtbCte(vo);
        });
        return vo;
    }

    /**
     * Needs a non-null tomador with a non-null cliente. The category comes from the tomador, or
     * from the client's faturamento when the tomador has none. The classification always comes
     * from the client. If no parametrization matches, this throws ExceptionInvalidData with the
     * key E.ERP.2040.001. The message arguments are, in order: empresa, categoria, classificacao,
     * tipoOperacao, modelo.
     */
    public ParametrizacaoCtbCte getParametrizacaoOrThrow(ModeloFiscalCte modeloCte, TipoOperacaoCte tipoOperacaoCte, Empresa empresa, UnidadeFatCliente tomador) throws ExceptionInvalidData {
        CategoriaPessoa categoriaPessoa = tomador.getCategoriaPessoa();
        ClassificacaoClientes classificacaoClientes = tomador.getCliente().getClassificacaoClientes();
        if (categoriaPessoa == null) {
            // This fallback dereferences getFaturamento(), so a client with no faturamento throws
            // NullPointerException here when the tomador has no category.
            categoriaPessoa = tomador.getCliente().getFaturamento().getCategoriaPessoa();
        }
        // Each missing filter becomes 0L rather than null. For example, a null modeloCte gives
        // idModeloFiscal = 0, and that 0 is passed to the DAO queries as the model id.
        Long idModeloFiscal = modeloCte != null ? modeloCte.getIdentificador() : 0L;
        Long idEmpresa = empresa != null ? empresa.getIdentificador() : 0L;
        // A non-null empresa must also have a grupoEmpresa, or this line throws
        // NullPointerException.
        Long idGrupoEmpresa = empresa != null ? empresa.getGrupoEmpresa().getIdentificador() : 0L;
        Long idCategoria = categoriaPessoa != null ? categoriaPessoa.getIdentificador() : 0L;
        Long idClassificacao = classificacaoClientes != null ? classificacaoClientes.getIdentificador() : 0L;
        Long idTipoOperacao = tipoOperacaoCte != null ? tipoOperacaoCte.getIdentificador() : 0L;
        ParametrizacaoCtbCte found = getByIds(idModeloFiscal, idEmpresa, idGrupoEmpresa, idCategoria, idClassificacao, idTipoOperacao);
        if (found == null) {
            throw new ExceptionInvalidData("E.ERP.2040.001", new Object[]{empresa, categoriaPessoa, classificacaoClientes, tipoOperacaoCte, modeloCte});
        }
        return found;
    }

    /**
     * Same id mapping as getParametrizacaoOrThrow, but the category and classification are passed
     * in directly. The operation type arrives as an id and is forwarded unchanged, even if null.
     * Returns null instead of throwing when nothing matches.
     */
    ParametrizacaoCtbCte get(ModeloFiscalCte modeloCte, Empresa empresa, CategoriaPessoa categoriaPessoa, ClassificacaoClientes classificacaoClientes, Long idTipoOperacao) {
        Long idModeloFiscal = modeloCte != null ? modeloCte.getIdentificador() : 0L;
        Long idEmpresa = empresa != null ? empresa.getIdentificador() : 0L;
        Long idGrupoEmpresa = empresa != null ? empresa.getGrupoEmpresa().getIdentificador() : 0L;
        Long idCategoria = categoriaPessoa != null ? categoriaPessoa.getIdentificador() : 0L;
        Long idClassificacao = classificacaoClientes != null ? classificacaoClientes.getIdentificador() : 0L;
        return getByIds(idModeloFiscal, idEmpresa, idGrupoEmpresa, idCategoria, idClassificacao, idTipoOperacao);
    }

    // Searches from the most specific filter to the most generic one, following the accounting options
    ParametrizacaoCtbCte getByIds(Long idModeloCte, Long idEmpresa, Long idGrupoEmpresa, Long idCategoria, Long idClassificacao, Long idTipoOperacao) {
        // The lookup has four tiers; the first non-null result wins. An OpcoesContabeis that is
        // null skips the first three tiers, leaving only the group-wide lookup.
        ParametrizacaoCtbCte paramGrupoCat;
        ParametrizacaoCtbCte paramEmpCat;
        // The options come from shared data keyed by company group. With idGrupoEmpresa = 0 (no
        // empresa), whatever is stored under 0, possibly nothing, controls which tiers run.
        OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(idGrupoEmpresa);
        // Tier 1 needs both flags equal to 1 and matches company, model, category, classification
        // and operation type. The assignment inside the condition runs only after both flag checks
        // pass.
        if (opcoesContabeis != null && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarEmp(), (short) 1) && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarCategoria(), (short) 1) && (paramEmpCat = getGenericDao().getByEmpModCatClass(idEmpresa, idModeloCte, idCategoria, idClassificacao, idTipoOperacao)) != null) {
            return paramEmpCat;
        }
        // Tier 2 needs only the category flag and matches at group level. When both flags are 1
        // and tier 1 found nothing, control falls through to here.
        if (opcoesContabeis != null && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarCategoria(), (short) 1) && (paramGrupoCat = getGenericDao().getByGrupoModCatClass(idGrupoEmpresa, idModeloCte, idCategoria, idClassificacao, idTipoOperacao)) != null) {
            return paramGrupoCat;
        }
        // Tier 3 needs the company flag and ignores category and classification. It tries the
        // company plus model, then the group plus model. For example, with filtrarEmp = 1 and
        // filtrarCategoria = 0, tiers 1 and 2 are skipped and this block runs first.
        if (opcoesContabeis != null && ToolMethods.isEquals(opcoesContabeis.getParamCtbNotaFiltrarEmp(), (short) 1)) {
            ParametrizacaoCtbCte paramEmp = getGenericDao().getByEmpMod(idEmpresa, idModeloCte, idTipoOperacao);
            if (paramEmp != null) {
                return paramEmp;
            }
            ParametrizacaoCtbCte paramGrupo = getGenericDao().getByGrupoEmpMod(idGrupoEmpresa, idModeloCte, idTipoOperacao);
            if (paramGrupo != null) {
                return paramGrupo;
            }
        }
        // The last fallback matches only group and operation type. It can return null, which
        // getParametrizacaoOrThrow turns into an exception.
        return getGenericDao().getByGrupoEmp(idGrupoEmpresa, idTipoOperacao);
    }

    /**
     * Links the same four child collections as beforeSave and also the operation-type rows, so
     * every child collection points at this entity.
     */
    @Override
    public ParametrizacaoCtbCte beforeSaveEntity(ParametrizacaoCtbCte entity) {
        for (ParameCtbCteCategoriaPessoa item : entity.getCategoriaPessoa()) {
            item.setParametrizacaoCtbCte(entity);
        }
        for (ParameCtbCteClassPessoa item : entity.getClassificacoesPessoa()) {
            item.setParametrizacaoCtbCte(entity);
        }
        for (ParameCtbCteEmpresa item : entity.getEmpresas()) {
            item.setParametrizacaoCtbCte(entity);
        }
        for (ParameCtbModCte item : entity.getModelos()) {
            item.setParametrizacaoCtbCte(entity);
        }
        Iterator<ParameCtbCteTipoOp> it = entity.getTiposOperacao().iterator();
        while (it.hasNext()) {
            it.next().setParametrizacaoCtbCte(entity);
        }
        return entity;
    }

    /**
     * Loads the operation types for the given ids. Each one becomes a DTO row holding its
     * toString() as the label and its identificador, in the order gets returns them. Ids that load
     * nothing add no row.
     */
    public List<DTOParametrizacaoCtbCte.DTOParameCtbCteTipoOp> getTiposOperacao(Long[] identificadores) {
        List<TipoOperacaoCte> mods = this.serviceTipoOperacaoCteImpl.gets(identificadores);
        List<DTOParametrizacaoCtbCte.DTOParameCtbCteTipoOp> ret = new LinkedList<>();
        for (TipoOperacaoCte m : mods) {
            DTOParametrizacaoCtbCte.DTOParameCtbCteTipoOp d = new DTOParametrizacaoCtbCte.DTOParameCtbCteTipoOp();
            d.setTipoOperacaoCte(m.toString());
            d.setTipoOperacaoCteIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Does the same label/id mapping for fiscal models, loaded through serviceModeloFiscalCteImpl.
     */
    public List<DTOParametrizacaoCtbCte.DTOParameCtbModCte> getModelosFiscais(Long[] identificadores) {
        List<ModeloFiscalCte> mods = this.serviceModeloFiscalCteImpl.gets(identificadores);
        List<DTOParametrizacaoCtbCte.DTOParameCtbModCte> ret = new LinkedList<>();
        for (ModeloFiscalCte m : mods) {
            DTOParametrizacaoCtbCte.DTOParameCtbModCte d = new DTOParametrizacaoCtbCte.DTOParameCtbModCte();
            d.setModeloCte(m.toString());
            d.setModeloCteIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Does the same label/id mapping for companies, loaded through serviceEmpresaImpl.
     */
    public List<DTOParametrizacaoCtbCte.DTOParameCtbCteEmpresa> getEmpresas(Long[] identificadores) {
        List<Empresa> mods = this.serviceEmpresaImpl.gets(identificadores);
        List<DTOParametrizacaoCtbCte.DTOParameCtbCteEmpresa> ret = new LinkedList<>();
        for (Empresa m : mods) {
            DTOParametrizacaoCtbCte.DTOParameCtbCteEmpresa d = new DTOParametrizacaoCtbCte.DTOParameCtbCteEmpresa();
            d.setEmpresa(m.toString());
            d.setEmpresaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Does the same label/id mapping for person categories, loaded through
     * serviceCategoriaPessoaImpl.
     */
    public List<DTOParametrizacaoCtbCte.DTOParameCtbCteCategoriaPessoa> getCategorias(Long[] identificadores) {
        List<CategoriaPessoa> mods = this.serviceCategoriaPessoaImpl.gets(identificadores);
        List<DTOParametrizacaoCtbCte.DTOParameCtbCteCategoriaPessoa> ret = new LinkedList<>();
        for (CategoriaPessoa m : mods) {
            DTOParametrizacaoCtbCte.DTOParameCtbCteCategoriaPessoa d = new DTOParametrizacaoCtbCte.DTOParameCtbCteCategoriaPessoa();
            d.setCategoriaPessoa(m.toString());
            d.setCategoriaPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Does the same label/id mapping for client classifications, loaded through
     * serviceClassificacaoClientesImpl; the results fill the DTO's classificacaoPessoa fields.
     */
    public List<DTOParametrizacaoCtbCte.DTOParameCtbCteClassPessoa> getClassificacoes(Long[] identificadores) {
        List<ClassificacaoClientes> mods = this.serviceClassificacaoClientesImpl.gets(identificadores);
        List<DTOParametrizacaoCtbCte.DTOParameCtbCteClassPessoa> ret = new LinkedList<>();
        for (ClassificacaoClientes m : mods) {
            DTOParametrizacaoCtbCte.DTOParameCtbCteClassPessoa d = new DTOParametrizacaoCtbCte.DTOParameCtbCteClassPessoa();
            d.setClassificacaoPessoa(m.toString());
            d.setClassificacaoPessoaIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }
}
