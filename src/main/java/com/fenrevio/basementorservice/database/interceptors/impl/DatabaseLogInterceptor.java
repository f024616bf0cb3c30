/*
 * Records user actions on entities as audit log rows, driven by Hibernate's delete, save and
 * dirty-flush callbacks. Each callback registers this instance as a Spring transaction
 * synchronization. It then checks a fixed exclusion list, the request context and the company's
 * log configuration, builds a LogAcoesUsuario with optional JSON field details, and stages it in a
 * per-thread pending list. When the transaction ends without rollback, afterCompletion moves the
 * staged entries into the shared queue, and postFlush starts a daemon writer thread if none is
 * alive. The writer drains the queue through the log service only while the flag set by
 * afterTransactionCompletion is true, and beforeTransactionCompletion clears that flag.
 */
package com.fenrevio.basementorservice.database.interceptors.impl;

import com.fenrevio.basementor.constants.enums.logacoesusuario.EnumConstLogAcoesUsuarioOp;
import com.fenrevio.basementor.model.interfaces.InterfaceCurrentInfoProvider;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConfigLogUsuarios;
import com.fenrevio.basementor.model.vo.ConfigLogUsuariosClasses;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.LocalTicketAtSolReab;
import com.fenrevio.basementor.model.vo.LocalTicketAtendPrevisoes;
import com.fenrevio.basementor.model.vo.LocalTicketAtendTouch;
import com.fenrevio.basementor.model.vo.LocalTicketAtendTouchFile;
import com.fenrevio.basementor.model.vo.LocalTicketAtendTouchLog;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementor.model.vo.NodoUsuario;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementor.model.vo.SearchClassFieldRes;
import com.fenrevio.basementor.model.vo.SearchClassFieldResItem;
import com.fenrevio.basementor.model.vo.SearchClassUserPref;
import com.fenrevio.basementor.model.vo.SearchClassUserPrefCol;
import com.fenrevio.basementor.model.vo.SearchClassUserPrefField;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementorlogacoes.model.LogAcoesUsuario;
import com.fenrevio.basementorlogacoes.service.impl.logusuario.ServiceLogAcoesUsuarioImpl;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.database.interceptors.DatabaseBaseInterceptor;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet;

import java.awt.GraphicsEnvironment;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import org.hibernate.Transaction;
import org.hibernate.type.Type;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.request.RequestContextHolder;

public class DatabaseLogInterceptor implements DatabaseBaseInterceptor, TransactionSynchronization, DisposableBean {

    /**
     * Sole input of hashCode and equals, so every instance of this class hashes alike.
     */
    final String NAME = "config.log.usuarios";

    private ServiceLogAcoesUsuarioImpl serviceLog;
    private InterfaceStaticObjects dataCache;
    private InterfaceCurrentInfoProvider currentInfo;
    /**
     * Queue shared by all threads: afterCompletion fills it and the writer thread polls it.
     */
    private final LinkedBlockingQueue<LogAcoesUsuario> logsToSave = new LinkedBlockingQueue<>();
    private static final TLogger logger = TLogger.get(DatabaseLogInterceptor.class);
    /**
     * Filled on first use by getClassesFixasNaoGeraLog.
     */
    private LinkedList classes;
    /**
     * Holds the nested Thread subclass declared below. postFlush replaces it once it has died.
     */
    private ThreadLocal threadLocal;
    /**
     * Volatile because transaction callbacks write it on request threads and the writer thread
     * reads it.
     */
    private volatile boolean flagSaveTransactionComplete = false;
    /**
     * Written with its full name because the nested class ThreadLocal shadows
     * java.lang.ThreadLocal here. Each request thread stages its own entries until its transaction
     * completes.
     */
    private final java.lang.ThreadLocal<List<LogAcoesUsuario>> pendingLogs = java.lang.ThreadLocal.withInitial(LinkedList::new);

    /**
     * Synchronized so two threads cannot both see a dead writer and start two threads. The
     * iterator argument is ignored, and afterCompletion passes null.
     */
    @Override
    public synchronized void postFlush(Iterator entities) {
        // No writer is started while the shared queue is empty.
        if (getLogsToSave().isEmpty()) {
            return;
        }
        // A writer whose run loop returned after an interrupt is no longer alive, so a new one is
        // created.
        if (threadLocal == null || !threadLocal.isAlive()) {
            threadLocal = new ThreadLocal();
            // As a daemon the writer does not keep the JVM from exiting.
            threadLocal.setDaemon(true);
            threadLocal.start();
        }
    }

    @Override
    public void beforeTransactionCompletion(Transaction tx) {
        // While the flag is false, the writer's saveLogs returns without saving.
        setFlagSaveTransactionComplete(false);
    }

    @Override
    public void afterCompletion(int status) {
        List<LogAcoesUsuario> pending = pendingLogs.get();
        // Removed before the rollback check so that a pooled thread starts its next transaction
        // with an empty list, even when the entries are discarded.
        pendingLogs.remove();
        // discard the queued logs when the transaction was rolled back
        if (TMethods.isEquals(STATUS_ROLLED_BACK, status)) {
            // Drops only the logs of this transaction; logs of other transactions stay queued.
            return;
        }
        // Reached for committed and unknown status alike. postFlush then makes sure a writer is
        // running to pick the entries up.
        getLogsToSave().addAll(pending);
        postFlush(null);
    }

    @Override
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        // Registered before any filter, so afterCompletion runs for every transaction that touches
        // an entity, logged or not.
        initTransactionRegister();
        if (!isGerarLogClassesFixas(entity.getClass())) {
            return;
        }
        // Unlike onSave and onFlushDirty, the checks here are not wrapped in a try. When the
        // context is missing, the delete simply goes unlogged.
        if (isLoadedSharedData() && (getCurrentInfo() != null) && (getCurrentInfo().getCurrentUsuario() != null) && (getCurrentInfo().getCurrentEmpresa() != null)) {
            Usuario user = getCurrentInfo().getCurrentUsuario();
            Empresa emp = getCurrentInfo().getCurrentEmpresa();

            ConfigLogUsuarios config = getDataCache().getConfigLogUsuarios(emp);

            // True when the company has no config or the entity's class is listed in it. Either
            // case skips the log.
            if (isGenerateLogConfigUsuarios(entity, config)) {
                return;
            }

            // The company's config has delete logging turned off.
            if ((config != null) && (!TMethods.isAffirmative(config.getGerarLogDelete()))) {
                return;
            }

            boolean detLog = false;

            if (config != null) {
                detLog = TMethods.isAffirmative(config.getGerarLogDetalhadoDelete());
            }

            try {
                // Failures surface as a RuntimeException with a generic message, which propagates
                // out of the Hibernate delete.
                createAndAddLogDelete(detLog, user, entity, EnumConstLogAcoesUsuarioOp.DELETE, id, state, propertyNames);
            } catch (Exception ex) {
                logger.error(ex.getClass(), ex);
                throw new RuntimeException("Houve um problema ao gerar os logs de usuarios.");
            }

        }
    }

    @Override
    public void onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        // The whole body is wrapped, so any failure, including a failing bean lookup, reaches the
        // caller as a RuntimeException.
        try {

            initTransactionRegister();

            if (!isGerarLogClassesFixas(entity.getClass())) {
                return;
            }
            // A missing request context, user or company skips the log without error.
            if ((!isLoadedSharedData()) || (getCurrentInfo() == null) || (getCurrentInfo().getCurrentUsuario() == null) || (getCurrentInfo().getCurrentEmpresa() == null)) {
                return;
            }

            Usuario user = getCurrentInfo().getCurrentUsuario();
            Empresa emp = getCurrentInfo().getCurrentEmpresa();

            ConfigLogUsuarios config = getDataCache().getConfigLogUsuarios(emp);

            if (isGenerateLogConfigUsuarios(entity, config)) {
                return;
            }

            // Insert logging is turned off for this company.
            if ((config != null) && (!TMethods.isAffirmative(config.getGerarLogInsert()))) {
                return;
            }

            boolean detLog = false;

            if (config != null) {
                detLog = TMethods.isAffirmative(config.getGerarLogDetalhadoInsert());
            }

            createAndAddLogInsert(detLog, user, entity, EnumConstLogAcoesUsuarioOp.INSERT, id, state, propertyNames);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Houve um problema ao gerar os logs de usuarios.");
        }
    }

    @Override
    public void onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {
        try {

            initTransactionRegister();

            if (!isGerarLogClassesFixas(entity.getClass())) {
                return;
            }
            // Without both snapshots there is nothing to compare field by field.
            if ((previousState == null) || (currentState == null)) {
                return;
            }
            if ((!isLoadedSharedData()) || (getCurrentInfo() == null) || (getCurrentInfo().getCurrentUsuario() == null) || (getCurrentInfo().getCurrentEmpresa() == null)) {
                return;
            }

            Usuario user = getCurrentInfo().getCurrentUsuario();
            Empresa emp = getCurrentInfo().getCurrentEmpresa();

            ConfigLogUsuarios config = getDataCache().getConfigLogUsuarios(emp);

            // Here the edit flag is checked before the class list, the reverse of the order in
            // onSave and onDelete. Either check returns early.
            if ((config != null) && (!TMethods.isAffirmative(config.getGerarLogEditar()))) {
                return;
            }
            if (isGenerateLogConfigUsuarios(entity, config)) {
                return;
            }
            /**
             sempre gera log detalhado
             */
            createAndAddLogUpd(user, entity, EnumConstLogAcoesUsuarioOp.UPDATE, id, previousState, currentState, propertyNames);

        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Houve um problema ao gerar os logs de usuarios.");
        }
    }

    /**
     * Builds the common part of every entry. A null user leaves idUsuario unset, and the entity's
     * toString, cut to 2000 characters, becomes the description. Only numeric ids are stored: a
     * Long 42 gives 42L, while a String id leaves idEntidade unset.
     */
    LogAcoesUsuario getLog(Usuario user, EnumConstLogAcoesUsuarioOp operacao, Object entity, Serializable id) {
        LogAcoesUsuario l = new LogAcoesUsuario();
        if (user != null) {
            l.setIdUsuario(user.getIdentificador());
        }
        l.setDataLog(new Date());
        l.setDescricao(TString.cut(String.valueOf(entity), 2000));
        if (id instanceof Number) l.setIdEntidade(((Number) id).longValue());
        l.setPathClass(TString.cut(entity.getClass().getSimpleName(), 1000));
        l.setTipoOperacaoLog(operacao.getValue());
        return l;
    }

    /**
     * Each detail gets the deleted value as its previous value and null as its current value.
     * Errors are wrapped here and then wrapped again by onDelete.
     */
    void createAndAddLogDelete(boolean detLog, Usuario user, Object entity, EnumConstLogAcoesUsuarioOp op, Serializable id, Object[] state, String[] propertyNames)
            throws Exception {
        try {
            LogAcoesUsuario l = getLog(user, op, entity, id);
            if (detLog) {
                List<DTOLogAcoesUsuarioDet> detalhes = new ArrayList<>();
                for (int i = 0; i < propertyNames.length; i++) {
                    Object odjB = state[i];
                    // Collection-valued properties, such as a List of children, are left out of
                    // delete details. Null values still go to getDetLog.
                    if ((odjB != null) && (Collection.class.isAssignableFrom(odjB.getClass()))) {
                        continue;
                    }
                    DTOLogAcoesUsuarioDet det = getDetLog(null, odjB, propertyNames[i]);
                    if (det != null) {
                        detalhes.add(det);
                    }
                }
                l.setDetalhes(compressDetails(detalhes));
            }
            addLog(l);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Houve um problema ao gerar os logs de usuarios.");
        }
    }

    void createAndAddLogInsert(boolean detLog, Usuario user, Object entity, EnumConstLogAcoesUsuarioOp op, Serializable id, Object[] state, String[] propertyNames)
            throws Exception {
        try {
            LogAcoesUsuario l = getLog(user, op, entity, id);
            if (detLog) {
                List<DTOLogAcoesUsuarioDet> detalhes = new ArrayList<>();
                for (int i = 0; i < propertyNames.length; i++) {
                    // Insert details pair each new value with a null previous value. Collections
                    // are not skipped here.
                    DTOLogAcoesUsuarioDet det = getDetLog(state[i], null, propertyNames[i]);
                    if (det != null) {
                        detalhes.add(det);
                    }
                }
                l.setDetalhes(compressDetails(detalhes));
            }
            addLog(l);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Houve um problema ao gerar os logs de usuarios.");
        }
    }

    void createAndAddLogUpd(Usuario user, Object entity, EnumConstLogAcoesUsuarioOp op, Serializable id, Object[] previousState, Object[] currentState, String[] propertyNames)
            throws Exception {
        List<DTOLogAcoesUsuarioDet> detalhes = new ArrayList<>();
        // Indexes previousState and propertyNames by the length of currentState, so all three
        // arrays must line up. For example, nome changing from "A" to "B" gives one detail with
        // field nome, previous A and current B.
        for (int i = 0; i < currentState.length; i++) {
            Object valorAtual = currentState[i];
            Object valorAnterior = previousState[i];
            DTOLogAcoesUsuarioDet det = getDetLog(valorAtual, valorAnterior, propertyNames[i]);
            if (det != null) {
                detalhes.add(det);
            }
        }
        // The entry is built only after at least one field is known to differ.
        if (!detalhes.isEmpty()) {
            LogAcoesUsuario l = getLog(user, op, entity, id);
            l.setDetalhes(compressDetails(detalhes));
            addLog(l);
        }
    }

    /**
     * Compares string forms rather than objects, so a value pair that renders the same text counts
     * as unchanged and yields null. The converter is chosen from the current value's class, or the
     * previous value's class when the current value is null, or Object when both are null.
     */
    private DTOLogAcoesUsuarioDet getDetLog(Object valorAtual, Object valorAnterior, String field) {
        Class clazz = Object.class;
        if (valorAtual != null) {
            clazz = valorAtual.getClass();
        } else {
            if (valorAnterior != null) {
                clazz = valorAnterior.getClass();
            }
        }
        // Dates render with millisecond precision, so two Dates differing only by milliseconds
        // still produce a detail.
        OpFinder opFinder = CompRestrictionsFactory.getRestrictions(clazz, "dd-MM-yyyy HH:mm:ss.SSS");
        String vlrAtual = opFinder.convertValueToString(valorAtual);
        String vlrAnt = opFinder.convertValueToString(valorAnterior);
        if (TMethods.isEquals(vlrAnt, vlrAtual)) {
            return null;
        }
        DTOLogAcoesUsuarioDet d = new DTOLogAcoesUsuarioDet();
        d.setValorAnterior(vlrAnt);
        d.setValorAtual(vlrAtual);
        d.setField(field);
        return d;
    }

    /**
     * Returns true when config is null or one of its classes matches the entity's canonical name,
     * ignoring case. Callers stop on true, so a listed class is never logged.
     */
    private boolean isGenerateLogConfigUsuarios(Object entity, ConfigLogUsuarios config) {
        if (config == null) {
            return true;
        }
        Optional<ConfigLogUsuariosClasses> found = config.getConfLogClasses().stream().filter((i) -> TMethods.isEqualsIgnoreCase(entity.getClass().getCanonicalName(), i.getClasse())).findFirst();
        return found.isPresent();
    }

    @Override
    public int hashCode() {
        return NAME.hashCode();
    }

    /**
     * Non-interceptor objects fall back to Object.equals. Any two DatabaseLogInterceptor instances
     * compare equal, since NAME is compared with itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DatabaseLogInterceptor)) {
            return super.equals(obj);
        }
        DatabaseLogInterceptor l = (DatabaseLogInterceptor) obj;
        return NAME.equalsIgnoreCase(NAME);
    }

    @Override
    public void reload() {
        // Delegates to the data cache, which also supplies the per-company log config.
        getDataCache().loadBasicCache();
    }

    /**
     * Nothing to set up, because collaborators are fetched lazily by the getters.
     */
    @Override
    public void init() {

    }

    @Override
    public void afterTransactionCompletion(Transaction tx) {
        // Allows the writer to save. This runs after the Hibernate transaction finishes, while
        // beforeTransactionCompletion clears the flag first.
        flagSaveTransactionComplete = true;
    }

    /**
     * Stops the writer thread when the Spring context closes.
     */
    @Override
    public synchronized void destroy() {
        if (threadLocal != null) {
            // The interrupt ends the run loop through its isInterrupted check or through the
            // InterruptedException thrown by sleep.
            threadLocal.interrupt();
        }
    }

    private boolean isGerarLogClassesFixas(Class<? extends Object> aClass) {
        // The class must match exactly, so a subclass of an excluded class is still logged.
        return (!getClassesFixasNaoGeraLog().contains(aClass));
    }

    /**
     * Seventeen entity classes that are never logged, whatever the company config says. The list
     * is built once and then reused.
     */
    private List<Class> getClassesFixasNaoGeraLog() {
        if (classes == null) {
            classes = new LinkedList<>();
            classes.add(Nodo.class);
            classes.add(NodoUsuario.class);
            classes.add(NodoGrupo.class);

            classes.add(SearchClass.class);
            classes.add(SearchClassField.class);
            classes.add(SearchClassUserPref.class);
            classes.add(SearchClassUserPrefCol.class);
            classes.add(SearchClassUserPrefField.class);
            classes.add(SearchClassFieldRes.class);
            classes.add(SearchClassFieldResItem.class);

            classes.add(LocalTicketAtendTouch.class);
            classes.add(LocalTicketAtendTouchFile.class);
            classes.add(LocalTicketAtendTouchLog.class);
            classes.add(LocalTicketAtendPrevisoes.class);
            classes.add(LocalTicketAtSolReab.class);
            classes.add(Empresa.class);
            classes.add(EmpresaDados.class);
        }
        return classes;
    }

    /**
     * Serializes the details to JSON and cuts the text to 32000 characters. The result is plain
     * text and is not compressed, so a cut list ends as incomplete JSON.
     */
    private String compressDetails(List<DTOLogAcoesUsuarioDet> detalhes) throws ExceptionZip, ExceptionIO {
        String json = ToolJson.toJson(detalhes);
        json = TString.cut(json, 32000);
        return json;
    }

    private boolean isLoadedSharedData() {
        // With a display available this always returns true. On a headless server only threads
        // bound to a Spring request may log, so work outside a request goes unlogged.
        if (!GraphicsEnvironment.isHeadless()) {
            return true;
        }
        return (RequestContextHolder.getRequestAttributes() != null);
    }

    private void addLog(LogAcoesUsuario l) throws InterruptedException {
        // A log with the same description, entity id, user id, operation and details as one already
        // queued is dropped.
        // For example, two flushes of an unchanged entity by one user queue a single entry.
        List<LogAcoesUsuario> pending = pendingLogs.get();
        // Looks in both the shared queue and this thread's staged list. The scan is linear, so its
        // cost grows with the queue.
        Optional<LogAcoesUsuario> found = Stream.concat(getLogsToSave().stream(), pending.stream()).filter((i) -> (TMethods.isEquals(i.getDescricao(), l.getDescricao())
        && TMethods.isEquals(i.getIdEntidade(), l.getIdEntidade())
        && TMethods.isEquals(i.getIdUsuario(), l.getIdUsuario())
        && TMethods.isEquals(i.getTipoOperacaoLog(), l.getTipoOperacaoLog())
        && TMethods.isEquals(i.getDetalhes(), l.getDetalhes()))).findFirst();
        if (!found.isPresent()) {
            // Staged only. The writer cannot see the entry until afterCompletion publishes it.
            pending.add(l);
        }
    }

    private void initTransactionRegister() {
        // Called on every callback, including calls for excluded classes.
        TransactionSynchronizationManager.registerSynchronization(this);
    }

    // background thread that persists the queued logs once per second
    private class ThreadLocal extends Thread {

        public ThreadLocal() {
        }

        @Override
        public void run() {
            // The loop runs until destroy interrupts it. Any other error is logged and the next
            // pass runs after the one second sleep.
            while (!isInterrupted()) {
                try {
                    // Saves before sleeping, so a newly started writer works at once.
                    saveLogs();
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // Ends the thread, and postFlush can later start a fresh one.
                    return;
                } catch (Throwable t) {
                    logger.error(t);
                }
            }
        }

        private void saveLogs() {
            // Returns at once when the queue is empty or the completion flag is false.
            if (getLogsToSave().isEmpty()) {
                return;
            }
            if (!isFlagSaveTransactionComplete()) {
                return;
            }
            List<LogAcoesUsuario> logs = new LinkedList<>();
            try {
                do {
                    // Captures the size first, so entries added during the pass wait for the next
                    // do-while iteration.
                    int size = getLogsToSave().size();
                    for (int i = 0; i < size; i++) {
                        logs.add(getLogsToSave().poll());
                    }
                    getServiceLog().saveOrUpdate(logs);
                } while (!getLogsToSave().isEmpty());

            } catch (Exception ex) {
                // The error is logged and the method returns. Entries already polled are not put
                // back in the queue.
                logger.error(ex.getClass(), ex);
            }
        }
    }

    /**
     * The only queue, reached through this getter by both the callbacks and the writer.
     */
    public LinkedBlockingQueue<LogAcoesUsuario> getLogsToSave() {
        return logsToSave;
    }

    public InterfaceCurrentInfoProvider getCurrentInfo() {
        if (currentInfo == null) {
            // Resolved from the Spring context on first use, then kept.
            currentInfo = ConfApplicationContext.getBean(InterfaceCurrentInfoProvider.class);
        }
        return currentInfo;
    }

    public InterfaceStaticObjects getDataCache() {
        if (dataCache == null) {
            dataCache = ConfApplicationContext.getBean(InterfaceStaticObjects.class);
        }
        return dataCache;
    }

    public ServiceLogAcoesUsuarioImpl getServiceLog() {
        if (serviceLog == null) {
            // Fetched through Context rather than ConfApplicationContext, and cached after the
            // first call.
            serviceLog = Context.get(ServiceLogAcoesUsuarioImpl.class);
        }
        return serviceLog;
    }

    /**
     * Read by the writer thread before each save.
     */
    public boolean isFlagSaveTransactionComplete() {
        return flagSaveTransactionComplete;
    }

    /**
     * Called by beforeTransactionCompletion to hold saving back.
     */
    public void setFlagSaveTransactionComplete(boolean flagSaveTransactionComplete) {
        this.flagSaveTransactionComplete = flagSaveTransactionComplete;
    }
}
