/*
 * Manages Empresa persistence on top of the generic entity service. Lookups by CNPJ, Pessoa, id
 * range or EmpresaDados delegate to DaoEmpresaImpl, and some results are turned into
 * DTOComboObject or generic DTO lists. The overridden beforeSave prepares company data, group
 * links and the logo before a write. afterSaveEntity then sets a group's head office, reloads the
 * OpcoesImpostos and OpcoesContabeis caches and creates default options. ServiceGrupoEmpresaImpl
 * and ServiceFileUploadImpl are injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.empresa;

import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.empresa.EnumConstTipoEmpresa;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemaWEB;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.ponto.model.empresaintegracao.DTOPontoEmpresaIntegracao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.DTOComboObject;

import java.io.File;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Service
public class ServiceEmpresaImpl extends ServiceGenericEntityImpl<Empresa, Long, DaoEmpresaImpl>
        implements ServiceEmpresa {

    final ServiceGrupoEmpresaImpl serviceGrupoEmpresa;
    final ServiceFileUploadImpl serviceFileUploadImpl;

    public ServiceEmpresaImpl(ServiceGrupoEmpresaImpl serviceGrupoEmpresa, ServiceFileUploadImpl serviceFileUploadImpl,
                              DaoEmpresaImpl genericDao) {
        super(genericDao);
        this.serviceGrupoEmpresa = serviceGrupoEmpresa;
        this.serviceFileUploadImpl = serviceFileUploadImpl;
    }

    @Override
    public Empresa findByCnpj(String cnpj) {
        return getGenericDao().findByCnpj(cnpj);
    }

    /**
     * Runs the same lookup as findByCnpj, but a null result is passed to throwIfNull along with
     * the searched CNPJ, and the method declares ExceptionObjNotFound.
     */
    public Empresa findByCnpjOrThrow(String cnpj) throws ExceptionObjNotFound {
        Empresa emp = getGenericDao().findByCnpj(cnpj);
        throwIfNull(emp, cnpj);
        return emp;
    }

    public Empresa get(Pessoa pessoa) {
        return getGenericDao().get(pessoa);
    }

    public List<Empresa> get(Long idEmpresaInicial, Long idEmpresaFinal) {
        return getGenericDao().get(idEmpresaInicial, idEmpresaFinal);
    }

    public List<DTOComboObject> getDTOEmpresasAtivas() {
        return getDao().getDTOEmpresasAtivas();
    }

    public List<DTOComboObject> getDTOEmpresasAtivas(CapsUsuario idUsuarioBasico) {
        return getDao().getDTOEmpresasAtivas(idUsuarioBasico);
    }

    @Override
    public Empresa findEmpresaPorEmpresaDados(EmpresaDados empresaDados) {
        return getDao().findEmpresaPorEmpresaDados(empresaDados.getIdentificador());
    }

    @Override
    public Empresa saveOrUpdateOnly(Empresa entity) {
        return super.saveOrUpdateOnly(entity);
    }

    /**
     * Looks up the company by a String id through the inherited get. When nothing is found it
     * throws ExceptionObjNotFound with code E.ERP.0049.001.
     */
    public Empresa getOrThrowNotExists(String id) throws ExceptionObjNotFound {
        Empresa emp = get(id);
        if (emp == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0049.001"));
        }
        return emp;
    }

    public Empresa getEager(Long idEmpresa) {
        return getDao().getEager(idEmpresa);

    }

    public List<DTOPontoEmpresaIntegracao> findEmpresasPontoEletronico() {
        return getGenericDao().findEmpresasPontoEletronico();
    }

    /**
     * Loads the active companies as entities, then maps them to the requested class with
     * buildToDTOGeneric.
     */
    public <Z> List<Z> getEmpresasAtivas(Class<Z> aClass) {
        List<Empresa> emps = getDao().getEmpresasAtivas();
        return buildToDTOGeneric(emps, aClass);
    }

    public List<DTOComboObject> getDTOEmpresasAtivas(String username, EnumConstTipoSistemaWEB tipoSistema) {
        return getDao().getDTOEmpresasAtivas(username);
    }

    /**
     * Normalises the entity before it is written and returns the same instance.
     */
    @Override
    public Empresa beforeSave(Empresa aux) {
        if (isNotNull(aux.getEmpresaDados())) {
            // The classification is also cleared when tipoEmpresa is null, not only when its
            // codigo differs from the INDUSTRIA enum id.
            if (isNull(aux.getEmpresaDados().getTipoEmpresa()) || !ToolMethods.isEqualsNumber(aux.getEmpresaDados().getTipoEmpresa().getCodigo(), EnumConstTipoEmpresa.INDUSTRIA.getEnumId())) {
                //Somente deve gravar Tipo Industria quando a empresa é julgada como tal.
                aux.getEmpresaDados().setClassificacaoIndustria(null);
            }
            // Keeps EmpresaDados pointing at the same group as the company itself.
            aux.getEmpresaDados().setGrupoEmpresa(aux.getGrupoEmpresa());
        }
        if (isWithData(aux.getGrupoEmpresasRel())) {
            // Sets the owning side of each group relation to this company, so every relation
            // references it.
            aux.getGrupoEmpresasRel().forEach(i -> i.setEmpresa(aux));
        }
        // Replace the uploaded logo file reference with its hex-encoded content
        if(aux.getEmpresaDados() != null && ToolMethods.isStrWithData(aux.getEmpresaDados().getLogoRelatorios())){
            try {
                File f = serviceFileUploadImpl.getFileWhithouEx(aux.getEmpresaDados().getLogoRelatorios());
                // When no existing file is returned, logoRelatorios is left exactly as received.
                if(f != null && f.exists()){
                    aux.getEmpresaDados().setLogoRelatorios(ToolHexString.encodeToHex(ToolFile.getBytesFromFile(f)));
                }
            } catch (ExceptionIO ex){
                // beforeSave declares no checked exceptions, so the ExceptionIO from reading the
                // file is wrapped in ExceptionRuntimeBase.
                throw new ExceptionRuntimeBase(ex);
            }
        }

        return aux;
    }

    @Override
    public Empresa afterSaveEntity(Empresa empresa) {
        // The head office is set only when getEmpresasGrupo returns no data for the group.
        if (isNotNull(empresa.getGrupoEmpresa())) {
            GrupoEmpresa grupo = empresa.getGrupoEmpresa();
            // The first company of a group becomes its head office
            if (!isWithData(serviceGrupoEmpresa.getEmpresasGrupo(grupo))) {
                grupo.setEmpresaMatriz(empresa);
                // The saved group replaces the company's reference, and EmpresaDados is pointed at
                // that same saved instance so both references agree.
                empresa.setGrupoEmpresa(serviceGrupoEmpresa.saveOrUpdate(grupo));
                empresa.getEmpresaDados().setGrupoEmpresa(empresa.getGrupoEmpresa());
            }
            // These caches are reloaded whenever the company has a group, whether or not the head
            // office changed.
            getSharedData().reloadCache(OpcoesImpostos.class.getSimpleName());
            getSharedData().reloadCache(OpcoesContabeis.class.getSimpleName());
        }
        // ServiceEmpresaOpcoes is looked up through getBean, and default options are created only
        // when a bean is returned.
        if (getBean(ServiceEmpresaOpcoes.class) != null) {
            getBean(ServiceEmpresaOpcoes.class).createOpcoesDefault(empresa);
        }
        TransactionSynchronizationManager.registerSynchronization(
                new TransactionSynchronizationAdapter() {
                    public void afterCommit() {
                    }
                }
        );
        return empresa;
    }

    /**
     * The bulk hex update of company logos is done entirely by the DAO.
     */
    public void atualizarHexLogoEmpresa() {
        getDao().atualizarHexLogoEmpresa();
    }


}
