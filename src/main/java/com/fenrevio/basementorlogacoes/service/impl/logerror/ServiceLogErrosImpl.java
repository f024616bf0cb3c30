package com.fenrevio.basementorlogacoes.service.impl.logerror;

import com.fenrevio.basementor.model.interfaces.InterfaceCurrentInfoProvider;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorlogacoes.dao.DaoLogErrosImpl;
import com.fenrevio.basementorlogacoes.model.LogError;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorlogger.model.TempLogError;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Error log kept in the database. While the bean lives it is the logger's error recorder: each
 * error written through TLogger is saved here as a LogError, in a transaction of its own so that
 * it stays even when the failing transaction is rolled back.
 */
@Service
public class ServiceLogErrosImpl extends ServiceGenericEntityImpl<LogError, Long, DaoLogErrosImpl> implements TLogger.ErrorRecorder,
        InitializingBean, DisposableBean {

    /**
     * Column sizes of LogError's texts; longer texts are cut.
     */
    static final int MAX_MESSAGE = 10000;
    static final int MAX_CODIGO = 15;
    static final int MAX_STACK_TRACE = 32700;
    static final int MAX_UID = 100;
    static final int MAX_NOME_USUARIO = 150;

    private final TransactionTemplate newTransaction;

    @Autowired
    public ServiceLogErrosImpl(DaoLogErrosImpl dao, @Qualifier("transactionManager") PlatformTransactionManager transactionManager) {
        super(dao);
        this.newTransaction = new TransactionTemplate(transactionManager);
        this.newTransaction.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
    }

    /**
     * Becomes the logger's error recorder once the bean is ready.
     */
    @Override
    public void afterPropertiesSet() {
        TLogger.setErrorRecorder(this);
    }

    @Override
    public void destroy() {
        if (TLogger.getErrorRecorder() == this) {
            TLogger.setErrorRecorder(null);
        }
    }

    public List<LogError> getLogs(Date dataInicial, Date dataFinal, boolean filtrarUsuario, Long idUsuario,
                                  boolean filtrarRecurso, Long idRecurso) {
        return getDao().getLogs(dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarRecurso, idRecurso);
    }

    public void deleteLogBeforeThan(Date data) {
        getDao().deleteLogBeforeThan(data);
    }

    /**
     * Saves the error handed by the logger, with the current user when the host application
     * provides one (InterfaceCurrentInfoProvider).
     */
    @Override
    public void record(TempLogError error, Long nodo) {
        LogError log = buildLogError(error, getCurrentUsuario(), nodo);
        newTransaction.executeWithoutResult(status -> getDao().saveOrUpdate(log));
    }

    /**
     * The record of an error, each text cut to its column size. The event time is when this
     * runs. Without a user, its id and name stay empty.
     */
    LogError buildLogError(TempLogError temp, Usuario user, Long nodo) {
        LogError log = new LogError();
        log.setDataEvento(new Timestamp(new Date().getTime()));
        log.setMessage(StringUtils.left(temp.getMessage(), MAX_MESSAGE));
        log.setCodigo(StringUtils.left(temp.getCodigo(), MAX_CODIGO));
        if (temp.getException() != null) {
            log.setStackTrace(StringUtils.left(ExceptionUtils.getStackTrace(temp.getException()), MAX_STACK_TRACE));
        }
        log.setUid(StringUtils.left(temp.getUid(), MAX_UID));
        if (user != null) {
            log.setIdUsuario(user.getIdentificador());
            log.setNomeUsuario(StringUtils.left(getNomeUsuario(user), MAX_NOME_USUARIO));
        }
        log.setRecurso(nodo);
        return log;
    }

    private Usuario getCurrentUsuario() {
        try {
            InterfaceCurrentInfoProvider info = ConfApplicationContext.getBean(InterfaceCurrentInfoProvider.class);
            return info != null ? info.getCurrentUsuario() : null;
        } catch (RuntimeException ex) {
            // no user outside a request, or no provider bean
            return null;
        }
    }

    private String getNomeUsuario(Usuario user) {
        try {
            return user.getUsuarioBasico().getPessoa().getNome();
        } catch (RuntimeException ex) {
            // a detached user whose person cannot be loaded is saved by id only
            return null;
        }
    }
}
