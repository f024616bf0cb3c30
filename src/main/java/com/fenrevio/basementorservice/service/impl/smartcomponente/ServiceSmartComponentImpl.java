/*
 * Spring service for smart component entities. It exports a component to a temporary file, imports
 * a hex-encoded file through validation and saving, compiles submitted Java source to Base64
 * bytecode, and links child records to their parent before persistence. The generic base class
 * supplies getOrThrow, saveOrUpdate, buildToDTO and the save and delete hooks that this class
 * overrides. Collaborating services handle preference profiles, archiving, nodes and user groups,
 * and they are all injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.SmartCompParamsValorFixo;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentGrUsu;
import com.fenrevio.basementor.model.vo.SmartComponentNodo;
import com.fenrevio.basementor.model.vo.SmartComponentParams;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorservice.dao.impl.DaoSmartComponentImpl;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligence.DadosBILocais;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponentarquivo.ServiceSmartComponentArquivoImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponentpref.ServiceSmartComponentPrefImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.java.ToolJava;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.impl.smartcomponent.ValidSmartComponent;
import com.fenrevio.touchvomodel.vo.smartcomponent.web.DTOSmartComponent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceSmartComponentImpl extends ServiceGenericEntityImpl<SmartComponent, Long, DaoSmartComponentImpl> {

    final CompExpImpEntityXML compExp;

    /**
     * The validator keeps collected errors between calls, so each validation must start with
     * clear().
     */
    final ValidSmartComponent validSmartComponent;

    final ServiceFileUploadImpl serviceFileUploadImpl;

    final ServiceSmartComponentPrefImpl serviceSmartComponentPrefImpl;

    final ServiceSmartComponentArquivoImpl serviceSmartComponentArq;

    final ServiceNodoImpl serviceNodo;

    final ServiceGrupoUsuariosImpl serviceGrupo;

    public ServiceSmartComponentImpl(CompExpImpEntityXML compExp, ValidSmartComponent validSmartComponent,
            ServiceFileUploadImpl serviceFileUploadImpl, ServiceSmartComponentPrefImpl serviceSmartComponentPrefImpl,
            ServiceSmartComponentArquivoImpl serviceSmartComponentArq, ServiceNodoImpl serviceNodo,
            ServiceGrupoUsuariosImpl serviceGrupo, DaoSmartComponentImpl genericDao) {
        super(genericDao);
        this.compExp = compExp;
        this.validSmartComponent = validSmartComponent;
        this.serviceFileUploadImpl = serviceFileUploadImpl;
        this.serviceSmartComponentPrefImpl = serviceSmartComponentPrefImpl;
        this.serviceSmartComponentArq = serviceSmartComponentArq;
        this.serviceNodo = serviceNodo;
        this.serviceGrupo = serviceGrupo;
    }

    /**
     * Loads the component or throws ExceptionObjNotFound, then writes it into a temporary file
     * named "smart_component_" plus the id, using the smart component repository extension.
     */
    public File getArquivoSmartComponent(Long id) throws ExceptionObjNotFound, ExceptionIO {
        SmartComponent sc = getOrThrow(id);
        File f = ToolFile.createTempFile("smart_component_" + id);
        f = compExp.entityToFile(f, sc, EnumConstTipoRepositorioBI.SMART_COMPONENT.getFileExtension(), 0L);
        return f;
    }

    public <E> E importArquivoSmartComponent(String fileUpload, Class<E> dto) throws ExceptionObjNotFound, ExceptionIO, ExceptionInvalidData, ExceptionInvalidState {
        File uploadFile = serviceFileUploadImpl.getFile(fileUpload);
        // The uploaded file is read back as an entity whose classes are resolved in the vo
        // package, and the result is cast to SmartComponent.
        SmartComponent b = (SmartComponent) compExp.fileHexToEntity(uploadFile, 0L, false, "com.fenrevio.basementor.model.vo");
        // Clearing first stops errors left by an earlier validation from rejecting this file.
        validSmartComponent.clear();
        validSmartComponent.isValidData(b);
        if (validSmartComponent.hasErrors()) {
            // Nothing is saved when validation fails, and the exception carries every collected
            // error message.
            throw new ExceptionInvalidData("E.ERP.000.000", validSmartComponent.toString());
        }
        b = saveOrUpdate(b);
        return buildToDTO(b, dto);
    }

    @Override
    public SmartComponent beforeSave(SmartComponent aux) {
        aux.setPacoteClasse(TString.trim(aux.getPacoteClasse()));
        for (SmartComponentParams parametro : aux.getParametros()) {
            parametro.setSmartComponente(aux);
            for (SmartCompParamsValorFixo vlrFixo : parametro.getValorFixo()) {
                vlrFixo.setSmartComponentParams(parametro);
            }
        }
        for (SmartComponentGrUsu g : aux.getGruposUsuarios()) {
            g.setSmartComponente(aux);
        }
        for (SmartComponentNodo nodo : aux.getNodos()) {
            nodo.setSmartComponente(aux);
        }
        // The execution type is derived from the component type only when a type is present. A
        // null or empty type leaves the current execution type unchanged.
        if (ToolMethods.isStrWithData(aux.getTipoComponente())) {
            EnumConstSmartComponente tipo = EnumConstSmartComponente.get(aux.getTipoComponente());
            aux.setTipoExecComponente(tipo.getTipoExecComponente().getValue());
        }
        return aux;
    }

    /**
     * Source code is first decoded as hex, and only if that throws ExceptionDecodeHexString is it
     * decoded as Base64. The decoded text is compiled under the trimmed class name, and the
     * returned bytecode is Base64-encoded.
     */
    public String compileSmartComponentCode(String nomeClasse, String sourceCode) throws ExceptionInvalidState {
        try {
            try {
                sourceCode = ToolHexString.decodeToStr(sourceCode);
            } catch (ExceptionDecodeHexString ex) {
                sourceCode = ToolBase64.decodeBase64String(sourceCode);
            }
            byte[] data = ToolJava.compileCode(TString.trim(nomeClasse), sourceCode);
            return ToolBase64.encodeBase64(data);
        } catch (ExceptionDecodeHexString64 ex) {
            logError(ex);
            throw new ExceptionInvalidState(ex.getErrorCode(), ex.getFormattedMessage(), ex);
        }
    }

    public DTOSmartComponent compileSmartComponentCode(DTOSmartComponent input, Class<DTOSmartComponent> aClass) throws ExceptionInvalidState {
        // The package-class field serves as the class name. The same input object is modified and
        // returned.
        input.setClassBytecode(compileSmartComponentCode(input.getPacoteClasse(), input.getSourceCode()));
        return input;
    }

    public File exportArquivoSmartComponent(String idSmartComponent) throws ExceptionIO, ExceptionObjNotFound {
        // The id string passes through ToolString.onlyNumbers before Long.valueOf, which throws
        // NumberFormatException if what remains is not a valid long.
        idSmartComponent = ToolString.onlyNumbers(idSmartComponent);
        SmartComponent sc = getOrThrow(Long.valueOf(idSmartComponent));
        String res = compExp.entityToHex(sc, 0L);
        String nome = sc.getCodigoSmartComponent();
        // When the component has no code, the file name comes from its description, passed through
        // getValidFileName.
        if (!TMethods.isStrWithData(nome)) {
            nome = ToolFile.getValidFileName(sc.getDescricao());
        }
        // The temporary file holds the hex text produced by entityToHex, not the entity file
        // format used by getArquivoSmartComponent.
        File f = ToolFile.createTempFile(nome + EnumConstTipoRepositorioBI.SMART_COMPONENT.getFileExtension());
        ToolFile.writeStringInFile(f, res);
        return f;
    }

    @Override
    public SmartComponent beforeSaveEntity(SmartComponent entity) {
        for (SmartComponentParams param : entity.getParametros()) {
            param.setSmartComponente(entity);
            setParams(entity.getParametros());
        }
        return entity;
    }

    /**
     * Walks the parameter tree depth first. Each fixed value is pointed at its own parameter, and
     * a null child list is replaced by an empty LinkedList so the recursive call always gets a
     * list.
     */
    private void setParams(List<SmartComponentParams> params) {
        for (SmartComponentParams param : params) {
            for (SmartCompParamsValorFixo vlrFixo : param.getValorFixo()) {
                vlrFixo.setSmartComponentParams(param);
            }
            if (param.getSmartComponentsParamsFilhos() == null) {
                param.setSmartComponentsParamsFilhos(new LinkedList<>());
            }
            setParams(param.getSmartComponentsParamsFilhos());
        }

    }

    public SmartComponent getByCodigo(String codigoSmartComponent) throws ExceptionObjNotFound {
        SmartComponent sc = getDao().getByCodigo(codigoSmartComponent);
        // A null result from the DAO becomes ExceptionObjNotFound, with the code as the
        // identifier.
        throwIfNull(sc, codigoSmartComponent);
        return sc;
    }

    public List<GenericMapValues<DadosBILocais>> getSmartCompLocais(){
        return getGenericDao().getSmartCompLocais();
    }
    
    /**
     * Returns the DAO result as it is, with no null check, unlike getByCodigo.
     */
    public SmartComponent getSmartComponent(String numeroBI, Long versaoRep, Long versao){
        return getGenericDao().getSmartComponent(numeroBI, versaoRep, versao);
    }
    
    @Transactional
    public SmartComponent resave(SmartComponent newBI, SmartComponent old) {
        // Pending changes are flushed before the old instance is evicted and the session cleared,
        // so saving newBI does not clash with a copy of the same entity still held by the
        // Hibernate session.
        getDao().flushData();
        getDao().evict(old);
        getDao().getSession().clear();
        return saveOrUpdate(newBI);
    }

    @Override
    public SmartComponent beforeDeleteEntity(SmartComponent entity) {
        // Preference profiles are deleted before the base hook runs, so none are left pointing at
        // the component being removed.
        serviceSmartComponentPrefImpl.deleteAll(entity);
        return super.beforeDeleteEntity(entity);
    }

    public <T> T getNovoPerfil(Long idSmartComponente, String nomePerfil, Class<T> aClass) throws ExceptionObjNotFound {
        // The component is looked up before the profile is saved, so an unknown id fails with
        // nothing persisted.
        SmartComponentPref perf = new SmartComponentPref();
        perf.setDescricao(nomePerfil);
        perf.setSmartComponente(getOrThrow(idSmartComponente));
        perf = serviceSmartComponentPrefImpl.saveOrUpdate(perf);
        return serviceSmartComponentPrefImpl.buildToDTO(perf, aClass);
    }

    public <T> T getNovoPerfil(Long idSmartComponente, Class<T> aClass) throws ExceptionObjNotFound {
        // The default profile name is the text of a fixed message key.
        String nomePerfil = MessagesBaseMentor.getTextDetailsMsg("M.ERP.0747.001");
        return getNovoPerfil(idSmartComponente, nomePerfil, aClass);
    }

    public void arquivar(Long idBI, Long versaoSistema) throws ExceptionIO, ExceptionObjNotFound {
        // The component must exist before archiving is handed off together with the system
        // version.
        SmartComponent bi = getOrThrow(idBI);
        serviceSmartComponentArq.arquivar(bi, versaoSistema);
    }

    public SmartComponent desarquivar(Long idArquivamento, Long versaoSistema) throws ExceptionIO, ExceptionObjNotFound {
        // The restored component is persisted through saveOrUpdate before being returned.
        SmartComponent bi = serviceSmartComponentArq.desarquivar(idArquivamento, versaoSistema);
        return saveOrUpdate(bi);
    }

    public List<DTOSmartComponent.DTOSmartComponentNodo> getNodo(Long[] idNodo) {
        // Each node is wrapped in a new, unsaved SmartComponentNodo only to build its DTO. Nothing
        // is persisted, and the list keeps the order returned by serviceNodo.gets.
        List<Nodo> nodos = serviceNodo.gets(idNodo);
        List<DTOSmartComponent.DTOSmartComponentNodo> ret = new LinkedList<>();
        for (Nodo n : nodos) {
            SmartComponentNodo sn = new SmartComponentNodo();
            sn.setNodo(n);
            ret.add(buildToDTOGeneric(sn, DTOSmartComponent.DTOSmartComponentNodo.class));
        }
        return ret;
    }

    public List<DTOSmartComponent.DTOSmartComponentGrUsu> getGrupo(Long[] idGrupo) {
        // Each group is wrapped in a new, unsaved SmartComponentGrUsu only to build its DTO.
        // Nothing is persisted, and the list keeps the order returned by serviceGrupo.gets.
        List<Grupo> grupos = serviceGrupo.gets(idGrupo);
        List<DTOSmartComponent.DTOSmartComponentGrUsu> ret = new LinkedList<>();
        for (Grupo n : grupos) {
            SmartComponentGrUsu sn = new SmartComponentGrUsu();
            sn.setGrupoUsuarios(n);
            ret.add(buildToDTOGeneric(sn, DTOSmartComponent.DTOSmartComponentGrUsu.class));
        }
        return ret;
    }

    public String getDescricao(Long idSmartComponent) {
        // Delegates directly to the DAO, with no existence check.
        return getDao().getDescricao(idSmartComponent);
    }

}
