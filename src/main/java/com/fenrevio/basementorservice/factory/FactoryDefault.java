/*
 * Base for factories that create a new value object by reflection. newE resolves the generic type
 * argument from the concrete subclass and calls its no-argument constructor, logging instantiation
 * or access failures and rethrowing them as ExceptionErroProgramacao. Subclasses must implement
 * afterNew, though newE itself does not call it.
 */
package com.fenrevio.basementorservice.factory;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

public abstract class FactoryDefault<E extends InterfaceVO> {

    private final TLogger logger = TLogger.get(getClass());

    public E newE() {
        try {
            Class<E> clazz = ToolReflections.getGenericTypeClass(this.getClass());
            return clazz.newInstance();
        } catch (InstantiationException ex) {
            logger.error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        } catch (IllegalAccessException ex) {
            logger.error(ex);
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    public abstract void afterNew(E entity);

}
