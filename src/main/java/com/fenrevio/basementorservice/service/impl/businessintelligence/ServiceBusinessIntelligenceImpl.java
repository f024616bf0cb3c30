/*
 * Spring service for business-intelligence entities, built on the generic entity service with
 * DaoBusinessIntelligenceImpl as its DAO. Before a save, it points every child record back to its
 * parent and then runs a template check. Lookups first find the user's group in the company, then
 * ask the DAO for the BIs that group, node or user can see, and may map the rows to summary DTOs.
 * Detail views join the stored BI, a preference profile and default parameters from company, user
 * and group into a DTO through the BI helper. Archiving and restoring go through the archive
 * service, and resave and reimport swap a new instance in for an old one in the persistence
 * session.
 */
package com.fenrevio.basementorservice.service.impl.businessintelligence;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.impl.BusinessIntelligenceTemp;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceArquivo;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.helpers.impl.businessintelligence.HelperBusinessIntelligence;
import com.fenrevio.basementorservice.helpers.impl.usuario.HelperUsuario;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligencearquivo.ServiceBusinessIntelligenceArquivoImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligencepref.ServiceBusinessIntelligencePrefImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBusinessIntelligence;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceRes;
import com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao.DTOBusinessIntelligenceItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceBusinessIntelligenceImpl extends ServiceGenericEntityImpl<BusinessIntelligence, Long, DaoBusinessIntelligenceImpl>
        implements ServiceBusinessIntelligence {

    /**
     * Finds which group a user belongs to in a given company; every lookup that starts from a user
     * depends on it.
     */
    @Autowired
    HelperUsuario helperUsuario;
    /**
     * Builds a runnable BI from the stored entity and works out the display identification used in
     * summary DTOs.
     */
    @Autowired
    HelperBusinessIntelligence helperBI;
    /**
     * Owns the archive records; archiving, restoring and deleting archives are handed to it.
     */
    @Autowired
    ServiceBusinessIntelligenceArquivoImpl serviceBusinessIntelligenceArquivoImpl;

    /**
     * Pre-save hook: each child collection or one-to-one part must point to its parent before it
     * is stored. Null collections are skipped, so a BI with no children passes through unchanged
     * apart from the check at the end.
     */
    @Override
    public BusinessIntelligence beforeSaveEntity(BusinessIntelligence vo) {
        // Link every child collection back to its owning entity before persisting
        if (vo.getDadosAdicionalBI() != null) {
            vo.getDadosAdicionalBI().forEach(dadosAdicionalBI -> dadosAdicionalBI.setBusinessInteligence(vo));
        }
        if (vo.getBusinessIntelligenceFiles() != null) {
            vo.getBusinessIntelligenceFiles().forEach(businessIntelligenceFile -> businessIntelligenceFile.setBusinessIntelligence(vo));
        }
        if (vo.getDadosImagens() != null) {
            vo.getDadosImagens().forEach(dadosImagen -> dadosImagen.setBusinessIntelligence(vo));
        }
        if (vo.getFormatosGeracao() != null) {
            vo.getFormatosGeracao().forEach(formatosGeracao -> formatosGeracao.setBusinessIntelligence(vo));
        }
        if (vo.getBusinessIntelligenceObjetos() != null
                && vo.getBusinessIntelligenceObjetos().getClasseModeloBI() != null) {
            // Nodes of the model class point to the class itself, not to the BI, and the class in
            // turn points back to its objects holder.
            ClasseModeloBI cl = vo.getBusinessIntelligenceObjetos().getClasseModeloBI();
            if (cl.getNodosCondicao() != null) {
                cl.getNodosCondicao().forEach(nodosCondicao -> nodosCondicao.setClasseModelo(cl));
            }
            if (cl.getNodosOrdenacao() != null) {
                cl.getNodosOrdenacao().forEach(order -> order.setClasseModelo(cl));
            }
            if (cl.getNodosSelecao() != null) {
                cl.getNodosSelecao().forEach(check -> check.setClasseModelo(cl));
            }
            cl.setBusinessIntelligenceObjetos(vo.getBusinessIntelligenceObjetos());
        }
        if (vo.getBusinessIntConsSQL() != null
                && vo.getBusinessIntConsSQL().getConsultasSQL() != null) {
            // The SQL queries belong to the BusinessIntConsSQL part, so they are linked to that
            // part rather than to vo.
            vo.getBusinessIntConsSQL().getConsultasSQL().forEach(consultasSQL -> consultasSQL.setBusinessIntConsSQL(vo.getBusinessIntConsSQL()));
        }
        if (vo.getBusinessJavaClassCode() != null) {
            vo.getBusinessJavaClassCode().setBusinessIntelligence(vo);
        }
        if (vo.getBusinessIntelligenceInf() != null) {
            // The Inf part links to vo, while its companies, groups and nodes link to the Inf
            // part.
            vo.getBusinessIntelligenceInf().setBusinessIntelligence(vo);
            if (vo.getBusinessIntelligenceInf().getEmpresas() != null) {
                vo.getBusinessIntelligenceInf().getEmpresas().forEach(be -> be.setBusinessIntelligenceInf(vo.getBusinessIntelligenceInf()));
            }
            if (vo.getBusinessIntelligenceInf().getGrupos() != null) {
                vo.getBusinessIntelligenceInf().getGrupos().forEach(bg -> bg.setBusinessIntelligenceInf(vo.getBusinessIntelligenceInf()));
            }
            if (vo.getBusinessIntelligenceInf().getNodos() != null) {
                vo.getBusinessIntelligenceInf().getNodos().forEach(bn -> bn.setBusinessIntelligenceInf(vo.getBusinessIntelligenceInf()));
            }
        }

        // The check runs last, on the fully linked entity; its checked Jasper and IO failures are
        // logged and rethrown unchecked as ExceptionRuntimeBase, so they propagate out of this
        // hook.
        try {
            new AuxCheckAssinaturasTemplate().checkBI(vo);
        } catch (ExceptionJasperReports | ExceptionIO e) {
            logError(e);
            throw new ExceptionRuntimeBase(e);
        }
        return vo;
    }

    /**
     * Constructor injection hands the DAO to the generic base class; the helpers and the archive
     * service are injected into fields.
     */
    @Autowired
    public ServiceBusinessIntelligenceImpl(DaoBusinessIntelligenceImpl genericDao) {
        super(genericDao);
    }

    @Override
    @Transactional(readOnly = true)
    public List<BusinessIntelligenceTemp> findBIsUsuario(Empresa empresa, Usuario usuario) {
        // A user with no group in the company sees no BIs, so an empty list is returned without a
        // DAO query.
        Grupo gr = helperUsuario.getGrupo(usuario.getUsuarioBasico(), empresa);
        if (gr == null) {
            return new LinkedList<>();
        }
        return getGenericDao().findBIsUsuario(empresa.getIdentificador(), gr.getIdentificador());
    }

    /**
     * Same DAO query as findBIsUsuario, but it takes ids and skips the group lookup, and each row
     * is mapped to a summary DTO through convert.
     */
    @Transactional(readOnly = true)
    public List<DTOBusinessIntelligenceRes> findBIsGrupoUsuarioRes(Long idEmpresa, Long idGrupoUsuario) {
        List<BusinessIntelligenceTemp> data = getGenericDao().findBIsUsuario(idEmpresa, idGrupoUsuario);
        List<DTOBusinessIntelligenceRes> ret = new LinkedList<>();
        for (BusinessIntelligenceTemp bi : data) {
            ret.add(convert(bi));
        }
        return ret;
    }

    @Override
    @Transactional(readOnly = true)
    public List<BusinessIntelligenceTemp> findBIsNodo(Nodo nodo, Empresa empresa, Usuario usuario) {
        Grupo gr = helperUsuario.getGrupo(usuario.getUsuarioBasico(), empresa);
        if (gr == null) {
            return new LinkedList<>();
        }
        // Once the group is known, this hands off to the Grupo overload, which passes node,
        // company and group ids to the DAO in that order.
        return findBIsNodo(nodo, empresa, gr);
    }

    public List<BusinessIntelligenceTemp> findBIsNodo(Nodo nodo, Empresa empresa, Grupo grupo) {
        return getGenericDao().findBIsNodo(nodo.getIdentificador(), empresa.getIdentificador(), grupo.getIdentificador());
    }

    @Override
    @Transactional(readOnly = true)
    public List<BusinessIntelligence> findBusinessIntelligenceByUser(Long idUsuario) {
        return getGenericDao().findBIsIdUsuario(idUsuario);
    }

    @Transactional(readOnly = true)
    public DTOBusinessIntelligenceDet findBIUsuario(Long idBI, EnumConstTipoSistema tipo, Empresa empresa, Usuario usuario, Grupo grupoUsuarios) throws ExceptionIO, ExceptionBuildBI {
        // Uses the default preference for this system type, creating one when none exists; the
        // default parameter map from company, user and group is used both for that lookup and for
        // the DTO build.
        BusinessIntelligence bi = getDao().get(idBI);
        ServiceBusinessIntelligencePrefImpl serviceBIPref = getBean(ServiceBusinessIntelligencePrefImpl.class);
        BusinessIntelligencePref pref = serviceBIPref.getPrefDefaultOrCreate(bi, tipo, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuarios));
        return helperBI.build(bi).buildToDTO(tipo, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuarios), pref);
    }

    @Transactional(readOnly = true)
    public DTOBusinessIntelligenceDet findBIUsuario(Long idBI, EnumConstTipoSistema tipo, Empresa empresa, Usuario usuario, Grupo grupo, Long idPerfil) throws ExceptionIO, ExceptionReflection, ExceptionBuildBI {
        BusinessIntelligence bi = getDao().get(idBI);
        ServiceBusinessIntelligencePrefImpl serviceBIPref = getBean(ServiceBusinessIntelligencePrefImpl.class);
        // Here the preference is the profile chosen by id rather than the default, so no
        // preference is created.
        BusinessIntelligencePref pref = serviceBIPref.get(idPerfil);
        return helperBI.build(bi).buildToDTO(tipo, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupo), pref);
    }

    public String hqlToSql(String hql) {
        return getDao().hqlToSql(hql);
    }

    /**
     * Id-based node lookup that returns summary DTOs; it is the DTO counterpart of
     * findBIsNodo(Nodo, Empresa, Grupo).
     */
    public List<DTOBusinessIntelligenceRes> findBIsNodo(Long idNodo, Long idEmpresa, Long idGrupoUsuario) {
        List<BusinessIntelligenceTemp> temp = getGenericDao().findBIsNodo(idNodo, idEmpresa, idGrupoUsuario);
        List<DTOBusinessIntelligenceRes> ret = new LinkedList<>();
        for (BusinessIntelligenceTemp bt : temp) {
            ret.add(convert(bt));
        }
        return ret;
    }

    /**
     * Description, id, note and BI number are copied as they are; only the identification text is
     * computed, by the BI helper.
     */
    private DTOBusinessIntelligenceRes convert(BusinessIntelligenceTemp bt) {
        DTOBusinessIntelligenceRes r = new DTOBusinessIntelligenceRes();
        r.setDescricao(bt.getDescricao());
        r.setIdentificacao(helperBI.getIdentificacao(bt));
        r.setIdentificador(bt.getIdentificador());
        r.setObservacao(bt.getObservacao());
        r.setNumeroBI(bt.getNumeroBI());
        return r;
    }

    public List<DTOBusinessIntelligenceItem> getVersoesLocaisBI() {
        return getDao().getVersoesLocaisBI();
    }

    /**
     * ativar is stored as given, so the same method both activates and deactivates, and the reason
     * is overwritten in either case. A missing BI raises ExceptionObjectNotFound before any field
     * is set.
     */
    public void ativarInativarBI(Long idBI, Short ativar, String motivo) {
        BusinessIntelligence bi = getDao().get(idBI);
        if (bi == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail(""));
        }
        bi.setAtivo(ativar);
        bi.setMotivoInativacao(motivo);
        saveOrUpdate(bi);
    }

    /**
     * Makes sure the BI exists before passing it and the system version to the archive service.
     */
    public void arquivarBI(Long idBI, Long versaoSistema) throws ExceptionIO {
        BusinessIntelligence bi = getDao().get(idBI);
        if (bi == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail(""));
        }
        serviceBusinessIntelligenceArquivoImpl.arquivarBI(bi, versaoSistema);
    }

    /**
     * Restores a BI from an archive record; both the record and the BI it names must exist, or
     * getOrThrow raises ExceptionObjNotFound. The record is deleted only after the restored BI has
     * been saved, so a save that throws leaves the archive record in place.
     */
    public BusinessIntelligence desarquivarBI(Long idArquivamento, Long versaoSistema) throws ExceptionIO, ExceptionObjNotFound {
        BusinessIntelligenceArquivo arq = serviceBusinessIntelligenceArquivoImpl.getOrThrow(idArquivamento);
        BusinessIntelligence vo = getOrThrow(arq.getIdBusinessIntelligence());
        BusinessIntelligence bi = serviceBusinessIntelligenceArquivoImpl.desarquivarBI(arq, vo, versaoSistema);
        bi = saveOrUpdate(bi);
        serviceBusinessIntelligenceArquivoImpl.delete(arq);
        return bi;
    }

    /**
     * Deletes one archive record by wrapping its id in a one-element array for the batch delete.
     */
    public void excluirArquivoBI(Long idArquivamentoBI) {
        serviceBusinessIntelligenceArquivoImpl.deleteById(new Long[]{idArquivamentoBI});
    }

    public List<BusinessIntelligence> getBIsToDiscontinue() {
        return getGenericDao().getBIsToDiscontinue();
    }

    public List<GenericMapValues<DadosBILocais>> getBILocais() {
        return getGenericDao().getBILocais();
    }

    /**
     * Fetches a single BI by its number together with the repository version and the version.
     */
    public BusinessIntelligence getBI(Long numeroBI, Long versaoRep, Long versao) {
        return getGenericDao().getBI(numeroBI, versaoRep, versao);
    }

    /**
     * Flushing first writes out pending changes before old is dropped; clearing detaches every
     * entity in the session, so callers must not expect entities loaded earlier in this
     * transaction to stay managed.
     */
    @Transactional
    public BusinessIntelligence resave(BusinessIntelligence newBI, BusinessIntelligence old) {
        // Detach the old instance so the new one can be saved under the same session
        getDao().flushData();
        getDao().evict(old);
        getDao().getSession().clear();
        return saveOrUpdate(newBI);
    }

    /**
     * Recompiles and saves each BI in turn; an exception from one stops the loop and leaves the
     * remaining BIs untouched.
     */
    public void recompilarTodosBI() throws Exception {
        List<BusinessIntelligence> data = getDao().getAll();
        for (BusinessIntelligence bi : data) {
            new AuxRecompileBI().recompile(bi);
            saveOrUpdate(bi);
        }
    }

    /**
     * newBI takes over old's identity: after the reload it copies the identifier and update date,
     * gets a new registration date, and reuses old's Inf part and generation formats.
     */
    public void reimportBI(BusinessIntelligence newBI, BusinessIntelligence old) {
        reload(old);
        newBI.setIdentificador(old.getIdentificador());
        newBI.setDataAtualizacao(old.getDataAtualizacao());
        newBI.setDataCadastro(new Date());
        newBI.setBusinessIntelligenceInf(old.getBusinessIntelligenceInf());
        newBI.setFormatosGeracao(old.getFormatosGeracao());
        // beforeSaveEntity then points the reused Inf part, its companies, groups and nodes, and
        // each format at newBI, since they still referenced old.
        beforeSaveEntity(newBI);
        // Old is flushed and evicted so that, when saveOrUpdateOnly runs, the session holds only
        // newBI under that identifier.
        getDao().flushData();
        getDao().evict(old);
        saveOrUpdateOnly(newBI);
    }
}
