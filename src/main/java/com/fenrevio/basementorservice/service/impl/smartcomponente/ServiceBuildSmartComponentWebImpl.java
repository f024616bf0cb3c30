/*
 * Runs configured smart components for web callers, as preview, execution or data import. Each
 * public entry point loads the component, checks its type and saves the submitted parameters as a
 * profile through savePrefs before delegating the run to serviceBuildSmartComp. The three async
 * methods wrap that work in a TaskCreator task and attach the same TaskProgress the run reports
 * to. The import paths, whether from an upload key or a Base64 string, all end in one shared
 * importData that puts the input into the parameter map. getParams builds the parameter tree for a
 * component, overlays saved profile values and resolves defaults and lookup descriptions
 * recursively.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorservice.service.impl.searchentities.ServiceEntityFinder;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultFile;
import com.fenrevio.basementorservice.service.impl.smartcomponentpref.ServiceSmartComponentPrefImpl;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.smartcomponent.web.DTOSmartComponent;
import com.fenrevio.touchvomodel.vo.smartcomponent.web.DTOSmartComponentPrefResID;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose transaction rolls back on any Exception, checked ones included, not only on
 * runtime exceptions.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ServiceBuildSmartComponentWebImpl<T> extends ServiceGenericImpl {

    /**
     * Resolves upload keys to stored file items for the file-based import.
     */
    @Autowired
    ServiceFileUploadImpl serviceFileUploadImpl;
    @Autowired
    ServiceSmartComponentImpl serviceSmartComp;
    @Autowired
    ServiceSmartComponentPrefImpl serviceSmartCompPref;
    @Autowired
    CompBIDefaultParams compBIDefaultParams;
    /**
     * Performs the actual preview and execution runs; this class only validates, saves preferences
     * and wraps the calls.
     */
    @Autowired
    ServiceBuildSmartComponentImpl serviceBuildSmartComp;

    public TaskCreator.TaskAsync getPreviewDataSmartComponentAsync(
            Long iddSmartComponente,
            DTOSmartComponentPrefResID dataPerfil,
            DefaultBIParamsMap<String, Object> params) throws ExceptionBase {

        // The component is loaded on the calling thread before the task exists, so a failed lookup
        // reaches the caller directly instead of surfacing through the task.
        SmartComponent sc = serviceSmartComp.getOrThrow(iddSmartComponente);
        // The same progress object is passed into the run and attached to the returned task, so a
        // caller polling the task sees the run's updates.
        TaskCreator.TaskProgress taskProgress = new TaskCreator.TaskProgress();

        TaskCreator.TaskAsync<File> ret = TaskCreator.supplyAsync(sc.getDescricao(), () -> {
            try {
                // Preview accepts any component type whose enum entry reports
                // isExecSmartComponent, while executeSmartComponentAsync requires exactly
                // SMART_COMPONENTS_EXECUCAO.
                EnumConstSmartComponente tipo = EnumConstSmartComponente.get(sc.getTipoComponente());
                if (!tipo.isExecSmartComponent()) {
                    throw new ExceptionInvalidData("E.ERP.1947.002", sc);
                }

                // Parameters are saved as a profile before the preview runs, so they are stored
                // even if the preview then reports a non-ok status.
                savePrefs(sc, dataPerfil, params);
                BaseSmartComponenteResult<SCResultFile> res = serviceBuildSmartComp.previewDataSC(sc, params, taskProgress);
                if (!res.getStatus().isOk()) {
                    throw new ExceptionRuntimeBase(res.getMensagem());
                }
                return res.getResult().getResultFile();
            } catch (ExceptionBase ex) {
                TLogger.get(ServiceBuildSmartComponentWebImpl.class).error(ex);
                throw new ExceptionRuntimeBase(ex);
            }
        });
        ret.setTaskProgress(taskProgress);
        return ret;
    }

    public TaskCreator.TaskAsync<BaseSmartComponenteResult> executeSmartComponentAsync(
            Long idSmartComponente,
            DTOSmartComponentPrefResID dataPerfil,
            DefaultBIParamsMap<String, Object> params) throws ExceptionBase {

        SmartComponent sc = serviceSmartComp.getOrThrow(idSmartComponente);
        TaskCreator.TaskProgress taskProgress = new TaskCreator.TaskProgress();

        // Unlike the preview, this task yields the whole result object, not just its result file.
        TaskCreator.TaskAsync<BaseSmartComponenteResult> ret = TaskCreator.supplyAsync(sc.getDescricao(), () -> {
            try {
                if (!TMethods.isEquals(sc.getTipoComponente(), EnumConstSmartComponente.SMART_COMPONENTS_EXECUCAO.getValue())) {
                    throw new ExceptionInvalidData("E.ERP.1947.002", sc);
                }

                savePrefs(sc, dataPerfil, params);

                BaseSmartComponenteResult res;
                // Without a profile identifier the component runs by its own id; with one,
                // executeSmartComponentPref runs it by the profile id. dataPerfil must therefore
                // be non-null.
                if (!TMethods.isWithData(dataPerfil.getIdentificador())) {
                    res = serviceBuildSmartComp.executeSmartComponent(idSmartComponente, params, taskProgress);
                } else {
                    res = serviceBuildSmartComp.executeSmartComponentPref(dataPerfil.getIdentificador(), params, taskProgress);
                }
                // A null status counts as failure, the same as a non-ok one.
                if (res.getStatus() == null || !res.getStatus().isOk()) {
                    throw new ExceptionRuntimeBase(res.getMensagem());
                }

                return res;
            } catch (ExceptionBase ex) {
                TLogger.get(ServiceBuildSmartComponentWebImpl.class).error(ex);
                throw new ExceptionRuntimeBase(ex);
            }
        });
        ret.setTaskProgress(taskProgress);
        return ret;
    }

    public TaskCreator.TaskAsync importDataFileAsync(
            Long idSmartComponent,
            DTOSmartComponentPrefResID dataPerfil,
            String fileUploadKey,
            DefaultBIParamsMap<String, Object> params) throws ExceptionBase {

        SmartComponent sc = serviceSmartComp.getOrThrow(idSmartComponent);
        TaskCreator.TaskProgress taskProgress = new TaskCreator.TaskProgress();

        TaskCreator.TaskAsync<File> ret = TaskCreator.supplyAsync(sc.getDescricao(), () -> {
            try {
                if (!TMethods.isEquals(sc.getTipoComponente(), EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS.getValue())) {
                    throw new ExceptionInvalidData("E.ERP.1947.002", sc);
                }
                // The upload key is resolved inside the task, so an unknown key fails the task
                // rather than this call.
                DTOUploadDownloadFileConfig.DTOItem fileUpload = serviceFileUploadImpl.getFileData(fileUploadKey);
                // The arguments select the importData overload that takes an upload item and
                // stores it under P_INPUT_FILE.
                BaseSmartComponenteResult<SCResultFile> temp = importData(sc, dataPerfil, fileUpload, params, taskProgress);
                // Only an error status fails here, and its error messages are joined with ";" into
                // a single exception message.
                if (temp.getStatus().isErro()) {
                    throw new ExceptionRuntimeBase(ToolString.asString(temp.getMensagensErro(), ";"));
                }
                return temp.getResult().getResultFile();
            } catch (ExceptionBase ex) {
                TLogger.get(ServiceBuildSmartComponentWebImpl.class).error(ex);
                throw new ExceptionRuntimeBase(ex);
            } catch (Exception ex) {
                TLogger.get(ServiceBuildSmartComponentWebImpl.class).error(ex);
                throw new ExceptionRuntimeBase(ex.getMessage(), ex);
            }
        });
        ret.setTaskProgress(taskProgress);
        return ret;
    }

    /**
     * Runs an import synchronously. The component is found by code instead of id, and the input is
     * a Base64 string rather than an upload key.
     */
    public BaseSmartComponenteResult importDataByCodSmartComp(
            String codSmartComponente,
            DTOSmartComponentPrefResID dataPerfil,
            String input,
            DefaultBIParamsMap<String, Object> params) throws ExceptionBase {
        SmartComponent sc = serviceSmartComp.getByCodigo(codSmartComponente);
        if (!TMethods.isEquals(sc.getTipoComponente(), EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS.getValue())) {
            throw new ExceptionInvalidData("E.ERP.1947.002", sc);
        }
        // The progress object is created only to meet the signature; nothing returned exposes it.
        return importData(sc, dataPerfil, input, params, new TaskCreator.TaskProgress());
    }

    public BaseSmartComponenteResult importDataByIdSmartComp(
            Long idSmartComponente,
            DTOSmartComponentPrefResID dataPerfil,
            String input,
            DefaultBIParamsMap<String, Object> params) throws ExceptionBase {
        SmartComponent sc = serviceSmartComp.getOrThrow(idSmartComponente);
        if (!TMethods.isEquals(sc.getTipoComponente(), EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS.getValue())) {
            throw new ExceptionInvalidData("E.ERP.1947.002", sc);
        }
        return importData(sc, dataPerfil, input, params, new TaskCreator.TaskProgress());
    }

    /**
     * String overload. It decodes the input and places it in the parameter map under
     * P_INPUT_FILE_DATA for the run to read.
     */
    private BaseSmartComponenteResult importData(
            SmartComponent sc,
            DTOSmartComponentPrefResID dataPerfil,
            String input,
            DefaultBIParamsMap<String, Object> params,
            TaskCreator.TaskProgress taskProgress
    ) throws ExceptionBase {
        // A null map is replaced because the decoded input must be stored in it; as a result
        // savePrefs later always receives a non-null map.
        if (params == null) {
            params = new DefaultBIParamsMap<>();
        }
        // input arrives Base64-encoded
        input = ToolBase64.decodeBase64String(input);
        params.put("P_INPUT_FILE_DATA", input);
        return importData(sc, dataPerfil, params, taskProgress);
    }

    /**
     * Returns the component's parameter definitions as DTOs. Saved profile values override them
     * when idPerfil names a profile with stored parameters, and then defaults and lookup
     * descriptions are filled in.
     */
    public List<DTOSmartComponent.DTOSmartComponentParams> getParams(Long idSsmart, Long idPerfil, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBase {
        SmartComponent sc = serviceSmartComp.getOrThrow(idSsmart);
        SmartComponentPref pref = null;
        if (idPerfil != null) {
            // The profile may come back null; the check below then skips the overlay.
            pref = serviceSmartCompPref.get(idPerfil);
        }
        List<DTOSmartComponent.DTOSmartComponentParams> ret = serviceSmartComp.buildToDTOGeneric(sc.getParametros(), DTOSmartComponent.DTOSmartComponentParams.class);
        if (pref != null && TMethods.isStrWithData(pref.getParametros())) {
            Map<String, Object> data = ToolJson.readJsonAsMap(pref.getParametros());
            Set<String> keys = data.keySet();
            setParamsPerfil(data, keys, ret);
        }

        setParamsInternal(ret, defParams);
        return ret;
    }

    /**
     * Recursive overlay. Each parameter whose key appears in the profile map with a non-null value
     * gets that value as a string, so a stored number 5 becomes "5". Parameters with no key or a
     * null entry keep their defined value. Children are matched against the same flat map.
     */
    private void setParamsPerfil(Map<String, Object> data, Set<String> keys, List<DTOSmartComponent.DTOSmartComponentParams> ret) {
        if (ret == null) {
            return;
        }
        for (DTOSmartComponent.DTOSmartComponentParams param : ret) {
            Optional<String> found = keys.stream().filter(i -> TMethods.isEquals(param.getChaveParametro(), i)).findFirst();
            if (found.isPresent() && data.get(found.get()) != null) {
                Object toSet = data.get(found.get());
                param.setValorParametro(null);
                if (toSet != null) {
                    param.setValorParametro(String.valueOf(toSet));
                }
            }
            // Recursion stops when a child list is null, through the check at the top.
            setParamsPerfil(data, keys, param.getSmartComponentsParamsFilhos());
        }
    }

    /**
     * Walks the parameter tree parent first, then children. It replaces each value with the one
     * computed by buildValorParametro from the type, current value, expression, key, classes,
     * search method and defParams. Then it fills in a readable description for parameters that
     * reference an entity class.
     */
    private void setParamsInternal(List<DTOSmartComponent.DTOSmartComponentParams> ret, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBase {
        if (ret == null) {
            return;
        }
        for (DTOSmartComponent.DTOSmartComponentParams dto : ret) {
            dto.setValorParametro(compBIDefaultParams.buildValorParametro(
                    dto.getTipoInfValor(),
                    dto.getValorParametro(),
                    dto.getValorExpressao(),
                    dto.getChaveParametro(),
                    dto.getClasseParametro(),
                    dto.getClassePesquisa(),
                    dto.getMetodoPesquisa(),
                    defParams));

            if (isStrWithData(dto.getClassePesquisa())) {
                ServiceEntityFinder service = getBean(ServiceEntityFinder.class);
                // Single-object parameters need a value that parses as a Long; for example "42"
                // looks up entity 42 and uses its toString as the description.
                if (!ToolMethods.isAffirmative(dto.getPermiteInfMultiplosObjetos())) {

                    if (ToolString.isALongNumber(dto.getValorParametro())) {
                        Object result = service.findObjectById(dto.getClassePesquisa(), Long.valueOf(dto.getValorParametro()));
                        if (isNotNull(result)) {
                            dto.setDescricaoValor(result.toString());
                        }
                    } else {
                        // A value that is not a long number, such as "abc", clears both the
                        // description and the value, so an unusable reference is dropped.
                        dto.setDescricaoValor("");
                        dto.setValorParametro("");
                    }
                } else {
                    // Multi-object parameters parse several ids from the value. Each found object
                    // is appended with a trailing ";", so two objects A and B give "A;B;".
                    Long[] ids = ToolString.getIdsInString(dto.getValorParametro());
                    if (isNotNull(ids) && ids.length > 0) {
                        List<Object> result = service.findObjectById(dto.getClassePesquisa(), ids);
                        if (ToolMethods.isWithData(result)) {
                            StringBuilder sb = new StringBuilder();
                            result.forEach(i -> sb.append(String.valueOf(i)).append(";"));
                            dto.setDescricaoValor(sb.toString());
                        }
                    }
                }
            }
            setParamsInternal(dto.getSmartComponentsParamsFilhos(), defParams);
        }
    }

    /**
     * Saves the parameters as JSON in a profile. Nothing happens when params is null. dataPerfil
     * must be non-null whenever params is.
     */
    private void savePrefs(SmartComponent sc, DTOSmartComponentPrefResID dataPerfil, DefaultBIParamsMap params) throws ExceptionBase {
        if (params == null) {
            return;
        }
        SmartComponentPref perfil;
        // A profile with neither identifier nor description is not saved at all.
        if (!TMethods.isWithData(dataPerfil.getIdentificador())) {
            // without an id, the profile is looked up (or created) by its description
            if (!TMethods.isStrWithData(dataPerfil.getDescricao())) {
                return;
            }
            // The lookup is scoped to this component, so the same description under another
            // component is a separate profile. If nothing matches, a new profile is created for
            // this component.
            perfil = serviceSmartCompPref.get(dataPerfil.getDescricao(), sc.getIdentificador());
            if (isNull(perfil)) {
                perfil = new SmartComponentPref();
                perfil.setDescricao(dataPerfil.getDescricao());
                perfil.setSmartComponente(sc);
            }
            // Only getBIParams is serialized, and it overwrites the profile's previous parameters
            // completely.
            perfil.setParametros(ToolJson.toJson(params.getBIParams()));
            serviceSmartCompPref.saveOrUpdate(perfil);
            return;
        }
        // An identifier that matches no profile is silently ignored rather than creating one.
        SmartComponentPref pref = serviceSmartCompPref.get(dataPerfil.getIdentificador());
        if (pref == null) {
            return;
        }
        String json = ToolJson.toJson(params.getBIParams());
        pref.setParametros(json);
        serviceSmartCompPref.saveOrUpdate(pref);
    }

    /**
     * Upload overload. It stores the upload item under P_INPUT_FILE and then joins the shared
     * import path.
     */
    private BaseSmartComponenteResult<SCResultFile> importData(
            SmartComponent sc,
            DTOSmartComponentPrefResID dataPerfil,
            DTOUploadDownloadFileConfig.DTOItem input,
            DefaultBIParamsMap<String, Object> params,
            TaskCreator.TaskProgress taskProgress
    ) throws ExceptionBase {
        if (params == null) {
            params = new DefaultBIParamsMap<>();
        }
        params.put("P_INPUT_FILE", input);
        return importData(sc, dataPerfil, params, taskProgress);
    }

    /**
     * Shared import path. It saves preferences, then always runs by component id, never by profile
     * id. Because it throws on any non-ok status, callers only ever receive ok results.
     */
    private BaseSmartComponenteResult<SCResultFile> importData(
            SmartComponent sc,
            DTOSmartComponentPrefResID dataPerfil,
            DefaultBIParamsMap<String, Object> params,
            TaskCreator.TaskProgress taskProgress
    ) throws ExceptionBase {

        savePrefs(sc, dataPerfil, params);
        BaseSmartComponenteResult<SCResultFile> res = serviceBuildSmartComp.executeSmartComponent(sc.getIdentificador(), params, taskProgress);
        if (!res.getStatus().isOk()) {
            // The single message is preferred; when it is empty, the list of error messages is
            // converted to text instead.
            if (isStrWithData(res.getMensagem())) {
                throw new ExceptionInvalidData(res.getMensagem());
            } else {
                throw new ExceptionInvalidData(TMethods.toString(res.getMensagensErro()));
            }
        }
        return res;
    }
}
