/*
 * Loads a smart component class from bytecode stored on a SmartComponent, configures it with
 * converted parameters and the current Hibernate session, validates it, and then either runs
 * processData in a new transaction or asks it for preview data. Callers can pass a component, a
 * preference or an id that is looked up through the injected services. The preference paths first
 * fill the parameter map with the component's defaults, overridden by the preference's JSON
 * values. getSC then converts the map's values to each parameter's declared class before handing
 * them to the component. Failures reach callers as ExceptionBuildBI.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentParams;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.InterfaceSCResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultFile;
import com.fenrevio.basementorservice.service.impl.smartcomponentpref.ServiceSmartComponentPrefImpl;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.java.ToolJava;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

@Service
@Transactional
public class ServiceBuildSmartComponentImpl<T extends InterfaceSCResult> {

    @Autowired
    PlatformTransactionManager platformTransactionManager;
    @Autowired
    ServiceSmartComponentImpl serviceSmartComponentImpl;
    @Autowired
    ServiceSmartComponentPrefImpl serviceSmartComponentPrefImpl;

    /**
     * Starts from an empty map, so the parameters come only from the component's defaults and the
     * preference.
     */
    public BaseSmartComponenteResult<InterfaceSCResult> buildSC(SmartComponentPref smart, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI {
        DefaultBIParamsMap<String, Object> params = convertPreferenciasParametros(smart, null);
        return buildSC(smart.getSmartComponente(), params, taskProgress);
    }

    /**
     * Preference values are put over the caller's map, so keys present in both take the
     * preference's value.
     */
    public BaseSmartComponenteResult<InterfaceSCResult> buildSC(SmartComponentPref smart, DefaultBIParamsMap<String, Object> params, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI {
        params = convertPreferenciasParametros(smart, params);
        return buildSC(smart.getSmartComponente(), params, taskProgress);
    }

    /**
     * Parameters are converted in place before they are wrapped for the component. Base64 is tried
     * first; any Throwable falls back to hex. If the hex path throws ExceptionBase, E.ERP.1947.003
     * is raised with the Base64 failure as cause.
     */
    private BaseSmartComponente getSC(SmartComponent baseComponente, DefaultBIParamsMap<String, Object> params, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI {
        // The session is taken here, before buildSC opens its new transaction, so the component
        // holds the session current at this point.
        SessionFactory sessionFactory = Context.get(SessionFactory.class);
        try {
            convertDefaultParams(baseComponente, params);
            Class c;
            try {
                byte[] content = ToolBase64.decodeBase64(baseComponente.getClassBytecode());
                c = ToolJava.loadClass(baseComponente.getPacoteClasse(), content);
            } catch (Throwable ex) {
                try {
                    byte[] content = ToolHexString.decodeToByte(baseComponente.getClassBytecode());
                    c = ToolJava.loadClass(baseComponente.getPacoteClasse(), content);
                } catch (ExceptionBase e) {
                    throw new ExceptionBuildBI("E.ERP.1947.003", ex);
                }
            }
            // The loaded class needs a public no-argument constructor and must extend
            // BaseSmartComponente.
            Object test = c.getConstructor().newInstance();
            if (!(test instanceof BaseSmartComponente)) {
                throw new ExceptionBuildBI("Classe implementada invalida para BI " + baseComponente.getIdentificador());
            }
            BaseSmartComponente b = (BaseSmartComponente) test;

            // Progress, session and parameters are set before initBeans and init. Any item that
            // isValidData leaves in the component's container aborts the build with E.ERP.1947.004
            // and the container's text.
            b.setTaskProgress(taskProgress);
            b.setSession(sessionFactory.getCurrentSession());
            b.setParams(new BaseSmartComponentParams(params));
            b.initBeans();
            b.init();
            b.isValidData(b.getParams());
            if (!b.getContainer().getItens().isEmpty()) {
                throw new ExceptionBuildBI("E.ERP.1947.004", b.getContainer().asString());
            }
            return b;
        } catch (ExceptionBuildBI ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * The component is built and validated outside the new transaction. PROPAGATION_REQUIRES_NEW
     * suspends any caller transaction, so a rollback of the run does not mark the caller's.
     * Exceptions stored in the Result are rethrown after the transaction ends and pass through the
     * catch below.
     */
    public BaseSmartComponenteResult<InterfaceSCResult> buildSC(SmartComponent smartComponent, DefaultBIParamsMap<String, Object> params, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI {
        final BaseSmartComponente sc = getSC(smartComponent, params, taskProgress);
        TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
        transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        try {
            Result res = transactionTemplate.execute(new TransactionCallback<Result>() {
                @Override
                public Result doInTransaction(TransactionStatus status) {
                    return processInTransaction(status, sc);
                }
            });
            // A Result carries either a result or an exception. The exception is rethrown here
            // because the callback could not throw it.
            if (res.exception != null) {
                throw res.exception;
            }
            return res.result;
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            // ExceptionBuildBI passes through unchanged; anything else becomes E.GEN.000028 with
            // the text of its cause chain.
            if (ExceptionBuildBI.class.isAssignableFrom(ex.getClass())) {
                throw (ExceptionBuildBI) ex;
            }
            throw new ExceptionBuildBI("E.GEN.000028", ex, ToolException.getCausesString(ex));
        }
    }

    /**
     * ExceptionBase and ExceptionRuntimeBase mark the transaction rollback-only and are returned
     * instead of thrown, since doInTransaction cannot throw checked exceptions. Other runtime
     * exceptions leave execute, which rolls back, and reach the catch in buildSC.
     */
    private Result processInTransaction(TransactionStatus status, BaseSmartComponente sc) {
        try {
            return new Result(sc.processData());
        } catch (ExceptionBase | ExceptionRuntimeBase ex) {
            status.setRollbackOnly();
            TLogger.get(getClass()).error(ex);
            return new Result(ex);
        }
    }

    /**
     * Unlike buildSC, no new transaction is opened; the component is attached to the returned
     * result.
     */
    public BaseSmartComponenteResult<SCResultFile> previewDataSC(SmartComponent smartComponent, DefaultBIParamsMap<String, Object> params, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI {
        BaseSmartComponente base = getSC(smartComponent, params, taskProgress);
        BaseSmartComponenteResult<SCResultFile> d = base.previewData();
        d.setSmartComponente(smartComponent);
        return d;
    }

    /*
        Chamadas Externas
     */
    public BaseSmartComponenteResult<SCResultFile> getPreviewDataSmartComponent(SmartComponent smartComponent, DefaultBIParamsMap<String, Object> params, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI {
        return previewDataSC(smartComponent, params, taskProgress);
    }

    /**
     * getOrThrow raises ExceptionObjNotFound for an unknown id. No preference is applied, so the
     * parameters are used as given.
     */
    public BaseSmartComponenteResult executeSmartComponent(Long idSmartComponente, DefaultBIParamsMap<String, Object> params, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI, ExceptionObjNotFound, ExceptionObjNotFound {
        SmartComponent smartComponent = serviceSmartComponentImpl.getOrThrow(idSmartComponente);
        return buildSC(smartComponent, params, taskProgress);
    }

    /**
     * The preference's stored values are merged into the caller's map before the build.
     */
    public BaseSmartComponenteResult executeSmartComponentPref(Long idSmartComponentPref, DefaultBIParamsMap<String, Object> params, TaskCreator.TaskProgress taskProgress) throws ExceptionBuildBI, ExceptionObjNotFound {
        SmartComponentPref smartComponent = serviceSmartComponentPrefImpl.getOrThrow(idSmartComponentPref);
        params = convertPreferenciasParametros(smartComponent, params);
        return buildSC(smartComponent, params, taskProgress);
    }

    /**
     * Converte os valores informados nos parametros para o tipo da classe definida em cada parametro.
     * Parametros com condicao "in" sao separados por '.' e convertidos em uma lista.
     *
     * @param baseComponente - Base smartComponent
     * @param params         - parametros informados.
     */
    private void convertDefaultParams(SmartComponent baseComponente, DefaultBIParamsMap<String, Object> params) throws ExceptionReflection {
        // A key with no declared parameter, a null value, or a value whose runtime class name
        // already equals the declared class is left untouched.
        for (String key : params.keySet()) {
            SmartComponentParams param = getParam(baseComponente.getParametros(), key);
            Object value = params.get(key);
            if ((param != null) && (value != null) && (!TMethods.isEquals(param.getClasseParametro(), value.getClass().getCanonicalName()))) {
                if (ToolMethods.isAffirmative(param.getUsarCondicaoIn())) {
                    String aux = String.valueOf(value);
                    // Numeric values are trimmed before splitting.
                    if (ToolReflections.isPrimitiveNumber(param.getClasseParametro())) {
                        aux = ToolString.trim(aux);
                    }
                    // For an integer class, "1.3-5" splits into "1" and "3-5", giving the values
                    // 1, 3, 4 and 5, each converted through addValues.
                    String[] data = ToolString.splitString(aux, '.');
                    List col = new LinkedList();
                    for (String str : data) {
                        addValues(param, col, str);
                    }
                    params.put(key, col);
                } else {
                    // Without the "in" condition, the whole value is converted once from its
                    // string form.
                    OpFinder finder = CompRestrictionsFactory.getRestrictions(param.getClasseParametro());
                    value = finder.convertStrNativeValue(String.valueOf(value));
                    params.put(key, value);
                }
            }
        }
    }

    /**
     * Retorna o parametro com a chave informada, buscando tambem nos parametros filhos.
     */
    private SmartComponentParams getParam(List<SmartComponentParams> parametros, String key) {
        // Searches depth-first. Each parameter is compared before its children, and the children
        // before the next sibling. The first match wins, and null means no parameter has the key.
        SmartComponentParams temp = null;
        for (SmartComponentParams parametro : parametros) {
            if (TMethods.isEquals(parametro.getChaveParametro(), key)) {
                temp = parametro;
                break;
            }
            temp = getParam(parametro.getSmartComponentsParamsFilhos(), key);
            if (temp != null) {
                break;
            }
        }
        return temp;
    }

    /**
     * Carrega os valores default dos parametros, substituindo pelo valor informado na preferencia quando houver.
     */
    private DefaultBIParamsMap<String, Object> convertPreferenciasParametros(SmartComponentPref smart, DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI {
        // A null map is replaced, so callers may pass null.
        if (params == null) {
            params = new DefaultBIParamsMap<>();
        }
        // Without a preference or with empty parameter text, the map comes back unchanged.
        // Otherwise each top-level parameter of the component gets an entry, and child parameters
        // are not visited.
        if (TMethods.isNotNull(smart) && TMethods.isStrWithData(smart.getParametros())) {
            try {
                Map pref = ToolJson.readJsonAsMap(smart.getParametros());
                // JSON that reads as null is treated as an empty map, so every parameter takes its
                // default.
                if (pref == null) {
                    pref = new HashMap<>();
                }
                for (SmartComponentParams param : smart.getSmartComponente().getParametros()) {
                    String valorParam = param.getValorParametro();
                    Object paramInf = pref.get(param.getChaveParametro());
                    // The preference value wins when present. For example, a default "10" and a
                    // preference {"x": 5} put "5" under x. A missing or null entry keeps the
                    // default, which may itself be null.
                    if (paramInf != null) {
                        valorParam = paramInf.toString();
                    }
                    params.put(param.getChaveParametro(), valorParam);
                }
            } catch (ExceptionIO ex) {
                throw new ExceptionBuildBI(ex.getFormattedMessage(), ex);
            }
        }
        return params;
    }

    /**
     * A dash is read as an inclusive range only for integer classes: "3-5" adds 3, 4 and 5. When
     * the start exceeds the end, nothing is added. A leading minus, as in "-2", leaves an empty
     * first part, so parseLong throws. Other classes convert the whole string once.
     */
    private void addValues(SmartComponentParams param, List col, String str) throws ExceptionReflection {
        OpFinder finder = CompRestrictionsFactory.getRestrictions(param.getClasseParametro());
        int index = str.indexOf("-");
        if (index >= 0 && ToolReflections.isPrimitiveIntNumber(param.getClasseParametro())) {
            String part1 = str.substring(0, index);
            String part2 = str.substring(index + 1);

            long partN1 = Long.parseLong(part1);
            long partN2 = Long.parseLong(part2);

            for (long i = partN1; i <= partN2; i++) {
                col.add(finder.convertStrNativeValue(String.valueOf(i)));
            }
        } else {
            col.add(finder.convertStrNativeValue(String.valueOf(str)));
        }
    }

    /**
     * Carries the outcome of processInTransaction out of the transaction callback: either the
     * result or the exception it caught.
     */
    public static class Result {

        BaseSmartComponenteResult<InterfaceSCResult> result;
        Exception exception;

        public Result(BaseSmartComponenteResult<InterfaceSCResult> result) {
            this.result = result;
        }

        public Result(Exception exception) {
            this.exception = exception;
        }
    }

}
