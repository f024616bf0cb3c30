/*
 * Base class for service implementations. It offers guard methods that turn a missing object or a
 * non-active status into runtime exceptions carrying message codes. It also converts entities to
 * DTOs by reflection through ToolDTOBuilder. The class-level @Transactional binds calls made
 * through the Spring proxy to the named transactionManager. An InterfaceStaticObjects instance is
 * injected into a field and can be replaced through its setter.
 */
package com.fenrevio.basementorservice.service;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.inativo.ExceptionInativoRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional (transactionManager = "transactionManager")
public abstract class ServiceGenericImpl extends BaseMethods implements ServiceGeneric {

    private @Autowired InterfaceStaticObjects sharedData;

    // A Class key is turned into its fully qualified name before it reaches getMessage.
    public void checkAndThrownInactive(Number value, Class key) {
        checkAndThrownInactive(value, key.getName());
    }

    // A null status throws E.GEN.000004, AGUARDANDO_REVISAO throws E.GEN.000005, and any other
    // status except ATIVO throws E.GEN.000006. Only ATIVO returns normally. shortValue keeps the
    // low 16 bits, so an Integer such as 65536 is compared as 0.
    public void checkAndThrownInactive(Number value, String key) {
        if (value == null) {
            throw new ExceptionInativoRuntime(new ExcepCodeDetail("E.GEN.000004", new String[]{getMessage(key)}));
        } else if (value.shortValue() == EnumConstStatusObjeto.AGUARDANDO_REVISAO.value) {
            throw new ExceptionInativoRuntime(new ExcepCodeDetail("E.GEN.000005", new String[]{getMessage(key)}));
        } else if (value.shortValue() != EnumConstStatusObjeto.ATIVO.value) {
            throw new ExceptionInativoRuntime(new ExcepCodeDetail("E.GEN.000006", new String[]{getMessage(key)}));
        }
    }

    public void checkAndThrownNotExists(Object object, String key) {
        if (object == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.GEN.000007", new String[]{getMessage(key)}));
        }
    }

    public void checkAndThrownNotExists(Object object, Class key) {
        checkAndThrownNotExists(object, key.getName());
    }

    // Existence is checked first, so a null object reports E.GEN.000007 even when its status is
    // null too.
    public void checkAndThrownInvalidObj(Object object, Number status, String key) {
        checkAndThrownNotExists(object, key);
        checkAndThrownInactive(status, key);
    }

    public void checkAndThrownInvalidObj(Object object, Number status, Class key) {
        checkAndThrownInvalidObj(object, status, key.getName());
    }

    public InterfaceStaticObjects getSharedData() {
        return sharedData;
    }

    protected <T, Z> Z builderToDTO(Class<T> entityClass, Class<Z> dtoClass, T preCad) throws ExceptionReflection {
        ToolDTOBuilder<T, Z> t = new ToolDTOBuilder<>(entityClass, dtoClass);
        return t.toDTO(preCad);
    }

    // A null list gives null, and an empty list gives an empty list. The builder is made from the
    // first element's runtime class and reused for the rest, so later elements of another class
    // still go through that first builder. Any exception is logged and rethrown as
    // ExceptionErroProgramacao, including a NullPointerException from a null first element.
    public <S> List<S> buildToDTOGeneric(List<?> aux, Class<S> classTo) {
        try {
            if (aux == null) {
                return null;
            }
            List<S> ret = new LinkedList<>();

            ToolDTOBuilder builder = null;
            for (Object temp : aux) {
                if (builder == null) {
                    builder = new ToolDTOBuilder(temp.getClass(), classTo);
                }
                ret.add((S) builder.toDTO(temp));
            }
            return ret;
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    // A new builder is made on each call from the runtime class of temp; null input gives null.
    public <S> S buildToDTOGeneric(Object temp, Class<S> classTo) {
        try {
            if (temp == null) {
                return null;
            }

            ToolDTOBuilder builder = null;
            if (builder == null) {
                builder = new ToolDTOBuilder(temp.getClass(), classTo);
            }
            return (S) builder.toDTO(temp);
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    public void setSharedData(InterfaceStaticObjects sharedData) {
        this.sharedData = sharedData;
    }
}
