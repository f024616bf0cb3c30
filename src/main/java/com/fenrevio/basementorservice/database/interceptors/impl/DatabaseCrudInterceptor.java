/*
 * Enforces configurable CRUD rules on entities as Hibernate saves, updates or deletes them. Each
 * hook skips excluded classes, registers this object with the current Spring transaction, checks
 * that a user and company are known, then picks the active rules for the entity's class and
 * operation. avaliarRegras evaluates each rule's formula with the entity, user, company and group
 * as variables. It throws a runtime exception on the first rule that fails or cannot be evaluated,
 * which aborts the operation. The rule list is loaded lazily once and kept until reload clears it.
 */
package com.fenrevio.basementorservice.database.interceptors.impl;

import com.fenrevio.basementor.model.interfaces.InterfaceCurrentInfoProvider;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.RegrasCrudAvancadas;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.database.interceptors.DatabaseBaseInterceptor;
import com.fenrevio.basementorservice.service.impl.regrascrudavancadas.ServiceRegrasCrudAvancadasImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.ToolAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.awt.GraphicsEnvironment;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.Transaction;
import org.hibernate.type.Type;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.request.RequestContextHolder;

public class DatabaseCrudInterceptor implements DatabaseBaseInterceptor, TransactionSynchronization {

    /**
     * This constant is the same in every instance and drives hashCode and equals, so all instances
     * count as one.
     */
    final String NAME = "config.crud.regras";

    private ServiceRegrasCrudAvancadasImpl serviceRegras;
    private InterfaceStaticObjects dataCache;
    private InterfaceCurrentInfoProvider currentInfo;
    private List<RegrasCrudAvancadas> regras;

    private final TLogger logger = TLogger.get(DatabaseCrudInterceptor.class);

    /**
     * Operation codes passed to getRegrasAplicaveis to choose which applicability flag of a rule
     * is tested.
     */
    private static final int INSERCAO = 1;
    private static final int EDICAO = 2;
    private static final int DELECAO = 3;

    /**
     * The flush and transaction-completion hooks do nothing in this implementation.
     */
    @Override
    public void postFlush(Iterator itrtr) {
    }

    @Override
    public void beforeTransactionCompletion(Transaction tnsctn) {
    }

    @Override
    public void afterCompletion(int status) {
    }

    @Override
    public void afterTransactionCompletion(Transaction tnsctn) {
    }

    @Override
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        if (!isValidEntity(entity)) {
            return;
        }
        initTransactionRegister();

        // Rules are checked only when shared data is loaded and both a current user and a current
        // company exist; otherwise the delete proceeds without any check.
        if (!isLoadedSharedData() || getCurrentInfo() == null || getCurrentInfo().getCurrentUsuario() == null || getCurrentInfo().getCurrentEmpresa() == null) {
            return;
        }
        Usuario user = getCurrentInfo().getCurrentUsuario();
        Empresa emp = getCurrentInfo().getCurrentEmpresa();
        Grupo group = getCurrentInfo().getCurrentGrupo();
        List<RegrasCrudAvancadas> found = getRegrasAplicaveis(entity, DELECAO);
        avaliarRegras(entity, user, group, emp, found);
    }

    @Override
    public void onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        if (!isValidEntity(entity)) {
            return;
        }
        initTransactionRegister();
        if (!isLoadedSharedData() || getCurrentInfo() == null || getCurrentInfo().getCurrentUsuario() == null || getCurrentInfo().getCurrentEmpresa() == null) {
            return;
        }
        Usuario user = getCurrentInfo().getCurrentUsuario();
        Empresa emp = getCurrentInfo().getCurrentEmpresa();
        Grupo group = getCurrentInfo().getCurrentGrupo();
        List<RegrasCrudAvancadas> found = getRegrasAplicaveis(entity, INSERCAO);
        avaliarRegras(entity, user, group, emp, found);

    }

    @Override
    public void onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {
        if (!isValidEntity(entity)) {
            return;
        }
        initTransactionRegister();

        // Without both state snapshots there is no change to compare, so the update passes without
        // rule evaluation.
        if (previousState == null || currentState == null) {
            return;
        }
        if (!isLoadedSharedData() || getCurrentInfo() == null || getCurrentInfo().getCurrentUsuario() == null || getCurrentInfo().getCurrentEmpresa() == null) {
            return;
        }
        Usuario user = getCurrentInfo().getCurrentUsuario();
        Empresa emp = getCurrentInfo().getCurrentEmpresa();
        Grupo group = getCurrentInfo().getCurrentGrupo();
        List<RegrasCrudAvancadas> found = getRegrasAplicaveis(entity, EDICAO);
        avaliarRegras(entity, user, group, emp, found);

    }

    /**
     * Spring keeps transaction synchronizations in a set. Because every instance has the same hash
     * code and compares equal, the registration repeated by every hook adds this interceptor only
     * once per transaction.
     */
    @Override
    public int hashCode() {
        return NAME.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DatabaseCrudInterceptor)) {
            return super.equals(obj);
        }
        DatabaseCrudInterceptor o = (DatabaseCrudInterceptor) obj;
        return NAME.equalsIgnoreCase(o.NAME);
    }

    /**
     * In a process with a display, the current context is taken as available. In a headless
     * process, rules apply only while a web request is bound to the thread, so background work
     * outside a request is not checked.
     */
    private boolean isLoadedSharedData() {
        if (!GraphicsEnvironment.isHeadless()) {
            return true;
        }
        return RequestContextHolder.getRequestAttributes() != null;
    }

    /**
     * Spring throws IllegalStateException here when transaction synchronization is not active, so
     * the hooks need an active Spring-managed transaction.
     */
    private void initTransactionRegister() {
        TransactionSynchronizationManager.registerSynchronization(this);
    }

    /**
     * Resolved lazily from the application context on first use and then kept.
     */
    InterfaceCurrentInfoProvider getCurrentInfo() {
        if (currentInfo == null) {
            currentInfo = ConfApplicationContext.getBean(InterfaceCurrentInfoProvider.class);
        }
        return currentInfo;
    }

    ServiceRegrasCrudAvancadasImpl getServiceRegras() {
        if (serviceRegras == null) {
            serviceRegras = Context.get(ServiceRegrasCrudAvancadasImpl.class);
        }
        return serviceRegras;
    }

    private List<RegrasCrudAvancadas> getRegrasAplicaveis(Object entity, int operacao) {
        List<RegrasCrudAvancadas> aux = new LinkedList<>();
        if (entity == null) {
            return aux;
        }
        // && binds tighter than ||, so each operation is paired with its own flag. For example, an
        // update of an entity whose canonical class name equals the rule's entidade matches only
        // when aplicavelEdicao is affirmative.
        aux = getRegras().stream()
                .filter(regra -> ToolMethods.isEquals(entity.getClass().getCanonicalName(), regra.getEntidade()) &&
                        (operacao == INSERCAO && ToolMethods.isAffirmative(regra.getAplicavelInsercao()) ||
                                operacao == EDICAO && ToolMethods.isAffirmative(regra.getAplicavelEdicao()) ||
                                operacao == DELECAO && ToolMethods.isAffirmative(regra.getAplicavelDelecao())))
                .collect(Collectors.toList());

        return aux;
    }

    /**
     * Active rules are fetched once and cached until reload sets the field back to null, so rule
     * changes stored later are not seen before then.
     */
    public List<RegrasCrudAvancadas> getRegras() {
        if (regras == null) {
            regras = getServiceRegras().getRegrasAtivas();
        }
        return regras;
    }

    private void avaliarRegras(Object entity, Usuario user, Grupo group, Empresa emp, List<RegrasCrudAvancadas> found) {
        // Expression variables are keyed by canonical class name, so a formula refers to the
        // entity, user, company and group through their class names.
        HashMap temp = new HashMap<>();
        temp.put(entity.getClass().getCanonicalName(), entity);
        temp.put(user.getClass().getCanonicalName(), user);
        temp.put(emp.getClass().getCanonicalName(), emp);
        temp.put(group.getClass().getCanonicalName(), group);
        DTOAvaliadorExpressoes avaliador = new DTOAvaliadorExpressoes();
        for (RegrasCrudAvancadas regra : found) {
            try {
                // Each rule becomes a single formula with condition "1". One avaliador object is
                // reused for all rules, with its description and formulas overwritten for each.
                DTOAvaliadorExpressoes.DTOFormula formula = new DTOAvaliadorExpressoes.DTOFormula();
                formula.setAtivo(regra.getAtivo());
                formula.setCondicao("1");
                formula.setFormula(regra.getRegra());

                avaliador.setDescricao(regra.getDescricao());
                avaliador.setFormulas(ToolMethods.toList(formula));
                DTOResultCalcExpressoes result = ToolAvaliadorExpressoes.processAndValidateValue(avaliador, temp);
                // A result of zero or less means the rule rejected the change. The exception
                // propagates out of the Hibernate callback, and later rules are not evaluated.
                if (result.getResultado() <= 0) {
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2041.001", entity, entity.getClass().getSimpleName(), user, group, emp));
                }
            } catch (ExceptionAvaliadorExpressoes ex) {
                // Evaluation errors are rethrown with the rule description so the failing rule can
                // be identified.
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2041.002", regra.getDescricao(), entity, user, group, emp));
            }
        }
    }

    @Override
    public void reload() {
        this.regras = null;
    }

    @Override
    public void init() {
    }

    /**
     * Null, the rule entity itself, and the Usuario, Empresa and Grupo classes are never checked
     * against rules. The comparison is on the exact class, so subclasses of these pass through to
     * the checks.
     */
    private boolean isValidEntity(Object entity) {
        if (entity == null) {
            return false;
        }
        if (entity.getClass().equals(RegrasCrudAvancadas.class)) {
            return false;
        }
        if (entity.getClass().equals(Usuario.class)) {
            return false;
        }
        if (entity.getClass().equals(Empresa.class)) {
            return false;
        }
        if (entity.getClass().equals(Grupo.class)) {
            return false;
        }
        return true;
    }
}
