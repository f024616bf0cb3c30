/*
 * Default cloner that copies any value object through ToolClone; @Primary makes it the bean chosen
 * when several InterfaceCloneEntity beans match an injection point.
 */
package com.fenrevio.basementorservice.clones;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementortools.tools.clone.ToolClone;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
public class CloneEntityImpl<T extends InterfaceVO> implements InterfaceCloneEntity<T> {

    @Override
    public T cloneEntity(T toClone) throws ExceptionBase {
        return ToolClone.cloneEntity(toClone);
    }

}
